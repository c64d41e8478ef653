/*
 * Shows the About screen, where one ButterKnife click handler routes four rows: the policy and
 * service rows open SingleWebActivity, the revoke row asks for confirmation, and the version row
 * checks for a newer build. The privacy state is the SharedPref string "PrivateVersion": opening
 * the policy copies "tempPrivate" into it, and confirming revocation writes "0". The version check
 * reads MainViewModel's LiveData. When the server's code is higher than the installed one, it
 * shows a full-screen popup with release notes that can start a DownloadManagerUtil download.
 */
package com.solvevio.invoiceapplication.ui.activity.securitycenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.VersionInfo;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.download.DownloadManagerUtil;
import com.solvevio.invoiceapplication.net.ConfigApiUrl;
import com.solvevio.invoiceapplication.net.ktApi.data.BaseModel;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.activity.supply.SingleWebActivity;
import com.solvevio.invoiceapplication.ui.activity.viewmodel.MainViewModel;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.AppUtil;

public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "关 于";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @OnClick({R.id.fl_private, R.id.fl_private_close, R.id.fl_version, R.id.fl_user})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_private:
                // Copies "tempPrivate", or "0" when it is absent, into "PrivateVersion" before the
                // policy opens, so viewing the policy sets the same key that the revocation popup
                // resets.
                SharedPref.getInstance().putString("PrivateVersion", SharedPref.getInstance().getString("tempPrivate", "0"));
                SingleWebActivity.startActivity(context, "", ConfigApiUrl.hide_secret_url);
                break;
            case R.id.fl_private_close:
                showUpdateView(v);

                break;
            case R.id.fl_user:
                SingleWebActivity.startActivity(context, "", ConfigApiUrl.service_url);

                break;
            case R.id.fl_version:
                queryLastVersion(v);

            break;
        }
    }

    /**
     * Revocation confirm popup: only the confirm button changes state, writing "0" to
     * "PrivateVersion" and showing a toast; cancel just dismisses. The two-argument overload below
     * is the update popup instead.
     */
    public void showUpdateView(View v) {
        View pubPop = LayoutInflater.from(this).inflate(R.layout.pop_confirm,null);
        final PopupWindow  popupWindow = new PopupWindow(pubPop,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // An empty ColorDrawable gives a transparent background; with MATCH_PARENT size the popup
        // covers the window, and outside touches are not used to close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);
        final TextView tv_confirm = pubPop.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                SharedPref.getInstance().putString("PrivateVersion", "0");
                ToastUtil.showToast(context, "您已撤回同意隐私政策！");
            }
        });
        final TextView tv_cancel = pubPop.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(view -> popupWindow.dismiss());

        TextView tv_content = pubPop.findViewById(R.id.tv_content);
        tv_content.setText("撤销隐私授权，部分功能将受到限制。确认需要取消吗？");

        popupWindow.showAtLocation(v, Gravity.CENTER,0,0);

    }

    //版本更新
    private void queryLastVersion(View v) {
        // Scoped to this activity, ViewModelProvider returns the same MainViewModel on each click,
        // but every click registers another observer on the LiveData from queryLastVersion.
        MainViewModel mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        mainViewModel.queryLastVersion(context).observe(this, new Observer<BaseModel<VersionInfo>>() {
            @Override
            public void onChanged(BaseModel<VersionInfo> versionInfoBaseModel) {
                VersionInfo versionInfo = versionInfoBaseModel.getData();//查询到的版本信息
                // Null data ends silently with no toast. Example: server code 12 against installed
                // 11 opens the update popup; 11 against 11 shows a toast saying the app is already
                // current.
                if(versionInfo != null) {
                    int versionCode = versionInfo.getApkVersionCode();
                    int currentVersion = AppUtil.getAppVersionCode(context);
                    if(versionCode > currentVersion) {
                        showUpdateView(v, versionInfo);
                    } else {
                        ToastUtil.showToast(context, "已经是最新版本！");
                    }

                }

            }
        });
    }

    /**
     * Confirm dismisses and downloads getDownloadUrl() with a fixed title and description. Cancel
     * also starts that download when getApkMandatoryUpdate() is exactly "1", then dismisses either
     * way. queryLastVersion passes versionInfo only after a null check, and this body reads it
     * directly.
     */
    public void showUpdateView(View v, VersionInfo versionInfo) {
        View pubPop = LayoutInflater.from(context).inflate(R.layout.pop_update,null);
        final PopupWindow  popupWindow = new PopupWindow(pubPop,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);
        final TextView tv_confirm = pubPop.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                new DownloadManagerUtil(context).download(versionInfo.getDownloadUrl(), "亲清小二", "正在下载更新");

            }
        });
        final TextView tv_cancel = pubPop.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(view -> {
            if(versionInfo != null && !StringUtil.isEmpty(versionInfo.getApkMandatoryUpdate()) && "1".equals(versionInfo.getApkMandatoryUpdate())) {//强制更新
                //下载新版本
                new DownloadManagerUtil(context).download(versionInfo.getDownloadUrl(), "亲清小二", "正在下载更新");

            }
            popupWindow.dismiss();

        });

        TextView tv_content = pubPop.findViewById(R.id.tv_content);
        // Null notes become empty. Each replace puts a newline before every "1." to "5.", so
        // "1.Fix login2.New icons" becomes "\n1.Fix login\n2.New icons": one item per line,
        // starting with a blank line.
        String content = versionInfo.getUpdateContent() == null ? "" : versionInfo.getUpdateContent();
        if(content.indexOf("1.") != -1) {
            content = content.replace("1.", "\n1.");
        }
        if(content.indexOf("2.") != -1) {
            content = content.replace("2.", "\n2.");
        }
        if(content.indexOf("3.") != -1) {
            content = content.replace("3.", "\n3.");
        }
        if(content.indexOf("4.") != -1) {
            content = content.replace("4.", "\n4.");
        }
        if(content.indexOf("5.") != -1) {
            content = content.replace("5.", "\n5.");
        }
        tv_content.setText(content);


        // An empty click listener makes the image consume taps without doing anything.
        ImageView ad_img = pubPop.findViewById(R.id.iv_ads);
        ad_img.setOnClickListener(v1 -> {

        });

        popupWindow.showAtLocation(v, Gravity.CENTER,0,0);

    }

}
