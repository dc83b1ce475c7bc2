/*
 * Shows the user's day score tasks in a list, fetched from the user API when the screen is built.
 * initViewData wires the adapter to the shared soreList and starts the request. A successful
 * response replaces that list's contents in place so the adapter sees the change, while a failed
 * one shows the error image. Tapping that image retries only when the device is online; otherwise
 * a short toast reports the disconnect.
 */
package com.cyderix.qctt.ui.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.me.adapter.DayTaskAdapter;
import com.cyderix.qctt.ui.me.entity.DayScoreEntity;
import com.cyderix.qctt.util.NetUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 今日积分
 */
public class TodayScoreActivity extends BaseCustomActivity {

    /**
     * 承载数据的实体
     */
    private List<DayScoreEntity> soreList = new ArrayList<>();
    /**
     * 用到的控件-网络失败时显示的图片
     */
    private ImageView imageView;
    /**
     * 展示信息的列表
     */
    private ListView lvTaskInfo;
    /**
     * 当前界面的适配器
     */
    private DayTaskAdapter myAdapter;



    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_today_score);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        lvTaskInfo = findViewById(R.id.lv_day_task);
        imageView = findViewById(R.id.iv_error);
        // The adapter keeps a reference to soreList, so later updates must change this same list
        // rather than assign a new one.
        myAdapter = new DayTaskAdapter(context, soreList);
        lvTaskInfo.setAdapter(myAdapter);
        // Runs right after the adapter is set, so rows can be shown as soon as the response
        // arrives.
        requestTodayScoreTask();


    }

    //设置监听事件
    @Override
    protected void setListener() {
        imageView.setOnClickListener(this);
    }

    //单击事件处理
    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == R.id.iv_error) {
            // Hides the error image before retrying; if this request fails too, onFailure shows it
            // again.
            if (NetUtils.isConnected(context)) {
                imageView.setVisibility(View.GONE);
                requestTodayScoreTask();
            } else {
                ToastUtils.showShort(R.string.net_disconnect);
            }
        }

    }





    /**
     * 获取今日任务信息
     */
    private void requestTodayScoreTask() {
        // No query parameters are sent; the map goes out empty.
        HashMap<String, String> params = new HashMap<>(16);

        ApiClient.request(this, ApiFactory.create(UserApi.class).getTodayScore(params),
                new RxModelSubscriber<List<DayScoreEntity>>() {

            @Override
            protected void onSuccess(List<DayScoreEntity> soreList) {
                imageView.setVisibility(View.GONE);
                setData(soreList);
            }

            @Override
            protected void onFailure(int errorCode, String errorMessage) {
                // The error image also serves as the retry control handled in onClickEvent.
                imageView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The parameter shadows the field, so this.soreList is needed to reach the list the adapter
     * holds. A null response leaves the current rows untouched and shows a toast, while an empty
     * list clears all rows.
     */
    private void setData(List<DayScoreEntity> soreList) {
        if (soreList != null) {
            imageView.setVisibility(View.GONE);
            this.soreList.clear();
            this.soreList.addAll(soreList);
            myAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showShort("获取数据为空!");
        }
    }

}
