/*
 * Screen for system permission management with one row, ll_to_set, whose click hands this activity
 * to AppUtil.getAppDetailSettingIntent. Layout and title come from BaseActivity's hooks, and
 * initData reads no extras.
 */
package com.solvevio.invoiceapplication.ui.activity.securitycenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.ui.activity.BaseActivity;
import com.solvevio.invoiceapplication.util.AppUtil;

public class SetSystemActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setsystem;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SetSystemActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getTextTitle() {
        return "系统权限管理";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * The switch has a single case because the binding attaches only ll_to_set to this method.
     */
    @OnClick({R.id.ll_to_set})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_to_set:
                AppUtil.getAppDetailSettingIntent(this);
                break;
        }
    }
}
