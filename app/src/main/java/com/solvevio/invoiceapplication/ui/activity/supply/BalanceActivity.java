/*
 * Lists bills for one id within a date range, ten per page, filtered by a search key and by a type
 * of 1 or 2 picked with two radio buttons. Each Enter in the search box, each type switch and each
 * picked date resets mPage to 1 and calls obtainData, which sends the token, page, size 10, key,
 * type, id and both dates. initResult then replaces the list on page 1 or appends on later pages,
 * and advances mPage only when rows arrive. Pull-to-refresh restarts at page 1, while load-more
 * asks for whatever mPage now holds. On failure, refresh() ends the indicator that matches mPage
 * and leaves mPage unchanged.
 */
package com.solvevio.invoiceapplication.ui.activity.supply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BalanceBean;
import com.solvevio.invoiceapplication.bean.BalanceResultBean;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.FaceListBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.ui.base.adapter.RecyclerViewHolder;
import com.solvevio.invoiceapplication.ui.base.utils.TimeUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;
import com.solvevio.invoiceapplication.util.UIUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BalanceActivity extends BaseActivity{

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_start)
    TextView tv_start;
    @BindView(R.id.tv_end)
    TextView tv_end;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * The next page to request. It is reset to 1 by every new query and incremented only in
     * initResult after a non-empty result.
     */
    private int mPage = 1;

    /**
     * Either 1 or 2, set by rb1 and rb2. It is sent with each query and also read in bindData.
     */
    private int type=1;
    /**
     * id comes from the "id" extra that startActivity puts in. Both dates begin as today's date
     * text.
     */
    private String id,startDate,endDate;
    private BaseRecyclerAdapter<BalanceBean> mAdapter;
    private List<FaceListBean> mData=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance;
    }

    /**
     * Launches this screen with the id that initData reads back under the same "id" key.
     */
    public static void startActivity(Context context,String id){
        Intent intent=new Intent(context,BalanceActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "结算管理";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        // Start and end both default to the current date in TimeUtil's format, so the first load
        // covers a single day.
        String timeNow = TimeUtil.getDateStringByENYM(new Date());
        startDate=timeNow;
        endDate=timeNow;
        tv_start.setText("开始："+timeNow);
        tv_end.setText("结束："+timeNow);
        et_search.setOnEditorActionListener((textView, actionId, event) -> {
            // Only a hardware-style Enter key-down counts. An IME action delivered with a null
            // event returns false and starts no search.
            if (event != null && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && event.getAction() == KeyEvent.ACTION_DOWN) {
                // A new key must start from page 1 so its results replace the previous key's list
                // instead of being appended to it.
                mPage=1;
                obtainData(et_search.getText().toString());
                UIUtil.hideKeyboard(context);
                return true;
            }
            return false;
        });
        mAdapter = new BaseRecyclerAdapter<BalanceBean>(this,R.layout.item_balance) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, BalanceBean item) {
                holder.setText(R.id.tv_name,"客户名称："+item.getOppositeName());
                // type is read when the row binds, not when the data arrived. For example, rows
                // rebound after switching to type 2 show the payable label before the new data
                // loads.
                holder.setText(R.id.tv_cash,(type==1?"应收金额：￥":"应付金额：￥")+item.getAmount());
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            obtainData(et_search.getText().toString());
        });
        // Load-more keeps mPage as it is. After page 1 loads, initResult has already advanced
        // mPage to 2, so this asks for page 2.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> obtainData(et_search.getText().toString()));
        obtainData(et_search.getText().toString());
    }

    /**
     * The subscriber receives the whole BaseBean wrapper, and initResult reads its data part.
     */
    private void obtainData(String key){
        HttpClient.getClient()
                .queryBillForPage(SharedPref.getToken(),mPage,10,key,type,id,startDate,endDate)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean<BalanceResultBean>>(context) {
                               @Override
                               protected void _onNext(BaseBean<BalanceResultBean> baseBean) {
                                   initResult(baseBean.getData());
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // After the base error handling, this stops whichever indicator
                                   // is spinning. mPage stays put, so a retry asks for the same
                                   // page.
                                   super.onError(e);
                                   refresh();
                               }
                           }
                );
    }

    private void initResult(BalanceResultBean bean){
        // A null result or zero records stops load-more on any page; only the first page clears
        // the list and shows a "no data" toast.
        if(bean==null||bean.getRecords()==0){
            if(mPage==1){
                mAdapter.clearAndAddList(new ArrayList<>());
                ToastUtil.showToast(context,"暂无数据！");
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // Example: page 1 returns 10 rows, so the list is replaced, refresh finishes, and mPage
        // becomes 2. A load-more that then returns 4 rows appends them and sets no-more-data, and
        // mPage becomes 3.
        List<BalanceBean> list = bean.getRows();
        if(mPage==1){
            mAdapter.clearAndAddList(list);
            mRefreshLayout.finishRefresh();
        }else{
            mAdapter.appendList(list);
            mRefreshLayout.finishLoadMore();
        }
        // Fewer rows than the page size of 10 sent in obtainData marks the last page.
        if(list.size()<10){
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        mPage++;
    }

    /**
     * Picks the indicator to stop from mPage: page 1 means a refresh was running, and anything
     * higher means a load-more.
     */
    private void refresh() {
        if (mPage == 1) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @OnClick({R.id.rb1,R.id.rb2,R.id.tv_start,R.id.tv_end})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.rb1:
                // Tapping the already active type returns early, so no duplicate request goes out
                // and the list is not reset.
                if(type==1)
                    return;
                type=1;
                mPage = 1;
                obtainData(et_search.getText().toString());
                break;
            case R.id.rb2:
                if(type==2)
                    return;
                type=2;
                mPage = 1;
                obtainData(et_search.getText().toString());
                break;
            case R.id.tv_start://开始
                // Only onPickItemSelected acts here. The picked text becomes startDate as it is
                // and restarts the query from page 1.
                OptionsPickerViewUtils.getOptionsPickerViewUtils()
                        .showTimePickerView(context, new OptionsPickerViewUtils.OnPickItemSelected() {
                            @Override
                            public void opPickItemSelectedOpsition(int viewOption) {

                            }

                            @Override
                            public void opCityPickItemSelectedOpsition(String options) {

                            }

                            @Override
                            public void onPickItemSelected(String text) {
                                startDate=text;
                                tv_start.setText("开始："+text);
                                mPage = 1;
                                obtainData(et_search.getText().toString());
                            }
                        },false,3);
                break;
            case R.id.tv_end://结束
                // Same flow as the start picker, but the picked text becomes endDate.
                OptionsPickerViewUtils.getOptionsPickerViewUtils()
                        .showTimePickerView(context, new OptionsPickerViewUtils.OnPickItemSelected() {
                            @Override
                            public void opPickItemSelectedOpsition(int viewOption) {

                            }

                            @Override
                            public void opCityPickItemSelectedOpsition(String options) {

                            }

                            @Override
                            public void onPickItemSelected(String text) {
                                endDate=text;
                                tv_end.setText("结束："+text);
                                mPage = 1;
                                obtainData(et_search.getText().toString());
                            }
                        },false,3);
                break;
        }
    }

}
