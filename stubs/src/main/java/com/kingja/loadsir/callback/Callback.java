// Stand-in for LoadSir: one state page (loading, error, ...) given by its layout; a tap on it reloads.
package com.kingja.loadsir.callback;

import android.view.View;

public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View v);
    }

    protected abstract int onCreateView();

    /** The layout id of this state page. */
    public int getLayoutId() {
        return onCreateView();
    }
}
