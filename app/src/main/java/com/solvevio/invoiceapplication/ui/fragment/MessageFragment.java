/*
 * Shows the server's message categories, fetched with the stored token, as a vertical list. Each
 * row shows an icon, a title, content and a count badge. init builds the adapter, wires
 * pull-to-refresh and runs the first fetch. obtainData is also run on each resume once the adapter
 * exists, on each refresh and on every MessageEvent. Each successful response replaces the whole
 * list through initResult, and tapping a row opens MessageActivity with that row's code and title.
 */
package com.solvevio.invoiceapplication.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.AllOrderBean;
import com.solvevio.invoiceapplication.bean.IndexMessageRsp;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.event.MessageEvent;
import com.solvevio.invoiceapplication.exception.BaseException;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ErrorHandlerSubscriber;
import com.solvevio.invoiceapplication.ui.activity.msg.MessageActivity;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.ui.base.adapter.RecyclerViewHolder;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Created in init, so onResume uses its null state to skip fetching before init has run.
     */
    private BaseRecyclerAdapter<IndexMessageRsp.IndexMsgBean> mAdapter;

    List<AllOrderBean> data;

    /**
     * Nothing in this class changes it, so initResult always takes the first-page branch and
     * finishes a refresh.
     */
    private int mPage = 1;//页码

    @Override
    protected String getTextTitle() {
        return null;
    }

    @Override
    protected void init() {

        data =  new ArrayList<>();
        tvTitle.setText("消息中心");

        mAdapter = new BaseRecyclerAdapter<IndexMessageRsp.IndexMsgBean>(context, R.layout.item_fg_msg) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, IndexMessageRsp.IndexMsgBean item) {

                holder.setImageByUrl(R.id.img_left,item.getIconUrl());
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_content, item.getContent());

                // Compared as text, so only the exact string "0" hides the badge, while "00" or
                // any other value shows it.
                if(item.getMessageNum().equals("0")){
                    //微标为 0 的时候不显示
                    holder.getView(R.id.tv_num).setVisibility(View.GONE);
                }else{
                    holder.setText(R.id.tv_num,item.getMessageNum());
                    holder.getView(R.id.tv_num).setVisibility(View.VISIBLE);
                }

            }

        };
        mAdapter.setOnClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            // The row's data is read back from the adapter by position to get the code and title
            // passed to the detail screen.
            @Override
            public void onItemClick(View itemView, int position) {
                //进入新的消息详情界面
                MessageActivity.startActivity(context,mAdapter.getDataByPosition(position).getCode(),mAdapter.getDataByPosition(position).getTitle());
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        mRecyclerView.setAdapter(mAdapter);

        // Both callbacks run the same full fetch, and no page number is sent with the request.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                obtainData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                obtainData();
            }
        });

        mRefreshLayout.setEnableRefresh(true);
        // With load-more off, only a pull-down gesture triggers the listener above.
        mRefreshLayout.setEnableLoadMore(false);

        obtainData();

    }


    /**
     * Sends the token-based query; a result goes to initResult, and a failure stops the refresh
     * indicator in a failed state.
     */
    private void obtainData() {
        HttpClient.getClient().queryMessageTypeAll(SharedPref.getToken())
                .compose(HttpProvider.<IndexMessageRsp>bindLiefAndSchedulers(context))
                .subscribe(new ErrorHandlerSubscriber<IndexMessageRsp>(context) {
                    @Override
                    protected void _onNext(IndexMessageRsp bean) {
                        initResult(bean);
                    }

                    @Override
                    protected void onFail(BaseException e) {
                        Log.i("kkk","kkk");
                        mRefreshLayout.finishRefresh(false);
                    }
                });
    }


    private void initResult(IndexMessageRsp bean) {
        // A null response, a null list and an empty list are all handled alike: the list is
        // cleared, both indicators finish, and a "no data" toast is shown.
        if (bean == null || bean.getData() == null || bean.getData().size() == 0) {

            mAdapter.clearAndAddList(new ArrayList<>());
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            ToastUtil.showToast(context, "暂无数据！");
            return;
        }
        // Both branches replace the full list and differ only in which indicator they finish.
        if (mPage == 1) {
            mAdapter.clearAndAddList(bean.getData());
            mRefreshLayout.finishRefresh();
        } else {
            mAdapter.clearAndAddList(bean.getData());
            mRefreshLayout.finishLoadMore();
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        Log.i("","");
        // Each resume after init reloads, so returning from MessageActivity fetches fresh counts.
        if(mAdapter != null){
            obtainData();
        }
    }



    @Override
    protected int setContentView() {
        return R.layout.fragment_message;
    }


    @Override
    public boolean useEventBus() {
        // Returning true opts this fragment into event delivery, which readMessage relies on.
        return true;
    }

    /**
     * Any MessageEvent, whatever its content, triggers a full reload on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMessage(MessageEvent messageEvent) {
        obtainData();
    }

}
