/*
 * Base activity that wires the common lifecycle. onCreate registers the activity with
 * ActivityManager and hands off to the subclass hooks in a fixed order. onResume marks the
 * activity as current. onDestroy unregisters it from EventBus, pops it from ActivityManager and
 * unbinds its views.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.common.ActivityManager;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;

/**
 * Activity 基类: initBase 设置布局, 然后绑定视图、标题栏、EventBus, 最后 initData
 */
public abstract class AbsBaseActivity extends RxAppCompatActivity {

    protected RxAppCompatActivity context;
    protected TextView tv_title;    // 顶部标题
    protected ImageView iv_back;    // 左上角返回键
    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityManager.getInstance().pushActivity(this);

        initBase();
        // Must run after initBase, because ButterKnife can only find views once the content view
        // is set; initDefault uses findViewById for the same reason.
        bind = ButterKnife.bind(this);
        initDefault();

        // The isRegistered check prevents a second register call, which EventBus rejects with an
        // exception.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A ParseException from initData is only printed, so the activity stays open with whatever
        // initData had set up before it threw.
        try {
            initData(savedInstanceState);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * A layout without a title or back view just skips it.
     */
    private void initDefault() {
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);

        if (tv_title != null && getTextTitle() != null)
            tv_title.setText(getTextTitle());

        if (iv_back != null)
            iv_back.setOnClickListener(v -> finish());

        if (findViewById(R.id.rl_title) != null) {
            ImmersionBar.with(this).titleBar(R.id.rl_title).init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity comes to the front, not only when it is created.
        ActivityManager.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (useEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityManager.getInstance().popActivity(this);
        super.onDestroy();
        // Unbinder.EMPTY is skipped. Unbinding clears the bound view fields, so code must not use
        // them after this point.
        if (bind != null && bind != Unbinder.EMPTY) {
            bind.unbind();
        }
    }

    /**
     * 设置布局
     */
    protected abstract void initBase();

    /**
     * 布局文件
     */
    protected abstract int getLayoutId();

    protected abstract String getTextTitle();

    /**
     * 初始化操作
     */
    protected abstract void initData(Bundle savedInstanceState) throws ParseException;

    /**
     * Subclasses return true to have onCreate register them with EventBus and onDestroy unregister
     * them.
     */
    public boolean useEventBus() {
        return false;
    }
}
