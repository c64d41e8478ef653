/*
 * Binds the four annotated TextView fields of OpenProgressDetailActivity by looking up each id
 * under a root view, and clears them again on unbind.
 */
package com.solvevio.invoiceapplication.ui.activity.progress;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevio.invoiceapplication.R;

public class OpenProgressDetailActivity_ViewBinding  implements Unbinder {
    private OpenProgressDetailActivity target;

    public OpenProgressDetailActivity_ViewBinding(OpenProgressDetailActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the lookups find nothing.
        this(target, target.getWindow().getDecorView());
    }

    public OpenProgressDetailActivity_ViewBinding(OpenProgressDetailActivity target, View source) {
        this.target = target;

        // The string names the field in the error Butter Knife raises if the view is missing or is
        // not a TextView.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.text_progress_status, "field 'status'", TextView.class);
    }

    @Override
    public void unbind() {
        OpenProgressDetailActivity target = this.target;
        // A second unbind throws instead of passing silently. Clearing target first is what makes
        // that check work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.tvBack = null;
        target.content = null;
        target.status = null;
    }
}
