/*
 * Shows two tabs, "我开的发票" and "开给我的发票", for one company passed in as an InvoiceCompanyBean extra,
 * plus a search box that sends a keyword into both tabs. initData builds one Bundle with the
 * company id and name and sets that same Bundle as the arguments of both fragments. It then puts
 * the fragments into the ViewPager through TabAdapter and links the TabLayout to it. Pressing
 * Enter in the search box hides the keyboard, sets the trimmed text as the key on each fragment
 * and asks both to reload.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.InvoiceCompanyBean;
import com.solvevio.invoiceapplication.ui.adapter.TabAdapter;
import com.solvevio.invoiceapplication.ui.fragment.WalletInFragment;
import com.solvevio.invoiceapplication.ui.fragment.WalletOutFragment;
import com.solvevio.invoiceapplication.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 票夹
 */
public class WalletActivity extends BaseActivity {


    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.et_search)
    EditText et_search;
    /**
     * Read from the "bean" extra in initData and returned by getInvoiceCompanyBean.
     */
    private InvoiceCompanyBean invoiceCompanyBean;
    private WalletInFragment walletInFragment;
    private WalletOutFragment walletOutFragment;

    /**
     * initData reads the bean back with getSerializableExtra, so it travels as a Serializable
     * extra.
     */
    public static void startActivity(Context context, InvoiceCompanyBean invoiceCompanyBean) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra("bean", invoiceCompanyBean);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "票夹";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        invoiceCompanyBean = (InvoiceCompanyBean) getIntent().getSerializableExtra("bean");

        List<String> data = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        data.add("我开的发票");
        data.add("开给我的发票");
        walletInFragment = new WalletInFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", invoiceCompanyBean.getCompanyId());
        bundle.putString("name", invoiceCompanyBean.getCompanyName());
        walletInFragment.setArguments(bundle);

        walletOutFragment = new WalletOutFragment();
        walletOutFragment.setArguments(bundle);

        fragmentList.add(walletInFragment);
        fragmentList.add(walletOutFragment);
        // The title list and the fragment list are paired by index, so "我开的发票" labels
        // walletInFragment. BEHAVIOR_SET_USER_VISIBLE_HINT makes the pager report visibility to
        // the fragments through setUserVisibleHint.
        view_pager.setAdapter(new TabAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT, fragmentList, data));
        tab_layout.setupWithViewPager(view_pager);
        et_search.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // The event is null when the action comes from a soft-keyboard action button, and then
            // the method returns false. Only an Enter key-down event triggers the search.
            if (event != null) {
                if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    UIUtil.hideKeyboard(context);

                    // The same trimmed text is set on both fragments, and each is asked to reload
                    // through its own requestData method.
                    walletInFragment.setKey(et_search.getText().toString().trim());
                    walletInFragment.requestData(true);

                    walletOutFragment.setKey(et_search.getText().toString().trim());
                    walletOutFragment.requestData();
                    return true;
                }
            }
            return false;
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    public InvoiceCompanyBean getInvoiceCompanyBean() {
        return invoiceCompanyBean;
    }

}
