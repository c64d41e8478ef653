/*
 * A LoadSir state callback whose view is inflated from the layout_network_err layout resource.
 */
package com.solvevio.invoiceapplication.callback;

import com.solvevio.invoiceapplication.R;
import com.kingja.loadsir.callback.Callback;

public class ErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_network_err;
    }
}
