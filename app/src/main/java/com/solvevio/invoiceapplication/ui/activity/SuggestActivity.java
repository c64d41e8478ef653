/*
 * Feedback screen: the submit button takes the trimmed text, rejects empty input with a toast, and
 * otherwise sends it with the stored token through HttpClient.saveFeedbacks. The request is
 * composed with HttpProvider.bindLiefAndSchedulers and runs under a ProgressDialogSubscriber,
 * whose _onNext receives the server's BaseBean.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.net.HttpClient;
import com.solvevio.invoiceapplication.net.HttpProvider;
import com.solvevio.invoiceapplication.rx.subscriber.ProgressDialogSubscriber;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;

/**
 * 意见反馈
 */
public class SuggestActivity extends BaseActivity {

    @BindView(R.id.et_suggest)
    EditText et_suggest;

    @Override
    protected String getTextTitle() {
        return "意见反馈";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggest;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        // Trimming first makes input of only spaces count as empty, so StringUtil.isEmpty rejects
        // it.
        String memo = et_suggest.getText().toString().trim();
        if (StringUtil.isEmpty(memo)) {
            Toast.makeText(context, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // No attachments are sent from this screen.
        HttpClient.getClient().saveFeedbacks(SharedPref.getToken(), memo, "")
                .compose(HttpProvider.bindLiefAndSchedulers(context))
                .subscribe(new ProgressDialogSubscriber<BaseBean>(context) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        // The server message is shown on success and failure alike; only success
                        // closes the screen, so a failed send keeps the text for another try.
                        Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        if (baseBean.isSuccess()) {
                            finish();
                        }
                    }
                });
    }
}
