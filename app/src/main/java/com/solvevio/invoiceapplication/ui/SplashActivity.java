/*
 * Launch screen that queries the latest version and then routes the user. A newer apk version
 * shows an update popup. Otherwise a changed privacy version shows a privacy popup whose dismissal
 * requests runtime permissions, while an unchanged one requests them straight away. A permission
 * result, a cancelled update or a missing version answer each lead to toMain, which opens
 * MainActivity when a token is stored and the login screen otherwise.
 */
package com.solvevio.invoiceapplication.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.VersionInfo;
import com.solvevio.invoiceapplication.common.ActivityManager;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.download.DownloadManagerUtil;
import com.solvevio.invoiceapplication.net.ConfigApiUrl;
import com.solvevio.invoiceapplication.rx.subscriber.DefaultSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.activity.MainActivity;
import com.solvevio.invoiceapplication.ui.activity.login.FastLoginActivity;
import com.solvevio.invoiceapplication.ui.activity.viewmodel.MainViewModel;
import com.solvevio.invoiceapplication.util.AppUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

public class SplashActivity extends BaseActivity {

    /**
     * Starts false; when true, every onResume jumps to toMain.
     */
    boolean mTag = false;

    @BindView(R.id.iv_logo)
    ImageView iv_logo;

    @Override
    protected String getTextTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        queryLastVersion();
    }



    /**
     * 1、查询最新版本接口
     */
    private void queryLastVersion() {

        MainViewModel viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // The observer runs for each LiveData result while this activity is at least started. A
        // null result or null data goes straight to toMain.
        viewModel.queryLastVersion(this).observe(this, result -> {

            if (null != result) {

                VersionInfo versionInfo = result.getData();
                if (null != versionInfo) {
                    int version = versionInfo.getApkVersionCode();
                    int currentVersion = AppUtil.getAppVersionCode(this);

                    // Example: a returned code of 12 against an installed 11 shows the update
                    // popup and skips the privacy and permission steps; equal codes continue
                    // below.
                    if (version > currentVersion) {

                        showUpdateView(iv_logo, versionInfo);

                    } else {

                        // Defaults to "0" when nothing is stored, so a first launch compares "0"
                        // with the returned privacy version.
                        String mPrivateVersion = SharedPref.getInstance().getString("PrivateVersion", "0");

                        // A null privacy version in the result never equals the stored string, so
                        // it always takes the popup branch.
                        if (mPrivateVersion.equals(versionInfo.getPrivacyVersion())) {
                            reQPermissions();
                        } else {
                            // The new value is written before the popup is shown, so the next
                            // launch goes straight to permissions even if this popup is never
                            // closed.
                            SharedPref.getInstance().putString("PrivateVersion", versionInfo.getPrivacyVersion());
                            showPrivateView(iv_logo);

                        }

                    }

                } else {
                    toMain();
                }

            } else {
                toMain();
            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();

        if (mTag) {
            toMain();
        }
    }

    /**
     * 跳转到首页
     */
    private void toMain() {
        String token = SharedPref.getToken();
        // Both a null and an empty token count as logged out.
        if (null != token && !token.equals("")) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

            // Finished only on this branch; the login path relies on
            // ActivityManager.finishAllActivity instead.
            finish();
        } else {
            toLogin();
        }
    }

    /**
     * 提示用户更新
     * @param v
     * @param versionInfo
     */
    public void showUpdateView(View v, VersionInfo versionInfo) {
        final View pubPop = LayoutInflater.from(this).inflate(R.layout.pop_update, null);

        final PopupWindow popupWindow = new PopupWindow(pubPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);

        TextView tv_confirm = pubPop.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                // Confirm does not call toMain, so the user stays on the splash screen while
                // DownloadManagerUtil fetches the apk from the URL in versionInfo.
                popupWindow.dismiss();
                //下载最新版本APK
                Toast.makeText(context, " 开始下载更新", Toast.LENGTH_SHORT).show();
                new DownloadManagerUtil(context).download(versionInfo.getDownloadUrl(), "亲清小二", "正在下载更新");
            }
        });

        TextView tv_cancel = (TextView) pubPop.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(view -> {
            // Cancel skips the update and goes to toMain without the privacy or permission steps.
            popupWindow.dismiss();
            toMain();
        });


        TextView tv_content = (TextView) pubPop.findViewById(R.id.tv_content);
        // A null update text is treated as empty, so the contains calls below never see null.
        String content = versionInfo.getUpdateContent() == null ? "" : versionInfo.getUpdateContent();
        // replace changes every occurrence, so each "1." through "5." gets a line break before it.
        // Example: "1.Fix crash 2.New icon" becomes "\n1.Fix crash \n2.New icon", and any other
        // "1." in the text, such as in "v1.2", is split the same way.
        if (content.contains("1.")) {
            content = content.replace("1.", "\n1.");
        }
        if (content.contains("2.")) {
            content = content.replace("2.", "\n2.");
        }
        if (content.contains("3.")) {
            content = content.replace("3.", "\n3.");
        }
        if (content.contains("4.")) {
            content = content.replace("4.", "\n4.");
        }
        if (content.contains("5.")) {
            content = content.replace("5.", "\n5.");
        }
        tv_content.setText(content);

        ImageView ad_img = pubPop.findViewById(R.id.iv_ads);
        ad_img.setOnClickListener(view -> {
        });
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

    }

    /**
     * 隐私权限框点击后，弹出权限选择
     */
    private void reQPermissions(){

        // RxPermissions is bound to this activity and emits one combined Boolean for the whole
        // request.
        RxPermissions rxPermissions = new RxPermissions(this);

        rxPermissions.request(
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        ).subscribe(new DefaultSubscriber<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("permission", "permission onSubscribe");
            }

            @Override
            public void onNext(Boolean aBoolean) {
                Log.i("permission", "permission onNext");
                // toMain runs for both true and false, so a denied permission still lets the user
                // continue.
                toMain();
            }

            @Override
            public void onError(Throwable e) {
                // An error is only logged, which leaves the user on the splash screen.
                Log.i("permission", "permission onError");
            }

            @Override
            public void onComplete() {
                Log.i("permission", "permission onComplete");
            }
        }
        );
    }

    /**
     * 隐私权限弹窗
     * @param v
     */
    public void showPrivateView(View v) {

        final View pubPop = LayoutInflater.from(context).inflate(R.layout.pop_private, null);
        final PopupWindow popupWindow = new PopupWindow(pubPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);
        // Focusable, so the back key can also close the popup, and closing it fires the dismiss
        // listener.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing this popup leads to the permission request.
                reQPermissions();
            }
        });

        Button btn_dismiss = (Button) pubPop.findViewById(R.id.btn_dismiss);
        btn_dismiss.setOnClickListener(view -> {
            popupWindow.dismiss();
        });

        LinearLayout ll_agentWeb = (LinearLayout) pubPop.findViewById(R.id.ll_agentWeb);
        // AgentWeb fills ll_agentWeb with a WebView and loads ConfigApiUrl.hide_secret_url with
        // type=0 appended as the query string.
        AgentWeb mAgentWeb = AgentWeb.with(SplashActivity.this)
                .setAgentWebParent(ll_agentWeb, new LinearLayout.LayoutParams(-1, -1)).useDefaultIndicator(getResources().getColor(R.color.color_1160BA),3)
                .createAgentWeb()
                .ready()
                .go(ConfigApiUrl.hide_secret_url + "?type=0");

        mAgentWeb.getWebCreator().getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Below API 26 the link is loaded into the same WebView and the call returns true.
                // From 26 on, returning false lets the WebView load the link itself, so links stay
                // inside the popup in both cases.
                if (Build.VERSION.SDK_INT < 26) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return false;
                }
            }
        });


        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * 跳转到登录界面
     */
    private void toLogin() {
        // Closes all tracked activities, which can include this one, clears the login flag and
        // opens FastLoginActivity. CLEAR_TOP with SINGLE_TOP reuses an existing login screen at
        // the top of the stack.
        ActivityManager.getInstance().finishAllActivity();
        SharedPref.getInstance().putBoolean("login", false);
        Intent intent = new Intent(SplashActivity.this, FastLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

}
