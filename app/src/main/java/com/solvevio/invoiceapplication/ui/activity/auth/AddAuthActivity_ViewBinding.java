/*
 * Connects the views of an AddAuthActivity to its fields by resource id, and disconnects them
 * later. A constructor looks up each view under a source view and assigns it to the matching
 * field; by default the source is the window's decor view. unbind sets those fields back to null.
 * The binding holds the target only from construction until unbind, so unbind must follow
 * construction and run at most once.
 */
package com.solvevio.invoiceapplication.ui.activity.auth;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class AddAuthActivity_ViewBinding implements Unbinder {
  private AddAuthActivity target;

  /**
   * Searches the whole window's decor view, so an id anywhere in the activity's content resolves.
   */
  public AddAuthActivity_ViewBinding(AddAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing under source or if the view is not of the given class.
   * The quoted field name appears in that error message.
   */
  public AddAuthActivity_ViewBinding(AddAuthActivity target, View source) {
    this.target = target;

    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
    target.authFlowLayout = Utils.findRequiredViewAsType(source, R.id.auth_flowlayout, "field 'authFlowLayout'", TagFlowLayout.class);
    target.roleFlowLayout = Utils.findRequiredViewAsType(source, R.id.role_flowlayout, "field 'roleFlowLayout'", TagFlowLayout.class);
    target.textCompanyName = Utils.findRequiredViewAsType(source, R.id.text_company_name, "field 'textCompanyName'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and setting the field to null before clearing the views makes a
    // second unbind throw IllegalStateException instead of touching the activity again.
    AddAuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSure = null;
    target.btnDelete = null;
    target.authFlowLayout = null;
    target.roleFlowLayout = null;
    target.textCompanyName = null;
  }
}
