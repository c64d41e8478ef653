/*
 * Shows one image from a URL passed in the intent in a zoomable PhotoView loaded by Glide, with an
 * optional download button. The download streams the same URL through HttpClient into a cache file
 * whose location FileUtil derives from the URL. The url field set in initData is shared by the
 * display, the request and the file paths used in both subscriber callbacks. A successful copy
 * ends with a toast giving the saved path, and a failed one deletes the cache file.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import uk.co.senab.photoview.PhotoView;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.util.FileUtil;
import com.solvevio.invoiceapplication.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.jessyan.autosize.utils.LogUtils;

import okhttp3.ResponseBody;

/**
 * 预览图片
 */
public class ImageActivity extends BaseActivity {

    @BindView(R.id.iv_download)
    ImageView iv_download;

    @BindView(R.id.iv_photo)
    PhotoView iv_photo;

    /**
     * Set once in initData; the download callbacks resolve the cache directory and file from this
     * field, not from the method parameter, which holds the same value when called from onClick.
     */
    private String url;

    public static void startActivity(Context context,String path,boolean isDownload){
        Intent intent=new Intent(context,ImageActivity.class);
        intent.putExtra("url",path);
        intent.putExtra("flag",isDownload);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transition_to;
    }

    @Override
    protected String getTextTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        url=getIntent().getStringExtra("url");
        // Defaults to true, so a caller that omits the flag gets the download button;
        // HistoryActivity passes false.
        boolean isDownload=getIntent().getBooleanExtra("flag",true);

        if(!isDownload){
            iv_download.setVisibility(View.GONE);
        }

        // Glide only displays the image here; nothing is written to the cache file until the
        // download button is pressed.
        Glide.with(this).load(url).into(iv_photo);

    }

    @OnClick({R.id.iv_back,R.id.iv_download})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_download:
                downLoadFromNet(url);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void downLoadFromNet(String urlImg) {
        File file = FileUtil.getCacheFile(urlImg);
        if (file.exists() && file.length() <= 0) {
            file.delete();
            return;
        }
        // Unlike the history list, no compatResult step is applied, because the raw ResponseBody
        // is consumed as a byte stream.
        HttpClient.getClient().loadPdfFile(urlImg)
                .compose(HttpProvider.bindLiefAndSchedulers(this))
                .subscribe(new ProgressDialogSubscriber<ResponseBody>(context) {

                    @Override
                    protected void _onNext(ResponseBody body) {
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;
                        try {
                            is = body.byteStream();
                            // total is only used for the logged progress percentage.
                            final long total = body.contentLength();
                            long sum = 0;
                            File dir = FileUtil.getCacheDir(url);
                            // The directory is created first because createNewFile fails when the
                            // parent directory is missing.
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            File file = FileUtil.getCacheFile(url);
                            LogUtil.d("创建缓存文件： " + file.toString());
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            // Opening without append truncates any existing file, so an earlier
                            // cached copy is overwritten rather than extended.
                            fos = new FileOutputStream(file);
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                sum += len;
                                // For example, 1024 of 4096 bytes gives 0.25 × 100 = 25.
                                int progress = (int) (sum * 1.0f / total * 100);
                                LogUtils.d("写入缓存文件" + file.getName() + "进度: " + progress);
                                //下载中
                            }
                            fos.flush();
                            // Shown only if the full copy finished without throwing; on failure
                            // onError shows the error and deletes the partial file.
                            Toast.makeText(mContext,"已下载到:"+file.getPath(),Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            // Exceptions from the stream, directory or file steps are caught here,
                            // so _onNext itself does not throw.
                            onError(e);
                        } finally {
                            // Each close has its own try, so a failure closing the input stream
                            // still lets the output stream be closed.
                            try {
                                if (is != null)
                                    is.close();
                            } catch (IOException e) {
                            }
                            try {
                                if (fos != null)
                                    fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The file is resolved again from url; if it exists, it is deleted even
                        // when the request failed before any bytes were written.
                        File file = FileUtil.getCacheFile(url);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                });
    }
}
