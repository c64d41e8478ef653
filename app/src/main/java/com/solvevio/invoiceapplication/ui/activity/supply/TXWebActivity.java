/*
 * Shows a web page in an X5WebView under a title bar, configured entirely from the Intent extras
 * that the static startActivity helper writes. initData reads those extras, optionally asks for
 * camera and audio permissions, sets the title and header visibility, and loads a page. For a
 * usable address it also registers a script bridge named Android. The bridge's methods call four
 * video-mode helpers, each sending the same three-key Bundle to the X5 extension with different
 * values. The title comes from the "id" extra through getTextTitle, which several steps re-read
 * instead of caching.
 */
package com.solvevio.invoiceapplication.ui.activity.supply;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.rx.subscriber.DefaultSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.util.X5WebView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.text.ParseException;

public class TXWebActivity extends BaseActivity {

    @BindView(R.id.imgReturn)
    LinearLayout imgReturn;
    @BindView(R.id.mWebView)
    X5WebView mWebView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rlHead)
    RelativeLayout rlHead;

    String[] PERMISSIONS = new String[]{
            "android.webkit.resource.AUDIO_CAPTURE",
            "android.webkit.resource.VIDEO_CAPTURE"
    };

    /**
     * Full set requested when needPermission is true; it mixes Manifest runtime permissions with
     * WebView resource and permission-group strings.
     */
    String[] PERMISSIONS2 = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            "android.webkit.resource.VIDEO_CAPTURE",
            "android.webkit.resource.AUDIO_CAPTURE",
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            "android.permission-group.MICROPHONE"

    };

    @OnClick({R.id.imgReturn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgReturn:
                finish();
                break;
        }
    }

    /**
     * The extra keys must match those read in initData and getTextTitle: the title goes under "id"
     * and the address under "data". Passing needPermission false skips the permission step
     * entirely.
     */
    public static void startActivity(Context context, String title, String url, boolean hasTitle, boolean needPermission) {
        Intent mIntent = new Intent(context, TXWebActivity.class);
        mIntent.putExtra("id", title);
        mIntent.putExtra("data", url);
        mIntent.putExtra("hasTitle", hasTitle);
        mIntent.putExtra("needPermission", needPermission);
        context.startActivity(mIntent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) throws ParseException {
        getIntent();
        Intent mIntent = this.getIntent();
        // The hasTitle flag is read with default true, but its value is not stored.
        mIntent.getBooleanExtra("hasTitle", true);
        boolean needPermission = mIntent.getBooleanExtra("needPermission", false);

        // Only when the caller passed needPermission true. If every listed permission already
        // reports granted, reQPermissions runs the RxPermissions request; otherwise the system
        // dialog is shown directly with request code 10085.
        if (needPermission) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, "android.webkit.resource.VIDEO_CAPTURE") == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, "android.webkit.resource.AUDIO_CAPTURE") == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, "android.permission-group.MICROPHONE") == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
            ) {
                reQPermissions();
            } else {
                ActivityCompat.requestPermissions(context, PERMISSIONS2, 10085);
            }
        }

        tv_title.setText(getTextTitle());
        // getTextTitle never returns null, so equals is safe here; this one title hides the whole
        // header bar rlHead.
        if (getTextTitle().equals("智能客服")) {
            rlHead.setVisibility(View.GONE);
        }
        iv_back.setOnClickListener(v -> {
            if (getTextTitle().equals("承诺函")) {
                Log.i("", "");
                finish();
            } else {
                finish();
            }
        });
        // A missing or empty "data" extra shows a toast and calls finish(); finish only schedules
        // closing, so the steps after this block still run.
        if (StringUtil.isEmpty(getIntent().getStringExtra("data"))) {
            Toast.makeText(context, "链接不能为空！", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // The address loaded here comes from the "url" extra, with a fixed search page used
            // when that is empty; the "data" address is loaded further down.
            mWebView.loadUrl(StringUtil.isEmpty(mIntent.getStringExtra("url")) ? "https://www.baidu.com/" : mIntent.getStringExtra("url"));
        }
        // Overwrites the title set earlier, using 静态页面 when "id" is empty.
        tv_title.setText(StringUtil.isEmpty(mIntent.getStringExtra("id")) ? "静态页面" : mIntent.getStringExtra("id"));
        String web_url = mIntent.getStringExtra("data");
        // Addresses shorter than five characters count as unusable: "abc" (length 3) loads the
        // fallback page. Any longer string is loaded as given and also gets the translucent window
        // format, always-on overscroll and the script bridge.
        if (web_url == null || web_url.length() < 5) {
            mWebView.loadUrl("https://www.baidu.com/");
        } else {
            mWebView.loadUrl(web_url);
            getWindow().setFormat(PixelFormat.TRANSLUCENT);

            mWebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);

            // Bridge exposed to page scripts for switching the X5 video playback mode
            mWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {

                // Has no @JavascriptInterface annotation, unlike the methods below; Android's
                // WebView exposes only annotated methods to page scripts.
                public void onJsFunctionCalled(String tag) {

                }

                // A page script calling Android.onX5ButtonClicked() switches to X5 fullscreen; the
                // other three methods map to the remaining modes in the same way.
                @android.webkit.JavascriptInterface
                public void onX5ButtonClicked() {
                    enableX5FullscreenFunc();
                }

                @android.webkit.JavascriptInterface
                public void onCustomButtonClicked() {
                    disableX5FullscreenFunc();
                }

                @android.webkit.JavascriptInterface
                public void onLiteWndButtonClicked() {
                    enableLiteWndFunc();
                }

                @android.webkit.JavascriptInterface
                public void onPageVideoClicked() {
                    enablePageVideoFunc();
                }
            }, "Android");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tencent_web;
    }

    @Override
    protected String getTextTitle() {
        // Treats null and empty "id" alike and returns "", so callers can compare with equals
        // without a null check.
        if (StringUtil.isEmpty(getIntent().getStringExtra("id")))
            return "";
        else
            return getIntent().getStringExtra("id");
    }

    private void reQPermissions() {

        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one Boolean, true only if every requested permission is granted;
        // each callback here only logs it.
        rxPermissions.request(PERMISSIONS2).subscribe(new DefaultSubscriber<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("permission", "permission onSubscribe");
            }

            @Override
            public void onNext(Boolean aBoolean) {
                Log.i("permission", "permission onNext");
            }

            @Override
            public void onError(Throwable e) {
                Log.i("permission", "permission onError");
            }

            @Override
            public void onComplete() {
                Log.i("permission", "permission onComplete");
            }
        });
    }

    @SuppressLint("NewApi")
    private void enableX5FullscreenFunc() {
        // Does nothing when the view has no X5 extension. Values sent are standardFullScreen
        // false, supportLiteWnd false and DefaultVideoScreen 2; the next three methods differ only
        // in these values.
        if (mWebView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "开启X5全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 2);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    @SuppressLint("NewApi")
    private void disableX5FullscreenFunc() {
        if (mWebView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "恢复webkit初始状态", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            // Differs from the X5 fullscreen case only by standardFullScreen true.
            data.putBoolean("standardFullScreen", true);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 2);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    @SuppressLint("NewApi")
    private void enableLiteWndFunc() {
        if (mWebView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "开启小窗模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            // Only supportLiteWnd is true here.
            data.putBoolean("supportLiteWnd", true);
            data.putInt("DefaultVideoScreen", 2);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    @SuppressLint("NewApi")
    private void enablePageVideoFunc() {
        if (mWebView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "页面内全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", false);
            // The only mode that passes DefaultVideoScreen 1 instead of 2.
            data.putInt("DefaultVideoScreen", 1);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }
}
