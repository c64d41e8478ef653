/*
 * Loads and shows one order's details. The key and companyID arrive as intent extras, and
 * obtainData sends both with the token. On a result of "1" it fills the tv_sell views from the
 * company name and C-prefixed values, the tv_buy views from the D-prefixed values, the amount from
 * the first list entry, and the remark from the bill memo. Any other result leaves the views as
 * the layout set them.
 */
package com.solvevio.invoiceapplication.ui.activity.supply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.OrderDetailResultBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;

public class OrderDetailActivity extends BaseActivity {
	@BindView(R.id.tv_sell_name)
	TextView tv_sell_name;
	@BindView(R.id.tv_sell_no)
	TextView tv_sell_no;
	@BindView(R.id.tv_sell_bank)
	TextView tv_sell_bank;
	@BindView(R.id.tv_sell_bank_count)
	TextView tv_sell_bank_count;
	@BindView(R.id.tv_sell_phone)
	TextView tv_sell_phone;
	@BindView(R.id.tv_sell_address)
	TextView tv_sell_address;
	@BindView(R.id.tv_buy_name)
	TextView tv_buy_name;
	@BindView(R.id.tv_buy_no)
	TextView tv_buy_no;
	@BindView(R.id.tv_buy_bank)
	TextView tv_buy_bank;
	@BindView(R.id.tv_buy_bank_count)
	TextView tv_buy_bank_count;
	@BindView(R.id.tv_buy_phone)
	TextView tv_buy_phone;
	@BindView(R.id.tv_buy_address)
	TextView tv_buy_address;
	@BindView(R.id.tv_cash_count)
	TextView tv_cash_count;
	@BindView(R.id.tv_more_info)
	TextView tv_more_info;


	/**
	 * MyOrderActivity passes an apply code as id and its own list id as companyID. initData reads
	 * both back.
	 */
	public static void startActivity(Context context, String id, String companyID) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("companyID", companyID);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_detail;
	}

	@Override
	protected String getTextTitle() {
		return "订单详情";
	}

	private String id;
	private String companyID;

	@Override
	protected void initData(Bundle savedInstanceState) {
		id = getIntent().getStringExtra("id");
		companyID = getIntent().getStringExtra("companyID");
		// Details are fetched once per launch, and nothing on this screen reloads them.
		obtainData();
	}

	private void obtainData() {
		HttpClient.getClient().querySupplyInvoiceDetail(SharedPref.getToken(), id, companyID)
				.compose(HttpProvider.bindLiefAndSchedulers(context))
				.subscribe(new ProgressDialogSubscriber<OrderDetailResultBean>(context) {
					@Override
					protected void _onNext(OrderDetailResultBean baseBean) {
						// The result is compared as the string "1". On any other value no view is
						// changed and no message is shown here.
						if (baseBean.getResult().equals("1")) {

							tv_sell_name.setText(baseBean.getData().getCompanyName());
							tv_sell_no.setText(baseBean.getData().getCTaxNumber());
							tv_sell_bank.setText(baseBean.getData().getCBank());
							tv_sell_bank_count.setText(baseBean.getData().getCBankAccount());
							tv_sell_phone.setText(baseBean.getData().getCPhone());
							tv_sell_address.setText(baseBean.getData().getCAddress());

							tv_buy_name.setText(baseBean.getData().getDCompanyName());
							tv_buy_no.setText(baseBean.getData().getDTaxNumber());
							tv_buy_bank.setText(baseBean.getData().getDBank());
							tv_buy_bank_count.setText(baseBean.getData().getDBankAccount());
							tv_buy_phone.setText(baseBean.getData().getDPhone());
							tv_buy_address.setText(baseBean.getData().getDAddress());

							// Only the first list entry's amount is shown. The empty-string prefix
							// turns the amount into a String, whatever its type, before it reaches
							// setText.
							tv_cash_count.setText("" + baseBean.getData().getList().get(0).getAmount());

							tv_more_info.setText(baseBean.getData().getBillMemo());

						}
					}
				});
	}

}
