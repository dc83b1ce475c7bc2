/*
 * Lists users' score comments for one car model, loaded page by page through the refresh layout,
 * with a footer whose alert shows only when the whole list fits on one page. initViewData reads
 * the model id and name, gives the shared dataList to the adapter and the refresh layout, and
 * starts a refresh. requestDataListTask then loads each page, using the page number the refresh
 * layout keeps. When the first page is also the last, related news for the model is loaded into
 * the footer's inner recycler view. The title bar's right button and both publish icons lead,
 * after login if needed, to getCarScoreInfo, which decides whether to open the publish screen.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseListViewActivity;
import com.cyderix.qctt.ui.car.adapter.CarScoreListAdapter;
import com.cyderix.qctt.ui.car.entity.CarScoreEditEntity;
import com.cyderix.qctt.ui.car.entity.CarScoreEntity;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.view.InnerRecyclerView;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车系评车列表
 */

public class CarScoreListActivity extends BaseListViewActivity {

    private String modelId;
    private String modelName;

    private CarScoreListAdapter mAdapter;
    /**
     * The same list is handed to both the adapter and the refresh layout, so both work on one set
     * of items.
     */
    private List<CarScoreEntity> dataList = new ArrayList<>();
    /**
     * Reused across news responses: it is cleared and refilled before a new adapter is built on
     * it.
     */
    private List<CommonNewsEntity> newsDataList = new ArrayList<>();

    private InnerRecyclerView mFooterRecyclerView;
    private RelativeLayout mLayoutKongkong;
    private LinearLayout mLayoutAlert;
    private ImageView mIvPublishScore;
    @BindView(R.id.iv_publish)
    ImageView mIvPublish;


    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_score_list);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            modelId = intent.getStringExtra("model_id");
            modelName = intent.getStringExtra("model_name");
        }
        titleBar.setTitle(modelName);
        titleBar.getTvRight().setTextColor(ContextCompat.getColor(context, R.color.text_black));
        mAdapter = new CarScoreListAdapter(context, dataList, modelName);
        mRefreshLayout.register(dataList, mAdapter);
        mRefreshLayout.autoRefresh();

        // The divider is a left-inset line drawable, 1 pixel high. The footer's child views are
        // looked up once here so the request callbacks can toggle them later.
        Drawable divider = this.getResources().getDrawable(R.drawable.divider_line_space_left);
        mListView.setDivider(divider);
        mListView.setDividerHeight(1);
        View footer = View.inflate(context, R.layout.footer_car_score_list, null);
        mLayoutAlert = footer.findViewById(R.id.layout_alert);
        mLayoutKongkong = footer.findViewById(R.id.layout_kongkong);
        mIvPublishScore = footer.findViewById(R.id.iv_publish_score);
        mFooterRecyclerView = footer.findViewById(R.id.innerRecyclerView);

        // The footer is always attached; only the visibility of its inner layouts changes with the
        // page results.
        mListView.addFooterView(footer);
    }

    @Override
    protected void setListener() {
        // super.setListener runs first so the base listeners stay registered; both publish icons
        // then route clicks to onClickEvent.
        super.setListener();
        mIvPublish.setOnClickListener(this);
        mIvPublishScore.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        // Both icon ids share one branch: log the PublishCarScore event, then either show the
        // login dialog and continue in onLoginSuccess, or call getCarScoreInfo directly. The
        // return skips the direct call, so no request is sent before login.
        switch (v.getId()) {
            case R.id.iv_publish:
            case R.id.iv_publish_score:
                MobclickAgent.onEvent(context, "PublishCarScore");
                if (!UserHelper.isLogin()) {
                    DialogHelper.showLoginDialog(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            getCarScoreInfo();
                        }
                    });
                    return;
                }
                getCarScoreInfo();
                break;
        }
    }

    @Override
    protected void onRightClick() {
        MobclickAgent.onEvent(context, "PublishCarScore");
        if (!UserHelper.isLogin()) {
            DialogHelper.showLoginDialog(context, new OnLoginResultListener() {
                @Override
                protected void onLoginSuccess() {
                    getCarScoreInfo();
                }
            });
            return;
        }
        getCarScoreInfo();
    }

    @Override
    protected void requestDataListTask() {
        HashMap<String, String> points = new HashMap<>(4);
        points.put("id", modelId);
        // The page number is a string taken from the refresh layout; the first page is "1", which
        // the success branch compares against.
        points.put("page", mRefreshLayout.getPageNum());

        ApiClient.request(this, ApiFactory.create(CarApi.class).commentList(points), new RxModelSubscriber<Pager<CarScoreEntity>>() {
            @Override
            protected void onSuccess(Pager<CarScoreEntity> carNewsEntityPager) {
                mRefreshLayout.onRefreshSuccess(carNewsEntityPager);
                // Example: page "1" returns 3 comments and hasNextPage is false, so the empty
                // status is hidden, news is requested, the alert shows and layout_kongkong is
                // hidden; with 0 comments layout_kongkong shows as well. Any later page, or a
                // first page with more to follow, hides the alert.
                if (TextUtils.equals("1", mRefreshLayout.getPageNum()) && !carNewsEntityPager.hasNextPage()) {
                    mRefreshLayout.showEmptyStatus(new EmptyBean().setStatus(EmptyBean.Status.GONE));
                    requestNewsListTask();
                    mLayoutAlert.setVisibility(View.VISIBLE);
                    if (carNewsEntityPager.getList().isEmpty()) {
                        mLayoutKongkong.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutKongkong.setVisibility(View.GONE);
                    }
                } else {
                    mLayoutAlert.setVisibility(View.GONE);
                }

            }

            @Override
            protected void onFailure(int code, String message) {
                // Only the code is passed on; the message is not used.
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }

    // 请求数据
    public void requestNewsListTask() {
        // Always asks for page 1 of news for this model id and name, so the footer shows a single
        // page of related articles.
        HashMap<String, String> map = new HashMap<>(8);
        map.put("id", modelId);
        map.put("name", modelName);
        map.put("page", "1");
        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarListInfo(map), new RxModelSubscriber<Pager<CommonNewsEntity>>() {
            @Override
            protected void onSuccess(Pager<CommonNewsEntity> commonNewsEntityPager) {
                newsDataList.clear();
                newsDataList.addAll(commonNewsEntityPager.getList());
                // Each response sets a new adapter and layout manager. Clearing newsDataList first
                // keeps repeated calls from stacking their results in the shared list.
                HomeNewsAdapter rvAdapter = new HomeNewsAdapter(context, newsDataList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mFooterRecyclerView.setLayoutManager(layoutManager);
                mFooterRecyclerView.setAdapter(rvAdapter);
                rvAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int code, String message) {
            }
        });
    }

    /**
     * Looks up the current user's comment for this model by modelId. A draft opens
     * PublishScoreActivity with its commentId. A non-draft shows a toast saying the user already
     * published a score for this model and where to edit it. On failure, only code 401 opens the
     * publish screen, without a commentId; other failures do nothing.
     */
    private void getCarScoreInfo() {
        HashMap<String, String> map = new HashMap<>(4);
        map.put("modelId", modelId);
        ApiClient.request(this, ApiFactory.create(CarApi.class).getComment(map), new RxModelSubscriber<CarScoreEditEntity>() {
            @Override
            protected void onSuccess(CarScoreEditEntity carScoreEditEntity) {
                if (carScoreEditEntity.isDraft()) {
                    Intent intent = new Intent(context, PublishScoreActivity.class);
                    intent.putExtra("model_id", modelId);
                    intent.putExtra("model_name", modelName);
                    intent.putExtra("commentId", carScoreEditEntity.getCommentId());
                    startActivity(intent);
                } else {
                    ToastUtils.showLong("您已发布过该车系的评车，如需修改可去“我的-\"我发布过的文章\"-“评车”");
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                if (code == 401) {
                    Intent intent = new Intent(context, PublishScoreActivity.class);
                    intent.putExtra("model_id", modelId);
                    intent.putExtra("model_name", modelName);
                    startActivity(intent);
                }

            }
        });
    }
}
