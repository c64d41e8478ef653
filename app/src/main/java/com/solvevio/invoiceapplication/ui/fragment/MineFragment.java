/*
 * Shows the signed-in user's profile page and routes taps on its items to other screens. init
 * fills the views from values cached in SharedPref. requestUserInfo then fetches fresh data on
 * pull-to-refresh, when the page becomes visible, or when a UserInfoEvent arrives. It writes the
 * response back into SharedPref before updating the views, so the status and company count that
 * onClick checks later come from the latest response. The version item asks MainViewModel for the
 * newest release and can open an update popup that starts a download. Logging out clears the cache
 * and returns to login.
 */
package com.solvevio.invoiceapplication.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.ContentBean;
import com.solvevio.invoiceapplication.bean.VersionInfo;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.download.DownloadManagerUtil;
import com.solvevio.invoiceapplication.event.UserInfoEvent;
import com.solvevio.invoiceapplication.exception.BaseException;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ErrorHandlerSubscriber;
import com.solvevio.invoiceapplication.ui.activity.ChooseCompanyActivity;
import com.solvevio.invoiceapplication.ui.activity.CompanyAuthActivity;
import com.solvevio.invoiceapplication.ui.activity.CompanyBankActivity;
import com.solvevio.invoiceapplication.ui.activity.CompanyListActivity;
import com.solvevio.invoiceapplication.ui.activity.PersonalAuthActivity;
import com.solvevio.invoiceapplication.ui.activity.SuggestActivity;
import com.solvevio.invoiceapplication.ui.activity.login.FastLoginActivity;
import com.solvevio.invoiceapplication.ui.activity.modifypwd.ModifyInfoActivity;
import com.solvevio.invoiceapplication.ui.activity.securitycenter.SecurityCenterActivity;
import com.solvevio.invoiceapplication.ui.activity.viewmodel.MainViewModel;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.AppUtil;
import com.solvevio.invoiceapplication.util.ImageLoaderManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refresh;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_company_count)
    TextView tv_company_count;
    @BindView(R.id.tv_bank_count)
    TextView tv_bank_count;
    @BindView(R.id.fl_company_auth)
    FrameLayout fl_company_auth;
    @BindView(R.id.fl_personal_auth)
    FrameLayout fl_personal_auth;
    @BindView(R.id.fl_cnh)
    FrameLayout fl_cnh;
    @BindView(R.id.fl_bank)
    FrameLayout fl_bank;
    @BindView(R.id.fl_security_center)
    FrameLayout fl_security_center;
    @BindView(R.id.fl_suggest_center)
    FrameLayout fl_suggest_center;
    @BindView(R.id.layout_exit)
    FrameLayout layoutExit;

    @Override
    protected String getTextTitle() {
        return null;
    }

    @Override
    protected void init() {
        // Fills the page from cached values so it shows content before any network response;
        // requestUserInfo later overwrites the same views.
        ImageLoaderManager.loadCircleImage(getActivity(), SharedPref.getHeadImage(), iv_head);
        tv_name.setText(SharedPref.getName());
        // Maps each status code "0" to "3" to its own label and shows a fallback label for any
        // other value; the same mapping is repeated in requestUserInfo.
        switch (SharedPref.getStatus()) {
            case "0":
                tv_status.setText("未认证");
                break;
            case "1":
                tv_status.setText("认证中");
                break;
            case "2":
                tv_status.setText("已认证");
                break;
            case "3":
                tv_status.setText("认证失败");
                break;
            default:
                tv_status.setText("未知");
        }
        // The count is wrapped in full-width parentheses with a suffix, so a cached "2" is shown
        // as "（2家）".
        tv_company_count.setText("（" + SharedPref.getCompanyCount() + "家）");
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            // Pull-down refresh only re-requests the user info; both the success and failure
            // callbacks call finishRefresh to stop the spinner.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestUserInfo();
            }
        });
        refresh.setEnableRefresh(true);
        // Load-more is turned off, so the empty onLoadMore above is never reached.
        refresh.setEnableLoadMore(false);
        tvVersion.setText(AppUtil.getAppVersionName(getContext()));
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_mine;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skips the request while the inherited context is still null, which happens if the
        // visibility hint is set before the fragment is attached.
        if (isVisibleToUser && context != null) {
            requestUserInfo();
        }
    }

    @OnClick({R.id.fl_bank, R.id.fl_security_center, R.id.fl_system, R.id.fl_cnh, R.id.fl_company_auth, R.id.layout_exit, R.id.fl_suggest_center, R.id.fl_version,
            R.id.fl_personal_auth, R.id.iv_head, R.id.tv_name})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_company_auth:
                // Company verification needs the cached personal status to be "2". A count of
                // exactly "0" opens the creation screen; any other count opens the company list
                // with argument 0. Any other status only shows a toast.
                if ("2".equals(SharedPref.getStatus())) {
                    if ("0".equals(SharedPref.getCompanyCount())) {
                        startActivity(new Intent(context, CompanyAuthActivity.class));
                    } else {
                        CompanyListActivity.startActivity(context, 0);
                    }
                } else {
                    Toast.makeText(context, "个人认证未审核", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fl_personal_auth:
                startActivity(new Intent(context, PersonalAuthActivity.class));
                break;
            case R.id.fl_cnh:
                ChooseCompanyActivity.startActivity(context, 10);
                break;
            case R.id.fl_bank:
                // The cached count is parsed as an int. For example, "3" gives 3 > 1, so the
                // company id is read from the user-info JSON saved by requestUserInfo. A count of
                // 0 or 1 uses the separately saved company id.
                if (Integer.parseInt(SharedPref.getCompanyCount()) > 1) {
                    String userInfo = SharedPref.getUserInfo();
                    ContentBean userInfoBean = new Gson().fromJson(userInfo, ContentBean.class);
                    CompanyBankActivity.startActivity(context, userInfoBean.getCompanyId());
                } else {
                    CompanyBankActivity.startActivity(context, SharedPref.getCompanyID());
                }
                break;
            case R.id.fl_security_center:
                Intent intent2 = new Intent(context, SecurityCenterActivity.class);
                // The security screen gets the name currently displayed, which may already reflect
                // the latest server response.
                intent2.putExtra("name",tv_name.getText().toString());
                startActivity(intent2);
                break;
            case R.id.fl_suggest_center:
                startActivity(new Intent(context, SuggestActivity.class));
                break;
            case R.id.iv_head:
            case R.id.tv_name:
                startActivity(new Intent(context, ModifyInfoActivity.class));
                break;
            case R.id.fl_version:
                queryLastVersion(v);
                break;
            case R.id.layout_exit:
                exit();
                break;
        }
    }

    /**
     * Compares the server's APK version code with the installed one: a server 12 against an
     * installed 11 opens the update popup, and an equal or lower code shows a toast. A response
     * with no data does nothing. Each call adds a new observer bound to this fragment's lifecycle.
     */
    private void queryLastVersion(View v) {
        final Context context = getContext();
        MainViewModel mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        mainViewModel.queryLastVersion(context).observe(this, objectBaseModel -> {
            VersionInfo versionInfo = objectBaseModel.getData();
            if (versionInfo != null) {
                int versionCode = versionInfo.getApkVersionCode();
                int currentVersion = AppUtil.getAppVersionCode(context);
                if (versionCode > currentVersion) {
                    showUpdateView(v, versionInfo);
                } else {
                    ToastUtil.showToast(context, "已经是最新版本！");
                }
            }
        });
    }

    public void showUpdateView(View v, VersionInfo versionInfo) {

        // Builds a full-screen popup each time it is called; nothing keeps a reference to it after
        // it is shown.
        View pubPop = LayoutInflater.from(context).inflate(R.layout.pop_update, null);
        final PopupWindow popupWindow = new PopupWindow(pubPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup is given a background drawable, which its outside-touch setting relies on;
        // with outside touch off, only its own buttons close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);
        TextView tv_confirm = pubPop.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Dismisses the popup first and then hands the download URL to DownloadManagerUtil
                // with a fixed title and description.
                new DownloadManagerUtil(context).download(versionInfo.getDownloadUrl(), "亲清小二", "正在下载更新");
            }
        });
        TextView tv_cancel = pubPop.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(view -> {
            popupWindow.dismiss();
        });
        TextView tv_content = pubPop.findViewById(R.id.tv_content);
        // Start each numbered item of the update notes on its own line
        String content = versionInfo.getUpdateContent() == null ? "" : versionInfo.getUpdateContent();
        // Each replace changes every occurrence, so "1.Fix a2.Add b" becomes "\n1.Fix a\n2.Add b",
        // with a leading newline before the first item. Only markers 1 to 5 are split.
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

        // Centers the popup in the window that holds the tapped view, with no offset.
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Clearing every SharedPref value discards the token and cached profile. The host activity is
     * then finished so Back cannot return to this page after logout.
     */
    private void exit() {
        SharedPref.getInstance().clear();
        startActivity(new Intent(context, FastLoginActivity.class));
        getActivity().finish();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Delivered on the main thread, so the request and its later view updates start from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMessage(UserInfoEvent userInfoEvent) {
        requestUserInfo();
    }

    private void requestUserInfo() {
        // Sends the cached token, then applies the two HttpProvider transformers in order before
        // subscribing. On success the handler is given a ContentBean.
        HttpClient.getClient().getUserInfo(SharedPref.getToken())
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ErrorHandlerSubscriber<ContentBean>(context) {
                    @Override
                    protected void _onNext(ContentBean contentBean) {
                        SharedPref.saveName(contentBean.getDisplayName());
                        SharedPref.saveCompanyCount(contentBean.getCompanyCount());
                        SharedPref.saveHeadImage(contentBean.getHeadImage());
                        SharedPref.saveEmail(contentBean.getEmail());
                        // A city is saved only when none is stored yet and the response has a site
                        // name, so a city already stored is not overwritten.
                        if (StringUtil.isEmpty(SharedPref.getCityName()) && !StringUtil.isEmpty(contentBean.getSiteName())) {
                            SharedPref.saveCityName(contentBean.getSiteName());
                            SharedPref.saveCityCode(contentBean.getSiteCode());
                        }
                        SharedPref.saveStatus(contentBean.getStatus());
                        SharedPref.saveContactPhone(contentBean.getContactPhone());
                        SharedPref.saveContactAddress(contentBean.getContactAddress());
                        // The whole response is kept as JSON so onClick can read the company id
                        // back without another request.
                        String str = new Gson().toJson(contentBean);
                        SharedPref.saveUserInfo(str);
                        ImageLoaderManager.loadCircleImage(getActivity(), contentBean.getHeadImage(), iv_head);
                        tv_name.setText(contentBean.getDisplayName());
                        switch (contentBean.getStatus()) {
                            case "0":
                                tv_status.setText("未认证");
                                break;
                            case "1":
                                tv_status.setText("认证中");
                                break;
                            case "2":
                                tv_status.setText("已认证");
                                break;
                            case "3":
                                tv_status.setText("认证失败");
                                break;
                            default:
                                tv_status.setText("未知");
                        }
                        tv_company_count.setText("（" + contentBean.getCompanyCount() + "家）");
                        refresh.finishRefresh();
                    }

                    @Override
                    protected void onFail(BaseException exception) {
                        // Failure leaves the cached values and views unchanged and only stops the
                        // refresh spinner.
                        refresh.finishRefresh();
                    }
                });
    }

}
