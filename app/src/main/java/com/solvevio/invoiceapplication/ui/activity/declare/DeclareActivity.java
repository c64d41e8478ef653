/*
 * Lists policies for an organization number as a paged, pull-to-refresh list of ten per page, each
 * row showing a title, a day count and up to three classification labels. initData reads the id,
 * title and orgNumber extras, wires the adapter, search key, refresh and load-more, then fetches
 * page 1. obtainData calls policyList with the shared mPage and hands any data to initResult,
 * which replaces or appends rows and advances mPage. When an orgNumber is given, a filter link
 * opens this same screen again with an empty orgNumber and its own title. Tapping a row opens the
 * policy's detail URL in SingleWebActivity.
 */
package com.solvevio.invoiceapplication.ui.activity.declare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.DeclareListBean;
import com.solvevio.invoiceapplication.bean.DeclareRspBean;
import com.solvevio.invoiceapplication.bean.FaceListBean;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.net.JQClient;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.activity.supply.SingleWebActivity;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.ui.base.adapter.RecyclerViewHolder;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;
import com.solvevio.invoiceapplication.util.UIUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DeclareActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_filter)
    TextView tv_filter;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.btn_apply)
    Button btn_apply;

    /**
     * Page to request next, starting at 1; page 1 replaces the list and later pages append to it.
     * initResult moves it forward only after rows arrive.
     */
    private int mPage = 1;
    private BaseRecyclerAdapter<DeclareListBean> mAdapter;
    private int type = 1;
    /**
     * id is only handed on when the filter link reopens this screen; orgNumber is sent with each
     * policy request and, when non-empty, turns on the filter link.
     */
    private String id,orgNumber;
    private List<FaceListBean> mData = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    /**
     * Of the extras set here, an empty title falls back to a default title in getTextTitle, and an
     * empty orgNumber hides the filter link.
     */
    public static void startActivity(Context context,String id,String title,String orgNumber) {
        Intent intent = new Intent(context, DeclareActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("orgNumber", orgNumber);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        // A non-empty title extra is used as the title; an empty one gives the fixed default
        // title.
        if (StringUtil.isEmpty(getIntent().getStringExtra("title"))){
            return "猜你喜欢";
        }else {
            return getIntent().getStringExtra("title");
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        orgNumber = getIntent().getStringExtra("orgNumber");
        btn_apply.setVisibility(View.GONE);

        // Only a screen opened for a specific organization shows the filter link; the screen that
        // link opens passes an empty orgNumber, so it does not show the link again.
        if (!StringUtil.isEmpty(orgNumber)){
            tv_filter.setText("所有政策");
            tv_filter.setVisibility(View.VISIBLE);
            tv_filter.setTextSize(12);
        }

        // Only an Enter key-down event triggers a reload; a null key event is ignored. The handler
        // then resets to page 1, refetches and hides the keyboard, and returning true consumes the
        // event.
        et_search.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                mPage = 1;
                obtainData();
                UIUtil.hideKeyboard(context);
                return true;
            }
            return false;
        });

        mAdapter = new BaseRecyclerAdapter<DeclareListBean>(this,R.layout.item_declare) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, DeclareListBean item) {
                holder.setText(R.id.tv_content, item.getTitle());
                holder.setText(R.id.tv_date, item.getDays() + "天");
                TextView tv_label1 = (TextView) holder.getView(R.id.tv_label1);
                TextView tv_label2 = (TextView) holder.getView(R.id.tv_label2);
                TextView tv_label3 = (TextView) holder.getView(R.id.tv_label3);
                // Rows are recycled, so all three labels are hidden first and only those with data
                // are shown again.
                tv_label1.setVisibility(View.GONE);
                tv_label2.setVisibility(View.GONE);
                tv_label3.setVisibility(View.GONE);
                if (item.getClassifyList() != null && item.getClassifyList().size() > 0) {
                    // The cases have no break until case 1, so they fall through. With 3 labels,
                    // case 3 puts item 2 in tv_label1, then cases 2 and 1 put items 1 and 0 in
                    // tv_label2 and tv_label3. With 2 labels only tv_label2 and tv_label3 show.
                    // Lists longer than 3 hit default and show no labels.
                    switch (item.getClassifyList().size()) {
                        case 3:
                            tv_label1.setText(item.getClassifyList().get(2));
                            tv_label1.setVisibility(View.VISIBLE);
                        case 2:
                            tv_label2.setText(item.getClassifyList().get(1));
                            tv_label2.setVisibility(View.VISIBLE);
                        case 1:
                            tv_label3.setText(item.getClassifyList().get(0));
                            tv_label3.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        // The `+""` turns a null title or URL into the text "null" instead of passing null on.
        mAdapter.setOnClickListener((itemView, position) ->
                SingleWebActivity.startActivity(context,
                        mAdapter.getDataByPosition(position).getTitle()+"",
                        mAdapter.getDataByPosition(position).getDetailUrl()+"","提  交"));

        // Spaces the rows with color_F1F2F7 using the dp_8 dimension.
        DefaultItemDecoration itemDecoration = new DefaultItemDecoration(UIUtil.getColor(R.color.color_F1F2F7), -1, getResources().getDimensionPixelSize(R.dimen.dp_8));
        mRecyclerView.addItemDecoration(itemDecoration);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setAdapter(mAdapter);

        // Pull-to-refresh restarts at page 1, so initResult replaces rather than appends.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            obtainData();
        });
        // Load-more fetches the page that initResult last advanced to.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            obtainData();
        });
        obtainData();
    }

    private void obtainData() {
        // Sends orgNumber with page mPage and a page size of 10; this 10 must match the short-page
        // check in initResult.
        JQClient.getClient().policyList(orgNumber,mPage, 10)
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean<DeclareRspBean>>(context) {
                    @Override
                    protected void _onNext(BaseBean<DeclareRspBean> baseBean) {
                        // A response with no data shows the server message. The `+""` keeps a null
                        // message from reaching the toast as null. In that case the refresh layout
                        // is still told to finish.
                        if (baseBean.getData() == null){
                            ToastUtil.showToast(context,baseBean.getMessage()+"");
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }else {
                            initResult(baseBean.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure both spinners are stopped and mPage stays where it was, so
                        // the next gesture retries the same page.
                        super.onError(e);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    private void initResult(DeclareRspBean bean) {
        // Zero total records stops load-more; only on the first page does it clear the list, so
        // earlier pages already shown are kept.
        if (bean == null || bean.getRecords() == 0) {
            if (mPage == 1) {
                mAdapter.clearAndAddList(new ArrayList<>());
                ToastUtil.showToast(context, "暂无数据！");
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        List<DeclareListBean> rows = bean.getRows();
        // Page 1 replaces the whole list, so pull-to-refresh drops any pages loaded earlier.
        if (mPage == 1){
            mAdapter.clearAndAddList(rows);
            mRefreshLayout.finishRefresh();
        }else {
            mAdapter.appendList(rows);
            mRefreshLayout.finishLoadMore();
        }
        // Fewer than 10 rows marks the last page. With 23 records, page 3 returns 3 rows,
        // load-more turns off and mPage still moves to 4.
        if (rows.size() < 10) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        mPage++;
    }

    /**
     * Only tv_filter is bound to this handler through the annotation.
     */
    @OnClick(R.id.tv_filter)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_filter:
                // Reopens this screen with the same id, the all-policies title and an empty
                // orgNumber, which hides the filter link on the new screen.
                startActivity(context,id,"所有政策","");
                break;
            case R.id.tv_start:
            case R.id.tv_end:
                // When a time is picked the list reloads from page 1; the picked text itself is
                // neither stored nor sent.
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(context, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String text) {
                        mPage = 1;
                        obtainData();
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int position) {

                    }

                    @Override
                    public void opCityPickItemSelectedOpsition(String optionsCitySelected) {

                    }
                }, false, 3);
                break;
        }

    }
}
