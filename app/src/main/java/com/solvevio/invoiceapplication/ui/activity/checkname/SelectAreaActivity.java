/*
 * Lets the user pick one registered area from a paged list fetched from the server, then hands it
 * back to the calling screen. initData wires the views, the list adapter and the pull-to-refresh
 * listeners, then loads the first page. requestData fetches the page held in the shared page
 * field, and refresh ends whichever animation matches that page. The chosen row is tracked in
 * selectBean, which the confirm button reads.
 */
package com.solvevio.invoiceapplication.ui.activity.checkname;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.AreaBean;
import com.solvevio.invoiceapplication.bean.AreaPageBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.activity.checkname.adapter.AreaAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.anko.ToastsKt;

public class SelectAreaActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.tv_back)
    TextView tv_back;
    /**
     * Kept from getIntent so the chosen area can be put into the same intent that setResult
     * returns.
     */
    private Intent intent;

    /**
     * One-based page index shared by the refresh listeners and requestData. It must be set before
     * requestData runs, because both the request and the response handling read it.
     */
    private int page = 1;
    /**
     * Rows asked for per page. A response with exactly this many rows is taken to mean more may
     * follow.
     */
    private int pageSize = 15;

    AreaAdapter adapter;
    List<AreaBean> data;
    /**
     * Currently chosen row, or null when nothing is chosen.
     */
    AreaBean selectBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_area;
    }

    @Override
    protected String getTextTitle() {
        return "选择地区";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        intent = getIntent();
        tvFilter.setText("确定");
        tvFilter.setVisibility(View.VISIBLE);
        tvFilter.setTextSize(14);
        tv_back.setOnClickListener(v->{
            finish();
        });
        tvFilter.setOnClickListener(v->{
            // With a row chosen, its name and site code are saved to SharedPref and the bean is
            // passed back under the "area" extra before the screen closes. Otherwise a toast asks
            // for a choice and the screen stays open.
            if (selectBean!=null) {

                SharedPref.saveCityName(selectBean.getName());
                SharedPref.saveCityCode(selectBean.getSiteCode());
                intent.putExtra("area",selectBean);
                setResult(RESULT_CANCELED,intent);
                finish();
            }else {
               ToastsKt.toast(this, "请选择区域");
            }
        });
        data = new ArrayList<>();
        adapter = new AreaAdapter(R.layout.layout_area_item, data);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicking the chosen row again clears the choice, and any other row becomes the
                // single choice. For example, with row 2 selected, a click on row 2 reads selected
                // as true, clears every flag and sets row 2 to false, leaving selectBean null.
                AreaBean clickBean = data.get(position);
                selectBean = clickBean.isSelected() ? null : clickBean;
                boolean selected = clickBean.isSelected();
                // All flags are cleared first so that at most one row is ever marked.
                for (AreaBean bean : data) {
                    bean.setSelected(false);
                }
                clickBean.setSelected(!selected);
                adapter.notifyDataSetChanged();
            }
        });
        refreshLayout.setPrimaryColorsId(R.color.color_1160BA, android.R.color.white);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request so that requestData fetches the next
                // page.
                page++;
                requestData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Load more is re-enabled here because an earlier short page may have switched it
                // off.
                refreshLayout.setEnableLoadMore(true);
                requestData(false);
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // Only this first load shows the progress dialog. Refresh and load more rely on the
        // layout's own indicators.
        requestData(true);
    }

    public void requestData(boolean isShow) {
        HttpClient.getClient().queryAllRegisterSite(SharedPref.getToken(), page, pageSize)
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<AreaPageBean>(context) {
                    @Override
                    protected boolean isShowProgressDialog() {
                        return isShow;
                    }

                    @Override
                    protected void _onNext(AreaPageBean areaPageBean) {
                        List<AreaBean> rows = areaPageBean.getRows();
                        if (rows != null && rows.size() > 0) {
                            // The first page replaces the list, and later pages append to it.
                            if (page == 1) {
                                data.clear();
                            }
                            data.addAll(rows);
                            adapter.notifyDataSetChanged();
                            // A full page of 15 rows keeps load more on. A page of 7 rows turns it
                            // off, since a short page means the server has no more.
                            refreshLayout.setEnableLoadMore(rows.size() == pageSize);
                        } else {
                            // An empty first page still empties the list, so rows from before the
                            // refresh don't remain.
                            if (page == 1) {
                                data.clear();
                                adapter.notifyDataSetChanged();

                            }
                            refreshLayout.setEnableLoadMore(false);
                        }
                        refresh();
                    }
                });
    }

    /**
     * Ends the refresh animation when page is 1 and the load-more animation otherwise, matching
     * whichever listener started the request.
     */
    private void refresh() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
