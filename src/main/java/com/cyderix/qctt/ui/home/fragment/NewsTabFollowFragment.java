/*
 * Shows the followed-news feed as a paged RecyclerView, with a header of recommended and updated
 * author cards plus label recommendations, and a footer link to another channel. On init it shows
 * the cached first page, if there is one, and then requests page data. Each successful first page
 * is cached again, and the server time each page returns is stored and sent as "time" with later
 * requests. Refresh and autoRefresh reload both the list and the header. EventBus events update
 * follow buttons in place or mark a refresh as due on the next resume, and video playback is
 * paused on pause and released on destroy.
 */
package com.cyderix.qctt.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.cyderix.qctt.R;
import com.cyderix.qctt.bus.event.FollowEvent;
import com.cyderix.qctt.bus.event.LoginRefreshEvent;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.object.FollowNewCacheHelper;
import com.cyderix.qctt.cache.sp.RefreshHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseRecyclerViewFragment;
import com.cyderix.qctt.ui.home.activity.TtkAllListActivity;
import com.cyderix.qctt.ui.home.adapter.FollowNewsAdapter;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.home.entity.FollowAuthorEntity;
import com.cyderix.qctt.ui.home.entity.FollowNewsEntity;
import com.cyderix.qctt.ui.home.view.FollowAuthorRcmdView;
import com.cyderix.qctt.ui.home.view.FollowAuthorUpdateView;
import com.cyderix.qctt.ui.home.view.FollowLabelRcmdView;
import com.cyderix.qctt.ui.video.util.ScrollCalculatorHelper;
import com.cyderix.qctt.ui.widget.refresh.OnRefreshLoadListener;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页-关注数据列表
 */
public class NewsTabFollowFragment extends BaseRecyclerViewFragment {

    /**
     * Set true just before each list request and cleared in both onSuccess and onFailure;
     * onAutoLoadMore checks it so scrolling does not start a second request while one is in
     * flight.
     */
    protected boolean isLoading;
    /**
     * List shared by the adapter and the refresh layout (registered together in initViewData);
     * followStateChange walks it to find items whose author changed.
     */
    protected List<FollowNewsEntity> dataList = new ArrayList<>();
    protected FollowNewsAdapter mAdapter;
    private LinearLayout layoutGoTtk;//去推荐关注频道
    private View footerView;//推荐关注
    private FollowAuthorRcmdView mTtkAuthorCardView;//推荐老司机标签集合
    private FollowAuthorUpdateView mTtkAuthorUpdateView;//更新老司机标签集合
    private FollowLabelRcmdView mFollowLabelRcmdView;//推荐关注标签集合
    private ScrollCalculatorHelper scrollCalculatorHelper;

    /**
     * Fixed key for this feed: sent as the "type" parameter and used to key both the news cache
     * and the stored last refresh time.
     */
    private String type = "1";
    //通过分类id
    private String classId;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_tab_follow, null);
    }
    private RelativeLayout mLayoutEmpty;

    private TextView mTvYouLike;
    private ImageView mIvMoreAuthor;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_bg_list_common));
    }
    @Override
    protected void initViewData() {
        LogUtils.d(TAG,"页面初始化"+this);
        // The guard keeps a repeated init from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        Bundle args = getArguments();
        if (args != null) {
            // classId stays null when no arguments are given; it is later the key for
            // RefreshHelper.saveRefreshTime on first-page success.
            classId = args.getString("classId");
            markId = classId;
        }
        mLayoutEmpty = (RelativeLayout) findViewById(R.id.layout_empty);
        mIvMoreAuthor = (ImageView) findViewById(R.id.iv_more_author);

        // The header is inflated on its own and added to the RecyclerView further down, so its
        // child views are looked up on view_header rather than through the fragment's
        // findViewById.
        View view_header = View.inflate(context, R.layout.header_home_news_follow, null);
        mTtkAuthorCardView = view_header.findViewById(R.id.view_follow_author_rcmd);
        mTtkAuthorUpdateView = view_header.findViewById(R.id.view_follow_author_update);
        mFollowLabelRcmdView = view_header.findViewById(R.id.view_follow_label_rcmd);
        mTvYouLike = view_header.findViewById(R.id.tv_you_like);

        mAdapter = new FollowNewsAdapter(context, dataList, new FollowNewsAdapter.OnAdapterCallBackListener() {
            @Override
            public void onAutoLoadMore() {
                // Load more only when no request is running and the refresh layout reports a next
                // page; requestDataListTask takes the page number from mRefreshLayout.
                if (isLoading) return;
                if (mRefreshLayout.isHasNextPage()) {
                    LogUtils.d(ApiFactory.TAG, "自动加载开始");
                    requestDataListTask();
                }
            }
        });

        footerView = View.inflate(context, R.layout.footer_follow_news_list, null);
        layoutGoTtk = footerView.findViewById(R.id.layout_go_ttk);
        layoutGoTtk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChannelTtk();
            }
        });

        mRefreshLayout.getEmptyView().setLoadingStyle("holder");
        mRefreshLayout.setHeaderHeight(60);
        EmptyBean emptyBean = new EmptyBean().setFinishDesc("");
        mRefreshLayout.register(dataList, mAdapter, emptyBean);

        //设置列表头部高度
        mRefreshLayout.setListHeaderHeight(DisplayUtils.getScreenHeight()/3);
        mRecyclerView.addHeaderView(view_header);
        mRecyclerView.addFooterView(footerView);

        //先使用缓存
        List<FollowNewsEntity> ttkNewsList = FollowNewCacheHelper.getFollowNewsList(type);
        if (ttkNewsList != null) {
            // Posted so it runs after the refresh layout's pending work; the cached items are
            // shown, the start page is set to 1, and a network request follows at once.
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.onRefreshSuccess(ttkNewsList);
                    mRefreshLayout.setStartPageNum(1);

                    requestDataListTask();
                }
            });

        } else {
            requestDataListTask();
        }

        //已填充上面固定布局计算 播放器控件距离顶部间距
        int top = DisplayUtils.getScreenHeight() / 2 - DisplayUtils.getPlayHalfHeight();
        int bottom = DisplayUtils.getScreenHeight() / 2 + DisplayUtils.getPlayHalfHeight();
        //通过顶部间距判断是否可见
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.video_player, top, bottom);
        //header内容
        requestTopicsAndAuthor();
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshLoadListener(new OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the paged list and the header content as two independent
                // requests.
                requestDataListTask();
                requestTopicsAndAuthor();
            }
        });

        setListViewScrollListener();
        mIvMoreAuthor.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View view) {
       if (view.getId() == R.id.iv_more_author){
            Intent intent = new Intent(context, TtkAllListActivity.class);
            intent.putExtra("type",2);
            context.startActivity(intent);
        }
    }

    /**
     * listview滚动监听
     */
    private void setListViewScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int firstVisibleItem;
            public int lastVisibleItem = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Assumes a LinearLayoutManager; any other manager makes this cast throw
                // ClassCastException.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                // 获取第一个可见view的位置
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // 获取最后一个可见view的位置
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // The third argument is last minus first, so positions 3 to 7 give 4, one less
                // than the five visible positions.
                scrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
            }
        });
    }

    /**
     * 请求数据
     */
    @Override
    public void requestDataListTask() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("type", type);
        params.put("page", mRefreshLayout.getPageNum() + "");
        params.put("time", RefreshHelper.getFollowLastRefreshTime(type));

        // Set before the request is sent, so an auto load-more triggered during the call sees it
        // and returns.
        isLoading = true;

        ApiClient.request(ApiFactory.create(HomeApi.class).getFollowNewsList(params), new RxModelSubscriber<Pager<FollowNewsEntity>>() {
            @Override
            protected void onSuccess(Pager<FollowNewsEntity> pager) {
                isLoading = false;
                // Only the first page resets the refresh mark for classId and overwrites the
                // cache, so the cache holds just the newest first page.
                if (mRefreshLayout.isFirstPage()) {
                    mRefreshLayout.postInvalidate();
                    //保存已读新闻头条刷新时间
                    RefreshHelper.saveRefreshTime(classId);
                    //缓存
                    FollowNewCacheHelper.saveFollowNewsList(type, pager.getList());
                }
                // Saved for every page, not only the first, so the next request of any page sends
                // the latest server time.
                RefreshHelper.saveFollowLastRefreshTime(type,pager.getTime());

                mRefreshLayout.onRefreshSuccess(pager);
                //都加载完成后显示去推荐
                if (dataList.size() > 0 && !pager.hasNextPage()) {
                    mRefreshLayout.getEmptyView().showEmptyStatus(new EmptyBean().setStatus(EmptyBean.Status.GONE));
                    layoutGoTtk.setVisibility(View.VISIBLE);
                } else {
                    layoutGoTtk.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();

                // A logged-in user with an empty list sees mLayoutEmpty instead of the list. The
                // list becomes INVISIBLE rather than GONE, so it keeps its place in the layout.
                // Logged-out users see the list.
                if (UserHelper.isLogin()&&dataList.size()==0){
                    mLayoutEmpty.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                }else {
                    mLayoutEmpty.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            protected void onFailure(int errCode, String errMsg) {
                isLoading = false;
                // isLoading is cleared here too, otherwise one failed page would block every later
                // auto load-more.
                mRefreshLayout.onRefreshFailure(errCode);
            }
        });
    }

    /**
     * 推荐关注老司机集合
     */
    private void requestTopicsAndAuthor() {
        HashMap<String, String> params = new HashMap<>(16);
        // The header request sends an empty parameter map.
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getFollowRecommendUser(params), new RxModelSubscriber<FollowAuthorEntity>() {
            @Override
            protected void onSuccess(FollowAuthorEntity entity) {
                mTtkAuthorCardView.initData(entity.getRecommendList(),true,true);
                mTtkAuthorUpdateView.initData(entity.getUpdateList());

                // When logged in, the label recommendations are filled and the "you like" text is
                // hidden; when logged out, the label view is hidden and the text is shown.
                if (UserHelper.isLogin()){
                    mTvYouLike.setVisibility(View.GONE);
                    mFollowLabelRcmdView.initData(entity.getHotLabels());
                }else {
                    mFollowLabelRcmdView.setVisibility(View.GONE);
                    mTvYouLike.setVisibility(View.VISIBLE);
                }
            }
            @Override
            protected void onFailure(int errCode, String errMsg) {
            }
        });
    }

    /**
     * 跳转到头条频道
     */
    public void selectChannelTtk() {
        ((MainTabNewsFragment) getParentFragment()).selectChannelTtk();
    }


    /**
     * 刷新
     */
    @Override
    public void autoRefresh() {
        // Skipped before the views exist, since the delayed task uses both of them.
        if (mRecyclerView != null && mRefreshLayout != null) {
            // The Handler binds to the calling thread's looper. After 200 ms it scrolls to the
            // top, starts the refresh layout's auto refresh and reloads the header.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(0);
                    mRefreshLayout.autoRefresh();
                    //header内容
                    requestTopicsAndAuthor();
                }
            }, 200);
        }
    }

    /**
     * 登录成功刷新事件
     */
    private boolean loginRefresh;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginRefresh(LoginRefreshEvent event) {
        LogUtils.d(TAG,"收到登录刷新消息"+this);
        // Only a flag is set here; the refresh itself waits for onResume or onFragmentResume, so
        // it runs when the fragment is shown again.
        loginRefresh = true;
    }

    /**
     * 收到关注状态变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followStateChange(FollowEvent event) {
        //修改关注状态
        if (dataList != null && dataList.size() > 0) {
            //修改状态
            for (int i = 0; i < dataList.size(); i++) {
                FollowNewsEntity children = dataList.get(i);
                AuthorInfoEntity authorInfo = children.getAuthorInfo();
                if (authorInfo == null) {
                    continue;
                }
                String authorId_entity = authorInfo.getAuthorId();
                //作者id等于变更的作者id
                if (TextUtils.equals(authorId_entity,event.getAuthorId())){
                    authorInfo.updateFollowStatus(event.isFollow());
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }
    /**
     * 是否登录刷新
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Both resume paths check and clear the same flag, so whichever runs first does the
        // refresh, and the other finds the flag false.
        if (loginRefresh){
            LogUtils.d(TAG,"登录刷新"+this);
            autoRefresh();
            loginRefresh = false;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (loginRefresh){
            LogUtils.d(TAG,"登录刷新"+this);
            autoRefresh();
            loginRefresh = false;
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Pauses the shared player whenever the fragment is hidden, matching the onPause path
        // below.
        GSYVideoManager.onPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onDestroy() {
        // Videos are released and EventBus is unregistered before super.onDestroy, so no event
        // reaches this fragment after teardown.
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(FollowAuthorRcmdView.class);
        super.onDestroy();

    }
}
