/*
 * Lists authors in one of two modes, followed or recommended, chosen by two tabs. The mode is held
 * as an endpoint name in func, and the next page to fetch is held in page. Tab clicks,
 * pull-to-refresh and load-more change these and call requestDataListTask, whose callback fills
 * dataList and refreshes the adapter. The selected tab pulses with a repeating scale animation
 * while the other scales back. If the followed list is empty on the first such result, the screen
 * switches itself to the recommended tab.
 */
package com.cyderix.qctt.ui.me.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.me.adapter.MyFollowedAuthorAdapter;
import com.cyderix.qctt.ui.widget.SpacingItemDecoration;
import com.cyderix.qctt.ui.widget.TurnLayoutManager;
import com.cyderix.qctt.ui.widget.refresh.RefreshUtil;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注的推荐的作者列表
 */
public class MyFollowRcmdAuthorActivity extends BaseCustomActivity {

    @BindView(R.id.tv_follow)
    TextView mTvFollow;
    @BindView(R.id.tv_rcmd)
    TextView mTvRcmd;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Cleared and refilled in place, never reassigned, while the adapter is built from it.
     */
    private List<AuthorInfoEntity> dataList = new ArrayList<>();
    private MyFollowedAuthorAdapter mAdapter;

    /**
     * The next page to request, starting at 1; it advances only when the server reports another
     * page.
     */
    private int page = 1;
    /**
     * The endpoint for the current tab: "Author/getMyAuthorList" for followed authors and
     * "Userttk/getThirdPartyUserList" for recommended ones. Responses are checked against it.
     */
    private String func = "Author/getMyAuthorList";
    private AnimatorSet mAnimatorFollow;
    private AnimatorSet mAnimatorRcmd;
    /**
     * Stays true until the followed list first comes back empty, so the automatic switch to
     * recommended happens at most once.
     */
    private boolean isFirstIn = true;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_my_follow_rcmd_author);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("关注的作者");
        titleBar.getTvTitle().setTextColor(ContextCompat.getColor(context, R.color.white));

        // The followed tab starts selected to match the initial func, so its pulse starts here
        // too.
        mTvFollow.setSelected(true);
        mTvRcmd.setSelected(false);

        mAnimatorFollow = getAnimator(mTvFollow);
        mAnimatorRcmd = getAnimator(mTvRcmd);
        mAnimatorFollow.start();

        int screenHeight = DisplayUtils.getRealScreenHeight(this);
        // Example: screen 2000 px, status bar 60, title bar 150 and 20dp as 60 give
        // (2000+60+150+60)/2 = 1135. The second height below is then 1135*3/10 = 340 with integer
        // division.
        int portraitHeight = (screenHeight + getResources().getDimensionPixelSize(R.dimen.status_bar_height)
                + getResources().getDimensionPixelSize(R.dimen.title_bar_height) + DisplayUtils.dp2px(20)) / 2;

        TurnLayoutManager layoutManager = new TurnLayoutManager(context, Gravity.START,
                1, portraitHeight, portraitHeight * 3 / 10, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(0, DisplayUtils.dp2px(40)));
        mAdapter = new MyFollowedAuthorAdapter(context, dataList);
        mRecyclerView.setAdapter(mAdapter);

        requestDataListTask();

    }

    @Override
    protected void setListener() {
        mTvFollow.setOnClickListener(this);
        mTvRcmd.setOnClickListener(this);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1, and the callback clears the old rows when page is
                // 1.
                page = 1;
                requestDataListTask();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more reuses the current page, which the previous success already advanced.
                requestDataListTask();
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_follow:
                // Tapping the tab that is already selected does nothing, so no duplicate request
                // is sent.
                if (mTvFollow.isSelected()) {
                    return;
                }
                mTvFollow.setSelected(true);
                mTvRcmd.setSelected(false);
                mAnimatorFollow.start();
                // Cancel stops the other tab's pulse, and the one-shot revert animation brings it
                // back to normal size.
                mAnimatorRcmd.cancel();
                getRevertAnimator(mTvRcmd).start();
                func = "Author/getMyAuthorList";
                // Switching mode resets paging, so results for the new endpoint start at page 1.
                page = 1;
                requestDataListTask();

                titleBar.setTitle("关注的作者");
                break;
            case R.id.tv_rcmd:
                if (mTvRcmd.isSelected()) {
                    return;
                }
                mTvRcmd.setSelected(true);
                mTvFollow.setSelected(false);
                mAnimatorFollow.cancel();
                mAnimatorRcmd.start();
                getRevertAnimator(mTvFollow).start();
                func = "Userttk/getThirdPartyUserList";
                page = 1;
                requestDataListTask();

                titleBar.setTitle("推荐的作者");
                break;
        }
    }

    private void requestDataListTask() {
        Map<String, String> map = new HashMap<>(16);
        map.put("page", "" + page);
        // The endpoint and page are captured at send time so a response can be matched to the
        // state it was requested for.
        final String requestFunc = func;
        final int requestPage = page;
        ApiClient.request(this, ApiFactory.create(UserApi.class).getAuthorList(func, map),
                new RxModelSubscriber<Pager<AuthorInfoEntity>>() {
                    @Override
                    protected void onSuccess(Pager<AuthorInfoEntity> data) {
                        // The refresh indicator stops even for responses that are dropped just
                        // below.
                        RefreshUtil.onSwipeComplete(mRefreshLayout);
                        // Drops stale responses. Example: while followed page 1 is in flight the
                        // user taps recommended, which changes func. When the followed reply
                        // arrives, requestFunc no longer equals func, so it is ignored.
                        if (!TextUtils.equals(requestFunc, func) || requestPage != page) {
                            return;
                        }

                        if (page == 1) {
                            dataList.clear();
                            // 首次进入时若没有关注的作者，则切换到推荐作者列表
                            if (TextUtils.equals(func, "Author/getMyAuthorList") && data.getList().size() == 0) {
                                if (isFirstIn) {
                                    // performClick runs the tv_rcmd branch of onClickEvent, which
                                    // changes func, resets page and sends a new request. This
                                    // callback then carries on with the empty followed result and
                                    // adds nothing.
                                    mTvRcmd.performClick();
                                } else {
                                    ToastUtils.showShort("您还没有关注的作者");
                                }
                                isFirstIn = false;
                            }
                        }
                        // page advances only when more data exists, so it always names the next
                        // page to fetch. For example, page 1 with a next page sets page to 2, and
                        // load-more then asks for 2.
                        if (data.hasNextPage()) {
                            page++;
                        }
                        // Load-more is turned off once the last page arrives, so no request goes
                        // past it.
                        mRefreshLayout.setEnableLoadMore(data.hasNextPage());

                        dataList.addAll(data.getList());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(int resultCode, String throwable) {
                        // On failure only the indicator stops; the list, page and mode stay as
                        // they were, so a retry asks for the same page.
                        RefreshUtil.onSwipeComplete(mRefreshLayout);
                    }
                });

    }


    /**
     * Builds a tab pulse in which scale X and Y grow from 1 to 1.2 over 1000 ms and reverse,
     * repeating 1000 times, with both axes played together. The returned set is kept and restarted
     * each time its tab is selected.
     */
    private AnimatorSet getAnimator(View view) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f);
        scaleXAnimator.setRepeatCount(1000);
        scaleXAnimator.setDuration(1000);
        scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f);
        scaleYAnimator.setRepeatCount(1000);
        scaleYAnimator.setDuration(1000);
        scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        return animatorSet;
    }

    /**
     * A single pass from 1.2 back to 1 at the default animator duration; a new set is built on
     * every call.
     */
    private AnimatorSet getRevertAnimator(View view) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        return animatorSet;
    }


}
