/*
 * Shows three buttons that open help pages about new-energy cars in CommonWebViewActivity.
 * initViewData starts one request whose success stores an UpKnowledgeEntity. Each button reads its
 * page URL from that entity when tapped. Until the response arrives, or if the request fails, the
 * entity stays null and taps open nothing.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.car.entity.UpKnowledgeEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:新能源车涨知识
 */
public class UpKnowledgeActivity extends BaseCustomActivity {
    @BindView(R.id.tv_subsidy)
    Button mTvSubsidy;
    @BindView(R.id.tv_charge)
    Button mTvCharge;
    @BindView(R.id.tv_apply)
    Button mTvApply;

    /**
     * Null until the request succeeds; the click handler opens no page while it is null.
     */
    private UpKnowledgeEntity entity;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_up_knowledge);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("涨知识");

        requestDateInfoTask();
    }

    @Override
    protected void setListener() {
        mTvSubsidy.setOnClickListener(this);
        mTvCharge.setOnClickListener(this);
        mTvApply.setOnClickListener(this);
    }

    /**
     * 打开对应的网页说明
     */
    @Override
    protected void onClickEvent(View view) {
        // Stays null for an unknown view or a null entity, which turns the tap into a no-op.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_subsidy:
                if (entity != null) {
                    intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("title", "补贴政策");
                    intent.putExtra("url", entity.getSubsidy());
                    // Each page opens with its fixed title and with sharing turned off; only the
                    // URL differs between the three buttons.
                    intent.putExtra("showShare", false);
                }
                break;
            case R.id.tv_charge:
                if (entity != null) {
                    intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("title", "充电卡类别");
                    intent.putExtra("url", entity.getCharge());
                    intent.putExtra("showShare", false);
                }
                break;
            case R.id.tv_apply:
                if (entity != null) {
                    intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("title", "绿牌申请步骤");
                    intent.putExtra("url", entity.getApply());
                    intent.putExtra("showShare", false);
                }
                break;
            default:
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }


    private void requestDateInfoTask() {
        // Empty parameter map; the request sends no parameters.
        Map<String, String> param = new HashMap<>(4);
        ApiClient.request(this, ApiFactory.create(CarApi.class).upKnowledge(param), new RxModelSubscriber<UpKnowledgeEntity>() {
            @Override
            protected void onSuccess(UpKnowledgeEntity obj) {
                // The success result replaces the entity, so later taps use these URLs.
                entity = obj;
            }

            // Failures are ignored, so the entity stays as it was and the buttons give no
            // feedback.
            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }
}
