/*
 * Shows a single progress step handed over by the list screen: its name, its info text, and a
 * status label chosen from the step's code. initData writes straight into the bound title, content
 * and status views, so it needs the bindings in place first. The step arrives as the "data" extra,
 * and its getters are called without a null check, so the extra must be present.
 */
package com.solvevio.invoiceapplication.ui.activity.progress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.bean.OpenProgressDetailBean;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;

public class OpenProgressDetailActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    TextView tvBack;

    @Override
    protected String getTextTitle() {
        return "进度详情";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_progress_detail;
    }

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.text_progress_status)
    TextView status;
    /**
     * Read once in initData and used only to fill the three text views.
     */
    private OpenProgressDetailBean openProgressDetailBean;

    private Intent intent;

    @Override
    protected void initData(Bundle savedInstanceState) {
        intent = getIntent();
        // The extra must be an OpenProgressDetailBean. The list screen puts one under the same
        // "data" key.
        openProgressDetailBean = (OpenProgressDetailBean) intent.getSerializableExtra("data");
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText(openProgressDetailBean.getName());
        content.setText(openProgressDetailBean.getInfo());

        // Each constant is on the left of equals, so a null code reaches the
        // final branch.
        if ("ORDERITEM_STATUS_4_PASS".equals(openProgressDetailBean.getCode())){
            status.setText("通过");
        } else if ("ORDERITEM_STATUS_2_REJECT".equals(openProgressDetailBean.getCode())){
            status.setText("驳回");
        } else if ("ORDERITEM_STATUS_1_PAUSE".equals(openProgressDetailBean.getCode())){
            status.setText("暂停");
        } else if ("ORDERITEM_STATUS_3_STOP".equals(openProgressDetailBean.getCode())){
            status.setText("终止");
        } else if ("ORDERITEM_STATUS_0_START".equals(openProgressDetailBean.getCode())){
            status.setText("处理中");
        } else {
            status.setText("未处理");
        }
    }
}
