/*
 * Lets the user pick one of their companies, then opens a screen chosen by the launch type. Each
 * launcher puts a type and optional extras into the intent. initData reads them, binds an empty
 * list to the adapter and fetches the companies once. Each tap checks the company's real-name and
 * commitment-letter status, then switches on the type. A SignEvent clears the list and fetches it
 * again, and a reload from the error page repeats the fetch.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.bean.QueryBuyerInfoBean;
import com.solvevio.invoiceapplication.callback.ErrorCallback;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.event.SignEvent;
import com.solvevio.invoiceapplication.exception.BaseException;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.net.ConfigApiUrl;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.account.LastAgencyActivity;
import com.solvevio.invoiceapplication.ui.activity.auth.TicketAuthActivity;
import com.solvevio.invoiceapplication.ui.activity.company.CompanyBankResultActivity;
import com.solvevio.invoiceapplication.ui.activity.declare.DeclareActivity;
import com.solvevio.invoiceapplication.ui.activity.declare.ProductActivity;
import com.solvevio.invoiceapplication.ui.activity.progress.OpenProgressActivity;
import com.solvevio.invoiceapplication.ui.activity.supply.SingleWebActivity;
import com.solvevio.invoiceapplication.ui.adapter.ChooseCompanyAdapter;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.HttpException;

//type 说明
// 0，默认类型，跳转发票申请
// 1，跳转抬头管理
// 2，充值
// 4 修改开户
// 5 修改代帐
// 6 财说用户的财说界面
// 7、抬头管理
// 8、信息管理。
// 9、随手贴 传递单个企业对象回来。
// 10、承诺函
// 13、实名认证
// 14、银行审核状态
// 15、纳税申报
// 16、产品预约（邀约）
public class ChooseCompanyActivity extends BaseTitleActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    ChooseCompanyAdapter adapter;
    /**
     * Read once in initData. It decides whether the commitment-letter check applies and which
     * switch branch a tap takes.
     */
    private int type;
    /**
     * The adapter holds this same list instance, so changing it and then calling
     * notifyDataSetChanged is how the rows update.
     */
    private List<InvoiceCompanyBean> data;
    /**
     * Null unless the activity was launched through the overload that supplies "buy_bean". Only
     * case 0 uses it.
     */
    private QueryBuyerInfoBean queryBuyerInfoBean;//拍了发票二维码的信息对象

    /**
     * Only "type" is set, so the moduleCode and productCode that cases 5 and 6 read later come
     * back null.
     */
    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, ChooseCompanyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Only this overload supplies the buyer bean, which case 0 forwards to InvoiceApplyActivity
     * together with the tapped company.
     */
    public static void startActivity(Context context, int type, QueryBuyerInfoBean queryBuyerInfoBean) {
        Intent intent = new Intent(context, ChooseCompanyActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("buy_bean", queryBuyerInfoBean);
        context.startActivity(intent);
    }

    /**
     * Supplies moduleCode, which cases 5 and 6 read from this activity's intent when a row is
     * tapped.
     */
    public static void startActivity(Context context, int type, String moduleCode) {
        Intent intent = new Intent(context, ChooseCompanyActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("moduleCode", moduleCode);
        context.startActivity(intent);
    }

    /**
     * Also supplies productCode, which case 5 forwards to LastAgencyActivity along with
     * moduleCode.
     */
    public static void startActivity(Context context, int type, String moduleCode, String companyid, String productCode) {
        Intent intent = new Intent(context, ChooseCompanyActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("moduleCode", moduleCode);
        intent.putExtra("companyid", companyid);
        intent.putExtra("productCode", productCode);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "企业选择";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The default of 0 (invoice application) applies only if the extra is missing. Every
        // launcher shown here sets it.
        type = getIntent().getIntExtra("type", 0);

        // Null when the extra is absent. A value of another type would make this cast throw
        // ClassCastException.
        queryBuyerInfoBean = (QueryBuyerInfoBean) getIntent().getSerializableExtra("buy_bean");

        // Empty until requestCompanyInvoiceTypes delivers. Taps index into this list by adapter
        // position.
        data = new ArrayList<>();
        adapter = new ChooseCompanyAdapter(R.layout.item_choose_company, data);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Every tap checks real-name status before anything else, so no destination can be
            // reached for a company whose status is not "2"; a null status is treated as
            // unverified.
            InvoiceCompanyBean invoiceCompanyBean = data.get(position);
            if (!"2".equals(invoiceCompanyBean.getAuthenticationStatus())) {
                //未实名，提示
                ToastUtil.showToast(context, "该企业未通过企业实名制！");
                return;
            }

            // Type 10 skips this check because its own branch opens the same letter page. For
            // every other type, a status other than "1", null included, redirects to the letter.
            // For example, type 0 with status "0" opens the letter instead of the invoice form.
            if (type != 10 && !"1".equals(invoiceCompanyBean.getCommitmentStatus())) {
                //未签署承诺函，跳转签署
                ToastUtil.showToast(context, "该企业未签署承诺函！");
                // The saved token and the company id go into the URL as query parameters.
                SingleWebActivity.startActivity(context, "承诺函", ConfigApiUrl.cnh_url + "?token=" + SharedPref.getToken() + "&companyId=" + invoiceCompanyBean.getCompanyId());
                return;
            }
            // Types with no case here, such as 3, 11 or 12, do nothing once both checks pass.
            switch (type) {
                case 0:
                    InvoiceApplyActivity.startActivity(context, invoiceCompanyBean, queryBuyerInfoBean);
                    break;
                case 2:
                    WalletActivity.startActivity(context, invoiceCompanyBean);
                    break;
                case 1:
                    MineInvoiceHeadActivity.startActivity(context, invoiceCompanyBean);
                    break;
                case 4:
                    Intent intent = new Intent(context, OpenProgressActivity.class);
                    intent.putExtra("data", invoiceCompanyBean);
                    startActivity(intent);
                    break;
                case 5:
                    Intent lastintent = new Intent(context, LastAgencyActivity.class);
                    lastintent.putExtra("companyId", invoiceCompanyBean.getCompanyId());
                    // Both values come from this activity's own intent and are null unless the
                    // five-argument launcher was used.
                    lastintent.putExtra("moduleCode", getIntent().getStringExtra("moduleCode"));
                    lastintent.putExtra("productCode", getIntent().getStringExtra("productCode"));
                    startActivity(lastintent);
                    break;
                case 6:
                    MoreFunctionActivity.startActivity(context, getIntent().getStringExtra("moduleCode"), invoiceCompanyBean.getCompanyId(), "财税服务");
                    break;
                case 7://抬头管理
                    MyTicketActivity.startActivity(context, invoiceCompanyBean.getCompanyId());
                    break;
                case 8://公司信息界面
                    CompanyInfoActivity.startActivity(context, invoiceCompanyBean.getCompanyId());
                    break;
                case 9://随手贴,传递数据
                    // Reuses the incoming intent as the result, so the caller gets back the
                    // original extras as well as "data".
                    Intent mIntent = getIntent();
                    mIntent.putExtra("data", invoiceCompanyBean);
                    setResult(Activity.RESULT_OK, mIntent);
                    // Closes the picker so the caller receives the RESULT_OK result with the
                    // chosen company.
                    finish();
                    break;
                case 10://承诺函
                    SingleWebActivity.startActivity(context, "承诺函", ConfigApiUrl.cnh_url + "?token=" + SharedPref.getToken() + "&companyId=" + invoiceCompanyBean.getCompanyId());
                    break;
                case 13:
                    TicketAuthActivity.startActivity(context, invoiceCompanyBean.getCompanyId(), invoiceCompanyBean.getCompanyName());
                    break;
                case 14:
                    Intent bankResutIntent = new Intent(context, CompanyBankResultActivity.class);
                    bankResutIntent.putExtra("data", invoiceCompanyBean);
                    startActivity(bankResutIntent);
                    break;
                case 15:
                    // The tax number is passed as both the first and the fourth argument.
                    DeclareActivity.startActivity(context, invoiceCompanyBean.getTaxNumber(), "猜你喜欢", invoiceCompanyBean.getTaxNumber());
                    break;
                case 16://产品预约
                    // The first argument is the fixed string "1", whichever company was tapped.
                    ProductActivity.startActivity(context, 1 + "", "猜你喜欢", invoiceCompanyBean.getTaxNumber());
                    break;
            }
        });
        // This is the only fetch at start-up. Later fetches come from onNetReload and readMessage.
        requestCompanyInvoiceTypes();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_company;
    }

    private void requestCompanyInvoiceTypes() {
        // Fetches all companies for the saved token. The response is unwrapped by compatResult and
        // tied to this activity's lifecycle and threads, with a progress dialog shown while it
        // loads.
        HttpClient.getClient().getAllCompany(SharedPref.getToken())
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<List<InvoiceCompanyBean>>(context) {
                    @Override
                    protected void _onNext(List<InvoiceCompanyBean> invoiceCompanyBeans) {
                        // Switches the load-service view to the content page before the rows are
                        // added.
                        mBaseLoadService.showSuccess();
                        // Appends rather than replaces, so a repeated fetch relies on the caller
                        // to clear the list first, as readMessage does.
                        data.addAll(invoiceCompanyBeans);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(BaseException exception) {
                        // Only delegates to the base subscriber's failure handling.
                        super.onFail(exception);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only HTTP error responses and unresolved hosts switch to the error page.
                        // Other errors get only the base subscriber's handling.
                        if (e instanceof HttpException || e instanceof UnknownHostException) {
                            mBaseLoadService.showCallback(ErrorCallback.class);
                        }
                    }
                });
    }

    @Override
    protected void onNetReload(View v) {
        // Runs when the user retries from the error page and simply repeats the fetch.
        requestCompanyInvoiceTypes();
    }

    @Override
    public boolean useEventBus() {
        // Opts in to the event bus that readMessage's @Subscribe handler listens on.
        return true;
    }

    /**
     * Runs on the main thread because it touches the adapter. The null checks cover an event that
     * arrives before initData has created the list and adapter. Otherwise the list is emptied and
     * redrawn empty before the fresh fetch refills it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMessage(SignEvent signEvent) {
        if (adapter == null) {
            return;
        }
        if (data == null) {
            return;
        }
        data.clear();
        adapter.notifyDataSetChanged();
        requestCompanyInvoiceTypes();
    }
}
