/*
 * Binds the renewal screen's views to its fields by id, and clears them again on unbind, following
 * ButterKnife's binding pattern.
 */
package com.solvevio.invoiceapplication.ui.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;

public class ReNewAgencyActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null to mark the binding as cleared.
   */
  private ReNewAgencyActivity target;

  /**
   * Binds against the window's decor view, so each id is searched for in the whole activity
   * layout.
   */
  public ReNewAgencyActivity_ViewBinding(ReNewAgencyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: Utils.findRequiredViewAsType throws if the id is missing from source
   * or if the view is not of the given class. The quoted field name appears in that error.
   */
  public ReNewAgencyActivity_ViewBinding(ReNewAgencyActivity target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.textCompanyName = Utils.findRequiredViewAsType(source, R.id.text_company_name, "field 'textCompanyName'", EditText.class);
    target.textContractNum = Utils.findRequiredViewAsType(source, R.id.text_contract_num, "field 'textContractNum'", EditText.class);
    target.textTaxPayerType = Utils.findRequiredViewAsType(source, R.id.text_tax_payer_type, "field 'textTaxPayerType'", TextView.class);
    target.textPayType = Utils.findRequiredViewAsType(source, R.id.text_pay_type, "field 'textPayType'", EditText.class);
    target.textServiceMonth = Utils.findRequiredViewAsType(source, R.id.text_service_month, "field 'textServiceMonth'", TextView.class);
    target.textAmount = Utils.findRequiredViewAsType(source, R.id.text_amount, "field 'textAmount'", EditText.class);
    target.textServiceStartDate = Utils.findRequiredViewAsType(source, R.id.text_service_start_date, "field 'textServiceStartDate'", TextView.class);
    target.textServiceEndDate = Utils.findRequiredViewAsType(source, R.id.text_service_end_date, "field 'textServiceEndDate'", TextView.class);
    target.textUnitPrice = Utils.findRequiredViewAsType(source, R.id.text_unit_price, "field 'textUnitPrice'", EditText.class);
    target.btnRenew = Utils.findRequiredViewAsType(source, R.id.btn_renew, "field 'btnRenew'", Button.class);
  }

  /**
   * Nulls every bound field so the activity no longer holds its views. It may be called only once.
   */
  @Override
  public void unbind() {
    ReNewAgencyActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.textCompanyName = null;
    target.textContractNum = null;
    target.textTaxPayerType = null;
    target.textPayType = null;
    target.textServiceMonth = null;
    target.textAmount = null;
    target.textServiceStartDate = null;
    target.textServiceEndDate = null;
    target.textUnitPrice = null;
    target.btnRenew = null;
  }
}
