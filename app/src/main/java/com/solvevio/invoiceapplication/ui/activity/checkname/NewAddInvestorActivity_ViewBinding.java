/*
 * Binds each view field of NewAddInvestorActivity to its layout id through ButterKnife's Utils
 * helpers, and clears those fields again on unbind. The constructor looks up every id under a root
 * view and writes the cast view into the activity's field. unbind then nulls the same fields and
 * forgets the activity. The two methods must stay in step: each field bound in the constructor is
 * also cleared in unbind. unbind may be called only once per binding.
 */
package com.solvevio.invoiceapplication.ui.activity.checkname;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;

/**
 * Holds the activity between binding and unbinding. The Unbinder contract lets the activity
 * release its views through unbind.
 */
public class NewAddInvestorActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind. unbind uses this to detect a second call.
   */
  private NewAddInvestorActivity target;

  /**
   * Uses the window's decor view as the search root, so every id must be somewhere in the
   * activity's content.
   */
  public NewAddInvestorActivity_ViewBinding(NewAddInvestorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id or a view of another type fails with an exception whose
   * message uses the quoted field description. Layout ids and field types must therefore match the
   * activity's layout exactly.
   */
  public NewAddInvestorActivity_ViewBinding(NewAddInvestorActivity target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    // Investment section: investment type, investor type, invested amount and contribution type,
    // each selector row paired with its text view.
    target.layoutInvestType = Utils.findRequiredViewAsType(source, R.id.layout_invest_type, "field 'layoutInvestType'", RelativeLayout.class);
    target.textInvestType = Utils.findRequiredViewAsType(source, R.id.text_invest_type, "field 'textInvestType'", TextView.class);
    target.layoutInvestorType = Utils.findRequiredViewAsType(source, R.id.layout_investor_type, "field 'layoutInvestorType'", RelativeLayout.class);
    target.textInvestorType = Utils.findRequiredViewAsType(source, R.id.text_investor_type, "field 'textInvestorType'", TextView.class);
    target.editInvestMoney = Utils.findRequiredViewAsType(source, R.id.edit_invest_money, "field 'editInvestMoney'", EditText.class);
    target.layoutContributeType = Utils.findRequiredViewAsType(source, R.id.layout_contribute_type, "field 'layoutContributeType'", RelativeLayout.class);
    target.textContributeType = Utils.findRequiredViewAsType(source, R.id.text_contribute_type, "field 'textContributeType'", TextView.class);
    // Two alternative investor panels, one legal-entity and one individual. Both are bound
    // regardless of which is shown.
    target.layoutLegalInvestor = Utils.findRequiredViewAsType(source, R.id.layout_legal_investor, "field 'layoutLegalInvestor'", LinearLayout.class);
    target.layoutCommonInvestor = Utils.findRequiredViewAsType(source, R.id.layout_common_investor, "field 'layoutCommonInvestor'", LinearLayout.class);
    // Legal-entity investor fields: company card image, name, tax number, validity dates and
    // registered address.
    target.imgCompanyCard = Utils.findRequiredViewAsType(source, R.id.img_company_card, "field 'imgCompanyCard'", ImageView.class);
    target.editInvestCompanyName = Utils.findRequiredViewAsType(source, R.id.edit_invest_company_name, "field 'editInvestCompanyName'", EditText.class);
    target.editInvestCompanyTaxNum = Utils.findRequiredViewAsType(source, R.id.edit_invest_company_tax_num, "field 'editInvestCompanyTaxNum'", EditText.class);
    target.textCompanyStartDate = Utils.findRequiredViewAsType(source, R.id.text_company_start_date, "field 'textCompanyStartDate'", TextView.class);
    target.textCompanyEndDate = Utils.findRequiredViewAsType(source, R.id.text_company_end_date, "field 'textCompanyEndDate'", TextView.class);
    target.editCompanyRegisterAddress = Utils.findRequiredViewAsType(source, R.id.edit_company_register_address, "field 'editCompanyRegisterAddress'", EditText.class);
    // Individual investor fields: identity card images, name, card number, birthday, gender,
    // nation, card address and card validity dates.
    target.imgCardFront = Utils.findRequiredViewAsType(source, R.id.img_card_front, "field 'imgCardFront'", ImageView.class);
    target.imgCardBack = Utils.findRequiredViewAsType(source, R.id.img_card_back, "field 'imgCardBack'", ImageView.class);
    target.editInvestorName = Utils.findRequiredViewAsType(source, R.id.edit_investor_name, "field 'editInvestorName'", EditText.class);
    target.editCardNum = Utils.findRequiredViewAsType(source, R.id.edit_card_num, "field 'editCardNum'", EditText.class);
    target.layoutBirthday = Utils.findRequiredViewAsType(source, R.id.layout_birthday, "field 'layoutBirthday'", RelativeLayout.class);
    target.textInvestorBirthday = Utils.findRequiredViewAsType(source, R.id.text_investor_birthday, "field 'textInvestorBirthday'", TextView.class);
    target.layoutGender = Utils.findRequiredViewAsType(source, R.id.layout_gender, "field 'layoutGender'", RelativeLayout.class);
    target.textInvestorGender = Utils.findRequiredViewAsType(source, R.id.text_investor_gender, "field 'textInvestorGender'", TextView.class);
    target.editInvestorNation = Utils.findRequiredViewAsType(source, R.id.edit_investor_nation, "field 'editInvestorNation'", EditText.class);
    target.editInvestorCardAddress = Utils.findRequiredViewAsType(source, R.id.edit_investor_card_address, "field 'editInvestorCardAddress'", EditText.class);
    target.textInvestorCardStartDate = Utils.findRequiredViewAsType(source, R.id.text_investor_card_start_date, "field 'textInvestorCardStartDate'", TextView.class);
    target.textInvestorCardEndDate = Utils.findRequiredViewAsType(source, R.id.text_investor_card_end_date, "field 'textInvestorCardEndDate'", TextView.class);
    // Contact fields and a free-text memo.
    target.editConnectState = Utils.findRequiredViewAsType(source, R.id.edit_connect_state, "field 'editConnectState'", EditText.class);
    target.editConnectNativePlace = Utils.findRequiredViewAsType(source, R.id.edit_connect_native_place, "field 'editConnectNativePlace'", EditText.class);
    target.editConnectPhone = Utils.findRequiredViewAsType(source, R.id.edit_connect_phone, "field 'editConnectPhone'", EditText.class);
    target.editConnectEmail = Utils.findRequiredViewAsType(source, R.id.edit_connect_email, "field 'editConnectEmail'", EditText.class);
    target.editConnectPostcode = Utils.findRequiredViewAsType(source, R.id.edit_connect_postcode, "field 'editConnectPostcode'", EditText.class);
    target.editInvestorMemo = Utils.findRequiredViewAsType(source, R.id.edit_investor_memo, "field 'editInvestorMemo'", EditText.class);
    target.layoutBottomButton = Utils.findRequiredViewAsType(source, R.id.layout_bottom_button, "field 'layoutBottomButton'", LinearLayout.class);
    // The field is named bthFinish while its id is btn_finish. The quoted description names the
    // field, so the two must be renamed together.
    target.bthFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'bthFinish'", Button.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    // The checkbox is bound from the date_checkbox id under the field name checkBox.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.date_checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    NewAddInvestorActivity target = this.target;
    // A second unbind fails here instead of silently clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the binding no longer points at the activity even
    // though the fields are cleared through the local copy.
    this.target = null;

    // Clears every field bound in the constructor, in the same order, so the activity holds no
    // view references after unbinding.
    target.tvBack = null;
    target.layoutInvestType = null;
    target.textInvestType = null;
    target.layoutInvestorType = null;
    target.textInvestorType = null;
    target.editInvestMoney = null;
    target.layoutContributeType = null;
    target.textContributeType = null;
    target.layoutLegalInvestor = null;
    target.layoutCommonInvestor = null;
    target.imgCompanyCard = null;
    target.editInvestCompanyName = null;
    target.editInvestCompanyTaxNum = null;
    target.textCompanyStartDate = null;
    target.textCompanyEndDate = null;
    target.editCompanyRegisterAddress = null;
    target.imgCardFront = null;
    target.imgCardBack = null;
    target.editInvestorName = null;
    target.editCardNum = null;
    target.layoutBirthday = null;
    target.textInvestorBirthday = null;
    target.layoutGender = null;
    target.textInvestorGender = null;
    target.editInvestorNation = null;
    target.editInvestorCardAddress = null;
    target.textInvestorCardStartDate = null;
    target.textInvestorCardEndDate = null;
    target.editConnectState = null;
    target.editConnectNativePlace = null;
    target.editConnectPhone = null;
    target.editConnectEmail = null;
    target.editConnectPostcode = null;
    target.editInvestorMemo = null;
    target.layoutBottomButton = null;
    target.bthFinish = null;
    target.btnNext = null;
    target.checkBox = null;
  }
}
