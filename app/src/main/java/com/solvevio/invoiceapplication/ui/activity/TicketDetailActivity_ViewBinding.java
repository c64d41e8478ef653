/*
 * Binds the activity's annotated view fields to the views in its layout and clears them again. The
 * constructor looks up each ID in the source view and casts it to the field's type, failing with
 * an error that names the field if a view is missing or has the wrong type. unbind later sets
 * every one of those fields back to null. The binding holds the target only between these two
 * steps.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;

public class TicketDetailActivity_ViewBinding implements Unbinder {
  private TicketDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must be set
   * before this runs.
   */
  public TicketDetailActivity_ViewBinding(TicketDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup writes straight into the target's package-visible fields. The quoted string is
   * only the description used in the error message. A new bound field on the activity needs a
   * matching line here and in unbind.
   */
  public TicketDetailActivity_ViewBinding(TicketDetailActivity target, View source) {
    this.target = target;

    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
    target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_statue = Utils.findRequiredViewAsType(source, R.id.tv_statue, "field 'tv_statue'", TextView.class);
    target.tv_kind = Utils.findRequiredViewAsType(source, R.id.tv_kind, "field 'tv_kind'", TextView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    target.tv_price_cn = Utils.findRequiredViewAsType(source, R.id.tv_price_cn, "field 'tv_price_cn'", TextView.class);
    target.tv_tax_no = Utils.findRequiredViewAsType(source, R.id.tv_tax_no, "field 'tv_tax_no'", TextView.class);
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
    target.tv_more_customer = Utils.findRequiredViewAsType(source, R.id.tv_more_customer, "field 'tv_more_customer'", TextView.class);
    target.tv_more_info = Utils.findRequiredViewAsType(source, R.id.tv_more_info, "field 'tv_more_info'", TextView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_car_id = Utils.findRequiredViewAsType(source, R.id.tv_car_id, "field 'tv_car_id'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_send_way = Utils.findRequiredViewAsType(source, R.id.tv_send_way, "field 'tv_send_way'", TextView.class);
    target.tv_get_address = Utils.findRequiredViewAsType(source, R.id.tv_get_address, "field 'tv_get_address'", TextView.class);
    target.tv_get_phone = Utils.findRequiredViewAsType(source, R.id.tv_get_phone, "field 'tv_get_phone'", TextView.class);
    target.ll_images = Utils.findRequiredViewAsType(source, R.id.ll_images, "field 'll_images'", LinearLayout.class);
    target.tv_run = Utils.findRequiredViewAsType(source, R.id.tv_run, "field 'tv_run'", TextView.class);
    target.tv_filter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tv_filter'", TextView.class);
  }

  /**
   * Drops the view references so the activity no longer holds its views after teardown.
   */
  @Override
  public void unbind() {
    TicketDetailActivity target = this.target;
    // Clearing target first makes a second call fail at once instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, in the same order.
    target.tv_company = null;
    target.tv_order_no = null;
    target.tv_time = null;
    target.tv_count = null;
    target.tv_statue = null;
    target.tv_kind = null;
    target.tv_total_price = null;
    target.tv_price_cn = null;
    target.tv_tax_no = null;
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
    target.tv_more_customer = null;
    target.tv_more_info = null;
    target.tv_goods_name = null;
    target.tv_car_id = null;
    target.tv_address = null;
    target.tv_send_way = null;
    target.tv_get_address = null;
    target.tv_get_phone = null;
    target.ll_images = null;
    target.tv_run = null;
    target.tv_filter = null;
  }
}
