/*
 * Owner comment list screen: shows the list fragment for the model id from the intent, plus a
 * publish button. Tapping publish opens the publish screen with the same model id. If the user is
 * not logged in, it goes through one-key login first.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.car.fragment.CarCommentListFragment;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;

/**
 * 车主说说列表
 */
public class CarCommentListActivity extends BaseCustomActivity {

    @BindView(R.id.iv_publish)
    ImageView mIvPublish;//发布

    private String modelId;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_comment_list);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("车主说说");

        Intent intent = getIntent();
        if (intent != null) {
            // Stays null if there is no intent; the null is still passed on to the fragment and to
            // the publish screen.
            modelId = intent.getStringExtra("model_id");
        }

        Fragment fragment = new CarCommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("model_id", modelId);
        fragment.setArguments(bundle);
        // Replace removes any fragment already in the container before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, fragment).commit();

    }

    @Override
    protected void setListener() {
        mIvPublish.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_publish://发布
                boolean isLogin = UserHelper.isLogin();
                if (isLogin) {
                    publishCarComment();
                } else {
                    // After a successful login the publish screen opens without a second tap.
                    OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            publishCarComment();
                        }
                    });
                }
                break;
        }
    }

    private void publishCarComment() {
        Intent intent = new Intent(context, CarCommentPublishActivity.class);
        intent.putExtra("model_id", modelId);
        startActivity(intent);
    }
}
