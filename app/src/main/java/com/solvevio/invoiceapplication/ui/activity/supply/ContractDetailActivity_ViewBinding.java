/*
 * Butter Knife view binding for ContractDetailActivity: the constructor looks up the three
 * required views and assigns them to the activity's fields. unbind clears those fields, and a
 * second call throws.
 */
package com.solvevio.invoiceapplication.ui.activity.supply;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;

public class ContractDetailActivity_ViewBinding implements Unbinder {
  private ContractDetailActivity target;

  @UiThread
  public ContractDetailActivity_ViewBinding(ContractDetailActivity target) {
    // With no source view given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractDetailActivity_ViewBinding(ContractDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the layout or the view has a
    // different type.
    target.iv_picture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'iv_picture'", ImageView.class);
    target.tv_filter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tv_filter'", TextView.class);
    target.tv_noimg = Utils.findRequiredViewAsType(source, R.id.tv_noimg, "field 'tv_noimg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractDetailActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_picture = null;
    target.tv_filter = null;
    target.tv_noimg = null;
  }
}
