/*
 * Lists AuthBean records for one company, fetched from the server, and opens AddAuthActivity for a
 * chosen person. Callers start it through startActivity, which puts companyId and companyName into
 * the intent. initData reads them back, shows the name, attaches an AuthAdapter backed by the data
 * list and makes the first request. getData queries the accounts with the stored token and
 * companyId, then replaces the list contents in place. Each AuthEvent received on the main thread
 * repeats that query, so the list is reloaded.
 */
package com.solvevio.invoiceapplication.ui.activity.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.event.AuthEvent;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.net.bean.response.AuthBean;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TicketAuthActivity extends BaseActivity {
    @BindView(R.id.text_company_name)
    TextView textCompanyName;
    @BindView(R.id.rv)
    RecyclerView rv;

    private AuthAdapter authAdapter;
    private List<AuthBean> data;
    private String companyId, companyName;
    private Intent intent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticket_auth;
    }

    @Override
    protected String getTextTitle() {
        return "人员授权";
    }

    /**
     * The adapter gets the same list object that getData later clears and refills. If data were
     * reassigned to a new list, the adapter would stop seeing updates.
     */
    @Override
    protected void initData(Bundle savedInstanceState) throws ParseException {
        intent = getIntent();
        companyId = intent.getStringExtra("companyId");
        companyName = intent.getStringExtra("companyName");
        textCompanyName.setText(companyName);
        data = new ArrayList<>();
        // A tap on a row's set button passes that row's AuthBean, together with this screen's
        // company name and id, to AddAuthActivity.
        authAdapter = new AuthAdapter(R.layout.item_ticket_auth, data, new AuthAdapter.OnSetClickListener() {
            @Override
            public void onClick(AuthBean item) {
                AddAuthActivity.startActivity(context, item, companyName, companyId);
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(authAdapter);
        authAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        getData();
    }

    /**
     * initData reads these extras back under the same keys, so the key strings here and there must
     * stay identical.
     */
    public static void startActivity(Context context, String companyId, String companyName){
        Intent intent = new Intent(context, TicketAuthActivity.class);
        intent.putExtra("companyId", companyId);
        intent.putExtra("companyName", companyName);
        context.startActivity(intent);
    }

    /**
     * compatResult and bindLiefAndSchedulers are applied in this order before subscribing.
     * ProgressDialogSubscriber is given the activity context, and _onNext receives the
     * List<AuthBean> produced by that chain.
     */
    private void getData(){
        HttpClient.getClient().queryAuthAccounts(SharedPref.getToken(), companyId)
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<List<AuthBean>>(context) {
                    @Override
                    protected void _onNext(List<AuthBean> invoiceCompanyBeanList) {
                        // The new results are written into the existing list, then
                        // notifyDataSetChanged is called. This keeps the adapter's reference valid
                        // and drops rows the new response no longer contains.
                        data.clear();
                        data.addAll(invoiceCompanyBeanList);
                        authAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMessage(AuthEvent messageEvent) {
        getData();
    }
}
