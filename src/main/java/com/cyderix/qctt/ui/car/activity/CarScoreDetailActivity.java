/*
 * Shows one car score comment: the author's avatar, name and introduction, and the comment text.
 * When the starting intent carries a serialized entity, the views are filled from it straight
 * away. Otherwise the comment is fetched from the server by the commentId extra, and the callback
 * fills the same four views. The title is set from the model name extra in both cases.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.car.entity.CarScoreEditEntity;
import com.cyderix.qctt.ui.car.entity.CarScoreEntity;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.HashMap;

public class CarScoreDetailActivity extends SimpleBaseActivity {

    private String modelName;
    private CarScoreEntity entity;
    private String commentId;

    @BindView(R.id.iv_author_head)
    ImageView mIvAuthorHead;
    @BindView(R.id.tv_author_name)
    TextView mTvAuthorName;
    @BindView(R.id.tv_author_intro)
    TextView mTvAuthorIntro;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_score_detail);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent=getIntent();
        if(intent!=null){
            entity = (CarScoreEntity) intent.getSerializableExtra("entity");
            modelName=intent.getStringExtra("model_name");
            commentId=intent.getStringExtra("commentId");
        }
        titleBar.setTitle(modelName);
        // An entity in the intent avoids the network call; without one, requestScoreInfoTask fills
        // the views once the response arrives.
        if(entity!=null){
            ImageLoadHelper.loadCircleHeadImage(context,entity.getAvatar(),mIvAuthorHead);
            mTvAuthorName.setText(entity.getNickName());
            mTvAuthorIntro.setText(entity.getDes());
            mTvContent.setText(entity.getContent());
        }
        else{
            requestScoreInfoTask();
        }

    }

    /**
     * Sends commentId as the only request parameter; it stays null if the intent lacked that
     * extra. The response type is read through getNickname and getDescription, where the intent
     * entity uses getNickName and getDes. A failed request changes nothing on screen.
     */
    private void requestScoreInfoTask() {
        HashMap<String, String> map=new HashMap<>(4);
        map.put("commentId",commentId);
        ApiClient.request(this, ApiFactory.create(CarApi.class).getComment(map), new RxModelSubscriber<CarScoreEditEntity>() {
            @Override
            protected void onSuccess(CarScoreEditEntity carScoreEditEntity) {
                ImageLoadHelper.loadCircleHeadImage(context,carScoreEditEntity.getAvatar(),mIvAuthorHead);
                mTvAuthorName.setText(carScoreEditEntity.getNickname());
                mTvAuthorIntro.setText(carScoreEditEntity.getDescription());
                mTvContent.setText(carScoreEditEntity.getContent());
            }

            @Override
            protected void onFailure(int code, String message) {

            }
        });
    }

}
