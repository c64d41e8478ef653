package com.solvevio.invoiceapplication.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.solvevio.invoiceapplication.R;

/**
 * 人脸活体检测. The face SDK runs only with a verified licence, which this build cannot verify
 * (MainActivity.initFace): no detection runs, no FaceEvent is posted, so PersonalAuthActivity
 * submits nothing.
 */
public class FaceLivenessExpActivity extends BaseActivity {

    @BindView(R.id.tv_tip)
    TextView tv_tip;

    @Override
    protected String getTextTitle() {
        return "人脸识别";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_liveness_exp;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only the tip text is set. Nothing here starts detection or reports a result.
        tv_tip.setText("人脸识别授权校验未通过，暂时无法进行活体检测");
    }
}
