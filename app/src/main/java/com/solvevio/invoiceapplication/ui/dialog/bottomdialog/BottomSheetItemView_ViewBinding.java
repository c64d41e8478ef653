/*
 * Sets the item view's text field from the view's own children and clears it on unbind. The
 * one-argument constructor uses the view itself as the search root. Unbinding twice throws
 * IllegalStateException.
 */
package com.solvevio.invoiceapplication.ui.dialog.bottomdialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;

public class BottomSheetItemView_ViewBinding implements Unbinder {
    private BottomSheetItemView target;

    public BottomSheetItemView_ViewBinding(BottomSheetItemView target) {
        this(target, target);
    }

    public BottomSheetItemView_ViewBinding(BottomSheetItemView target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.text_item_bottom_sheet, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        BottomSheetItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes a repeated unbind fail the null check.
        this.target = null;

        target.textView = null;
    }
}
