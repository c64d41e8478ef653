// Stand-in for lib_zxing's CaptureActivity: the camera scanner is a device, so this shows a plain
// notice and never returns a scan (back leaves with RESULT_CANCELED).
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("相机扫码不可用");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        setContentView(view);
    }
}
