/*
 * A base fragment that inflates the layout named by the subclass and binds ButterKnife to it. It
 * then sets up an optional title and back button before calling the subclass's init. EventBus
 * registration is opt-in through useEventBus: it happens in onViewCreated and is undone in
 * onDestroy. The immersion bar is set up only when the layout contains rl_title.
 */
package com.solvevio.invoiceapplication.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.ImmersionFragment;
import com.solvevio.invoiceapplication.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 封装基类
 */
public abstract class BaseFragment extends ImmersionFragment {

    protected View view;
    private Unbinder bind;

    protected RxAppCompatActivity context;
    protected TextView tv_title;    // 顶部标题
    protected ImageView iv_back;    // 左上角返回键

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For any other host, context stays null, yet the back-button handler in initDefault calls
        // finish on it.
        if (context instanceof RxAppCompatActivity)
            this.context = (RxAppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(setContentView(), container, false);
        bind = ButterKnife.bind(this, view);

        // initDefault runs first so init can rely on tv_title and iv_back already being looked up.
        initDefault();
        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 注册
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (useEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
        // Unbinder.EMPTY means nothing was bound, so there is nothing to release.
        if (bind != Unbinder.EMPTY) {
            bind.unbind();
        }
    }

    protected void initDefault() {
        tv_title = view.findViewById(R.id.tv_title);
        iv_back = view.findViewById(R.id.iv_back);

        if (tv_title != null)
            tv_title.setText(getTextTitle());

        if (iv_back != null)    // 布局中可能没有返回键
            iv_back.setOnClickListener(v -> context.finish());
    }

    /**
     * 布局文件
     */
    protected abstract int setContentView();

    protected abstract String getTextTitle();

    /**
     * 初始化操作
     */
    protected abstract void init();

    public boolean useEventBus() {
        return false;
    }

    @Override
    public void initImmersionBar() {
        // The title bar is applied only when the layout defines rl_title; layouts without it are
        // left unchanged.
        if (view.findViewById(R.id.rl_title) != null){
            ImmersionBar.with(this).titleBar(R.id.rl_title).init();
        }
    }
}
