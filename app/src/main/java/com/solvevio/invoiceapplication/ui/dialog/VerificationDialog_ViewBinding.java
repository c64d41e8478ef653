/*
 * Fills the dialog's captcha field from its window's view tree and clears the field on unbind. The
 * one-argument constructor searches the window's decor view, so the content view must already be
 * set. findRequiredViewAsType throws if the id is missing or has another type.
 */
package com.solvevio.invoiceapplication.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;
import com.luozm.captcha.Captcha;

public class VerificationDialog_ViewBinding implements Unbinder {

    private VerificationDialog target;

    public VerificationDialog_ViewBinding(VerificationDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public VerificationDialog_ViewBinding(VerificationDialog target, View source) {
        this.target = target;

        target.captcha = Utils.findRequiredViewAsType(source, R.id.captcha, "field 'captcha'", Captcha.class);
    }

    @Override
    public void unbind() {
        VerificationDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before clearing the field makes a second unbind fail the null check
        // above.
        this.target = null;

        target.captcha = null;
    }
}
