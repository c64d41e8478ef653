/*
 * Wires OrderDetailActivity's TextView fields to the views of its layout and clears them again.
 * The constructor looks up each id under a root view and assigns the matching field directly. That
 * works because the fields are package-private and this class is in the same package. unbind()
 * drops the target and nulls every field, and it can succeed only once per binding.
 */
package com.solvevio.invoiceapplication.ui.activity.supply;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set when
   * this is constructed, or the lookups cannot find the ids.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view is
    // not a TextView. A layout that drops one of these ids therefore breaks the screen at bind
    // time, not later.
    target.tv_sell_name = Utils.findRequiredViewAsType(source, R.id.tv_sell_name, "field 'tv_sell_name'", TextView.class);
    target.tv_sell_no = Utils.findRequiredViewAsType(source, R.id.tv_sell_no, "field 'tv_sell_no'", TextView.class);
    target.tv_sell_bank = Utils.findRequiredViewAsType(source, R.id.tv_sell_bank, "field 'tv_sell_bank'", TextView.class);
    target.tv_sell_bank_count = Utils.findRequiredViewAsType(source, R.id.tv_sell_bank_count, "field 'tv_sell_bank_count'", TextView.class);
    target.tv_sell_phone = Utils.findRequiredViewAsType(source, R.id.tv_sell_phone, "field 'tv_sell_phone'", TextView.class);
    target.tv_sell_address = Utils.findRequiredViewAsType(source, R.id.tv_sell_address, "field 'tv_sell_address'", TextView.class);
    target.tv_buy_name = Utils.findRequiredViewAsType(source, R.id.tv_buy_name, "field 'tv_buy_name'", TextView.class);
    target.tv_buy_no = Utils.findRequiredViewAsType(source, R.id.tv_buy_no, "field 'tv_buy_no'", TextView.class);
    target.tv_buy_bank = Utils.findRequiredViewAsType(source, R.id.tv_buy_bank, "field 'tv_buy_bank'", TextView.class);
    target.tv_buy_bank_count = Utils.findRequiredViewAsType(source, R.id.tv_buy_bank_count, "field 'tv_buy_bank_count'", TextView.class);
    target.tv_buy_phone = Utils.findRequiredViewAsType(source, R.id.tv_buy_phone, "field 'tv_buy_phone'", TextView.class);
    target.tv_buy_address = Utils.findRequiredViewAsType(source, R.id.tv_buy_address, "field 'tv_buy_address'", TextView.class);
    target.tv_cash_count = Utils.findRequiredViewAsType(source, R.id.tv_cash_count, "field 'tv_cash_count'", TextView.class);
    target.tv_more_info = Utils.findRequiredViewAsType(source, R.id.tv_more_info, "field 'tv_more_info'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field nulled first, so a second call hits the null
    // check and throws instead of clearing twice.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity no longer holds its views. Code that touches these
    // fields after unbinding gets a NullPointerException.
    target.tv_sell_name = null;
    target.tv_sell_no = null;
    target.tv_sell_bank = null;
    target.tv_sell_bank_count = null;
    target.tv_sell_phone = null;
    target.tv_sell_address = null;
    target.tv_buy_name = null;
    target.tv_buy_no = null;
    target.tv_buy_bank = null;
    target.tv_buy_bank_count = null;
    target.tv_buy_phone = null;
    target.tv_buy_address = null;
    target.tv_cash_count = null;
    target.tv_more_info = null;
  }
}
