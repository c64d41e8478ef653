/*
 * Shows one invoice image in a single image view, loaded from a URL passed in the launching
 * intent.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import com.solvevio.invoiceapplication.R;

/**
 * Shows an invoice image whose address is passed as the "url" extra.
 */
public class InvoiceImageActivity extends BaseActivity {
    @BindView(R.id.iv)
    ImageView iv;

    @Override
    protected String getTextTitle() {
        return "发票展示";
    }

    /**
     * Launches this screen and stores the URL under the same "url" key that initData reads, so the
     * two keys must change together.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, InvoiceImageActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        // Glide loads the image asynchronously and ties the request to this activity's lifecycle.
        Glide.with(this).load(url).into(iv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_image;
    }
}
