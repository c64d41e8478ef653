/*
 * Runs the home screen of the invoice app: a collapsing header with a city label, a scrolling
 * notice strip, a fixed image banner, a four-column grid of server-defined modules and a
 * pull-to-refresh list of headline articles. init wires the views and starts the first requests
 * through HomeViewModel and HttpClient, whose replies fill lists that the adapters and the notice
 * view read. A java.util.Timer polls notices every four seconds; onStop tears it down and onStart
 * rebuilds it, while the isRun flag keeps polls from overlapping. Taps on the grid and the header
 * shortcuts go through checkPersonalAuth or checkAuth, which read the user JSON stored in
 * SharedPref and then open a destination activity, show a toast, or call showDialog when
 * commitmentStatus is not "1".
 */
package com.solvevio.invoiceapplication.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.AreaBean;
import com.solvevio.invoiceapplication.bean.AreaPageBean;
import com.solvevio.invoiceapplication.bean.ContentBean;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.bean.NoticeRow;
import com.solvevio.invoiceapplication.bean.ResponseHeadlines;
import com.solvevio.invoiceapplication.bean.ResponseHeadlinesRow;
import com.solvevio.invoiceapplication.bean.ResponseModule;
import com.solvevio.invoiceapplication.bean.ResponseModuleRow;
import com.solvevio.invoiceapplication.bean.ResponseNotice;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.event.ChangeFragEvent;
import com.solvevio.invoiceapplication.event.MessageEvent;
import com.solvevio.invoiceapplication.exception.BaseException;
import com.solvevio.invoiceapplication.listener.AppBarStateChangeListener;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.net.ConfigApiUrl;
import com.solvevio.invoiceapplication.net.ktApi.data.BaseModel;
import com.solvevio.invoiceapplication.rx.subscriber.ErrorHandlerSubscriber;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.ChooseCompanyActivity;
import com.solvevio.invoiceapplication.ui.activity.CompanyAuthActivity;
import com.solvevio.invoiceapplication.ui.activity.InvoiceApplyActivity;
import com.solvevio.invoiceapplication.ui.activity.MineInvoiceHeadActivity;
import com.solvevio.invoiceapplication.ui.activity.MoreFunctionActivity;
import com.solvevio.invoiceapplication.ui.activity.MyTicketActivity;
import com.solvevio.invoiceapplication.ui.activity.QrCodeActivity;
import com.solvevio.invoiceapplication.ui.activity.WalletActivity;
import com.solvevio.invoiceapplication.ui.activity.account.LastAgencyActivity;
import com.solvevio.invoiceapplication.ui.activity.auth.TicketAuthActivity;
import com.solvevio.invoiceapplication.ui.activity.checkname.SelectAreaActivity;
import com.solvevio.invoiceapplication.ui.activity.checkticket.CheckTicketActivity;
import com.solvevio.invoiceapplication.ui.activity.company.CompanyBankResultActivity;
import com.solvevio.invoiceapplication.ui.activity.declare.DeclareActivity;
import com.solvevio.invoiceapplication.ui.activity.declare.ProductActivity;
import com.solvevio.invoiceapplication.ui.activity.dobusiness.DoBusinessMainActivity;
import com.solvevio.invoiceapplication.ui.activity.progress.OpenProgressActivity;
import com.solvevio.invoiceapplication.ui.activity.supply.SingleWebActivity;
import com.solvevio.invoiceapplication.ui.adapter.GlideImageLoader;
import com.solvevio.invoiceapplication.ui.adapter.RlvContentAdapter;
import com.solvevio.invoiceapplication.ui.adapter.RlvFunAdapter;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.ui.fragment.viewmodel.HomeViewModel;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：首页
 */

public class HomeFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * ButterKnife fills these fields from views in R.layout.fragment_home, so each id must exist
     * in that layout before init touches the views.
     */
    @BindView(R.id.tv_head)
    TextView tv_head;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.vtv_notice)
    VerticalTextview vtv_notice;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rlv_fun)
    RecyclerView rlvFun;
    @BindView(R.id.rlv_content)
    RecyclerView rlvContent;
    @BindView(R.id.tv_more)
    TextView tv_more;
    @BindView(R.id.tv_invoice)
    TextView tv_invoice;
    @BindView(R.id.tv_wallet)
    TextView tv_wallet;
    @BindView(R.id.tv_qr_code)
    TextView tv_qr_code;
    /**
     * Two toolbar variants overlaid in the header; the app bar listener set up in init shows one
     * and hides the other.
     */
    @BindView(R.id.include_toolbar_open)
    View toolbarOpen;
    @BindView(R.id.include_toolbar_close)
    View toolbarClose;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.bg_content)
    View bgContent;
    @BindView(R.id.srf_)
    SmartRefreshLayout srf;

    /**
     * Created first in init, because getHeadlines, getAppModule and saveUserSite all go through
     * it.
     */
    private HomeViewModel homeViewModel;

    /**
     * Notice rows from the last getMsg reply. stringList is built from it in the same order, so a
     * click position on the notice strip indexes straight into this list. It is null until a reply
     * arrives and becomes null again when a reply has no rows, which the click handler checks.
     */
    private List<NoticeRow> listNotice;

    //请求扫描码
    private int REQUEST_CODE = 0X111;
    /**
     * The two request codes must differ, because onActivityResult tells the QR scanner result from
     * the city picker result only by comparing requestCode against them.
     */
    private int REQUEST_CITY_CODE = 0X625;

    /**
     * Titles shown by vtv_notice; getMsg clears and refills it, and mTimeHandler hands it to the
     * view about a second later.
     */
    private ArrayList<String> stringList = new ArrayList<>();

    // 消息轮询使用
    private Timer mTimer = null;
    /**
     * Both are nulled in onStop and rebuilt in onStart, because a cancelled Timer cannot schedule
     * again and a TimerTask cannot be scheduled a second time.
     */
    private TimerTask mTimerTask = null;
    private boolean isRun = false;
    /**
     * 1-based page number for headline requests; onLoadMore increments it, and every getHeadlines
     * call asks for 20 rows of this page.
     */
    private int page = 1;

    @Override
    protected int setContentView() {
        return R.layout.fragment_home;
    }

    @Override
    protected String getTextTitle() {
        return null;
    }

    @Override
    protected void init() {
        // Scoped to this fragment, so every request method below shares one HomeViewModel.
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);

        srf.setOnRefreshListener(this);
        srf.setOnLoadMoreListener(this);

        // Load-more is switched off here, so only pull-to-refresh is offered while this setting
        // holds.
        srf.setEnableLoadMore(false);

        //查看更多
        tv_more.setOnClickListener(v -> EventBus.getDefault().post(new ChangeFragEvent()));

        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the fully expanded and fully collapsed states switch toolbars; any other
                // state value leaves both views as the last switch set them.
                if (state == State.EXPANDED) {
//                    展开状态
                    toolbarOpen.setVisibility(View.VISIBLE);
                    toolbarClose.setVisibility(View.INVISIBLE);
                } else if (state == State.COLLAPSED) {
//                    折叠状态
                    toolbarOpen.setVisibility(View.INVISIBLE);
                    toolbarClose.setVisibility(View.VISIBLE);
                }
            }
        });

        // The city check runs first because it may open the area picker at once; the grid and list
        // setup calls below then start their own requests.
        getCity();

        initMsg();

        initBanner();

        initFunRlv();

        initContentRlv();

        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer fires every four seconds, but isRun stays true until getMsg delivers a
                // result, so a slow request is never overlapped by a second one. It is cleared when
                // getMsg finishes, success or failure, and in onStop.
                if (isRun) {
                    return;
                } else {
                    System.out.println("---------------teest");
                    isRun = true;
                    // The timer runs on its own background thread, so getMsg is posted to the main
                    // looper, where the view work in its reply can happen.
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getMsg();
                        }
                    });
                }
            }
        };

        // First tick after 100 ms, then every 4000 ms. The direct getMsg call loads notices
        // without waiting for the first tick.
        mTimer.schedule(mTimerTask, 100, 4 * 1000);
        getMsg();
    }

    /**
     * Backing list handed to RlvContentAdapter in initContentRlv; getHeadlines changes it in place
     * and then notifies the adapter.
     */
    private List<ResponseHeadlinesRow> headlinesRowList;

    /**
     * Requests page `page` with 20 rows per page and updates the list when the LiveData emits. A
     * null data object or null rows leaves the list as it is. Each call adds a new observer tied
     * to this fragment's lifecycle.
     */
    private void getHeadlines(boolean b) {
        LiveData<BaseModel<ResponseHeadlines>> headliness = homeViewModel.queryHeadArticleForPage(context, page, 20, null);
        headliness.observe(this, data -> {
            ResponseHeadlines responseHeadlines = data.getData();
            if (responseHeadlines != null) {
                List<ResponseHeadlinesRow> responseHeadlinesRowList = responseHeadlines.getRows();
                if (responseHeadlinesRowList != null) {
                    // size is read before the list changes, so it is the insert position for
                    // appended rows.
                    int size = headlinesRowList.size();
                    // Appending: with 20 rows held and 20 returned, the new rows take positions 20
                    // to 39 and notifyItemRangeInserted(20, 20) is sent.
                    if (b) {
                        headlinesRowList.addAll(responseHeadlinesRowList);
                        Objects.requireNonNull(rlvContent.getAdapter()).notifyItemRangeInserted(size, responseHeadlinesRowList.size());
                    } else {
                        // Replacing: the list is emptied and refilled with the returned rows, then
                        // notifyDataSetChanged redraws every row.
                        headlinesRowList.clear();
                        Objects.requireNonNull(rlvContent.getAdapter()).notifyItemMoved(0, size);
                        headlinesRowList.addAll(responseHeadlinesRowList);
                        Objects.requireNonNull(rlvContent.getAdapter()).notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initContentRlv() {
        headlinesRowList = new ArrayList<>();
        rlvContent.setLayoutManager(new LinearLayoutManager(context));
        // Tapping a headline opens its url in SingleWebActivity under a fixed title.
        rlvContent.setAdapter(new RlvContentAdapter(context, R.layout.item_message, headlinesRowList, new RlvContentAdapter.OnItemClickListener() {
            @Override
            public void itemClick(ResponseHeadlinesRow t) {
                SingleWebActivity.startActivity(context, "头条资讯", t.getUrl());
            }
        }));
        rlvContent.setNestedScrollingEnabled(false);

        // false replaces the still-empty list with the first page.
        getHeadlines(false);
    }

    private List<ResponseModuleRow> moduleRowList;

    private void initFunRlv() {
        moduleRowList = new ArrayList<>();
        // Four columns; each cell is a ResponseModuleRow supplied by getAppModule.
        rlvFun.setLayoutManager(new GridLayoutManager(context, 4));
        rlvFun.setAdapter(new RlvFunAdapter(context, R.layout.rlv_fun_view, moduleRowList, new RlvFunAdapter.OnItemClickListener() {
            @Override
            public void itemClick(ResponseModuleRow t) {
                // A row without an id only shows a toast, before its moduleCode is looked at; a
                // moduleCode not listed below does nothing.
                if (StringUtil.isEmpty(t.getId())) {
                    ToastUtil.showToast(context, "敬请期待...");
                } else {
                    // The first argument picks the branch in checkPersonalAuth. The third argument
                    // carries the row's productCode for the first four modules and the row id for
                    // the rest.
                    switch (t.getModuleCode()) {
                        case "MODULE_OPENED":
                            checkPersonalAuth(1, t.getModuleCode(), t.getProductCode());//业务办理
                            break;
                        case "MODULE_OPEND_ACCEPTANCE":
                            checkPersonalAuth(2, t.getModuleCode(), t.getProductCode());
                            break;
                        case "MODULE_AGENCY":
                            checkPersonalAuth(3, t.getModuleCode(), t.getProductCode());//代理记账
                            break;
                        case "MODULE_OTHER":
                            ToastUtil.showToast(context, "敬请期待...");
                            break;
                        case "MODULE_MY_INVOICE":
                            checkPersonalAuth(7, t.getModuleCode(), t.getProductCode());//我的发票
                            break;
                        case "MODULE_ZP_AUTH":
                            checkPersonalAuth(13, t.getModuleCode(), t.getId());//防伪票认证
                            break;
                        case "MODULE_MANAGER":
                            checkPersonalAuth(6, t.getModuleCode(), t.getId());//财税服务
                            break;
                        case "MODULE_MARKET_SUPERVISION":
                            checkPersonalAuth(11, t.getModuleCode(), t.getId());//市场监管
                            break;
                        case "MODULE_COMPANY":
                            checkPersonalAuth(12, t.getModuleCode(), t.getId());//企业管理
                            break;
                        case "MODULE_INVOICE_CHECK":
                            CheckTicketActivity.startActivity(context);//发票查验
                            break;
                        case "MODULE_TAX_BUSINESS":
                            ToastUtil.showToast(context, "敬请期待...");//税务业务
                            break;
                        case "MODULE_CUSTOMER_SERVICE":
                            // Same personal status test as checkPersonalAuth, done inline because
                            // this module opens a web page without any company checks.
                            String userInfo = SharedPref.getUserInfo();
                            Gson gson = new Gson();
                            ContentBean contentBean = gson.fromJson(userInfo, ContentBean.class);
                            if (!"2".equals(contentBean.getStatus())) {
                                Toast.makeText(context, "请先通过个人实名制！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The module URL gets username, siteCode, showType and name query
                            // parameters, with username and name read from SharedPref.
                            SingleWebActivity.startActivity(context, "智能客服", t.getModuleUrl() + "?username=" + SharedPref.getContactPhone() + "&siteCode=HYXX&showType=app&name=" + SharedPref.getName(), false);//智能客服
                            break;
                        case "MODULE_BANK_QUERY":
                            checkPersonalAuth(14, t.getModuleCode(), t.getId());//银行取证
                            break;
                        case "MODULE_POLICY":
                            checkPersonalAuth(15, t.getModuleCode(), t.getId());//政策申报
                            break;
                        case "MODULE_PRODUCT":
                            checkPersonalAuth(16, t.getModuleCode(), t.getId());//精准推送
                            break;
                    }
                }
            }
        }));
        rlvFun.setNestedScrollingEnabled(false);

        getAppModule();
    }

    /**
     * Always asks for page 1 with 20 rows. A reply with rows replaces the whole list; a null data
     * object or null rows keeps the current modules.
     */
    private void getAppModule() {
        LiveData<BaseModel<ResponseModule>> moduleLiveData = homeViewModel.queryAppModuleForPage(context, 1, 20, null);
        moduleLiveData.observe(this, data -> {
            ResponseModule responseModule = data.getData();
            if (responseModule != null) {
                List<ResponseModuleRow> responseModuleRowList = responseModule.getRows();
                if (responseModuleRowList != null) {
                    // The clear step runs only when rows are already shown, so the first load goes
                    // straight to addAll.
                    int size = moduleRowList.size();
                    if (size > 0) {
                        moduleRowList.clear();
                        Objects.requireNonNull(rlvFun.getAdapter()).notifyItemMoved(0, size);
                    }
                    moduleRowList.addAll(responseModuleRowList);
                    Objects.requireNonNull(rlvFun.getAdapter()).notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Two bundled mipmap images loaded through GlideImageLoader; autoplay is then toggled by
     * onStart and onStop.
     */
    private void initBanner() {
        List<Integer> images = new ArrayList<>();
        images.add(R.mipmap.banner);
        images.add(R.mipmap.banner1);
        banner.setImageLoader(new GlideImageLoader());
//            设置图片网址或地址的集合
        banner.setImages(images);
        banner.start();
    }

    /**
     * Resumes banner autoplay and the notice scroll, and rebuilds the polling timer only if onStop
     * cleared it. When init has already created the timer and task, both are non-null here and
     * nothing new is scheduled.
     */
    @Override
    public void onStart() {
        super.onStart();
        banner.startAutoPlay();

        vtv_notice.startAutoScroll();

        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (isRun) {
                        return;
                    } else {
                        System.out.println("---------------teest");
                        isRun = true;
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getMsg();
                            }
                        });
                    }
                }
            };
            // Same schedule as in init: first tick after 100 ms, then every four seconds.
            mTimer.schedule(mTimerTask, 100, 4 * 1000);
        }
    }

    /**
     * Stops the banner, the notice scroll and polling. Resetting isRun lets the first tick after
     * the next onStart send a request even if one was still pending when the screen stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();

        vtv_notice.stopAutoScroll();

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        isRun = false;
    }

    /**
     * One handler for the header shortcuts; the icon and the text of each shortcut share a case.
     */
    @OnClick({R.id.tv_city, R.id.iv_scan, R.id.tv_qr_code, R.id.iv_invoice, R.id.tv_invoice, R.id.iv_wallet, R.id.tv_wallet, R.id.tv_head, R.id.iv_head})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                // The picked area comes back in onActivityResult under REQUEST_CITY_CODE.
                startActivityForResult(new Intent(context, SelectAreaActivity.class), REQUEST_CITY_CODE);
                break;
            case R.id.iv_scan:
            case R.id.tv_qr_code:
                // Scanner gate, checked in order: personal status "2", companyCount not 0,
                // commitmentStatus "1" (otherwise showDialog), and for a single company an
                // authenticationStatus of "2". companyCount is parsed with Integer.valueOf, so a
                // non-numeric value throws NumberFormatException.
                String userInfo = SharedPref.getUserInfo();
                Gson gson = new Gson();
                ContentBean contentBean = gson.fromJson(userInfo, ContentBean.class);
                if (!"2".equals(contentBean.getStatus())) {
                    Toast.makeText(context, "个人认证未审核", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Integer.valueOf(contentBean.getCompanyCount()).intValue() == 0) {
                    Toast.makeText(context, "请先认证企业", Toast.LENGTH_SHORT).show();
                } else {
                    if (!"1".equals(contentBean.getCommitmentStatus())) {
                        showDialog(contentBean.getCompanyId());
                    } else {
                        // With more than one company this test is false, so the camera request
                        // goes ahead without any authentication check.
                        if (Integer.valueOf(contentBean.getCompanyCount()).intValue() == 1 && !"2".equals(contentBean.getAuthenticationStatus())) {
                            Toast.makeText(context, "请先认证企业", Toast.LENGTH_SHORT).show();
                        } else {
                            //检测是否获取到权限
                            RxPermissions rxPermissions = new RxPermissions(context);
                            // RxPermissions emits true when CAMERA is granted; only then is
                            // QrCodeActivity opened for a result under REQUEST_CODE.
                            rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        Intent intent = new Intent(context, QrCodeActivity.class);
                                        startActivityForResult(intent, REQUEST_CODE);
                                    } else {
                                        Toast.makeText(context, "请打开相机权限", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                }
                break;
            case R.id.iv_invoice:
            case R.id.tv_invoice:
                checkAuth(0);//开票
                break;
            case R.id.iv_wallet:
            case R.id.tv_wallet:
                checkAuth(2);//钱包
                break;
            case R.id.tv_head:
            case R.id.iv_head:
                checkAuth(1);//我的发票抬头
                break;
            default:
                break;
        }
    }

    /**
     * Handles the two results this fragment asks for; a null data Intent or missing extras is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (data == null) {
                return;
            } else {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }

                // result_type 1 carries the decoded text in result_string, 2 means decoding
                // failed, and any other value shows nothing.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    Toast.makeText(context, "解析结果:" + result, Toast.LENGTH_LONG).show();
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(context, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == REQUEST_CITY_CODE) {
            // Only resultCode 0 with non-null data counts as a pick.
            if (resultCode == 0 && data != null) {
                // The name is shown and stored at once, while the site code is stored only after
                // saveUserSite's LiveData emits.
                AreaBean areaBean = (AreaBean) data.getSerializableExtra("area");
                String name = areaBean.getName();
                tv_city.setText(name);
                SharedPref.saveCityName(name);
                saveUserSite(areaBean.getSiteCode());
            }
        }
    }

    /**
     * Opens the screen for a grid module after checking the stored user, which is parsed again
     * from SharedPref on every call. Every branch needs personal status "2"; a flag with no case
     * does nothing after that test.
     */
    private void checkPersonalAuth(int flag, String moduleCode, String id) {
        String userInfo = SharedPref.getUserInfo();
        Gson gson = new Gson();
        ContentBean contentBean = gson.fromJson(userInfo, ContentBean.class);
        if (!"2".equals(contentBean.getStatus())) {
            Toast.makeText(context, "个人认证未审核", Toast.LENGTH_SHORT).show();
            return;
        }
        // Flags 2, 3, 13, 14, 15 and 16 share one pattern: with more than one company and no
        // companyId chosen, ChooseCompanyActivity opens if SharedPref status is "2"; with a chosen
        // company, its authenticationStatus must be "2"; with one company or fewer, the
        // destination opens without that check. Example: companyCount "3", empty companyId, status
        // "2" and flag 13 gives ChooseCompanyActivity.startActivity(context, 13, moduleCode,
        // companyId, id).
        switch (flag) {
            case 1:
                startActivity(new Intent(context, DoBusinessMainActivity.class));
                break;
            case 2:
                if (Integer.valueOf(contentBean.getCompanyCount()).intValue() > 1) {
                    if (StringUtil.isEmpty(contentBean.getCompanyId())) {
                        if ("2".equals(SharedPref.getStatus())) {
                            ChooseCompanyActivity.startActivity(context, 4);
                        } else {
                            Toast.makeText(context, "个人认证未审核", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("2".equals(contentBean.getAuthenticationStatus())) {
                        // InvoiceCompanyBean copies the stored user's company fields and travels
                        // as the "data" extra.
                        InvoiceCompanyBean invoiceCompanyBean = new InvoiceCompanyBean();
                        invoiceCompanyBean.setTaxNumber(contentBean.getTaxNumber());
                        invoiceCompanyBean.setPhone(contentBean.getPhone());
                        invoiceCompanyBean.setCompanyName(contentBean.getCompanyNmae());
                        invoiceCompanyBean.setBankAccount(contentBean.getBankAccount());
                        invoiceCompanyBean.setBank(contentBean.getBank());
                        invoiceCompanyBean.setAddress(contentBean.getAddress());
                        invoiceCompanyBean.setAuthenticationStatus(contentBean.getAuthenticationStatus());
                        invoiceCompanyBean.setCompanyId(contentBean.getCompanyId());
                        Intent intent = new Intent(getActivity(), OpenProgressActivity.class);
                        intent.putExtra("data", invoiceCompanyBean);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "请先认证企业", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    InvoiceCompanyBean invoiceCompanyBean = new InvoiceCompanyBean();
                    invoiceCompanyBean.setTaxNumber(contentBean.getTaxNumber());
                    invoiceCompanyBean.setPhone(contentBean.getPhone());
                    invoiceCompanyBean.setCompanyName(contentBean.getCompanyNmae());
                    invoiceCompanyBean.setBankAccount(contentBean.getBankAccount());
                    invoiceCompanyBean.setBank(contentBean.getBank());
                    invoiceCompanyBean.setAddress(contentBean.getAddress());
                    invoiceCompanyBean.setAuthenticationStatus(contentBean.getAuthenticationStatus());
                    invoiceCompanyBean.setCompanyId(contentBean.getCompanyId());
                    Intent intent = new Intent(getActivity(), OpenProgressActivity.class);
                    intent.putExtra("data", invoiceCompanyBean);
                    startActivity(intent);
                }
                break;
            case 3:
                if (Integer.valueOf(contentBean.getCompanyCount()).intValue() > 1) {
                    if (StringUtil.isEmpty(contentBean.getCompanyId())) {
                        if ("2".equals(SharedPref.getStatus())) {
                            ChooseCompanyActivity.startActivity(context, 5, moduleCode, contentBean.getCompanyId(), id);
                        } else {
                            Toast.makeText(context, "个人认证未审核", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("2".equals(contentBean.getAuthenticationStatus())) {
                        Intent intent = new Intent(getActivity(), LastAgencyActivity.class);
                        intent.putExtra("companyId", contentBean.getCompanyId());
                        intent.putExtra("moduleCode", moduleCode);
                        // id is forwarded under productCode; from the grid it holds the row's
                        // productCode.
                        intent.putExtra("productCode", id);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "请先认证企业", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), LastAgencyActivity.class);
                    intent.putExtra("companyId", contentBean.getCompanyId());
                    intent.putExtra("moduleCode", moduleCode);
                    intent.putExtra("productCode", id);
                    startActivity(intent);
                }
                break;
            // Flags 6, 9, 11 and 12 open MoreFunctionActivity with the row id, the current
            // companyId and a section title, with no company checks.
            case 6:
                MoreFunctionActivity.startActivity(context, id, contentBean.getCompanyId(), "财税服务");
                break;
            case 7:
                // Both branches make the same call, so the company count does not change what
                // opens.
                if (Integer.valueOf(contentBean.getCompanyCount()).intValue() > 1) {
                    MyTicketActivity.startActivity(context, contentBean.getCompanyId());
                } else {
                    MyTicketActivity.startActivity(context, contentBean.getCompanyId());
                }
                break;
            case 9:
                MoreFunctionActivity.startActivity(context, id, contentBean.getCompanyId(), "税务业务");
                break;
            case 11:
                MoreFunctionActivity.startActivity(context, id, contentBean.getCompanyId(), "市场监管");
                break;
            case 12:
                MoreFunctionActivity.startActivity(context, id, contentBean.getCompanyId(), "企业管理");
                break;
            case 13:
                if (Integer.valueOf(contentBean.getCompanyCount()).intValue() > 1) {
                    if (StringUtil.isEmpty(contentBean.getCompanyId())) {
                        if ("2".equals(SharedPref.getStatus())) {
                            ChooseCompanyActivity.startActivity(context, 13, moduleCode, contentBean.getCompanyId(), id);
                        } else {
                            Toast.makeText(context, "个人认证未审核", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("2".equals(contentBean.getAuthenticationStatus())) {
                        TicketAuthActivity.startActivity(context, contentBean.getCompanyId(), contentBean.getCompanyNmae());
                    } else {
                        Toast.makeText(context, "请先认证企业", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    TicketAuthActivity.startActivity(context, contentBean.getCompanyId(), contentBean.getCompanyNmae());
                }
                break;
            case 14:
                if (Integer.valueOf(contentBean.getCompanyCount()).intValue() > 1) {
                    if (StringUtil.isEmpty(contentBean.getCompanyId())) {
                        if ("2".equals(SharedPref.getStatus())) {
                            ChooseCompanyActivity.startActivity(context, 14);
                        } else {
                            Toast.makeText(context, "个人认证未审核", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("2".equals(contentBean.getAuthenticationStatus())) {
                        InvoiceCompanyBean invoiceCompanyBean = new InvoiceCompanyBean();
                        invoiceCompanyBean.setTaxNumber(contentBean.getTaxNumber());
                        invoiceCompanyBean.setPhone(contentBean.getPhone());
                        invoiceCompanyBean.setCompanyName(contentBean.getCompanyNmae());
                        invoiceCompanyBean.setBankAccount(contentBean.getBankAccount());
                        invoiceCompanyBean.setBank(contentBean.getBank());
                        invoiceCompanyBean.setAddress(contentBean.getAddress());
                        invoiceCompanyBean.setAuthenticationStatus(contentBean.getAuthenticationStatus());
                        invoiceCompanyBean.setCompanyId(contentBean.getCompanyId());
                        Intent intent = new Intent(getActivity(), CompanyBankResultActivity.class);
                        intent.putExtra("data", invoiceCompanyBean);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "请先认证企业", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    InvoiceCompanyBean invoiceCompanyBean = new InvoiceCompanyBean();
                    invoiceCompanyBean.setTaxNumber(contentBean.getTaxNumber());
                    invoiceCompanyBean.setPhone(contentBean.getPhone());
                    invoiceCompanyBean.setCompanyName(contentBean.getCompanyNmae());
                    invoiceCompanyBean.setBankAccount(contentBean.getBankAccount());
                    invoiceCompanyBean.setBank(contentBean.getBank());
                    invoiceCompanyBean.setAddress(contentBean.getAddress());
                    invoiceCompanyBean.setAuthenticationStatus(contentBean.getAuthenticationStatus());
                    invoiceCompanyBean.setCompanyId(contentBean.getCompanyId());
                    Intent intent = new Intent(getActivity(), CompanyBankResultActivity.class);
                    intent.putExtra("data", invoiceCompanyBean);
                    startActivity(intent);
                }
                break;
            case 15:
                if (Integer.valueOf(contentBean.getCompanyCount()).intValue() > 1) {
                    if (StringUtil.isEmpty(contentBean.getCompanyId())) {
                        if ("2".equals(SharedPref.getStatus())) {
                            ChooseCompanyActivity.startActivity(context, 15);
                        } else {
                            Toast.makeText(context, "个人认证未审核", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("2".equals(contentBean.getAuthenticationStatus())) {
                        DeclareActivity.startActivity(getActivity(), contentBean.getCompanyId(), "猜你喜欢", contentBean.getTaxNumber());
                    } else {
                        Toast.makeText(context, "请先认证企业", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    DeclareActivity.startActivity(getActivity(), contentBean.getCompanyId(), "猜你喜欢", contentBean.getTaxNumber());
                }
                break;
            case 16:
                if (Integer.valueOf(contentBean.getCompanyCount()).intValue() > 1) {
                    if (StringUtil.isEmpty(contentBean.getCompanyId())) {
                        if ("2".equals(SharedPref.getStatus())) {
                            ChooseCompanyActivity.startActivity(context, 16);
                        } else {
                            Toast.makeText(context, "个人认证未审核", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("2".equals(contentBean.getAuthenticationStatus())) {
                        // ProductActivity receives the literal "1" and the taxNumber; no companyId
                        // is passed.
                        ProductActivity.startActivity(getActivity(), "1", "猜你喜欢", contentBean.getTaxNumber());
                    } else {
                        Toast.makeText(context, "请先认证企业", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ProductActivity.startActivity(getActivity(), "1", "猜你喜欢", contentBean.getTaxNumber());
                }
                break;
        }
    }

    //开票，钱包，发票抬头校验
    private void checkAuth(int flag) {
        // Gate for the header shortcuts, where flag 0, 1 or 2 selects InvoiceApplyActivity,
        // MineInvoiceHeadActivity or WalletActivity. Checks run in order: personal status "2",
        // then companyCount not 0, then separate rules for more than one company and for the
        // remaining counts.
        String userInfo = SharedPref.getUserInfo();
        Gson gson = new Gson();
        ContentBean contentBean = gson.fromJson(userInfo, ContentBean.class);
        if (!"2".equals(contentBean.getStatus())) {
            Toast.makeText(context, "个人认证未审核", Toast.LENGTH_SHORT).show();
        } else if (Integer.valueOf(contentBean.getCompanyCount()).intValue() == 0) {
            Toast.makeText(context, "请先认证企业", Toast.LENGTH_SHORT).show();
        } else if (Integer.valueOf(contentBean.getCompanyCount()).intValue() > 1) {
            // The head screen opens without the choose, authentication or commitment checks, using
            // whatever companyId is stored, even an empty one.
            if (flag == 1) {//发票抬头
                InvoiceCompanyBean invoiceCompanyBean = new InvoiceCompanyBean();
                invoiceCompanyBean.setTaxNumber(contentBean.getTaxNumber());
                invoiceCompanyBean.setPhone(contentBean.getPhone());
                invoiceCompanyBean.setCompanyName(contentBean.getCompanyNmae());
                invoiceCompanyBean.setBankAccount(contentBean.getBankAccount());
                invoiceCompanyBean.setBank(contentBean.getBank());
                invoiceCompanyBean.setAddress(contentBean.getAddress());
                invoiceCompanyBean.setAuthenticationStatus(contentBean.getAuthenticationStatus());
                invoiceCompanyBean.setCompanyId(contentBean.getCompanyId());
                MineInvoiceHeadActivity.startActivity(context, invoiceCompanyBean);
            } else {
                // No company chosen yet: SharedPref companyCount "0" leads to CompanyAuthActivity,
                // any other value to ChooseCompanyActivity with the same flag. Example:
                // companyCount "3", empty companyId, SharedPref status "2" and companyCount "3"
                // with flag 2 gives ChooseCompanyActivity.startActivity(context, 2).
                if (StringUtil.isEmpty(contentBean.getCompanyId())) {
                    if ("2".equals(SharedPref.getStatus())) {
                        if ("0".equals(SharedPref.getCompanyCount())) {
                            startActivity(new Intent(context, CompanyAuthActivity.class));
                        } else {
                            ChooseCompanyActivity.startActivity(context, flag);
                        }
                    } else {
                        Toast.makeText(context, "个人认证未审核", Toast.LENGTH_SHORT).show();
                    }
                } else if ("2".equals(contentBean.getAuthenticationStatus())) {
                    if (!"1".equals(contentBean.getCommitmentStatus())) {
                        showDialog(contentBean.getCompanyId());
                    } else {
                        InvoiceCompanyBean invoiceCompanyBean = new InvoiceCompanyBean();
                        invoiceCompanyBean.setTaxNumber(contentBean.getTaxNumber());
                        invoiceCompanyBean.setPhone(contentBean.getPhone());
                        invoiceCompanyBean.setCompanyName(contentBean.getCompanyNmae());
                        invoiceCompanyBean.setBankAccount(contentBean.getBankAccount());
                        invoiceCompanyBean.setBank(contentBean.getBank());
                        invoiceCompanyBean.setAddress(contentBean.getAddress());
                        invoiceCompanyBean.setAuthenticationStatus(contentBean.getAuthenticationStatus());
                        invoiceCompanyBean.setCompanyId(contentBean.getCompanyId());
                        // The bean is built once and the flag only chooses which screen receives
                        // it.
                        switch (flag) {
                            case 0:
                                InvoiceApplyActivity.startActivity(context, invoiceCompanyBean);
                                break;
                            case 1:
                                MineInvoiceHeadActivity.startActivity(context, invoiceCompanyBean);
                                break;
                            case 2:
                                WalletActivity.startActivity(context, invoiceCompanyBean);
                                break;
                        }
                    }
                } else {
                    Toast.makeText(context, "请先认证企业", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Reached when companyCount is neither 0 nor above 1. A count of 1 needs
            // authenticationStatus "2" and then commitmentStatus "1" before the bean is built; the
            // inner test repeats the count and status checks, so any other count opens nothing.
            if (Integer.valueOf(contentBean.getCompanyCount()).intValue() == 1 && !"2".equals(contentBean.getAuthenticationStatus())) {
                Toast.makeText(context, "请先认证企业", Toast.LENGTH_SHORT).show();
            } else {
                if (!"1".equals(contentBean.getCommitmentStatus())) {
                    showDialog(contentBean.getCompanyId());
                } else {
                    if (Integer.valueOf(contentBean.getCompanyCount()).intValue() == 1 && "2".equals(contentBean.getAuthenticationStatus())) {
                        InvoiceCompanyBean invoiceCompanyBean = new InvoiceCompanyBean();
                        invoiceCompanyBean.setTaxNumber(contentBean.getTaxNumber());
                        invoiceCompanyBean.setPhone(contentBean.getPhone());
                        invoiceCompanyBean.setCompanyName(contentBean.getCompanyNmae());
                        invoiceCompanyBean.setBankAccount(contentBean.getBankAccount());
                        invoiceCompanyBean.setBank(contentBean.getBank());
                        invoiceCompanyBean.setAddress(contentBean.getAddress());
                        invoiceCompanyBean.setAuthenticationStatus(contentBean.getAuthenticationStatus());
                        invoiceCompanyBean.setCompanyId(contentBean.getCompanyId());
                        switch (flag) {
                            case 0:
                                InvoiceApplyActivity.startActivity(context, invoiceCompanyBean);
                                break;
                            case 1:
                                MineInvoiceHeadActivity.startActivity(context, invoiceCompanyBean);
                                break;
                            case 2:
                                WalletActivity.startActivity(context, invoiceCompanyBean);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Full-screen popup holding an AgentWeb page loaded from ConfigApiUrl.hide_secret_url with
     * type=0; btn_dismiss closes it, and the popup takes focus while shown.
     */
    public void showPrivateView(View view) {
        View pubPop = LayoutInflater.from(context).inflate(R.layout.pop_private, null);                //声明popupwindow的视图
        final PopupWindow popupWindow = new PopupWindow(pubPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);           //声明popupwindow
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);                                //设置除popupwindow之外的其他地方是否可点击
        popupWindow.setFocusable(true);

        Button btn_dismiss = pubPop.findViewById(R.id.btn_dismiss);
        btn_dismiss.setOnClickListener(v -> popupWindow.dismiss());

        LinearLayout ll_agentWeb = pubPop.findViewById(R.id.ll_agentWeb);
        // The page is embedded in ll_agentWeb, filling it, with a progress indicator in
        // color_1160BA.
        AgentWeb mAgentWeb = AgentWeb.with(this)//
                .setAgentWebParent(ll_agentWeb, new LinearLayout.LayoutParams(-1, -1))//
                .useDefaultIndicator(getResources().getColor(R.color.color_1160BA), 3)//
                .createAgentWeb()//
                .ready()//
                .go(ConfigApiUrl.hide_secret_url + "?type=0");
        mAgentWeb.getWebCreator().getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Below API 26 links are loaded into the same WebView and consumed by returning
                // true; on 26 and later returning false lets the WebView load them itself.
                if (Build.VERSION.SDK_INT < 26) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });

        // 显示PopupWindow
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Called by the scanner gate and checkAuth when commitmentStatus is not "1". The negative
     * button only closes the dialog.
     */
    private void showDialog(String comID) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("请先签署承诺函！")
                .setPositiveButton("去签署", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens ConfigApiUrl.cnh_url with the stored token and comID as query
                        // parameters.
                        SingleWebActivity.startActivity(context, "承诺函", ConfigApiUrl.cnh_url + "?token=" + SharedPref.getToken() + "&companyId=" + comID);
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * Checks the stored city code. Without one the area picker opens at once. With one, page 1 of
     * up to 15 register sites is fetched and the code is matched against each row's siteCode: a
     * match sets the city label, no match reopens the picker.
     */
    private void getCity() {
        String cityCode = SharedPref.getCityCode();
        if (StringUtil.isEmpty(cityCode)) {
            ToastUtil.showToast(context, "请选择所在地址！");
            startActivityForResult(new Intent(context, SelectAreaActivity.class), REQUEST_CITY_CODE);
        } else {
            HttpClient.getClient().queryAllRegisterSite(SharedPref.getToken(), 1, 15).compose(HttpProvider.compatResult()).compose(HttpProvider.bindLiefAndSchedulers(context)).subscribe(new ProgressDialogSubscriber<AreaPageBean>(context) {
                @Override
                protected void _onNext(AreaPageBean areaPageBean) {
                    List<AreaBean> rows = areaPageBean.getRows();
                    // A null or empty row list changes nothing, and only the rows of this first
                    // page are compared.
                    if (rows != null && rows.size() > 0) {
                        boolean bl = false;
                        for (AreaBean bean : rows) {
                            if (bean.getSiteCode().equals(cityCode)) {
                                tv_city.setText(bean.getName());
                                bl = true;
                                break;
                            }
                        }
                        if (bl == false) {
                            ToastUtil.showToast(context, "请选择所在地址！");
                            startActivityForResult(new Intent(context, SelectAreaActivity.class), REQUEST_CITY_CODE);
                        }
                    }
                }

                // Returning false keeps the progress dialog off for this lookup.
                @Override
                protected boolean isShowProgressDialog() {
                    return false;
                }
            });
        }
    }

    private void saveUserSite(String siteCode) {
        // SelectAreaActivity has already stored the code, so the pick is always sent to the server.
        LiveData<BaseModel<Object>> updateUerSite = homeViewModel.doUpdateUserSite(context, siteCode);
        // The code is saved locally once the update LiveData emits, whatever its content.
        updateUerSite.observe(this, data -> {
            Log.i("savesite", "---------------------savesite");
            SharedPref.saveCityCode(siteCode);
        });
    }

    /**
     * Setup only: setText receives 14, 0 and a color, each title stays 6000 ms, and a change
     * animates over 300 ms. The titles come later from getMsg through mTimeHandler.
     */
    private void initMsg() {
        vtv_notice.setText(14, 0, getResources().getColor(R.color.color_5F5D70));
        vtv_notice.setTextStillTime(6000);
        vtv_notice.setAnimTime(300);

        // position comes from the view's list, which mirrors listNotice row for row; while only
        // placeholders are shown, listNotice is null and the click is skipped.
        vtv_notice.setOnItemClickListener(position -> {
            if (listNotice != null && listNotice.size() > 0) {
                NoticeRow noticeRow = listNotice.get(position);
                String url = noticeRow.getUrl();
                SingleWebActivity.startActivity(context, noticeRow.getTitle(), url);
            }
        });
    }

    /**
     * Fetches notices with the argument "0" and rebuilds stringList from the reply. A null data
     * object leaves the list as it is.
     */
    private void getMsg() {
        HttpClient.getClient().queryMessageForPage(SharedPref.getToken(), "0").compose(HttpProvider.compatResult()).compose(HttpProvider.bindLiefAndSchedulers(context)).subscribe(new ErrorHandlerSubscriber<ResponseNotice>(context) {
            @Override
            protected void _onNext(ResponseNotice data) {
                if (data != null) {
                    stringList.clear();
                    // listNotice is replaced before the null check, so a reply without rows also
                    // clears it.
                    listNotice = data.getRows();
                    if (listNotice != null) {
                        for (NoticeRow noticeRow : listNotice) {
                            String title = noticeRow.getTitle();
                            stringList.add(title);
                        }
                        // Message 1 pushes the refilled titles to the view after 1000 ms.
                        mTimeHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        // With no rows, two identical placeholder entries are set and message 0 is
                        // sent after 1000 ms.
                        stringList.add("暂无消息");
                        stringList.add("暂无消息");
                        mTimeHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                }
                // Clearing the flag lets the next timer tick send a new request. onFail clears it
                // as well, so a failed request does not stop later polls.
                isRun = false;
            }

            @Override
            protected void onFail(BaseException e) {
                isRun = false;
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Messages 0 and 1 do the same thing: push the current stringList into vtv_notice, printing
     * any exception from setTextList.
     */
    @SuppressLint("HandlerLeak")
    Handler mTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //从handler接收到通知后，让滚动的任务重新Set一次
                    try {
                        vtv_notice.setTextList(stringList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 1:
                    try {
                        vtv_notice.setTextList(stringList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Each MessageEvent posted on EventBus triggers an immediate notice fetch on the main thread,
     * independent of the timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMessage(MessageEvent messageEvent) {
        getMsg();
    }

    /**
     * Reloads the modules and the headlines of the current page.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getAppModule();
        getHeadlines(false);
        // The indicator closes after a fixed 2000 ms, regardless of when the replies arrive.
        refreshLayout.finishRefresh(2000);
    }

    /**
     * Moves to the next page and appends it: from page 1 this fetches page 2 and adds its rows
     * after the current ones, and the indicator closes after a fixed 2000 ms.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page += 1;
        getHeadlines(true);
        refreshLayout.finishLoadMore(2000);
    }
}
