/*
 * Connects CommonOrderDetailActivity's eight annotated TextView fields to the views with matching
 * ids, and clears them again on unbind. All lookups run once, in the constructor, against a single
 * root view.
 */
package com.solvevio.invoiceapplication.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;

public class CommonOrderDetailActivity_ViewBinding implements Unbinder {
  private CommonOrderDetailActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  public CommonOrderDetailActivity_ViewBinding(CommonOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommonOrderDetailActivity_ViewBinding(CommonOrderDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // is not a TextView, so the layout and the fields must match; note that text_memo feeds the
    // field named textMomo.
    target.textCompanyName = Utils.findRequiredViewAsType(source, R.id.text_company_name, "field 'textCompanyName'", TextView.class);
    target.textOrderNo = Utils.findRequiredViewAsType(source, R.id.text_order_no, "field 'textOrderNo'", TextView.class);
    target.textServiceName = Utils.findRequiredViewAsType(source, R.id.text_service_name, "field 'textServiceName'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textPayStatus = Utils.findRequiredViewAsType(source, R.id.text_pay_status, "field 'textPayStatus'", TextView.class);
    target.textOrderStatus = Utils.findRequiredViewAsType(source, R.id.text_order_status, "field 'textOrderStatus'", TextView.class);
    target.textMomo = Utils.findRequiredViewAsType(source, R.id.text_memo, "field 'textMomo'", TextView.class);
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonOrderDetailActivity target = this.target;
    // Clearing target before the fields makes a second unbind call throw instead of running twice;
    // afterwards every bound field is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textCompanyName = null;
    target.textOrderNo = null;
    target.textServiceName = null;
    target.textTime = null;
    target.textPayStatus = null;
    target.textOrderStatus = null;
    target.textMomo = null;
    target.tv_back = null;
  }
}
