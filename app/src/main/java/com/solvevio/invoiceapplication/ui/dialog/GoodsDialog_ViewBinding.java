/*
 * Connects GoodsDialog's fields to the views in its layout. Each id is looked up under a root
 * view, cast to the field's type and stored on the dialog. The four clickable views get a
 * debouncing listener that forwards to the dialog's onClick, and they are also kept here so unbind
 * can detach those listeners. unbind works once: it nulls the dialog's fields, the listeners and
 * its own references, and a second call throws.
 */
package com.solvevio.invoiceapplication.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;

public class GoodsDialog_ViewBinding implements Unbinder {
  private GoodsDialog target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View taxableItemsResultView;
  private View inputView;
  private View saveView;
  private View searchView;

  public GoodsDialog_ViewBinding(GoodsDialog target) {
    // Defaults the root to the dialog window's decor view, so the views are found only if the
    // content view is already set.
    this(target, target.getWindow().getDecorView());
  }

  public GoodsDialog_ViewBinding(final GoodsDialog target, View source) {
    this.target = target;

    View view;
    // A missing id fails with this description naming the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_taxable_items_result, "field 'tv_taxable_items_result' and method 'onClick'");
    target.tv_taxable_items_result = Utils.castView(view, R.id.tv_taxable_items_result, "field 'tv_taxable_items_result'", TextView.class);
    taxableItemsResultView = view;
    // The debouncing listener drops a repeat tap that arrives before the first is handled, then
    // passes the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are looked up and cast in one call.
    target.tv_total_tax = Utils.findRequiredViewAsType(source, R.id.tv_total_tax, "field 'tv_total_tax'", TextView.class);
    target.et_goods_name = Utils.findRequiredViewAsType(source, R.id.et_goods_name, "field 'et_goods_name'", EditText.class);
    target.et_type = Utils.findRequiredViewAsType(source, R.id.et_type, "field 'et_type'", EditText.class);
    target.et_count = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'et_count'", EditText.class);
    target.et_unit_price = Utils.findRequiredViewAsType(source, R.id.et_unit_price, "field 'et_unit_price'", EditText.class);
    target.et_unit = Utils.findRequiredViewAsType(source, R.id.et_unit, "field 'et_unit'", EditText.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_input, "field 'tv_input' and method 'onClick'");
    target.tv_input = Utils.castView(view, R.id.tv_input, "field 'tv_input'", TextView.class);
    inputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onClick'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'onClick'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GoodsDialog target = this.target;
    // A null target marks the bindings as already cleared, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_taxable_items_result = null;
    target.tv_total_tax = null;
    target.et_goods_name = null;
    target.et_type = null;
    target.et_count = null;
    target.et_unit_price = null;
    target.et_unit = null;
    target.et_price = null;
    target.tv_input = null;
    target.btn_save = null;
    target.iv_search = null;

    // Removes the forwarding listeners so the views stop calling into the cleared dialog.
    taxableItemsResultView.setOnClickListener(null);
    taxableItemsResultView = null;
    inputView.setOnClickListener(null);
    inputView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
