/*
 * Butter Knife view binding for CustomerDetailActivity: the constructor looks up nine required
 * views in the source view and assigns them to the activity's fields. unbind sets those same
 * fields back to null and clears its target, so a second unbind throws IllegalStateException.
 */
package com.solvevio.invoiceapplication.ui.activity.supply;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;

public class CustomerDetailActivity_ViewBinding implements Unbinder {
  private CustomerDetailActivity target;

  @UiThread
  public CustomerDetailActivity_ViewBinding(CustomerDetailActivity target) {
    // The window's decor view is the source used when none is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerDetailActivity_ViewBinding(CustomerDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if its ID is missing from the layout or the view is not the expected
    // type. The three-argument type check is why the form fields must be EditText widgets, even
    // though their names begin with "tv_".
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", EditText.class);
    target.tv_no = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tv_no'", EditText.class);
    target.tv_bank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tv_bank'", EditText.class);
    target.tv_bank_count = Utils.findRequiredViewAsType(source, R.id.tv_bank_count, "field 'tv_bank_count'", EditText.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", EditText.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", EditText.class);
    target.btn_modify_ok = Utils.findRequiredViewAsType(source, R.id.btn_modify_ok, "field 'btn_modify_ok'", Button.class);
    target.tv_filter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tv_filter'", TextView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerDetailActivity target = this.target;
    // The target is cleared before the fields, so a repeated unbind fails here instead of touching
    // the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field drops the activity's references to the layout's views after
    // unbinding.
    target.tv_name = null;
    target.tv_no = null;
    target.tv_bank = null;
    target.tv_bank_count = null;
    target.tv_phone = null;
    target.tv_address = null;
    target.btn_modify_ok = null;
    target.tv_filter = null;
    target.iv_search = null;
  }
}
