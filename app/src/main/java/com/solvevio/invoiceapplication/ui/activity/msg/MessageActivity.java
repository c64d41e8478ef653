/*
 * Shows a paged list of messages for one type code, fetched ten at a time from
 * queryAppMessageByTypeCode, with pull-to-refresh and load-more. initData reads the type code and
 * title extras and builds an adapter that shows the tv_num badge on messages with status "0". It
 * also routes taps by message source and loads page 1. initResult replaces the list on page 1,
 * appends on later pages, and advances mPage. When the selection changes, the rb1 and rb2 buttons
 * reset to page 1 and reload.
 */
package com.solvevio.invoiceapplication.ui.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.FaceListBean;
import com.solvevio.invoiceapplication.bean.IndexMsglistRsp;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.activity.supply.SingleWebActivity;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.ui.base.adapter.RecyclerViewHolder;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    /**
     * Next page to request. It starts at 1 and only initResult advances it, after a non-empty
     * page.
     */
    private int mPage = 1;
    private BaseRecyclerAdapter<IndexMsglistRsp.DataBean.MsglistBean> mAdapter;
    private List<FaceListBean> mData = new ArrayList<>();
    private String typeCode;
    /**
     * Currently selected radio button, 1 for rb1 and 2 for rb2. onClick uses it to skip reloading
     * when the user taps the button that is already selected.
     */
    private int type = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    /**
     * The type code is passed under the "id" key, and getTextTitle reads the title directly.
     */
    public static void startActivity(Context context, String typeCode, String title) {
        Intent i = new Intent(context, MessageActivity.class);
        i.putExtra("id", typeCode);
        i.putExtra("title", title);
        context.startActivity(i);
    }

    @Override
    protected String getTextTitle() {
        return getIntent().getStringExtra("title");

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        typeCode = getIntent().getStringExtra("id");

        mAdapter = new BaseRecyclerAdapter<IndexMsglistRsp.DataBean.MsglistBean>(this, R.layout.item_message_list) {

            @Override
            public void bindData(RecyclerViewHolder holder, int position, IndexMsglistRsp.DataBean.MsglistBean item) {
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_content, item.getContent());
                holder.setText(R.id.tv_time, item.getInDate());
                // Status "0" shows the badge and any other status hides it; both branches are
                // needed because RecyclerView reuses holders that may still show the previous
                // item's state.
                if (item.getStatus().equals("0")) {
                    holder.getView(R.id.tv_num).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_num).setVisibility(View.GONE);
                }
            }
        };
        mAdapter.setOnClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                String source = mAdapter.getDataByPosition(position).getSource();
                // Only the source APP_MESSAGE_SERVICE_TYPE_1 acts on a tap; every other source
                // falls to default and does nothing.
                switch (source) {
                    case "APP_MESSAGE_SERVICE_TYPE_1":
                        // The order number is what gets passed on to SingleWebActivity, so an
                        // empty value shows a toast and returns before any screen starts.
                        if (StringUtil.isEmpty(mAdapter.getDataByPosition(position).getOrderNumber())) {
                            Toast.makeText(context, "链接不能为空！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        SingleWebActivity.startActivity(context, "授权", mAdapter.getDataByPosition(position).getOrderNumber());

                        break;
                    default:
                        break;
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            obtainData();
        });
        // Load-more keeps mPage as is and so requests the page that initResult last advanced it
        // to.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout ->
                obtainData()
        );
        obtainData();
    }

    private void obtainData() {
        // The page size of 10 here matches the short-page check in initResult.
        HttpClient.getClient().queryAppMessageByTypeCode(SharedPref.getToken(), mPage, 10, typeCode)
                .compose(HttpProvider.bindLiefAndSchedulers(context)).subscribe(new ProgressDialogSubscriber<IndexMsglistRsp>(context) {
            @Override
            protected void _onNext(IndexMsglistRsp baseBean) {
                initResult(baseBean);
            }
        });
    }

    private void initResult(IndexMsglistRsp bean) {
        // An empty first page clears the whole list; any empty page ends load-more.
        if (bean == null || bean.getData().getRows() == null || bean.getData().getRows().size() == 0) {
            // The empty-data toast appears only for an empty first page; on a later page, rows
            // already loaded remain.
            if (mPage == 1) {
                mAdapter.clearAndAddList(new ArrayList<>());
                ToastUtil.showToast(context, "暂无数据！");
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            List<IndexMsglistRsp.DataBean.MsglistBean> list = bean.getData().getRows();
            // Example: page 1 with 10 rows replaces the list and sets mPage to 2; a following page
            // of 4 rows is appended, marks load-more as done, and sets mPage to 3.
            if (mPage == 1) {
                mAdapter.clearAndAddList(list);
                mRefreshLayout.finishRefresh();
            } else {
                mAdapter.appendList(list);
                mRefreshLayout.finishLoadMore();
            }
            if (list.size() < 10) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            mPage++;
        }
    }

    @OnClick({R.id.rb1, R.id.rb2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb1:
                // Tapping the button that is already selected returns early, so it sends no
                // duplicate request.
                if (type == 1) {
                    return;
                }
                type = 1;
                // Resetting mPage makes the reload replace the list rather than append to it.
                mPage = 1;
                obtainData();
                break;
            case R.id.rb2:
                if (type == 2) {
                    return;
                }
                type = 2;
                mPage = 1;
                obtainData();

                break;
            default:
                break;
        }

    }


}
