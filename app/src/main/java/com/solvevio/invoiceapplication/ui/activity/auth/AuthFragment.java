/*
 * Fragment that reads its arguments in init: an auth type string under "authType" and a
 * serializable InvoiceCompanyBean under "data". It declares a refresh layout and a RecyclerView
 * bound by ButterKnife. It uses the fragment_auth_layout layout, returns no title, and calls
 * getData on each AuthEvent it receives.
 */
package com.solvevio.invoiceapplication.ui.activity.auth;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.event.AuthEvent;
import com.solvevio.invoiceapplication.net.bean.response.AuthBean;
import com.solvevio.invoiceapplication.ui.fragment.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;

    private AuthAdapter authAdapter;
    private List<AuthBean> data;
    private String authType;
    private InvoiceCompanyBean invoiceCompanyBean;


    @Override
    protected void init() {
        // The bundle keys must match the caller's. "authType" is read as a string, and "data" is
        // cast to InvoiceCompanyBean, so a different serialized type under that key throws
        // ClassCastException.
        Bundle bundle = getArguments();
        authType = bundle.getString("authType");
        invoiceCompanyBean = (InvoiceCompanyBean) bundle.getSerializable("data");
    }

    private void getData(){

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_auth_layout;
    }

    @Override
    protected String getTextTitle() {
        return null;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * With ThreadMode.MAIN, EventBus runs this on the main thread for each AuthEvent posted while
     * this object is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMessage(AuthEvent messageEvent) {
        getData();
    }
}
