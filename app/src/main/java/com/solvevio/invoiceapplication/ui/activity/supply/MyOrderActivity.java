/*
 * Shows a paged list of orders for the id passed in the launch intent, filtered by the search box
 * text and a picked month. The first load starts at mPage 1. Pull-to-refresh, Enter in the search
 * box and picking a month each set mPage back to 1 before calling obtainData, while load-more
 * calls it with mPage unchanged. initResult replaces or appends rows, closes the refresh or
 * load-more indicator through refresh(), and advances mPage. Tapping a row opens
 * OrderDetailActivity.
 */
package com.solvevio.invoiceapplication.ui.activity.supply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.bean.OrderBean;
import com.solvevio.invoiceapplication.bean.OrderResultBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.ui.base.adapter.RecyclerViewHolder;
import com.solvevio.invoiceapplication.ui.base.utils.ToastUtil;
import com.solvevio.invoiceapplication.util.OptionsPickerViewUtils;
import com.solvevio.invoiceapplication.util.UIUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity {
	@BindView(R.id.mRecyclerView)
	RecyclerView mRecyclerView;
	@BindView(R.id.mRefreshLayout)
	SmartRefreshLayout mRefreshLayout;
	@BindView(R.id.et_search)
	EditText et_search;
	@BindView(R.id.tv_time)
	TextView tv_time;


	private BaseRecyclerAdapter<OrderBean> mAdapter;

	/**
	 * The id rides as the "id" extra that initData reads back. It is sent with every page query
	 * and later handed to OrderDetailActivity as its companyID.
	 */
	public static void startActivity(Context context, String id) {
		Intent intent = new Intent(context, MyOrderActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.activity_order;
	}

	@Override
	protected String getTextTitle() {
		return "我的订单";
	}

	private String id;

	@Override
	protected void initData(Bundle savedInstanceState) {
		id = getIntent().getStringExtra("id");
		tv_time.setOnClickListener(v -> {
			// The picked label becomes queryMonth, and the list restarts at page 1 so the filtered
			// first page replaces rows loaded under the previous month. The last two arguments are
			// passed through as they stand.
			OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(context, new OptionsPickerViewUtils.OnPickItemSelected() {
				@Override
				public void onPickItemSelected(String label) {
					queryMonth = label;
					tv_time.setText(label);
					mPage = 1;
					obtainData(et_search.getText().toString());
				}

				@Override
				public void opPickItemSelectedOpsition(int opsition) {

				}

				@Override
				public void opCityPickItemSelectedOpsition(String opsition) {

				}
			},false,3);
		});
		et_search.setOnEditorActionListener((v, actionId, event) -> {
			// Only the Enter key-down event runs a search. Editor actions with a null event, which
			// soft keyboard action buttons send, are not handled here. Returning false lets the
			// editor process every other event itself.
			if (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
				mPage = 1;
				obtainData(et_search.getText().toString());
				UIUtil.hideKeyboard(context);
				return true;
			}
			return false;
		});

		mAdapter = new BaseRecyclerAdapter<OrderBean>(this, R.layout.item_myorder) {

			@Override
			public void bindData(RecyclerViewHolder holder, int position, OrderBean item) {
				holder.setText(R.id.tv_code, "开票编码：" + item.getApplyCode());
				holder.setText(R.id.tv_cate, "开票票种：" + Html.fromHtml(item.getApplyTypeName()));
				holder.setText(R.id.tv_buyer, "购票方：" + item.getD_companyName());
				holder.setText(R.id.tv_cash, "开票金额：" + item.getAmount());
				holder.setText(R.id.tv_time, "开票日期：" + item.getTaxpaymenDate());


			}
		};
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		mRecyclerView.setAdapter(mAdapter);
		// The row's apply code goes in as the detail's id and this list's id as its companyID, in
		// that order.
		mAdapter.setOnClickListener((view, positon) -> {
			OrderDetailActivity.startActivity(context, mAdapter.getDataByPosition(positon).getApplyCode(), id);
		});
		mRefreshLayout.setOnRefreshListener(refreshLayout -> {
			mPage = 1;
			obtainData(et_search.getText().toString());
		});
		// Load-more does not reset mPage, so it fetches the page after the last one that
		// succeeded. The key is read from the search box at each call rather than stored.
		mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
			obtainData(et_search.getText().toString());
		});
		obtainData(et_search.getText().toString());
	}

	/**
	 * Next page to request. It starts at 1, is set to 1 by every full reload, and advances only in
	 * initResult after rows arrive, so a failed request repeats the same page.
	 */
	int mPage = 1;

	/**
	 * Asks for page mPage with 10 rows per page, the same figure initResult uses to find the last
	 * page. An unsuccessful response or an error only closes the open indicator, leaving rows and
	 * mPage as they were.
	 */
	final void obtainData(String key) {
		HttpClient.getClient().querySupplyInvoiceListv(SharedPref.getToken(), mPage, 10, key, id,queryMonth)
				.compose(HttpProvider.bindLiefAndSchedulers(context))
				.subscribe(new ProgressDialogSubscriber<BaseBean<OrderResultBean>>(context) {
					@Override
					protected void _onNext(BaseBean<OrderResultBean> baseBean) {
						if (baseBean.isSuccess()) {
							initResult(baseBean.getData());
						} else {
							refresh();
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						refresh();
					}
				});
	}

	/**
	 * Month filter sent with every query. It is empty until a month is picked, and nothing here
	 * clears it once it is set.
	 */
	String queryMonth = "";

	private void initResult(OrderResultBean bean) {
		// An empty first page clears the list and shows a "no data" toast; an empty load-more page
		// keeps the loaded rows and only ends loading.
		if (bean == null || bean.getRecords() == 0) {
			if (mPage == 1) {
				mAdapter.clearAndAddList(new ArrayList<>());
				ToastUtil.showToast(context, "暂无数据！");
			}
			mRefreshLayout.finishRefresh();
			mRefreshLayout.finishLoadMoreWithNoMoreData();
			return;
		}
		List<OrderBean> list = bean.getRows();
		if (mPage == 1) {
			mAdapter.clearAndAddList(list);
			refresh();
		} else {
			mAdapter.appendList(list);
			refresh();
		}
		// A page shorter than 10 rows is taken as the last one. A full last page leaves load-more
		// open, and the next, empty page then ends loading.
		if (list.size() < 10) {
			mRefreshLayout.finishLoadMoreWithNoMoreData();
		}
		// This runs after refresh() so that refresh() still sees the page just loaded. With 23
		// records, pages 1 and 2 bring 10 rows each and page 3 brings 3, which ends loading and
		// leaves mPage at 4.
		mPage++;
	}

	@OnClick({R.id.titleBackground})
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * Closes whichever indicator the current request opened, judged by mPage before it advances:
	 * page 1 means a full reload and any later page a load-more.
	 */
	private void refresh() {
		if (mPage == 1) {
			mRefreshLayout.finishRefresh();
		} else {
			mRefreshLayout.finishLoadMore();
		}
	}
}
