// Plain stand-in for CainCamera (a camera device, not rebuilt here): the camera settings page; with no camera there is
// nothing to set, so it only says so.
package com.cgfay.cameralibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CameraSettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("相机设置：没有可设置的项");
        setContentView(text);
    }
}
