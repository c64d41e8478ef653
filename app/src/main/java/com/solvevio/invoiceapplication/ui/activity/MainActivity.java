/*
 * Hosts the app's five main tabs in a pager switched by radio buttons, starts on the home tab, and
 * sets up face liveness detection and a push alias once in initData. The order of the fragment
 * list fixes the page indices that the buttons and events rely on: 0 check, 1 message, 2 home, 3
 * other, 4 mine. A second back press within two seconds ends the process, and a ChangeFragEvent
 * switches to the message tab.
 */
package com.solvevio.invoiceapplication.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.solvevio.invoiceapplication.AppApplication;
import com.solvevio.invoiceapplication.R;
import com.solvevio.invoiceapplication.common.Config;
import com.solvevio.invoiceapplication.common.SharedPref;
import com.solvevio.invoiceapplication.event.ChangeFragEvent;
import com.solvevio.invoiceapplication.ui.adapter.MainAdapter;
import com.solvevio.invoiceapplication.ui.base.utils.StringUtil;
import com.solvevio.invoiceapplication.ui.fragment.CheckFragment;
import com.solvevio.invoiceapplication.ui.fragment.HomeFragment;
import com.solvevio.invoiceapplication.ui.fragment.MessageFragment;
import com.solvevio.invoiceapplication.ui.fragment.MineFragment;
import com.solvevio.invoiceapplication.ui.fragment.OtherFragment;
import com.solvevio.invoiceapplication.ui.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    NoScrollViewPager view_pager;
    @BindView(R.id.rb_check)
    RadioButton rb_check;
    @BindView(R.id.rb_time)
    RadioButton rb_time;
    @BindView(R.id.rb_home)
    RadioButton rb_home;
    @BindView(R.id.rb_other)
    RadioButton rb_other;
    @BindView(R.id.rb_mine)
    RadioButton rb_mine;

    /**
     * Order matters, because onClick and the event handler select pages by their index in this
     * list.
     */
    private List<Fragment> list;

    @Override
    protected String getTextTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList<>();
        list.add(new CheckFragment());
        list.add(new MessageFragment());
        list.add(new HomeFragment());
        list.add(new OtherFragment());
        list.add(new MineFragment());
        MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), 0, context, list);
        view_pager.setAdapter(adapter);
        // Index 2 is HomeFragment, the page that matches rb_home.
        view_pager.setCurrentItem(2);
        view_pager.setScroll(false);
        initFace();
        initJPush();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @OnClick({R.id.rb_check, R.id.rb_time, R.id.rb_home, R.id.rb_other, R.id.rb_mine})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_check:
                view_pager.setCurrentItem(0);
                break;
            case R.id.rb_time:
                view_pager.setCurrentItem(1);
                break;
            case R.id.rb_home:
                view_pager.setCurrentItem(2);
                break;
            case R.id.rb_other:
                view_pager.setCurrentItem(3);
                break;
            case R.id.rb_mine:
                view_pager.setCurrentItem(4);
                break;
        }
    }

    private void initJPush() {
        String alias = SharedPref.getUserName();
        if (!StringUtil.isEmpty(alias)) {
            // The stored user name becomes the push alias, sent with 999 as the sequence number;
            // when the name is empty, no alias is set and only an error is logged.
            JPushInterface.setAlias(context, 999, alias);
            Log.e("jpush ConnectingHelper", "token 别名设置:" + alias);
        } else {
            Log.e("jpush ConnectingHelper", "token 别名设置错误");
        }
    }

    private void initFace() {
        // Cleared first so that calling initFace again does not add the two actions twice; the
        // list must be filled before setFaceConfig copies it into the config.
        AppApplication.livenessList.clear();
        // 根据需求添加活体动作
        AppApplication.livenessList.add(LivenessTypeEnum.Eye);
        AppApplication.livenessList.add(LivenessTypeEnum.HeadLeftOrRight);
        FaceSDKManager.getInstance().initialize(this, Config.licenseID, Config.licenseFileName);
        setFaceConfig();
    }

    /**
     * FaceSDK 参数配置
     */
    private void setFaceConfig() {
        // Reads the SDK's current config, changes it, and writes it back at the end, so this must
        // run after initialize.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(AppApplication.livenessList);
        config.setLivenessRandom(AppApplication.isLivenessRandom);

        // 模糊度
        config.setBlurnessValue(0.5f);
        // 光照
        config.setBrightnessValue(40);
        // 裁剪人脸大小
        config.setCropFaceValue(400);
        // 人脸yaw,pitch,roll 角度
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        // 最小检测人脸
        config.setMinFaceSize(200);
        // 人脸不完整度
        config.setNotFaceValue(0.6f);
        // 人脸遮挡范围
        config.setOcclusionValue(0.5f);
        // 是否进行质量检测
        config.setCheckFaceQuality(true);
        // 人脸检测使用线程数
        config.setFaceDecodeNumberOfThreads(2);

        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always only shows the hint.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long secondTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: the hint shows at t=10000 ms; a press at 11500 gives 1500 < 2000 and exits,
            // while a press at 12500 gives 2500, so the hint shows again and the two-second window
            // restarts.
            if (secondTime - firstTime < 2000) {
                // System.exit ends the whole process, not just this activity.
                System.exit(0);
            } else {
                Toast.makeText(this, "再点一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            }
            // Back is consumed in both branches, so the default back handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMessage(ChangeFragEvent event) {
        // performClick checks rb_time and runs onClick, which moves the pager to index 1, the
        // message tab.
        rb_time.performClick();
    }
}
