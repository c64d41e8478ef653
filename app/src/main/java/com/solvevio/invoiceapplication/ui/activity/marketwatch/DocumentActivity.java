/*
 * Lists the document names that getDocument returns for the productIds and company id passed in,
 * one row per DocBean, in a vertical RecyclerView. initData reads both extras, makes the button
 * close the screen, builds the adapter and issues a single request. The list is filled only when
 * the response holds at least one item.
 */
package com.solvevio.invoiceapplication.ui.activity.marketwatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.DocumentBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.ui.base.adapter.RecyclerViewHolder;

public class DocumentActivity extends BaseActivity {


    @BindView(R.id.mRecyclerView)
    RecyclerView recyclerview;
    @BindView(R.id.btn_apply)
    Button btn_apply;
    private BaseRecyclerAdapter<DocumentBean.DocBean> mAdapter;
    private String companyId;
    private String productIds;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    /**
     * The company id is stored under the "id" key, and initData reads it back from that key into
     * companyId.
     */
    public static void startActivity(Context context, String productIds, String companyId) {
        Intent i = new Intent(context, DocumentActivity.class);
        i.putExtra("productIds", productIds);
        i.putExtra("id", companyId);
        context.startActivity(i);
    }

    @Override
    protected String getTextTitle() {
        return "代办需要材料";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        productIds = getIntent().getStringExtra("productIds");
        companyId = getIntent().getStringExtra("id");
        // The apply button only navigates back and sends nothing.
        btn_apply.setOnClickListener(v -> onBackPressed());
        mAdapter = new BaseRecyclerAdapter<DocumentBean.DocBean>(this, R.layout.item_tv) {

            @Override
            public void bindData(RecyclerViewHolder holder, int position, DocumentBean.DocBean item) {
                // Each row shows only the document name, placed in the item layout's btn view.
                holder.setText(R.id.btn, item.getDocumentName());
            }
        };


        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(mAdapter);
        obtainData();
    }

    private void obtainData() {
        // This request goes straight to bindLiefAndSchedulers without compatResult, and this
        // screen has no paging or refresh.
        HttpClient.getClient().getDocument(SharedPref.getToken(),productIds,companyId).compose(HttpProvider.bindLiefAndSchedulers(context)).subscribe(new ProgressDialogSubscriber<DocumentBean>(context) {
            @Override
            protected void _onNext(DocumentBean documentBean) {
                // Null or empty data leaves the adapter untouched, so after the first load the
                // list simply stays empty.
                if (documentBean != null && documentBean.getData() != null && documentBean.getData().size() > 0) {
                    mAdapter.clearAndAddList(documentBean.getData());
                }
            }
        });
    }

}
