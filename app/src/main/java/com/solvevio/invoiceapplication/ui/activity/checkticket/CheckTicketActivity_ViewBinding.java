/*
 * Butter Knife binder that fills CheckTicketActivity's @BindView fields by looking up each id in a
 * root view, and clears them again in unbind.
 */
package com.solvevio.invoiceapplication.ui.activity.checkticket;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;

public class CheckTicketActivity_ViewBinding implements Unbinder {
  private CheckTicketActivity target;

  public CheckTicketActivity_ViewBinding(CheckTicketActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set, or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public CheckTicketActivity_ViewBinding(CheckTicketActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.editTicketCode = Utils.findRequiredViewAsType(source, R.id.edit_ticket_code, "field 'editTicketCode'", EditText.class);
    target.editTicketNum = Utils.findRequiredViewAsType(source, R.id.edit_ticket_num, "field 'editTicketNum'", EditText.class);
    target.editTicketMoney = Utils.findRequiredViewAsType(source, R.id.edit_ticket_money, "field 'editTicketMoney'", EditText.class);
    target.editTicketCheckCode = Utils.findRequiredViewAsType(source, R.id.edit_ticket_check_code, "field 'editTicketCheckCode'", EditText.class);
    target.textTicketDate = Utils.findRequiredViewAsType(source, R.id.text_ticket_date, "field 'textTicketDate'", TextView.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
    target.layoutSelectDate = Utils.findRequiredViewAsType(source, R.id.layout_select_date, "field 'layoutSelectDate'", LinearLayout.class);
    target.imgScan = Utils.findRequiredViewAsType(source, R.id.img_scan, "field 'imgScan'", ImageView.class);
  }

  @Override
  public void unbind() {
    CheckTicketActivity target = this.target;
    // Calling unbind a second time throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTicketCode = null;
    target.editTicketNum = null;
    target.editTicketMoney = null;
    target.editTicketCheckCode = null;
    target.textTicketDate = null;
    target.btnSure = null;
    target.layoutSelectDate = null;
    target.imgScan = null;
  }
}
