/*
 * Binds BankActivity's mStackView to the view with id stackview and clears it on unbind. The
 * one-argument constructor searches the window's decor view, so the content view must already be
 * set. A missing view makes binding throw, and unbinding twice throws IllegalStateException.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;
import com.loopeer.cardstack.CardStackView;

public class BankActivity_ViewBinding implements Unbinder {

  private BankActivity target;

  public BankActivity_ViewBinding(BankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BankActivity_ViewBinding(BankActivity target, View source) {
    this.target = target;

    target.mStackView = Utils.findRequiredViewAsType(source, R.id.stackview, "field 'mStackView'", CardStackView.class);
  }

  @Override
  public void unbind() {
    BankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStackView = null;
  }
}
