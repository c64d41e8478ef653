/*
 * Shows a paginated three-column grid of contract files for the company id and buyer name passed
 * in the intent, with pull-to-refresh and load-more driving a shared page counter. Each response
 * handler uses that counter to choose between replacing and appending rows, and to pick which
 * refresh indicator to stop. Tapping an item opens it in ImageActivity without a download button,
 * unless selection mode is on, in which case taps toggle the item's chosen flag. The filter button
 * switches selection mode on and off and relabels both header buttons. In selection mode, the back
 * button posts the list on EventBus before finishing.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.CheckListBean;
import com.solvevio.invoiceapplication.bean.CheckListChildBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.adapter.HistoryAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HistoryActivity extends BaseActivity {
    
    @BindView(R.id.tv_back)
    TextView tv_back;

    @BindView(R.id.tv_filter)
    TextView tv_filter;


    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The same list instance is handed to the adapter, so in-place changes followed by
     * notifyDataSetChanged redraw the grid; reassigning it would detach it from the adapter.
     */
    private List<CheckListChildBean> data;
    private HistoryAdapter adapter;
    /**
     * Selection mode, flipped by tv_filter; it changes what an item tap and the back button do.
     */
    private boolean isChoose;

    private String companyId;
    private String buyCompanyName;
    /**
     * A 1-based page number, advanced before a load-more request, reset to 1 on refresh and
     * stepped back when a later page fails.
     */
    private int page=1;
    /**
     * Also the full-page test: a response with exactly this many rows keeps load-more enabled.
     */
    private int pageSize=12;

    /**
     * The extra keys "id" and "name" must match the ones read in initData.
     */
    public static void startActivity(Context context,String companyId,String buyCompanyName){
        Intent intent=new Intent(context,HistoryActivity.class);
        intent.putExtra("id",companyId);
        intent.putExtra("name",buyCompanyName);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected String getTextTitle() {
        return "历史合同清单";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent=getIntent();
        companyId=intent.getStringExtra("id");
        buyCompanyName=intent.getStringExtra("name");


        tv_filter.setText("选择");
        tv_filter.setVisibility(View.VISIBLE);

        data=new ArrayList<>();
        adapter=new HistoryAdapter(R.layout.item_history,data);
        rv.setLayoutManager(new GridLayoutManager(context,3));
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes straight into data because the adapter is backed by the
                // same list.
                CheckListChildBean bean=data.get(position);
                if(isChoose){
                    bean.setChoose(!bean.isChoose());
                    // The bean is changed in place, so the flag survives scrolling and is included
                    // when data is posted on confirm.
                    adapter.notifyDataSetChanged();
                }else{
                    // Passing false hides the download button on the preview screen.
                    ImageActivity.startActivity(context,bean.getFileUrl(),false);
                }

            }
        });

        refreshLayout.setPrimaryColorsId(R.color.color_1160BA,android.R.color.white);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request so it asks for the next page; onError
                // undoes this if the request fails.
                page++;
                queryFileByComIdAndBuyComNamePage(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                // An earlier short page may have turned load-more off, so a refresh turns it back
                // on.
                refreshLayout.setEnableLoadMore(true);
                queryFileByComIdAndBuyComNamePage(false);
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        // Only this first load shows the progress dialog; refresh and load-more rely on the
        // layout's own indicators.
        queryFileByComIdAndBuyComNamePage(true);
    }

    private void queryFileByComIdAndBuyComNamePage(boolean isShow){
        HttpClient.getClient().queryFileByComIdAndBuyComNamePage(SharedPref.getToken(),buyCompanyName,page,pageSize,companyId)
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<CheckListBean>(context) {
                    @Override
                    protected boolean isShowProgressDialog() {
                        return isShow;
                    }

                    @Override
                    protected void _onNext(CheckListBean bean) {
                        List<CheckListChildBean> beanList=bean.getRows();
                        if(beanList!=null  && beanList.size()>0){
                            // Page 1 replaces the list and later pages append to it.
                            if(page==1){
                                data.clear();
                            }
                            data.addAll(beanList);
                            adapter.notifyDataSetChanged();

                            // With pageSize 12, a 12-row page leaves load-more on and a 7-row page
                            // turns it off. A last page of exactly 12 rows is only detected when
                            // the next, empty response reaches the else branch.
                            refreshLayout.setEnableLoadMore(pageSize==beanList.size()?true:false);
                        }else{
                            // An empty first page clears stale rows, while an empty later page
                            // keeps what is already shown.
                            if(page==1){
                                data.clear();
                                adapter.notifyDataSetChanged();
                            }

                            refreshLayout.setEnableLoadMore(false);
                        }

                        refresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // refresh runs before page is decremented, so a failed page 2 still
                        // finishes the load-more indicator; decrementing first would make it
                        // finish refresh instead.
                        refresh();
                        if(page>1){
                            page--;
                        }
                    }
                });
    }

    /**
     * Page 1 covers both the initial load and pull-to-refresh, so both finish the refresh
     * indicator.
     */
    private void refresh(){
        if(page==1){
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }
    }

    @OnClick({R.id.tv_filter,R.id.tv_back})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_back:
                if(isChoose){
                    // The whole list is posted, chosen and unchosen items alike, so a receiver has
                    // to filter on isChoose.
                    EventBus.getDefault().post(data);
                    finish();
                }else{
                    finish();
                }
                break;
            case R.id.tv_filter:

                isChoose=!isChoose;

                if(isChoose){
                    tv_filter.setText("取消");
                    tv_back.setText("确定");
                    // Removing the back arrow leaves tv_back as a plain text confirm button.
                    tv_back.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                }else{
                    tv_filter.setText("选择");
                    tv_back.setText("");
                    tv_back.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.back),null,null,null);
                    // Leaving selection mode clears every chosen flag so none carry over into the
                    // next selection.
                    for(int i=0;i<data.size();i++){
                        data.get(i).setChoose(false);
                    }

                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

}
