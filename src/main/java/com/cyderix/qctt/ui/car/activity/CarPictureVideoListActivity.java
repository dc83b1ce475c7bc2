/*
 * Lists the videos for one car model in a refreshable list that never loads more pages. The right
 * title-bar action opens the colour/style picker marked as a video request. A result code of 225
 * from the picker updates the remembered style and refreshes the list. On Back, the activity first
 * leaves any full-screen video. Otherwise it returns the current style id and name to its caller
 * with result code 225.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.os.Bundle;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseRecyclerViewActivity;
import com.cyderix.qctt.ui.car.entity.ModelColorExtraEntity;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频列表页
 */
public class CarPictureVideoListActivity extends BaseRecyclerViewActivity {

    private HomeNewsAdapter mAdapter;
    private List<CommonNewsEntity> dataList = new ArrayList<>();

    private String modelId;
    private String styleId;
    private String styleName;

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("视频");

        modelId = getIntent().getStringExtra("model_id");
        styleId = getIntent().getStringExtra("model_style_id");
        mAdapter = new HomeNewsAdapter(context, dataList);
        // Registers the list and adapter with the refresh layout, which fills dataList from the
        // responses. With load more off, only one page is ever requested.
        mRefreshLayout.register(dataList, mAdapter);
        mRefreshLayout.setNeverLoadMore(true);
        requestDataListTask();
    }

    @Override
    protected void onRightClick() {
        Intent intent = new Intent(context, CarPictureColorActivity.class);
        intent.putExtra("model_color", generateExtra());
        // The result is handled in onActivityResult by result code alone; request code 228 is not
        // checked there.
        startActivityForResult(intent, 228);
    }

    public ModelColorExtraEntity generateExtra() {
        ModelColorExtraEntity entity = new ModelColorExtraEntity();
        entity.setCarId(modelId);
        entity.setStyleId(styleId);
        // isVideoStyle is set to 1 to mark this as the video variant of the picker.
        entity.setIsVideoStyle(1);
        return entity;
    }

    @Override
    protected void requestDataListTask() {
        HashMap<String, String> params = new HashMap<>(4);
        // Only model_id is sent, so the list does not depend on the chosen style.
        params.put("model_id", modelId);

        ApiClient.request(this, ApiFactory.create(CarApi.class).modelVideoList(params), new RxModelSubscriber<List<CommonNewsEntity>>() {
            @Override
            protected void onSuccess(List<CommonNewsEntity> data) {
                mRefreshLayout.onRefreshSuccess(data);
            }

            @Override
            protected void onFailure(int status, String message) {
                mRefreshLayout.onRefreshFailure(status);
            }
        });
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("model_style_id", styleId);
        intent.putExtra("style_name", styleName);
        // styleName stays null unless the picker returned a result, so the caller may receive a
        // null name along with the original style id.
        setResult(225, intent);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with code 225 and non-null data is accepted, whatever the request code.
        if (data != null && resultCode == 225) {
            styleId = data.getStringExtra("model_style_id");
            styleName = data.getStringExtra("style_name");

            requestDataListTask();
        }

    }
}
