/*
 * Connects LastAgencyActivity's annotated view fields to the views in its layout and later
 * disconnects them. The constructor looks up each view by id in the given root, or in the window's
 * decor view when only the activity is passed, and stores it into the matching field with the
 * expected type; unbind clears the same fields so the activity no longer references the views.
 */
package com.solvevio.invoiceapplication.ui.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;

public class LastAgencyActivity_ViewBinding implements Unbinder {
    private LastAgencyActivity target;

    /**
     * The decor view is the root of the whole window, so the layout must already be set on the
     * activity when this runs, or the lookups fail.
     */
    public LastAgencyActivity_ViewBinding(LastAgencyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LastAgencyActivity_ViewBinding(LastAgencyActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view has another type; the
        // quoted field name is used in that error message.
        target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
        target.textCompanyName = Utils.findRequiredViewAsType(source, R.id.text_company_name, "field 'textCompanyName'", EditText.class);
        target.textTaxPayerType = Utils.findRequiredViewAsType(source, R.id.text_tax_payer_type, "field 'textTaxPayerType'", TextView.class);
        target.textAccounting = Utils.findRequiredViewAsType(source, R.id.text_accounting, "field 'textAccounting'", EditText.class);
        target.textAccountingPhone = Utils.findRequiredViewAsType(source, R.id.text_accounting_phone, "field 'textAccountingPhone'", EditText.class);
        target.textContact = Utils.findRequiredViewAsType(source, R.id.text_contact, "field 'textContact'", EditText.class);
        target.textPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'textPhone'", EditText.class);
        target.textContactAddress = Utils.findRequiredViewAsType(source, R.id.text_contact_address, "field 'textContactAddress'", EditText.class);
        target.textTurnOver = Utils.findRequiredViewAsType(source, R.id.text_turn_over, "field 'textTurnOver'", EditText.class);
        target.textServiceMonth = Utils.findRequiredViewAsType(source, R.id.text_service_month, "field 'textServiceMonth'", TextView.class);
        target.textAmount = Utils.findRequiredViewAsType(source, R.id.text_amount, "field 'textAmount'", EditText.class);
        target.textServiceStartDate = Utils.findRequiredViewAsType(source, R.id.text_service_start_date, "field 'textServiceStartDate'", TextView.class);
        target.textServiceEndDate = Utils.findRequiredViewAsType(source, R.id.text_service_end_date, "field 'textServiceEndDate'", TextView.class);
        target.textDiscounts = Utils.findRequiredViewAsType(source, R.id.text_discounts, "field 'textDiscounts'", EditText.class);
        target.btnRenew = Utils.findRequiredViewAsType(source, R.id.btn_renew, "field 'btnRenew'", Button.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    }

    @Override
    public void unbind() {
        LastAgencyActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields below are reset makes any later call hit the check
        // above.
        this.target = null;

        target.tvFilter = null;
        target.textCompanyName = null;
        target.textTaxPayerType = null;
        target.textAccounting = null;
        target.textAccountingPhone = null;
        target.textContact = null;
        target.textPhone = null;
        target.textContactAddress = null;
        target.textTurnOver = null;
        target.textServiceMonth = null;
        target.textAmount = null;
        target.textServiceStartDate = null;
        target.textServiceEndDate = null;
        target.textDiscounts = null;
        target.btnRenew = null;
        target.btnSubmit = null;
        target.tvBack = null;
    }
}
