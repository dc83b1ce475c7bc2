/*
 * Owner comment detail screen: a web view page from the parent screen plus a header that shows the
 * brand name and logo. The header data comes from a comment object passed in the intent. When none
 * is passed, it comes from a request made with the "id" extra.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.car.entity.CarCommentEntity;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc: 车主说说详情webActivity
 */
public class CarCommentDetailWebActivity extends CommonWebViewActivity {

    @BindView(R.id.tv_brand_name)
    TextView mTvBrandName;
    @BindView(R.id.iv_brand_logo)
    ImageView mIvBrandLogo;

    private CarCommentEntity entity;
    private String id;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_comment_detail_web);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Lets the parent set up the web view before the header is filled.
        super.initViewData(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            entity = (CarCommentEntity) intent.getSerializableExtra("data");
            id = intent.getStringExtra("id");
            // A passed-in comment fills the header at once, with no request; the "id" extra is
            // used only when no comment was passed.
            if (entity != null) {
                setData(entity);
            }else {
                requestCommentInfoTask();
            }
        }
    }

    @Override
    protected void setListener() {

    }

    /**
     * Fills only the brand name and the round brand logo; the rest of the comment is not shown by
     * this screen's own views.
     */
    private void setData(CarCommentEntity model) {
        mTvBrandName.setText(model.getBrandName());
        ImageLoadHelper.loadCircleHeadImage(context, model.getBrandLogo(), mIvBrandLogo);
    }

    protected void requestCommentInfoTask() {
        Map<String, String> map = new HashMap<>(16);
        map.put("id", id);
        ApiClient.request(this, ApiFactory.create(CarApi.class).getCommentInfo(map), new RxModelSubscriber<CarCommentEntity>() {
            @Override
            protected void onSuccess(CarCommentEntity model) {
                setData(model);
            }

            // On failure the header is left empty and nothing is shown to the user.
            @Override
            protected void onFailure(int errorNo, String errorMsg) {
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {

    }
}
