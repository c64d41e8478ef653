/*
 * Shows a web page whose URL comes in the intent, inside an AgentWeb view under an optional title
 * bar and bottom button. The static startActivity overloads pack a title ("id"), the URL ("data")
 * and optionally "hasTitle" or "bottomBtn" extras. initData then reads them, sets up the bar and
 * button, and loads the URL. It also routes link clicks and registers two JavaScript bridge
 * objects. The back key and back arrow close the screen, but the key's behaviour depends on the
 * title text: one title posts a SignEvent first, and another walks back through web history.
 */
package com.solvevio.invoiceapplication.ui.activity.supply;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.callback.AndroidInterfaceWeb;
import com.solvevio.invoiceapplication.callback.AndroidSaveWeb;
import com.solvevio.invoiceapplication.event.SignEvent;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.util.AppUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;

import org.greenrobot.eventbus.EventBus;

public class SingleWebActivity extends BaseActivity {
    @BindView(R.id.ll_agentWeb)
    LinearLayout ll_agentWeb;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.rl_title)
    FrameLayout rl_title;

    @BindView(R.id.btn_save)
    Button btn_save;

    private boolean hasTitle=false;
    private String bottomBtn=null;
    private AgentWeb mAgentWeb;
    private Intent mIntent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_web;
    }

    @Override
    protected String getTextTitle() {
        // The title is the "id" extra, with "" returned when StringUtil reports it empty, so the
        // equals checks elsewhere compare against that fallback.
        return StringUtil.isEmpty(getIntent().getStringExtra("id")) ? "" : (getIntent().getStringExtra("id"));
    }

    /**
     * No "hasTitle" extra is sent here, so initData's default of true keeps the full title bar.
     */
    public static void startActivity(Context context, String id, String url) {
        Intent intent = new Intent(context, SingleWebActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("data", url);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String id, String url,boolean isHasTitle) {
        Intent intent = new Intent(context, SingleWebActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("data", url);
        intent.putExtra("hasTitle", isHasTitle);
        context.startActivity(intent);
    }

    /**
     * The bottomBtn string is both the button label and the switch that makes btn_save visible.
     */
    public static void startActivity(Context context, String id, String url,String isBottomBtn) {
        Intent intent = new Intent(context, SingleWebActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("data", url);
        intent.putExtra("bottomBtn", isBottomBtn);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mIntent = getIntent();
        // Only an explicit false collapses the bar; a missing extra reads as true.
        hasTitle=mIntent.getBooleanExtra("hasTitle", true);
        bottomBtn = mIntent.getStringExtra("bottomBtn");
        if (!hasTitle) {
            // The title bar is shrunk to the status-bar height instead of being removed.
            rl_title.getLayoutParams().height = AppUtil.getStatusBarHeight(this);
        }
        if (!StringUtil.isEmpty(bottomBtn)){
            btn_save.setText(bottomBtn);
            btn_save.setVisibility(View.VISIBLE);
        }
        tv_title.setText(getTextTitle());
        // This one title hides the whole bar, even when hasTitle is true.
        if(getTextTitle().equals("智能客服")){
            rl_title.setVisibility(View.GONE);
        }
        iv_back.setOnClickListener(v -> {
            if(getTextTitle().equals("承诺函")){
                Log.i("", "");
                finish();

            }
            else {
                finish();

            }
        });

        // Confirming only closes the screen; nothing else happens in this handler.
        btn_save.setOnClickListener(v -> new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("确定提交本次记录吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        finish();
                    }
                })
                .setNegativeButton("取消", null)
                .create().show());
        // This check runs after the listeners are set, so an empty URL finishes the screen before
        // mAgentWeb is created.
        if (StringUtil.isEmpty(getIntent().getStringExtra("data"))) {
            Toast.makeText(context, "链接不能为空！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        //添加链接
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(ll_agentWeb, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 FrameLayout ， 那么 LayoutParams 需要传入 FrameLayout.LayoutParams ,其他控件同理
                .useDefaultIndicator(getResources().getColor(R.color.color_1160BA) , 3)//设置 WebView 的进度条颜色
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra("data"));

        // This client replaces the one AgentWeb installed, so every link click passes through the
        // host check below.
        mAgentWeb.getWebCreator().getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link to another host than the page opened here goes to the browser, out of
                // reach of the bridges below.
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getIntent().getStringExtra("data")).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // From Android O on, returning false lets the WebView load a same-host link
                // itself; older versions load it here and report it handled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return false;
                }
                view.loadUrl(url);
                return true;
            }
        });

        //注入
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterfaceWeb(mAgentWeb, context));
        mAgentWeb.getJsInterfaceHolder().addJavaObject("commitment", new AndroidSaveWeb(mAgentWeb, context));
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event)          {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if (getTextTitle().equals("承诺函")) {
                Log.i("", "");
                // For this title, listeners are told through EventBus before the screen closes;
                // the back arrow in initData closes it without posting.
                EventBus.getDefault().post(new SignEvent());
                finish();
            }else if (getTextTitle().equals("智能客服")) {
                // Earlier pages are revisited one per key press, and the screen closes only once
                // history is exhausted.
                if (mAgentWeb.getWebCreator().getWebView().canGoBack()){
                    mAgentWeb.back();
                } else{
                    finish();
                }
            } else {
                finish();
            }
            return true;
        }else{
            // Keys other than back keep the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }
}
