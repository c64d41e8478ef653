/*
 * Connects the views of a CheckNameActivity to its fields by resource id, and disconnects them
 * later. A constructor looks up twenty-six ids under a source view; by default the source is the
 * window's decor view. It checks each view against its field's widget class, including the library
 * StepView, and assigns it. unbind sets the same twenty-six fields to null, at most once.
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
import com.shuhart.stepview.StepView;

public class CheckNameActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by the first unbind. A null value is how a repeated
   * unbind is detected.
   */
  private CheckNameActivity target;

  public CheckNameActivity_ViewBinding(CheckNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of another class makes the lookup throw, with the quoted field name in
   * the message. Construction therefore either binds every field or fails.
   */
  public CheckNameActivity_ViewBinding(CheckNameActivity target, View source) {
    this.target = target;

    target.imgAddCompanyName = Utils.findRequiredViewAsType(source, R.id.img_add_company_name, "field 'imgAddCompanyName'", ImageView.class);
    target.layoutCompanyName = Utils.findRequiredViewAsType(source, R.id.layout_company_name, "field 'layoutCompanyName'", LinearLayout.class);
    target.editCompanyName = Utils.findRequiredViewAsType(source, R.id.edit_company_name, "field 'editCompanyName'", EditText.class);
    target.textArea = Utils.findRequiredViewAsType(source, R.id.text_area, "field 'textArea'", TextView.class);
    target.textAddInvestor = Utils.findRequiredViewAsType(source, R.id.text_add_investor, "field 'textAddInvestor'", TextView.class);
    // StepView is a library widget, so the layout's element for step_view must be that class for
    // the type check to pass.
    target.stepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'stepView'", StepView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    // The step layouts are stored as LinearLayout references only. This binding does not change
    // their visibility.
    target.layoutStepConnect = Utils.findRequiredViewAsType(source, R.id.layout_step_connect, "field 'layoutStepConnect'", LinearLayout.class);
    target.layoutStepCompany = Utils.findRequiredViewAsType(source, R.id.layout_step_company, "field 'layoutStepCompany'", LinearLayout.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    target.textCompanyType = Utils.findRequiredViewAsType(source, R.id.text_company_type, "field 'textCompanyType'", TextView.class);
    target.layoutSelectCompanyType = Utils.findRequiredViewAsType(source, R.id.layout_select_company_type, "field 'layoutSelectCompanyType'", RelativeLayout.class);
    target.textIndustryType = Utils.findRequiredViewAsType(source, R.id.text_industry_type, "field 'textIndustryType'", TextView.class);
    // The lookup goes by id, so the ids exit_manage_content and edit_reg_found must exist in the
    // layout under exactly those names, whatever the fields are called.
    target.exitManageContent = Utils.findRequiredViewAsType(source, R.id.exit_manage_content, "field 'exitManageContent'", EditText.class);
    target.editApplyRegisterAddress = Utils.findRequiredViewAsType(source, R.id.edit_apply_register_address, "field 'editApplyRegisterAddress'", EditText.class);
    target.editEmployeeNumber = Utils.findRequiredViewAsType(source, R.id.edit_employee_number, "field 'editEmployeeNumber'", EditText.class);
    target.editConnectName = Utils.findRequiredViewAsType(source, R.id.edit_connect_name, "field 'editConnectName'", EditText.class);
    target.editConnectPhone = Utils.findRequiredViewAsType(source, R.id.edit_connect_phone, "field 'editConnectPhone'", EditText.class);
    target.editConnectAddress = Utils.findRequiredViewAsType(source, R.id.edit_connect_address, "field 'editConnectAddress'", EditText.class);
    // textStartDate is a TextView, while the contact fields above it are EditText. Code writing to
    // them must use the matching type.
    target.textStartDate = Utils.findRequiredViewAsType(source, R.id.text_start_date, "field 'textStartDate'", TextView.class);
    target.editMemo = Utils.findRequiredViewAsType(source, R.id.edit_memo, "field 'editMemo'", EditText.class);
    target.layoutStartDate = Utils.findRequiredViewAsType(source, R.id.layout_start_date, "field 'layoutStartDate'", RelativeLayout.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
    target.editRegFound = Utils.findRequiredViewAsType(source, R.id.edit_reg_found, "field 'editRegFound'", EditText.class);
    target.layoutSelectIndustryType = Utils.findRequiredViewAsType(source, R.id.layout_select_industry_type, "field 'layoutSelectIndustryType'", RelativeLayout.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and then setting the field to null makes a second call throw
    // IllegalStateException instead of clearing the fields again.
    CheckNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field is set to null so the activity drops its view references. A field added in
    // the constructor needs a matching line here.
    target.imgAddCompanyName = null;
    target.layoutCompanyName = null;
    target.editCompanyName = null;
    target.textArea = null;
    target.textAddInvestor = null;
    target.stepView = null;
    target.btnNext = null;
    target.layoutStepConnect = null;
    target.layoutStepCompany = null;
    target.btnBack = null;
    target.textCompanyType = null;
    target.layoutSelectCompanyType = null;
    target.textIndustryType = null;
    target.exitManageContent = null;
    target.editApplyRegisterAddress = null;
    target.editEmployeeNumber = null;
    target.editConnectName = null;
    target.editConnectPhone = null;
    target.editConnectAddress = null;
    target.textStartDate = null;
    target.editMemo = null;
    target.layoutStartDate = null;
    target.layoutInfo = null;
    target.editRegFound = null;
    target.layoutSelectIndustryType = null;
    target.tvBack = null;
  }
}
