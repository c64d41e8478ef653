/*
 * Looks up the five views of CompanyBankResultActivity by id and stores them in its fields, then
 * nulls those fields again on unbind.
 */
package com.solvevio.invoiceapplication.ui.activity.company;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;

public class CompanyBankResultActivity_ViewBinding implements Unbinder {
  private CompanyBankResultActivity target;

  public CompanyBankResultActivity_ViewBinding(CompanyBankResultActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public CompanyBankResultActivity_ViewBinding(CompanyBankResultActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has a
    // different type.
    target.tv_select = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
    target.tv_company_name = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tv_company_name'", TextView.class);
    target.tv_bank_cash = Utils.findRequiredViewAsType(source, R.id.tv_bank_cash, "field 'tv_bank_cash'", TextView.class);
    target.tv_filter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tv_filter'", TextView.class);
    target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
  }

  @Override
  public void unbind() {
    CompanyBankResultActivity target = this.target;
    // A second unbind call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_select = null;
    target.tv_company_name = null;
    target.tv_bank_cash = null;
    target.tv_filter = null;
    target.btn_sure = null;
  }
}
