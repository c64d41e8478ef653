/*
 * Shows a paged, searchable list of supplier records for the id passed in the launch intent, using
 * the same paging scheme as the order list. Full reloads set mPage to 1 and load-more keeps it.
 * initResult then replaces or appends rows and advances mPage. Each row shows name, tax number,
 * address, phone, bank and account. There is no month filter, and rows have no click action.
 */
package com.solvevio.invoiceapplication.ui.activity.supply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.SupplyCompanysBean;
import com.solvevio.invoiceapplication.bean.SupplyResultBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.ui.base.adapter.RecyclerViewHolder;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.UIUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MySupplyActivity extends BaseActivity {
	@BindView(R.id.mRecyclerView)
	RecyclerView mRecyclerView;
	@BindView(R.id.mRefreshLayout)
	SmartRefreshLayout mRefreshLayout;
	@BindView(R.id.et_search)
	EditText et_search;
	@BindView(R.id.tv_filter)
	TextView tv_filter;

	private BaseRecyclerAdapter<SupplyCompanysBean> mAdapter;

	/**
	 * The id is stored as the "id" extra and sent with every page query.
	 */
	public static void startActivity(Context context, String id) {
		Intent intent = new Intent(context, MySupplyActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.activity_mysupply;
	}

	@Override
	protected String getTextTitle() {
		return "我的供应商";
	}

	private String id;

	@Override
	protected void initData(Bundle savedInstanceState) {
		id = getIntent().getStringExtra("id");
		// Enter key-down restarts at page 1 with the box's text and hides the keyboard. Other
		// events return false so the editor still handles them.
		et_search.setOnEditorActionListener((v, actionId, event) -> {
			if (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
				mPage = 1;
				obtainData(et_search.getText().toString());
				UIUtil.hideKeyboard(context);
				return true;
			}
			return false;
		});

		mAdapter = new BaseRecyclerAdapter<SupplyCompanysBean>(this, R.layout.item_mysupply) {

			@Override
			public void bindData(RecyclerViewHolder holder, int position, SupplyCompanysBean item) {
				holder.setText(R.id.tv_name, "单位名称：" + item.getSupplyName());
				holder.setText(R.id.tv_no, "税号：" + item.getTaxNumber());
				holder.setText(R.id.tv_address, "地址：" + item.getAddress());
				holder.setText(R.id.tv_phone, "电话：" + item.getPhone());
				holder.setText(R.id.tv_bank, "开户银行：" + item.getBank());
				holder.setText(R.id.tv_bank_account, "银行账号：" + item.getBankAccount());

			}
		};
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		mRecyclerView.setAdapter(mAdapter);
		mRefreshLayout.setOnRefreshListener(refreshLayout -> {
			mPage = 1;
			obtainData(et_search.getText().toString());
		});
		// Load-more keeps mPage, so it asks for the page after the last successful one, using
		// whatever text the search box holds now.
		mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
			obtainData(et_search.getText().toString());
		});
		obtainData(et_search.getText().toString());
	}

	/**
	 * Next page to request. It advances only after a non-empty page arrives, so an error retries
	 * the same page.
	 */
	private int mPage = 1;

	private void obtainData(String key) {
		// Requests 10 rows per page, the figure initResult compares against to find the last page.
		// The response data is passed on without a success check, so a null data reaches the empty
		// branch of initResult.
		HttpClient.getClient().querySupplyForPage(SharedPref.getToken(), mPage, 10, id, key)
				.compose(HttpProvider.bindLiefAndSchedulers(context))
				.subscribe(new ProgressDialogSubscriber<BaseBean<SupplyResultBean>>(context) {
					@Override
					protected void _onNext(BaseBean<SupplyResultBean> baseBean) {
						initResult(baseBean.getData());
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						refresh();
					}
				});
	}

	private void initResult(SupplyResultBean bean) {
		// No records on the first page clears the list and shows a toast; on a later page the rows
		// already shown are kept.
		if (bean == null || bean.getRecords() == 0) {
			if (mPage == 1) {
				mAdapter.clearAndAddList(new ArrayList<>());
				ToastUtil.showToast(context, "暂无数据！");
			}
			mRefreshLayout.finishRefresh();
			mRefreshLayout.finishLoadMoreWithNoMoreData();
			return;
		}
		List<SupplyCompanysBean> list = bean.getRows();
		// A nonzero record count with no rows still closes both indicators. It returns before
		// mPage++, so the rows shown and the next page stay as they were.
		if (list == null || list.size() == 0) {
			mRefreshLayout.finishRefresh();
			mRefreshLayout.finishLoadMoreWithNoMoreData();
			return;
		}
		if (mPage == 1) {
			mAdapter.clearAndAddList(list);
			refresh();
		} else {
			mAdapter.appendList(list);
			refresh();
		}
		// With 14 records, page 1 is full and page 2 brings 4 rows, which marks no more data.
		if (list.size() < 10) {
			mRefreshLayout.finishLoadMoreWithNoMoreData();
		}
		mPage++;
	}

	/**
	 * Picks the indicator to close from mPage before initResult advances it.
	 */
	private void refresh() {
		if (mPage == 1) {
			mRefreshLayout.finishRefresh();
		} else {
			mRefreshLayout.finishLoadMore();
		}
	}

}
