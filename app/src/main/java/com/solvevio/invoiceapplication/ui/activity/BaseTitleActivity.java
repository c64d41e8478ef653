/*
 * Wraps each subclass layout in a shared title-bar frame. getTextTitle supplies the title text,
 * the back icon finishes the activity, and the subclass content fills fl_content. ButterKnife
 * binds views against the whole frame, and the content is registered with LoadSir so that a reload
 * request calls onNetReload.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvevio.invoiceapplication.R;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

/**
 * Activity基类
 */
public abstract class BaseTitleActivity extends AbsBaseActivity {

    protected LoadService mBaseLoadService;
    protected View rootView;

    @Override
    protected void initBase() {
        rootView = View.inflate(this, R.layout.activity_base_title, null);
        addContent();
        setContentView(rootView);
    }

    private void addContent() {
        FrameLayout flContent = rootView.findViewById(R.id.fl_content);
        TextView tv_title = rootView.findViewById(R.id.tv_title);
        ImageView iv_back = rootView.findViewById(R.id.iv_back);

        tv_title.setText(getTextTitle());
        iv_back.setOnClickListener(v -> finish());

        View content = View.inflate(this, getLayoutId(), null);
        if (content != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            flContent.addView(content, params);
            // Binding runs after the content is added, so subclass fields resolve to views inside
            // fl_content as well as in the title bar.
            ButterKnife.bind(this, rootView);
            mBaseLoadService = LoadSir.getDefault().register(content, v -> onNetReload(v));
        }
    }

    /**
     * Called from the LoadSir callback with the view that requested the reload.
     */
    protected abstract void onNetReload(View v);
}
