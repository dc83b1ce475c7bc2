/*
 * Shows the user's system messages in a paged list and, when a row is tapped, opens a screen
 * chosen by the message type. initViewData registers dataList and a MyCommentAdapter with
 * mRefreshLayout and loads the first page. Later loads also go through requestDataListTask, whose
 * results are passed back to mRefreshLayout. The click listener builds an Intent from the message
 * type, and only for rows of view type 0.
 */
package com.cyderix.qctt.ui.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.app.entity.BaseJumpEntity;
import com.cyderix.qctt.ui.app.entity.serialize.Ser2ConfigInfo;
import com.cyderix.qctt.ui.base.BaseListViewActivity;
import com.cyderix.qctt.ui.car.activity.CarCommentDetailWebActivity;
import com.cyderix.qctt.ui.car.activity.CarCommentPublishActivity;
import com.cyderix.qctt.ui.home.activity.TtkRankingListActivity;
import com.cyderix.qctt.ui.me.adapter.MyCommentAdapter;
import com.cyderix.qctt.ui.me.entity.CommentEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统消息列表
 */
public class SystemMessageActivity extends BaseListViewActivity {

    /**
     * Passed to mRefreshLayout together with the adapter; this class reads it but never adds to
     * it.
     */
    private List<CommentEntity> dataList = new ArrayList<>();

    private MyCommentAdapter mAdapter;

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("消息");
        mAdapter = new MyCommentAdapter(context, dataList);
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        // Keeps the base class listeners before adding the item click.
        super.setListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the data size are ignored, so dataList.get cannot throw.
                if (position >= dataList.size()) {
                    return;
                }
                CommentEntity entity = dataList.get(position);

                //模板消息点击跳转
                if (mAdapter.getItemViewType(position) == 0) {
                    Intent intent = null;
                    // Types not listed leave intent null, so the check below starts nothing.
                    switch (entity.getMessageType()) {
                        //意见反馈结果
                        case 1:
                            intent = new Intent(context, FeedBackDetailActivity.class);
                            intent.putExtra("content", entity.getContent());
                            break;

                        case 2:
                            // Types 2 and 8 both build the target from the message's article
                            // through JumpAgent; the case 8 branch reuses the variable declared
                            // here, which stays in scope across the switch.
                            BaseJumpEntity article = entity.getArticle();
                            intent = JumpAgent.getJumpIntent(context, article);
                            break;

                        //等级提升
                        case 3:
                            intent = new Intent(context, MyLevelActivity.class);
                            break;

                        case 8:

                            article = entity.getArticle();
                            intent = JumpAgent.getJumpIntent(context, article);
                            break;

                        case 9:
                            intent = new Intent(context, CommonWebViewActivity.class);
                            intent.putExtra("url", entity.id);
                            intent.putExtra("title", entity.title);
                            break;

                        case 10:
                            intent = new Intent(context, CommonWebViewActivity.class);
                            intent.putExtra("title", "头条客审核结果");
                            intent.putExtra("url", entity.url);
                            intent.putExtra("showShare", false);
                            break;

                        //用户评论详情
                        case 11:
                            // Passes both id and url to the detail page, with sharing turned off.
                            intent = new Intent(context, CarCommentDetailWebActivity.class);
                            intent.putExtra("id", entity.id);
                            intent.putExtra("url", entity.url);
                            intent.putExtra("showShare",false);
                            break;

                        case 12:
                            intent = new Intent(context,CarCommentPublishActivity.class);
                            intent.putExtra("id",entity.id);
                            break;

                        case 13:
                            //跳转头条客等级页面
                            Ser2ConfigInfo configInfo = ConfigHelper.getSysConfig();
                            intent = new Intent(context, CommonWebViewActivity.class);
                            intent.putExtra("title", "头条客等级");
                            intent.putExtra("showShare", false);
                            intent.putExtra("title_transparent",true);
                            // The page URL is the configured grade address with the current user
                            // id appended directly, with no separator added.
                            intent.putExtra("url", configInfo.getTtkGrade() + UserHelper.getUserId());
                            break;

                        case 14:
                            intent = new Intent(context,TtkRankingListActivity.class);
                            break;
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }

            }
        });
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> params = new HashMap<>(16);
        // The page number is read from mRefreshLayout on each call and sent as a string.
        params.put("page", mRefreshLayout.getPageNum());

        UserApi api = ApiFactory.create(UserApi.class);
        ApiClient.request(this, api.getSysMsgList(params), new RxModelSubscriber<Pager<CommentEntity>>() {

            @Override
            protected void onSuccess(Pager<CommentEntity> pager) {
                // Both outcomes are passed to mRefreshLayout, which was registered with dataList
                // and mAdapter; this method makes no list changes itself.
                mRefreshLayout.onRefreshSuccess(pager);
            }

            @Override
            protected void onFailure(int code, String msg) {
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }
}
