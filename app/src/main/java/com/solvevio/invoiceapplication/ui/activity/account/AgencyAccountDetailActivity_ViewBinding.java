/*
 * Connects AgencyAccountDetailActivity's view fields to views by id and later clears them. The
 * one-argument constructor searches under the activity window's decor view, while the two-argument
 * one accepts any root view. Each lookup goes through Utils.findRequiredViewAsType, which fails
 * with an error naming the given field description if the view is missing or has the wrong type.
 * unbind() works once: it drops the target and nulls every bound field, and a second call throws
 * IllegalStateException.
 */
package com.solvevio.invoiceapplication.ui.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;

public class AgencyAccountDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(); null afterwards marks the bindings as cleared and makes a repeated
   * unbind() throw.
   */
  private AgencyAccountDetailActivity target;

  public AgencyAccountDetailActivity_ViewBinding(AgencyAccountDetailActivity target) {
    // The decor view is the window's root, so every view in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  public AgencyAccountDetailActivity_ViewBinding(AgencyAccountDetailActivity target, View source) {
    this.target = target;

    // Each call pairs a field with its layout id and a description used only in the failure
    // message; the class argument must be assignable to the field's declared type.
    target.companyName = Utils.findRequiredViewAsType(source, R.id.text_company_name, "field 'companyName'", TextView.class);
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.text_order_number, "field 'orderNumber'", TextView.class);
    target.applyDate = Utils.findRequiredViewAsType(source, R.id.text_apply_date, "field 'applyDate'", TextView.class);
    target.contractNum = Utils.findRequiredViewAsType(source, R.id.text_contract_num, "field 'contractNum'", TextView.class);
    target.payStatus = Utils.findRequiredViewAsType(source, R.id.text_pay_status, "field 'payStatus'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.text_order_status, "field 'orderStatus'", TextView.class);
    target.taxPayerType = Utils.findRequiredViewAsType(source, R.id.text_tax_payer_type, "field 'taxPayerType'", TextView.class);
    target.accounting = Utils.findRequiredViewAsType(source, R.id.text_accounting, "field 'accounting'", TextView.class);
    target.accountingPhone = Utils.findRequiredViewAsType(source, R.id.text_accounting_phone, "field 'accountingPhone'", TextView.class);
    target.contactAddress = Utils.findRequiredViewAsType(source, R.id.text_contact_address, "field 'contactAddress'", TextView.class);
    target.contact = Utils.findRequiredViewAsType(source, R.id.text_contact, "field 'contact'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'phone'", TextView.class);
    target.turnOver = Utils.findRequiredViewAsType(source, R.id.text_turn_over, "field 'turnOver'", TextView.class);
    target.serviceMonth = Utils.findRequiredViewAsType(source, R.id.text_service_month, "field 'serviceMonth'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.text_amount, "field 'amount'", TextView.class);
    target.serviceStartDate = Utils.findRequiredViewAsType(source, R.id.text_service_start_date, "field 'serviceStartDate'", TextView.class);
    target.serviceEndDate = Utils.findRequiredViewAsType(source, R.id.text_service_end_date, "field 'serviceEndDate'", TextView.class);
    target.memo = Utils.findRequiredViewAsType(source, R.id.text_memo, "field 'memo'", TextView.class);
    // payStages is looked up as a Button and btnPay only as a TextView, matching how the two
    // fields are declared in the activity.
    target.payStages = Utils.findRequiredViewAsType(source, R.id.btn_pay_stages, "field 'payStages'", Button.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", TextView.class);
    target.tv_filter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tv_filter'", TextView.class);
  }

  @Override
  public void unbind() {
    AgencyAccountDetailActivity target = this.target;
    // Guards against double unbinding; without it the fields would be nulled twice silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call trips the guard above.
    this.target = null;

    // Nulling the fields lets the views be released even while the activity object lives on; any
    // later access from the activity would hit null.
    target.companyName = null;
    target.orderNumber = null;
    target.applyDate = null;
    target.contractNum = null;
    target.payStatus = null;
    target.orderStatus = null;
    target.taxPayerType = null;
    target.accounting = null;
    target.accountingPhone = null;
    target.contactAddress = null;
    target.contact = null;
    target.phone = null;
    target.turnOver = null;
    target.serviceMonth = null;
    target.amount = null;
    target.serviceStartDate = null;
    target.serviceEndDate = null;
    target.memo = null;
    target.payStages = null;
    target.btnPay = null;
    target.tv_filter = null;
  }
}
