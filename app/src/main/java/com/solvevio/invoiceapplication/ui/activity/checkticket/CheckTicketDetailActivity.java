/*
 * Shows the result of an invoice check. It reads the TicketDetailBean that startActivity placed
 * under the "data" extra. Its detail items are listed in a RecyclerView through
 * CheckTicketDetailAdapter. An inflated header shows the invoice-level fields (code, number, date,
 * buyer and seller names and tax numbers, amounts), and a footer layout is appended below the
 * list. The back text view calls onBackPressed.
 */
package com.solvevio.invoiceapplication.ui.activity.checkticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.net.bean.response.TicketDetailBean;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.activity.checkticket.adapter.CheckTicketDetailAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Class note:  查验结果页面
 */
public class CheckTicketDetailActivity extends BaseActivity {


    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_back)
    TextView tvBack;
    private CheckTicketDetailAdapter adapter;
    private Intent intent;
    /**
     * The same list instance is handed to the adapter, so it is the adapter's backing data.
     */
    List<TicketDetailBean.DetailsBean> data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_ticket_detail;
    }

    @Override
    protected String getTextTitle() {
        return "查验结果";
    }

    @Override
    protected void initData(Bundle savedInstanceState) throws ParseException {
        intent = getIntent();
        // The key must match the one used in startActivity; the extra is read with
        // getSerializableExtra and cast.
        ticketDetailBean = (TicketDetailBean) intent.getSerializableExtra("data");

        tvBack.setOnClickListener(v -> onBackPressed());
        // With no bean, no adapter, header or footer is set up, and only the back action works.
        if (ticketDetailBean != null) {
            // A null details list is replaced by an empty one, so the header and footer still
            // appear with no rows between them.
            if (ticketDetailBean.getDetails() != null) {
                data = ticketDetailBean.getDetails();
            } else {
                data = new ArrayList<>();
            }

            adapter = new CheckTicketDetailAdapter(R.layout.item_check_ticket_item_layout, data);
            rv.setLayoutManager(new LinearLayoutManager(context));
            rv.setAdapter(adapter);

            LayoutInflater mLayoutInflater = LayoutInflater.from(this);
            // 添加头布局
            View headerView = mLayoutInflater.inflate(R.layout.check_ticket_detail_header_layout, null);
            TextView textInvoiceCode = headerView.findViewById(R.id.text_invoice_code);
            textInvoiceCode.setText(ticketDetailBean.getInvoiceCode() + "");

            TextView textInvoiceNum = headerView.findViewById(R.id.text_invoice_num);
            textInvoiceNum.setText(ticketDetailBean.getInvoiceNum() + "");

            TextView textInvoiceDate = headerView.findViewById(R.id.text_invoice_date);
            textInvoiceDate.setText(ticketDetailBean.getInvoiceDate() + "");

            TextView textBuyerName = headerView.findViewById(R.id.text_buyer_name);
            textBuyerName.setText(ticketDetailBean.getBuyerName() + "");

            TextView textBuyerTaxNum = headerView.findViewById(R.id.text_buyer_tax_num);
            textBuyerTaxNum.setText(ticketDetailBean.getBuyerTaxNum() + "");

            TextView textBuyerSalerName = headerView.findViewById(R.id.text_buyer_saler_name);
            // Seller name and tax number go into the views whose ids start with text_buyer_saler.
            textBuyerSalerName.setText(ticketDetailBean.getSalerName() + "");

            TextView textBuyerSalerTaxNum = headerView.findViewById(R.id.text_buyer_saler_tax_num);
            textBuyerSalerTaxNum.setText(ticketDetailBean.getSalerTaxNum() + "");

            TextView textNoTaxAmount = headerView.findViewById(R.id.text_no_tax_amount);
            textNoTaxAmount.setText(ticketDetailBean.getNoTaxAmount() + "");

            TextView textTaxAmount = headerView.findViewById(R.id.text_tax_amount);
            textTaxAmount.setText(ticketDetailBean.getTaxAmount() + "");

            TextView textTotalTaxAmount = headerView.findViewById(R.id.text_total_tax_amount);
            textTotalTaxAmount.setText(ticketDetailBean.getTotalTaxAmount() + "");

            // Header and footer are added after setAdapter, through the adapter's own methods.
            adapter.addHeaderView(headerView);

            // 添加脚布局
            View footView = mLayoutInflater.inflate(R.layout.check_ticket_detail_footer_layout, null);
            adapter.addFooterView(footView);
        }
    }

    /**
     * Set in initData from the launching intent.
     */
    TicketDetailBean ticketDetailBean;

    /**
     * Puts the bean under "data", the key initData reads.
     */
    public static void startActivity(Context context, TicketDetailBean ticketDetailBean) {
        Intent intent = new Intent(context, CheckTicketDetailActivity.class);
        intent.putExtra("data", ticketDetailBean);
        context.startActivity(intent);
    }
}
