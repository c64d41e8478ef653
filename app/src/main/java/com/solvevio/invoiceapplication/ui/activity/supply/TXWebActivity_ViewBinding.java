/*
 * Butter Knife binding that wires TXWebActivity's annotated fields and its return-button click to
 * the views of a layout, then clears them again on unbind.
 */
package com.solvevio.invoiceapplication.ui.activity.supply;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.util.X5WebView;

public class TXWebActivity_ViewBinding implements Unbinder {
  private TXWebActivity target;

  private View imgReturnView;

  @UiThread
  public TXWebActivity_ViewBinding(TXWebActivity target) {
    // With only the activity given, views are looked up in its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TXWebActivity_ViewBinding(final TXWebActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent from the layout, naming the field and method from this
    // description string.
    view = Utils.findRequiredView(source, R.id.imgReturn, "field 'imgReturn' and method 'onClick'");
    target.imgReturn = Utils.castView(view, R.id.imgReturn, "field 'imgReturn'", LinearLayout.class);
    imgReturnView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // then forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", X5WebView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rlHead, "field 'rlHead'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TXWebActivity target = this.target;
    // A second unbind fails fast, since target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgReturn = null;
    target.tv_title = null;
    target.mWebView = null;
    target.rlHead = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    imgReturnView.setOnClickListener(null);
    imgReturnView = null;
  }
}
