/*
 * Shows a banner of focus items, shortcut links and a three-page ViewPager of TtkTabCommonFragment
 * children inside a pull-to-refresh layout. initViewData first fills the banner and the
 * become-author button from HomeCacheHelper's cache, then requestFocusData replaces them from the
 * network and writes the new list back to the cache. A pull-to-refresh or a tap on the error view
 * refetches the banner and calls refresh on each child page. The three radio buttons and the
 * pager's page listener keep currentIndex and the checked button in step. On each resume after the
 * first, the pager is rebuilt at currentIndex.
 */
package com.cyderix.qctt.ui.home.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.object.HomeCacheHelper;
import com.cyderix.qctt.cache.sp.RefreshHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.app.entity.FocusEntity;
import com.cyderix.qctt.ui.base.BaseCustomFragment;
import com.cyderix.qctt.ui.base.BaseFragmentStatePagerAdapter;
import com.cyderix.qctt.ui.home.CustomRadioButton;
import com.cyderix.qctt.ui.home.activity.TtkAllListActivity;
import com.cyderix.qctt.ui.home.activity.TtkRankingListActivity;
import com.cyderix.qctt.ui.home.entity.FocusCarEntity;
import com.cyderix.qctt.ui.home.entity.TtkAuthorEntity;
import com.cyderix.qctt.ui.home.view.AuthorRcmdView;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.widget.BannerView;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;
import com.cyderix.qctt.ui.widget.refresh.RefreshUtil;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.NetUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewsTabTtkFragment extends BaseCustomFragment {


    @BindView(R.id.tv_ttk_ranking)
    TextView mTvTtkRanking;
    @BindView(R.id.tv_my_follow)
    TextView mTvMyFollow;
    @BindView(R.id.tv_ttk_new)
    TextView mTvTtkNew;
    @BindView(R.id.tv_ttk_hot)
    TextView mTvTtkHot;
    @BindView(R.id.iv_tobe_ttk)
    ImageView mIvTobeTtk;
    @BindView(R.id.rb_hot_rcmd)
    CustomRadioButton mRbHotRcmd;
    @BindView(R.id.rb_hot_latest)
    CustomRadioButton mRbHotLatest;
    @BindView(R.id.rb_hot_micro)
    CustomRadioButton mRbHotMicro;
    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.collapsingLayout)
    CollapsingToolbarLayout mCollapsingLayout;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout mCoordinatorLayout;

    /**
     * Link opened by the become-author button; a null or empty value hides that button.
     */
    private String tobeTtkUrl;
    /**
     * Page titles passed to the adapter; index 0, 1, 2 must match the order of the child pages and
     * of the three radio buttons.
     */
    private String[] mTitles = {"精选推荐", "48H热门","微头条"};

    /**
     * Child pages, cleared and refilled by initViewPager; the refresh loops cast every entry to
     * TtkTabCommonFragment, so no other type may be added.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private SmartRefreshLayout mRefreshLayout;
    private EmptyView mEmptyView;
    private BannerView mBannerView;
    /**
     * Read from the "classId" argument and used as the cache key, the request parameter and a
     * child argument; it stays null when there are no arguments.
     */
    private String classId;
    private BaseFragmentStatePagerAdapter mPagerAdapter;
    /**
     * Last selected page (0 to 2); it survives initViewPager rebuilds, so the same tab is shown
     * again.
     */
    private int currentIndex;
    /**
     * Kept so a rebuild can remove the previous listener; without this, each rebuild would add
     * another listener.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;


    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_ttk, null);
    }

    @Override
    protected void initViewData() {
        mBannerView = (BannerView) findViewById(R.id.view_banner);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used here; the child pages handle their own lists.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setHeaderHeight(60);
        mEmptyView = (EmptyView) findViewById(R.id.emptyView);
        // Connectivity is checked only once during setup; when offline, the error state replaces
        // the whole content, and a tap on it retries (see setListener).
        if (!NetUtils.isConnected(context)) {
            EmptyBean emptyBean = new EmptyBean();
            emptyBean.setStatus(EmptyBean.Status.ERROR);
            mEmptyView.showEmptyStatus(emptyBean);
            mEmptyView.setVisibility(View.VISIBLE);
            mCoordinatorLayout.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mCoordinatorLayout.setVisibility(View.VISIBLE);
        }

        Bundle data = getArguments();
        if (data != null) {
            classId = data.getString("classId");
            markId=classId;
        }

        // The cached banner shows at once; requestFocusData then overwrites it when the reply
        // arrives.
        List<FocusEntity> focusEntityList = HomeCacheHelper.getFocusList(classId);
        mBannerView.setData(focusEntityList);
        requestFocusData();

        // With no cached author entity, tobeTtkUrl stays null and the button keeps its layout
        // visibility until a request succeeds.
        TtkAuthorEntity authorEntity = HomeCacheHelper.getTtkAuthor();
        if (authorEntity != null) {
            String toBeTtkUrl = authorEntity.getTobeTtkUrl();
            tobeTtkUrl = toBeTtkUrl;
            if (TextUtils.isEmpty(toBeTtkUrl)) {
                mIvTobeTtk.setVisibility(View.GONE);
            } else {
                mIvTobeTtk.setVisibility(View.VISIBLE);
            }
        }

        // View outlines exist only from API 21; a null provider gives the app bar no outline, and
        // the collapsing layout casts its shadow from its bounds instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAppBarLayout.setOutlineProvider(null);
            mCollapsingLayout.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }

        // Built last because getBundle needs classId, which is set above.
        initViewPager();

    }

    private void initViewPager() {
        // getChildFragmentManager needs the fragment to be attached, so a rebuild while detached
        // is skipped.
        if (!isAdded()) {
            return;
        }
        // Each rebuild makes new child instances and a new adapter, so the pages reload their
        // state.
        mFragmentList.clear();
        mPagerAdapter = null;
        // Types "1", "2" and "3" become pages 0, 1 and 2.
        TtkTabCommonFragment focusFragment = new TtkTabCommonFragment();
        focusFragment.setArguments(getBundle("1"));
        mFragmentList.add(focusFragment);

        TtkTabCommonFragment rcmdFragment = new TtkTabCommonFragment();
        rcmdFragment.setArguments(getBundle("2"));
        mFragmentList.add(rcmdFragment);

        TtkTabCommonFragment latestFragment = new TtkTabCommonFragment();
        latestFragment.setArguments(getBundle("3"));
        mFragmentList.add(latestFragment);

        mPagerAdapter = new BaseFragmentStatePagerAdapter(mFragmentList, mTitles, getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(currentIndex);
        // A limit of 3 keeps all three pages alive, so the refresh loops and onActivityResult
        // reach live fragments.
        mViewPager.setOffscreenPageLimit(3);
        // The listener is attached only below, so the restored index is mirrored by hand; for
        // example, currentIndex 2 checks mRbHotMicro.
        switch (currentIndex){
            case 0:
                mRbHotRcmd.setChecked(true);
                break;
            case 1:
                mRbHotLatest.setChecked(true);

                break;
            case 2:
                mRbHotMicro.setChecked(true);

                break;
        }

        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
                // The analytics event is sent only when the second page is selected.
                if (position == 1) {
                    MobclickAgent.onEvent(context, "TtkHotArticle");
                }
                switch (position){
                    case 0:
                        mRbHotRcmd.setChecked(true);
                        break;
                    case 1:
                        mRbHotLatest.setChecked(true);
                        break;
                    case 2:
                        mRbHotMicro.setChecked(true);
                        break;
                }

            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Builds the arguments for each child page: its type and this fragment's classId.
     */
    private Bundle getBundle(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("classId", classId);
        return bundle;
    }

    @Override
    protected void setListener() {
        // Clicks on these views are handled in onClickEvent; tapping a radio button moves the
        // pager, and the page listener then checks the button.
        mRbHotRcmd.setOnClickListener(this);
        mRbHotLatest.setOnClickListener(this);
        mTvTtkRanking.setOnClickListener(this);
        mTvMyFollow.setOnClickListener(this);
        mTvTtkNew.setOnClickListener(this);
        mTvTtkHot.setOnClickListener(this);
        mIvTobeTtk.setOnClickListener(this);
        mRbHotMicro.setOnClickListener(this);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The banner request ends the refresh animation on both success and failure; the
                // children are only told to reload.
                requestFocusData();
                for (int i = 0; i < mFragmentList.size(); i++) {
                    TtkTabCommonFragment fragment = (TtkTabCommonFragment) mFragmentList.get(i);
                    fragment.refresh();
                }
            }
        });

        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtils.isConnected(context)) {
                    // The content is scrolled to the top and the views are swapped as soon as the
                    // requests start, not when they return.
                    mCoordinatorLayout.scrollTo(0,0);
                    requestFocusData();
                    for (int i = 0; i < mFragmentList.size(); i++) {
                        TtkTabCommonFragment fragment = (TtkTabCommonFragment) mFragmentList.get(i);
                        fragment.refresh();
                    }
                    mCoordinatorLayout.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    ToastUtils.showShort("无网络，请检查网络连接");
                    mCoordinatorLayout.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_ttk_ranking:
                startActivity(TtkRankingListActivity.class);
                break;
            case R.id.tv_my_follow:
                // When logged in, the follow list opens at once; otherwise the login flow opens it
                // only after a successful login. Both paths use type 1.
                if (UserHelper.isLogin()) {
                    Intent myFollowIntent = new Intent(context, TtkAllListActivity.class);
                    myFollowIntent.putExtra("type", 1);
                    startActivity(myFollowIntent);
                } else {
                    OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            Intent myFollowIntent = new Intent(context, TtkAllListActivity.class);
                            myFollowIntent.putExtra("type", 1);
                            startActivity(myFollowIntent);
                        }
                    });
                }
                break;
            case R.id.tv_ttk_new:
                Intent ttkNewIntent = new Intent(context, TtkAllListActivity.class);
                ttkNewIntent.putExtra("type", 3);
                startActivity(ttkNewIntent);
                break;
            case R.id.tv_ttk_hot:
                Intent ttkHotIntent = new Intent(context, TtkAllListActivity.class);
                ttkHotIntent.putExtra("type", 2);
                startActivity(ttkHotIntent);
                break;
            case R.id.iv_tobe_ttk:
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("title", "如何成为头条客");
                // tobeTtkUrl holds the cached link until a successful focus request replaces it.
                intent.putExtra("url", tobeTtkUrl);
                intent.putExtra("shareText", "如何成为头条客？");
                MobclickAgent.onEvent(context, "ToBeTtk");
                startActivity(intent);
                break;
            case R.id.rb_hot_rcmd:
                // Moves the pager only when the page differs; the page listener then updates
                // currentIndex and the checked button.
                if(mViewPager.getCurrentItem()!=0){
                    mViewPager.setCurrentItem(0);
                }
                break;
            case R.id.rb_hot_latest:
                if(mViewPager.getCurrentItem()!=1){
                    mViewPager.setCurrentItem(1);
                }
                break;
            case R.id.rb_hot_micro:
                if(mViewPager.getCurrentItem()!=2){
                    mViewPager.setCurrentItem(2);
                }
                break;
        }
    }

    /**
     * Fetches the banner data for classId. A null classId is sent as the text "null", because of
     * the string concatenation below.
     */
    private void requestFocusData() {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("classId", classId + "");
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getFocusList(map), new RxModelSubscriber<FocusCarEntity>() {
            @Override
            protected void onSuccess(FocusCarEntity entity) {
                // On success, the banner, its cache entry, the refresh state, the author link and
                // the button visibility are all updated from the reply.
                mBannerView.setData(entity.getFocusList());
                HomeCacheHelper.saveFocusList(entity.getFocusList(), classId);
                RefreshUtil.onRefreshComplete(mRefreshLayout);
                tobeTtkUrl = entity.getTobeTtkUrl();
                if (TextUtils.isEmpty(tobeTtkUrl)) {
                    mIvTobeTtk.setVisibility(View.GONE);
                } else {
                    mIvTobeTtk.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                // On failure, only the refresh animation is stopped; the banner and link keep
                // their cached values.
                RefreshUtil.onRefreshComplete(mRefreshLayout);
            }
        });
    }

    /**
     * Lets callers outside this class stop the pull-to-refresh animation.
     */
    public void onRefreshComplete() {
        RefreshUtil.onRefreshComplete(mRefreshLayout);
    }

    /**
     * Waits 200 ms on the calling thread's looper, then scrolls to the top and starts a refresh,
     * which runs the onRefresh listener set in setListener. mRefreshLayout is checked for null
     * only before posting, not when the task runs.
     */
    public void autoRefresh() {
        if (mRefreshLayout != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCoordinatorLayout.scrollTo(0,0);
                    mRefreshLayout.autoRefresh();
                }
            }, 200);
        }
    }


    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (RefreshHelper.needRefresh(classId)) {
            if (mRefreshLayout != null) {
                mRefreshLayout.autoRefresh();
            }
        }
        if (!isFirst) {
            initViewPager();
        }else{
            isFirst = false;
        }
    }
    /**
     * True until the first onFragmentResume, so that resume skips the pager rebuild.
     */
    private boolean isFirst = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(AuthorRcmdView.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==230){

            mViewPager.setCurrentItem(2);
            TtkTabCommonFragment fragment = (TtkTabCommonFragment) mFragmentList.get(2);
            fragment.refresh();
        }
    }
}
