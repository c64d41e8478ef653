/*
 * Loads all of the user's companies once with getAllCompany and shows them in a list. A tap opens
 * a two-item dialog. The first item calls setDefualtCompany and, on success, stores the id, posts
 * UserInfoEvent and closes the screen. The second item opens CompanyAuthActivity for that company.
 * The title bar's filter view becomes an add button.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.event.UserInfoEvent;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.adapter.ChooseCompanyAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的企业：the user's companies; a tap sets the default company or opens its verification form.
 */
public class CompanyListActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_filter)
    TextView tv_filter;
    private ChooseCompanyAdapter adapter;
    private List<InvoiceCompanyBean> data;

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, CompanyListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "我的企业";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The shared filter view is relabelled and made visible, so it acts as this screen's add
        // button.
        tv_filter.setText("新增");
        tv_filter.setVisibility(View.VISIBLE);
        // A new company goes through the company verification form.
        tv_filter.setOnClickListener(v -> startActivity(new Intent(context, CompanyAuthActivity.class)));
        data = new ArrayList<>();
        adapter = new ChooseCompanyAdapter(R.layout.item_choose_company, data);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            InvoiceCompanyBean bean = data.get(position);
            // The dialog is titled with the company name. which is the index into the items array:
            // 0 for the default-company item and 1 for the real-name info item.
            new AlertDialog.Builder(context).setTitle(bean.getCompanyName())
                    .setItems(new String[]{"设为默认企业", "企业实名信息"}, (dialog, which) -> {
                        if (which == 0) {
                            setDefaultCompany(bean.getCompanyId());
                        } else {
                            CompanyAuthActivity.startActivity(context, bean.getCompanyId(), bean.getCompanyId());
                        }
                    })
                    .show();
        });
        // Runs only once per creation, so returning from CompanyAuthActivity does not reload the
        // list.
        requestData();
    }

    private void requestData() {
        HttpClient.getClient().getAllCompany(SharedPref.getToken())
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<List<InvoiceCompanyBean>>(context) {
                    @Override
                    protected void _onNext(List<InvoiceCompanyBean> invoiceCompanyBeans) {
                        // Replaces the whole list on each response; addAll throws a
                        // NullPointerException if the response list is null.
                        data.clear();
                        data.addAll(invoiceCompanyBeans);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void setDefaultCompany(String companyId) {
        // Unlike getAllCompany, this call skips compatResult and delivers the whole BaseBean, so
        // success is checked here with isSuccess, and the server's message is shown as a toast
        // either way.
        HttpClient.getClient().setDefualtCompany(SharedPref.getToken(), companyId)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        if (baseBean.isSuccess()) {
                            // The stored user info is reloaded (MineFragment) so it carries the new default.
                            SharedPref.saveCompanyID(companyId);
                            EventBus.getDefault().post(new UserInfoEvent());
                            // The screen closes only after a successful change; on failure it
                            // stays open so the user can try again.
                            finish();
                        }
                    }
                });
    }
}
