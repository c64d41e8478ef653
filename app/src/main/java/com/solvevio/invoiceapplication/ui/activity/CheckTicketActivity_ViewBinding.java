/*
 * Binds the eight CheckTicketActivity view fields to their layout ids and clears them on unbind.
 * Each lookup uses findRequiredViewAsType, which throws an exception naming the field when the id
 * is missing or the view has another type. The one-argument constructor searches the window's
 * decor view, so the layout must be set before it runs.
 */
package com.solvevio.invoiceapplication.ui.activity;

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
    this(target, target.getWindow().getDecorView());
  }

  public CheckTicketActivity_ViewBinding(CheckTicketActivity target, View source) {
    this.target = target;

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
    // Clearing target first makes a second unbind throw instead of nulling the fields again. After
    // unbind every bound field is null, so the activity must not use them.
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
