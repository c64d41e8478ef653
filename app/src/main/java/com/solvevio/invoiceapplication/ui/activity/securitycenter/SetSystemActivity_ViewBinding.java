/*
 * Connects SetSystemActivity's ll_to_set row to its onClick through ButterKnife. unbind detaches
 * the listener and drops both references, and may be called only once.
 */
package com.solvevio.invoiceapplication.ui.activity.securitycenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;

public class SetSystemActivity_ViewBinding implements Unbinder {
  private SetSystemActivity target;

  private View view7f090268;

  public SetSystemActivity_ViewBinding(SetSystemActivity target) {
    // Uses the window's decor view as the search root. Utils.findRequiredView throws if ll_to_set
    // is absent there, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SetSystemActivity_ViewBinding(final SetSystemActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_to_set, "method 'onClick'");
    view7f090268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090268.setOnClickListener(null);
    view7f090268 = null;
  }
}
