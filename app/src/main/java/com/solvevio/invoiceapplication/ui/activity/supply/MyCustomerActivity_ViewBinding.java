/*
 * Binds MyCustomerActivity's four view fields by resource id and clears them again. The
 * one-argument constructor searches the window's decor view, while the two-argument one searches a
 * given root. unbind nulls the fields and may be called only once.
 */
package com.solvevio.invoiceapplication.ui.activity.supply;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MyCustomerActivity_ViewBinding implements Unbinder {
  private MyCustomerActivity target;

  public MyCustomerActivity_ViewBinding(MyCustomerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCustomerActivity_ViewBinding(MyCustomerActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws, and the quoted field name identifies the
    // binding in the message.
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.tv_filter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tv_filter'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
  }

  @Override
  public void unbind() {
    MyCustomerActivity target = this.target;
    // Clearing target first makes a second unbind call fail instead of silently nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search = null;
    target.tv_filter = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
