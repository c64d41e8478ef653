/*
 * Displays one contract file whose URL arrives in the "id" extra. URLs ending in ".jpg" or ".png"
 * are loaded straight into the ImageView by GlideUtil. Any other URL shows a no-image label and a
 * "保存" button that downloads the file. The download streams the response into the cache file that
 * FileUtil derives from the URL and reports the saved path in a toast. A failure deletes that
 * cache file.
 */
package com.solvevio.invoiceapplication.ui.activity.supply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.RowsResultBean;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.ui.base.utils.glide.GlideUtil;
import com.solvevio.invoiceapplication.util.FileUtil;
import com.solvevio.invoiceapplication.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.jessyan.autosize.utils.LogUtils;

import okhttp3.ResponseBody;

public class ContractDetailActivity extends BaseActivity {
    /**
     * File URL from the "id" extra; it is both the value tested for an image suffix and the
     * download address.
     */
    private String id;
    private RowsResultBean mRowsResultBean;
    @BindView(R.id.iv_picture)
    ImageView iv_picture;
    @BindView(R.id.tv_filter)
     TextView tv_filter;
    @BindView(R.id.tv_noimg)
    TextView tv_noimg;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_detail;
    }

    /**
     * The bean is put as a serializable extra; ContractActivity passes null for it.
     */
    public static void startActivity(Context context, String id,  RowsResultBean rowsResultBean) {
        Intent intent = new Intent(context, ContractDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("bean", rowsResultBean);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "合同详情";
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The "id" extra must be present, because endsWith is called on it directly. The suffix
        // test is case-sensitive, so ".JPG" goes down the download path.
        id= getIntent().getStringExtra("id");
        //如果不是图片 则显示下载按钮
        //如果是图片则直接显示
        if(!id.endsWith(".jpg")&& !id.endsWith(".png")) {
            tv_noimg.setVisibility(View.VISIBLE);

            tv_filter.setText("保存");
            tv_filter.setVisibility(View.VISIBLE);
            tv_filter.setOnClickListener(v -> downLoadFromNet(id));
        }else{
            GlideUtil.loadImage(context,id,iv_picture);
        }
    }


    /**
     * If an empty cache file is left over from an earlier failed attempt, this call only deletes
     * it and returns, and the download starts on the next tap. A cache file that has content is
     * downloaded again and overwritten.
     */
    private void downLoadFromNet(final String url){
        File file = FileUtil.getCacheFile(url);
        //检测是否存在并下载失败的文件，有的话，删除
        if (file.exists() && file.length() <= 0) {
            file.delete();
            return;
        }else{
            HttpClient.getClient().loadPdfFile(url)
                    .compose(HttpProvider.bindLiefAndSchedulers(this))
                    .subscribe(new ProgressDialogSubscriber<ResponseBody>(context) {
                        @Override
                        protected void _onNext(ResponseBody responseBody) {
                            InputStream is = null;
                            // The body is copied in 2048-byte chunks.
                            byte[] buf = new byte[2048];
                            int len = 0;
                            FileOutputStream fos = null;
                            try {
                                is = responseBody.byteStream();
                                // The total length is used only for the progress value in the log.
                                long total = responseBody.contentLength();
                                //创建目录文件
                                File targetFile = FileUtil.getCacheDir(url);
                                // The directory is created before the file; otherwise
                                // createNewFile and FileOutputStream would fail for a missing
                                // parent.
                                if (!targetFile.exists()) {
                                    targetFile.mkdirs();
                                }
                                File finalFile = FileUtil.getCacheFile(url);

                                LogUtil.d("创建缓存文件： " + finalFile.toString());
                                //创建缓存文件
                                if (!finalFile.exists()) {
                                    finalFile.createNewFile();
                                }
                                // Without append mode the stream truncates an existing file, so a
                                // repeat download replaces the old contents.
                                fos = new FileOutputStream(finalFile);
                                long sum = 0L;
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                    sum += len;
                                    // Example: 1024 of 4096 bytes written gives 1024 / 4096 * 100
                                    // = 25.
                                    int progress = (int) (sum * 1.0f / total * 100);
                                    LogUtils.d("写入缓存文件" + finalFile.getName() + "进度: " + progress);
                                }
                                fos.flush();
                                // 下载完成
                                Toast.makeText(mContext, "已下载到:" + finalFile.getPath(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                // Exceptions thrown while writing go through the same onError as
                                // network failures, so the partly written file is deleted.
                                onError(e);
                            } finally {
                                // Each stream is closed in its own try, so a failure closing the
                                // input still lets the output be closed.
                                try {
                                    if (is != null) {
                                        is.close();
                                    }
                                } catch (IOException e) {
                                }
                                try {
                                    if (fos != null) {
                                        fos.close();
                                    }
                                } catch (IOException e) {
                                }
                            }
                        }

                        // Runs for request failures and for exceptions passed on from _onNext; it
                        // removes whatever cache file exists for the URL.
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            //检测是否存在并下载失败的文件，有的话，删除
                            File file = FileUtil.getCacheFile(url);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    });
        }
    }
}
