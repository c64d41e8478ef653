/*
 * Binds InvoiceImageActivity's iv field to the R.id.iv ImageView found under the given view, which
 * defaults to the window's decor view, and clears that field again on unbind.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;

public class InvoiceImageActivity_ViewBinding implements Unbinder {
    private InvoiceImageActivity target;

    public InvoiceImageActivity_ViewBinding(InvoiceImageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InvoiceImageActivity_ViewBinding(InvoiceImageActivity target, View source) {
        this.target = target;
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'",
            ImageView.class);
    }

    @Override
    public void unbind() {
        InvoiceImageActivity target = this.target;
        // A second unbind throws, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv = null;
    }
}
