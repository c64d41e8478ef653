/*
 * Connects the view fields of NewCheckNameActivity to their layout ids through ButterKnife's Utils
 * helpers, and releases them on unbind. Construction looks up each id under a root view, casts it
 * and stores it in the activity. unbind nulls the same fields and forgets the activity. The
 * constructor and unbind list the same fields in the same order, so adding a view means changing
 * both.
 */
package com.solvevio.invoiceapplication.ui.activity.checkname;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;

/**
 * Keeps the activity only until unbind. After that the binding refers to nothing.
 */
public class NewCheckNameActivity_ViewBinding implements Unbinder {
  private NewCheckNameActivity target;

  /**
   * The decor view is the search root, so each id must appear in the activity's window content.
   */
  public NewCheckNameActivity_ViewBinding(NewCheckNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a mismatched widget type throws, and the quoted text
   * names the field in that error.
   */
  public NewCheckNameActivity_ViewBinding(NewCheckNameActivity target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    // Area selector text and the company-name entry with its add-name image and containers.
    target.textArea = Utils.findRequiredViewAsType(source, R.id.text_area, "field 'textArea'", TextView.class);
    target.editCompanyName = Utils.findRequiredViewAsType(source, R.id.edit_company_name, "field 'editCompanyName'", EditText.class);
    target.imgAddCompanyName = Utils.findRequiredViewAsType(source, R.id.img_add_company_name, "field 'imgAddCompanyName'", ImageView.class);
    target.layoutCompanyName = Utils.findRequiredViewAsType(source, R.id.layout_company_name, "field 'layoutCompanyName'", LinearLayout.class);
    target.layoutAddCompanyName = Utils.findRequiredViewAsType(source, R.id.layout_add_company_name, "field 'layoutAddCompanyName'", RelativeLayout.class);
    // Industry and company type selector rows, each with the text view that shows the choice.
    target.layoutSelectIndustryType = Utils.findRequiredViewAsType(source, R.id.layout_select_industry_type, "field 'layoutSelectIndustryType'", RelativeLayout.class);
    target.textIndustryType = Utils.findRequiredViewAsType(source, R.id.text_industry_type, "field 'textIndustryType'", TextView.class);
    target.layoutSelectCompanyType = Utils.findRequiredViewAsType(source, R.id.layout_select_company_type, "field 'layoutSelectCompanyType'", RelativeLayout.class);
    target.textCompanyType = Utils.findRequiredViewAsType(source, R.id.text_company_type, "field 'textCompanyType'", TextView.class);
    // Company detail inputs: employee count, email, the reg_found field and business content.
    target.editEmployeeNumber = Utils.findRequiredViewAsType(source, R.id.edit_employee_number, "field 'editEmployeeNumber'", EditText.class);
    target.editCompanyEmail = Utils.findRequiredViewAsType(source, R.id.edit_company_email, "field 'editCompanyEmail'", EditText.class);
    target.editRegFound = Utils.findRequiredViewAsType(source, R.id.edit_reg_found, "field 'editRegFound'", EditText.class);
    target.editManageContent = Utils.findRequiredViewAsType(source, R.id.edit_manage_content, "field 'editManageContent'", EditText.class);
    target.textAddInvestor = Utils.findRequiredViewAsType(source, R.id.text_add_investor, "field 'textAddInvestor'", TextView.class);
    // Contact details, start date row, requested registered address and memo, followed by the info
    // container and submit button.
    target.editConnectName = Utils.findRequiredViewAsType(source, R.id.edit_connect_name, "field 'editConnectName'", EditText.class);
    target.editConnectPhone = Utils.findRequiredViewAsType(source, R.id.edit_connect_phone, "field 'editConnectPhone'", EditText.class);
    target.editConnectAddress = Utils.findRequiredViewAsType(source, R.id.edit_connect_address, "field 'editConnectAddress'", EditText.class);
    target.textStartDate = Utils.findRequiredViewAsType(source, R.id.text_start_date, "field 'textStartDate'", TextView.class);
    target.layoutStartDate = Utils.findRequiredViewAsType(source, R.id.layout_start_date, "field 'layoutStartDate'", RelativeLayout.class);
    target.editApplyRegisterAddress = Utils.findRequiredViewAsType(source, R.id.edit_apply_register_address, "field 'editApplyRegisterAddress'", EditText.class);
    target.editMemo = Utils.findRequiredViewAsType(source, R.id.edit_memo, "field 'editMemo'", EditText.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    NewCheckNameActivity target = this.target;
    // Rejects a second unbind, since target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity keeps no view references once unbound.
    target.tvBack = null;
    target.textArea = null;
    target.editCompanyName = null;
    target.imgAddCompanyName = null;
    target.layoutCompanyName = null;
    target.layoutAddCompanyName = null;
    target.layoutSelectIndustryType = null;
    target.textIndustryType = null;
    target.layoutSelectCompanyType = null;
    target.textCompanyType = null;
    target.editEmployeeNumber = null;
    target.editCompanyEmail = null;
    target.editRegFound = null;
    target.editManageContent = null;
    target.textAddInvestor = null;
    target.editConnectName = null;
    target.editConnectPhone = null;
    target.editConnectAddress = null;
    target.textStartDate = null;
    target.layoutStartDate = null;
    target.editApplyRegisterAddress = null;
    target.editMemo = null;
    target.layoutInfo = null;
    target.btnSubmit = null;
  }
}
