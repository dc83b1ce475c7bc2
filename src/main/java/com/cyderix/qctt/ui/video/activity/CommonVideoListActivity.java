/*
 * Hosts one CommonVideoListFragment under a title taken from the launching intent, passing the
 * intent's request_func string and param_bundle on unchanged as the fragment's arguments. A back
 * press first gives the video player a chance to leave full-screen.
 */
package com.cyderix.qctt.ui.video.activity;

import android.content.Intent;
import android.os.Bundle;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.video.fragment.CommonVideoListFragment;

/**
 * 文件描述：车图视频-行业、品牌、更多车型列表
 **/
public class CommonVideoListActivity extends SimpleBaseActivity {

    private Bundle paramBundle;
    private String title;
    private String func;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_common_fragment);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // With no intent, title, func and paramBundle all stay null and the fragment gets null
        // argument values.
        if (intent != null) {
            title = intent.getStringExtra("title");
            func = intent.getStringExtra("request_func");
            paramBundle = intent.getBundleExtra("param_bundle");
        }
        titleBar.setTitle(title);
        CommonVideoListFragment fragment = new CommonVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("request_func", func);
        bundle.putBundle("param_bundle", paramBundle);
        fragment.setArguments(bundle);
        // replace rather than add, so a second call puts a new fragment in the container instead
        // of stacking one on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // backFromWindowFull returns true when it consumed the back press by leaving full-screen
        // playback; the activity then stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

}
