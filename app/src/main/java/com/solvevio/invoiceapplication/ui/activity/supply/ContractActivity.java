/*
 * Shows a paged list of contract files for the ID passed in the intent, filtered by the search box
 * text. obtainData requests the page held in mPage, ten records at a time, and hands the result to
 * initResult. initResult either replaces the list (page 1) or appends to it, stops the refresh or
 * load-more spinner, and moves mPage on to the next page. Refresh, an Enter key search and each
 * date pick reset mPage to 1 before reloading, so they always start a fresh list. Tapping an item
 * opens ContractDetailActivity with that contract's file URL.
 */
package com.solvevio.invoiceapplication.ui.activity.supply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.ContractBean;
import com.solvevio.invoiceapplication.bean.ContractResultBean;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 合同列表
 */
public class ContractActivity extends BaseActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.et_search)
    EditText et_search;

    /**
     * Next page to request, counting from 1; initResult advances it after every non-empty page.
     */
    private int mPage = 1;
    private int type =1;
    private BaseRecyclerAdapter<ContractBean> mAdapter;
    private List<FaceListBean> mData = new ArrayList<>();
    /**
     * Read from the "id" extra in initData and sent with every page query.
     */
    private String id;//客户ID
    private String startDate;//开始时间
    private String endDate;//结束时间



    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    /**
     * The ID travels in the "id" extra, which initData reads back.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, ContractActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "合同管理";
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        // Both dates start as today's date in TimeUtil's format; only the pickers in onClick
        // change them.
        endDate =startDate= TimeUtil.getDateStringByENYM(new Date());
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            // Only an Enter key-down event triggers the search; IME actions that arrive with a
            // null event return false and do nothing here.
            if (event != null && event.KEYCODE_ENTER == event.getKeyCode() && event.ACTION_DOWN == event.getAction()) {
                //隐藏软键盘
                mPage=1;
                // The page is reset first so that initResult replaces the list with the filtered
                // first page instead of appending to it.
                obtainData();
                UIUtil.hideKeyboard(context);
                return true;
            }
            return false;
        });
        // Each row shows a fixed placeholder image and the contract's name.
        mAdapter = new BaseRecyclerAdapter<ContractBean>(this, R.layout.item_contract) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, ContractBean item) {
                holder.setImageResource(R.id.iv_header,R.mipmap.place_holder_list);

                holder.setText(R.id.tv_name,item.getName());

            }
        };

        // The item's file URL goes in as the detail screen's "id", with no bean; the detail screen
        // uses the URL's suffix to choose between showing an image and offering a download.
        mAdapter.setOnClickListener((itemView, positon) -> {
            ContractDetailActivity.startActivity(context,mAdapter.getDataByPosition(positon).getFileUrl(),null);
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        // Pull-to-refresh always starts again from page 1.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            obtainData();
        });
        // mPage is not touched here because initResult has already moved it to the next page.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            obtainData();
        });

        // First load at page 1, once the adapter and listeners are ready.
        obtainData();
    }

    /**
     * Token, page, page size, customer ID and current search text make up each request; the
     * subscriber shows a progress dialog while it runs. Success goes to initResult, which also
     * stops the spinners.
     */
    private void obtainData() {
        // The page size of 10 has to match the "< 10" last-page check in initResult.
        HttpClient.getClient().queryFileByComIdForPage(SharedPref.getToken(), mPage, 10,id,et_search.getText().toString())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean<ContractResultBean>>(context){
                    @Override
                    protected void _onNext(BaseBean<ContractResultBean> baseBean) {
                        initResult(baseBean.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both spinners are stopped on failure because initResult never runs;
                        // without this the refresh or load-more indicator would keep spinning.
                        super.onError(e);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Example: page 1 returns 10 rows, so the list is replaced and mPage becomes 2; the next
     * load-more returns 4 rows, which are appended, no-more-data is set and mPage becomes 3.
     */
    private void initResult(ContractResultBean result) {
        // A null result or zero records stops load-more; only on the first page does it empty the
        // list, so earlier pages already shown are kept.
        if (result==null ||result.getRecords()==0) {
            if (mPage == 1) {
                mAdapter.clearAndAddList(new ArrayList<>());
                ToastUtil.showToast(context, "暂无数据！");
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        List<ContractBean> resultData = result.getRows();


        if (mPage == 1) {
            mAdapter.clearAndAddList(resultData);
            mRefreshLayout.finishRefresh();
        } else {
            mAdapter.appendList(resultData);
            mRefreshLayout.finishLoadMore();
        }
        // Fewer than a full page means this was the last one, so load-more is turned off (until a
        // later refresh starts again at page 1).
        if(resultData.size()<10){
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Only reached after a non-empty page, so a failed or empty request asks for the same page
        // again next time.
        mPage += 1;
    }

    /**
     * Both date views open the same time picker; choosing a value stores it as the start or end
     * date, resets to page 1 and reloads.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start: {
                OptionsPickerViewUtils.getOptionsPickerViewUtils()
                        .showTimePickerView(context, new OptionsPickerViewUtils.OnPickItemSelected() {
                            @Override
                            public void onPickItemSelected(String string) {
                                startDate = string;
                                mPage = 1;
                                obtainData();
                            }
                            @Override
                            public void opPickItemSelectedOpsition(int option1) {
                            }

                            @Override
                            public void opCityPickItemSelectedOpsition(String string) {

                            }
                        }, false, 3);
            }
            break;

            case R.id.tv_end: {
                OptionsPickerViewUtils.getOptionsPickerViewUtils()
                        .showTimePickerView(context, new OptionsPickerViewUtils.OnPickItemSelected() {
                            @Override
                            public void onPickItemSelected(String string) {
                                endDate = string;
                                mPage = 1;
                                obtainData();
                            }
                            @Override
                            public void opPickItemSelectedOpsition(int option1) {
                            }

                            @Override
                            public void opCityPickItemSelectedOpsition(String string) {

                            }
                        }, false, 3);
            }
            break;



        }

    }
}
