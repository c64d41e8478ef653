/*
 * Connects the views of an AddInvestorActivity to its fields by resource id, and disconnects them
 * later. A constructor searches a source view for each of thirty-eight ids; by default the source
 * is the activity window's decor view. Each found view is checked against the field's declared
 * widget class and assigned to the matching field. unbind sets the same thirty-eight fields to
 * null. The binding holds the target only from construction until unbind, which must run at most
 * once.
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
 * Each field assigned in the constructor is set to null in unbind. A newly bound view needs a line
 * in both places, or its old view stays referenced after unbind.
 */
public class AddInvestorActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind call. unbind treats null here as a
   * repeated call.
   */
  private AddInvestorActivity target;

  /**
   * The decor view covers the whole window, so the required ids must already be in the view
   * hierarchy when this runs.
   */
  public AddInvestorActivity_ViewBinding(AddInvestorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException naming the quoted field if the id is absent under
   * source, and it also fails if the view is not of the requested class. A layout missing any of
   * these ids therefore cannot be bound.
   */
  public AddInvestorActivity_ViewBinding(AddInvestorActivity target, View source) {
    this.target = target;

    target.textInvestorInfo = Utils.findRequiredViewAsType(source, R.id.text_investor_info, "field 'textInvestorInfo'", TextView.class);
    // The selection rows are bound as RelativeLayout, so changing their element in the layout to
    // another container class breaks the type check here.
    target.layoutInvestType = Utils.findRequiredViewAsType(source, R.id.layout_invest_type, "field 'layoutInvestType'", RelativeLayout.class);
    target.layoutInvestorType = Utils.findRequiredViewAsType(source, R.id.layout_investor_type, "field 'layoutInvestorType'", RelativeLayout.class);
    target.layoutContributeType = Utils.findRequiredViewAsType(source, R.id.layout_contribute_type, "field 'layoutContributeType'", RelativeLayout.class);
    target.layoutLegalInvestor = Utils.findRequiredViewAsType(source, R.id.layout_legal_investor, "field 'layoutLegalInvestor'", LinearLayout.class);
    target.textInvestType = Utils.findRequiredViewAsType(source, R.id.text_invest_type, "field 'textInvestType'", TextView.class);
    target.textInvestorType = Utils.findRequiredViewAsType(source, R.id.text_investor_type, "field 'textInvestorType'", TextView.class);
    target.textContributeType = Utils.findRequiredViewAsType(source, R.id.text_contribute_type, "field 'textContributeType'", TextView.class);
    // The three card images are bound as ImageView. Only references are stored; no listeners or
    // images are set here.
    target.imgCompanyCard = Utils.findRequiredViewAsType(source, R.id.img_company_card, "field 'imgCompanyCard'", ImageView.class);
    target.imgCardFront = Utils.findRequiredViewAsType(source, R.id.img_card_front, "field 'imgCardFront'", ImageView.class);
    target.imgCardBack = Utils.findRequiredViewAsType(source, R.id.img_card_back, "field 'imgCardBack'", ImageView.class);
    target.layoutBusinessTerm = Utils.findRequiredViewAsType(source, R.id.layout_business_term, "field 'layoutBusinessTerm'", RelativeLayout.class);
    target.layoutBirthday = Utils.findRequiredViewAsType(source, R.id.layout_birthday, "field 'layoutBirthday'", RelativeLayout.class);
    target.layoutCardType = Utils.findRequiredViewAsType(source, R.id.layout_card_type, "field 'layoutCardType'", RelativeLayout.class);
    target.layoutGender = Utils.findRequiredViewAsType(source, R.id.layout_gender, "field 'layoutGender'", RelativeLayout.class);
    // Typed inputs are EditText, while the birthday, gender and card date fields are TextView.
    // Code that reads or writes them must use the matching type.
    target.editInvestMoney = Utils.findRequiredViewAsType(source, R.id.edit_invest_money, "field 'editInvestMoney'", EditText.class);
    target.textInvestPercent = Utils.findRequiredViewAsType(source, R.id.text_invest_percent, "field 'textInvestPercent'", TextView.class);
    target.editInvestorName = Utils.findRequiredViewAsType(source, R.id.edit_investor_name, "field 'editInvestorName'", EditText.class);
    target.editCardNum = Utils.findRequiredViewAsType(source, R.id.edit_card_num, "field 'editCardNum'", EditText.class);
    target.textInvestorBirthday = Utils.findRequiredViewAsType(source, R.id.text_investor_birthday, "field 'textInvestorBirthday'", TextView.class);
    target.textInvestorGender = Utils.findRequiredViewAsType(source, R.id.text_investor_gender, "field 'textInvestorGender'", TextView.class);
    target.editInvestorNation = Utils.findRequiredViewAsType(source, R.id.edit_investor_nation, "field 'editInvestorNation'", EditText.class);
    target.editInvestorCardAddress = Utils.findRequiredViewAsType(source, R.id.edit_investor_card_address, "field 'editInvestorCardAddress'", EditText.class);
    target.textInvestorCardStartDate = Utils.findRequiredViewAsType(source, R.id.text_investor_card_start_date, "field 'textInvestorCardStartDate'", TextView.class);
    target.textInvestorCardEndDate = Utils.findRequiredViewAsType(source, R.id.text_investor_card_end_date, "field 'textInvestorCardEndDate'", TextView.class);
    target.editInvestorMemo = Utils.findRequiredViewAsType(source, R.id.edit_investor_memo, "field 'editInvestorMemo'", EditText.class);
    target.editConnectState = Utils.findRequiredViewAsType(source, R.id.edit_connect_state, "field 'editConnectState'", EditText.class);
    // The field eitConnectNativePlace is bound to the id edit_connect_native_place. Renaming
    // either one must keep this pairing.
    target.eitConnectNativePlace = Utils.findRequiredViewAsType(source, R.id.edit_connect_native_place, "field 'eitConnectNativePlace'", EditText.class);
    target.editConnectPhone = Utils.findRequiredViewAsType(source, R.id.edit_connect_phone, "field 'editConnectPhone'", EditText.class);
    target.editConnectEmail = Utils.findRequiredViewAsType(source, R.id.edit_connect_email, "field 'editConnectEmail'", EditText.class);
    target.editConnectPostCode = Utils.findRequiredViewAsType(source, R.id.edit_connect_postcode, "field 'editConnectPostCode'", EditText.class);
    target.editInvestCompanyTaxNum = Utils.findRequiredViewAsType(source, R.id.edit_invest_company_tax_num, "field 'editInvestCompanyTaxNum'", EditText.class);
    // btnFinish and btnNext are both required Buttons. This binding attaches no click listeners to
    // them.
    target.btnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btnFinish'", Button.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.editInvestCompanyName = Utils.findRequiredViewAsType(source, R.id.edit_invest_company_name, "field 'editInvestCompanyName'", EditText.class);
    target.editCompanyRegisterAddress = Utils.findRequiredViewAsType(source, R.id.edit_company_register_address, "field 'editCompanyRegisterAddress'", EditText.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    // The id is checkbox while the field is checkBox. The lookup goes by id only, so the field's
    // spelling does not affect it.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AddInvestorActivity target = this.target;
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every view field to null means the activity no longer holds references into the
    // released view hierarchy.
    target.textInvestorInfo = null;
    target.layoutInvestType = null;
    target.layoutInvestorType = null;
    target.layoutContributeType = null;
    target.layoutLegalInvestor = null;
    target.textInvestType = null;
    target.textInvestorType = null;
    target.textContributeType = null;
    target.imgCompanyCard = null;
    target.imgCardFront = null;
    target.imgCardBack = null;
    target.layoutBusinessTerm = null;
    target.layoutBirthday = null;
    target.layoutCardType = null;
    target.layoutGender = null;
    target.editInvestMoney = null;
    target.textInvestPercent = null;
    target.editInvestorName = null;
    target.editCardNum = null;
    target.textInvestorBirthday = null;
    target.textInvestorGender = null;
    target.editInvestorNation = null;
    target.editInvestorCardAddress = null;
    target.textInvestorCardStartDate = null;
    target.textInvestorCardEndDate = null;
    target.editInvestorMemo = null;
    target.editConnectState = null;
    target.eitConnectNativePlace = null;
    target.editConnectPhone = null;
    target.editConnectEmail = null;
    target.editConnectPostCode = null;
    target.editInvestCompanyTaxNum = null;
    target.btnFinish = null;
    target.btnNext = null;
    target.editInvestCompanyName = null;
    target.editCompanyRegisterAddress = null;
    target.tvBack = null;
    target.checkBox = null;
  }
}
