/*
 * Fetches one invoice by ywdm and companyId as soon as the screen starts, fills the seller, buyer,
 * amount, date, code and number views, and keeps the result for the list button. The list button
 * opens TicketInListActivity only once that result has arrived; the email button shows only a
 * toast. downLoadFromNet streams a file from a URL into a per-URL cache file, logging progress,
 * and deletes that file if any step fails.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.WalletInDetailBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.base.adapter.BaseRecyclerAdapter;
import com.solvevio.invoiceapplication.util.FileUtil;
import com.solvevio.invoiceapplication.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.jessyan.autosize.utils.LogUtils;

import okhttp3.ResponseBody;

/**
 * Shows one invoice looked up by ywdm and company. Its list button opens TicketInListActivity with
 * the invoice's own ywdm and kplx.
 */
public class WalletInDetailActivity extends BaseActivity {

    @BindView(R.id.tv_sell_name)
    TextView tv_sell_name;
    @BindView(R.id.tv_buy_name)
    TextView tv_buy_name;
    @BindView(R.id.tv_title_kplx)
    TextView tv_title;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_fpdm)
    TextView tv_fpdm;
    @BindView(R.id.tv_fphm)
    TextView tv_fphm;
    @BindView(R.id.tv_check_invoice)
    TextView tv_check_invoice;
    @BindView(R.id.tv_send_email)
    TextView tv_send_email;
    private BaseRecyclerAdapter<WalletInDetailBean.inTicket> mAdapter;
    /**
     * ywdm keys the detail query, and companyId goes both to that query and on to the list screen;
     * all three are read from the intent extras in initData.
     */
    private String companyId, ywdm, status;
    /**
     * Set only when a non-null response arrives, and replaced on each later one; onClick checks it
     * for null before opening the list.
     */
    private WalletInDetailBean mWalletInDetailBean;


    /**
     * The argument order here is ywdm, status, companyId, unlike TicketInListActivity, which takes
     * companyId first. A caller that swaps them sends the wrong keys to the query.
     */
    public static void startActivity(Context context, String ywdm, String status, String companyId) {
        Intent intent = new Intent(context, WalletInDetailActivity.class);
        intent.putExtra("ywdm", ywdm);
        intent.putExtra("status", status);
        intent.putExtra("companyId", companyId);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "发票详情";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();

        ywdm = intent.getStringExtra("ywdm");
        status = intent.getStringExtra("status");
        companyId = intent.getStringExtra("companyId");

        requestData();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_in_detail;
    }
    /**
     * Each call sends a new request with the current token. If several calls are made, the last
     * response to arrive decides what the views and mWalletInDetailBean show.
     */
    public void requestData() {

        // compatResult unwraps the response, so the subscriber receives WalletInDetailBean
        // directly instead of a BaseBean.
        HttpClient.getClient().queryEInvoicesByYwdm(SharedPref.getToken(), ywdm,companyId)
                .compose(HttpProvider.compatResult())
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<WalletInDetailBean>(context) {
                    @Override
                    protected void _onNext(WalletInDetailBean walletInDetailBean) {
                        if (walletInDetailBean != null){
                            mWalletInDetailBean = walletInDetailBean;
                            // A null kplx makes this switch throw; values outside "1" to "4" leave
                            // the title from the layout.
                            switch (mWalletInDetailBean.getKplx()) {
                                case "1":
                                    //专票
                                    tv_title.setText("增值税专用发票");
                                    break;
                                case "2":
                                    //普票
                                    tv_title.setText("增值税普通发票");
                                    break;
                                case "3":
                                    //电子普票
                                    tv_title.setText("增值税电子普通发票");
                                    break;
                                case "4":
                                    //电子专票
                                    tv_title.setText("增值税电子专用发票");
                                    break;
                            }
                            // Each view gets its getter's value as it is, with no formatting; the
                            // seller line comes from getQymc and the buyer line from getGfmc.
                            tv_sell_name.setText(walletInDetailBean.getQymc());
                            tv_buy_name.setText(walletInDetailBean.getGfmc());
                            tv_money.setText(walletInDetailBean.getJe());
                            tv_date.setText(walletInDetailBean.getKpsj());
                            tv_fpdm.setText(walletInDetailBean.getFpdm());
                            tv_fphm.setText(walletInDetailBean.getFphm());
                        }
                    }
                });

    }

    @OnClick({R.id.tv_check_invoice, R.id.tv_send_email})
    public void onClick(View v) {
        // Only the two ids bound in the annotation above reach this switch, so no default branch
        // is needed.
        switch (v.getId()){
            case R.id.tv_check_invoice:
                // mWalletInDetailBean stays null until the request returns, so a tap before then
                // only shows a toast.
                if (mWalletInDetailBean== null){
                    Toast.makeText(context, "详情数据不能为空！",Toast.LENGTH_SHORT).show();
                }else {
                    // Passes kplx through the four-argument starter, which is the one that sets
                    // the type heading for the list.
                    TicketInListActivity.startActivity(context,companyId,mWalletInDetailBean.getYwdm(),mWalletInDetailBean.getKplx());
                }
                break;
            case R.id.tv_send_email:
                // The email button does nothing else for now.
                Toast.makeText(context, "敬请期待",Toast.LENGTH_SHORT).show();
                break;

        }
    }


    /**
     * The cache file for the URL is looked up here, in _onNext and in onError. All three lookups
     * must resolve to the same path, or the cleanup on error would miss the file that was written.
     */
    private void downLoadFromNet(String url) {

        final File cacheFile = FileUtil.getCacheFile(url);
        // A cache file that exists but is empty is deleted, and nothing is downloaded on that
        // call, so a second call is needed to fetch the file.
        if (cacheFile.exists() && cacheFile.length() <= 0) {
            cacheFile.delete();
        } else {
            HttpClient.getClient().loadPdfFile(url)
                    .compose(HttpProvider.bindLiefAndSchedulers(this))
                    .subscribe(new ProgressDialogSubscriber<ResponseBody>(context) {
                        @Override
                        protected void _onNext(ResponseBody responseBody) {
                            InputStream inputStream = null;
                            // Each read copies at most 2048 bytes. A 5000-byte body, for example,
                            // takes at least three reads before read returns -1.
                            byte[] buffer = new byte[2048];
                            FileOutputStream outputStream = null;
                            try {
                                inputStream = responseBody.byteStream();
                                // contentLength is -1 when the length is unknown, and in that case
                                // the progress below is meaningless.
                                long total = responseBody.contentLength();

                                // The directory is created before the file, because createNewFile
                                // throws an IOException when the parent directory is missing.
                                File updateDir = FileUtil.getCacheDir(url);
                                if (!updateDir.exists()) {
                                    updateDir.mkdirs();
                                }

                                File file = FileUtil.getCacheFile(url);
                                LogUtil.d("创建缓存文件： " + file.toString());
                                // The file is created here only if absent; the FileOutputStream
                                // below would also create it.
                                if (!file.exists()) {
                                    file.createNewFile();
                                }

                                long sum = 0;
                                // FileOutputStream truncates the file, so a download can overwrite
                                // an earlier partial copy.
                                outputStream = new FileOutputStream(file);
                                int len;
                                // read returns -1 only at the end of the stream, so the loop ends
                                // only when the whole body has been copied.
                                while ((len = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, len);
                                    sum += len;
                                    // Progress is a 0 to 100 integer, for example 1024 of 4096
                                    // bytes gives 25; it is only logged.
                                    int progress = (int) ((sum * 1.0f / total) * 100);
                                    LogUtils.d("写入缓存文件" + file.getName() + "进度: " + progress);
                                }
                                outputStream.flush();
                                // Reached only after the whole stream is written and flushed; any
                                // exception before it skips the toast.
                                Toast.makeText(mContext, "已下载到:" + file.getPath(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                // The catch closes both streams before calling onError, so the
                                // file is released before onError deletes it. The finally block
                                // then closes them again, and close failures are ignored in both
                                // places.
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e2) {

                                    }
                                }
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException e2) {

                                    }
                                }
                                // A write failure is routed through this subscriber's own onError,
                                // which removes the partial cache file the same way a network
                                // failure does.
                                onError(e);
                            } finally {
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e2) {

                                    }
                                }
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException e2) {

                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The parent handling runs first, and the cache file is removed only
                            // after it returns.
                            super.onError(e);
                            // A failed download removes the cache file so that a partial file is
                            // not kept.
                            File file = FileUtil.getCacheFile(url);
                            if (file.exists()){
                                file.delete();
                            }
                        }
                    });
        }
    }

}
