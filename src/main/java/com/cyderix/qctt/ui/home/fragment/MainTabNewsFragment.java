/*
 * Shows the home screen's news channels as a swipeable ViewPager with a MagicIndicator tab strip,
 * building one child page per entry of columnList. Columns come first from the locally cached
 * selection and then from the server; the server result rebuilds the pages only when the set of
 * columns differs, and it is always saved back to the cache. currentIndex is shared state: page
 * changes, tab clicks and channel-edit results write it, and initViewPager, refreshLocalCity and
 * onRefresh read it. The fragment also opens search, channel editing and publishing, renames the
 * local-city tab, and shows an update badge on the first tab.
 */
package com.cyderix.qctt.ui.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.cyderix.qctt.R;
import com.cyderix.qctt.app.UmengAgent;
import com.cyderix.qctt.bus.event.ShortVideoChannelEvent;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.cache.object.MainColumnHelper;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.MainTabActivity;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.app.entity.serialize.Ser2ConfigInfo;
import com.cyderix.qctt.ui.base.BaseFragmentStatePagerAdapter;
import com.cyderix.qctt.ui.base.BaseRecyclerViewFragment;
import com.cyderix.qctt.ui.base.SimpleBaseFragment;
import com.cyderix.qctt.ui.home.activity.ChannelEditActivity;
import com.cyderix.qctt.ui.home.activity.PublishMicroNewsActivity;
import com.cyderix.qctt.ui.home.activity.SearchActivity;
import com.cyderix.qctt.ui.home.entity.MainColumnEntity;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页新闻Fragment
 *
 */

public class MainTabNewsFragment extends SimpleBaseFragment {

    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;
    @BindView(R.id.iv_channel_menu)
    ImageView mIvChannelMenu;
    @BindView(R.id.layout_title)
    LinearLayout mLayoutTitle;
    @BindView(R.id.tv_top_search)
    TextView mTvTopSearch;
    @BindView(R.id.iv_publish)
    ImageView mIvPublish;


    /**
     * Refilled in place by initViewPager, never replaced, so index i always holds the page and
     * title for columnList entry i.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<CharSequence> mTitleList = new ArrayList<>();

    private BaseFragmentStatePagerAdapter mPagerAdapter;
    private CommonNavigator mCommonNavigator;
    /**
     * Badge count for the first tab; 0 until showUpdateNum is called.
     */
    private int updateNum;

    /**
     * Columns currently shown; the tab count and each tab title are read from here, and the page
     * and title lists are derived from it.
     */
    private List<MainColumnEntity> columnList = new ArrayList<>();
    /**
     * Selected page index, starting at 1 so the second column is selected on the first build.
     */
    private int currentIndex = 1;
    /**
     * Unselected and selected tab text colours, set once in initViewData; both are white when the
     * theme is shown.
     */
    private int titleColorDefault;
    private int titleColorSelected;


    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_main_tab_news, null);
    }


    @Override
    protected void initViewData() {
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // With the theme on, selected and unselected tabs share one colour and differ only in size
        // and weight.
        if (AppSpHelper.showTheme()) {
            titleColorDefault = titleColorSelected = ContextCompat.getColor(context, R.color.white);
            mLayoutTitle.setBackgroundResource(R.mipmap.theme_bg_title);
        } else {
            titleColorDefault = ContextCompat.getColor(context, R.color.text_main_title_gray);
            titleColorSelected = ContextCompat.getColor(context, R.color.text_black);
        }
        int statusBarHeight = UiHelper.getStatusBarHeight(context);
        // Pushes the title bar below the status bar plus 8dp; for example, a 72px status bar and
        // 8dp at 3x density (24px) give 96px of top padding.
        mLayoutTitle.setPadding(0, statusBarHeight + DisplayUtils.dp2px(8.0F), 0, 0);
        // The adapter must be set on the pager before initViewPager calls notifyDataSetChanged on
        // it.
        mPagerAdapter = new BaseFragmentStatePagerAdapter(mFragmentList, mTitleList, getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        // The cached selection is shown at once; the server request runs in both branches and
        // replaces it only if the columns differ.
        List<MainColumnEntity> selectColumnList = MainColumnHelper.getSelectColumnList();
        if (selectColumnList != null && selectColumnList.size() != 0) {
            columnList.clear();

            columnList.addAll(selectColumnList);
            initViewPager();

            requestMainColumnTask();
        } else {
            requestMainColumnTask();
        }

        if (UserHelper.isLogin()) {
            ApiRequestUtils.doAddGoldScoreTask("1");
        }

    }

    @Override
    protected void setListener() {
        mIvChannelMenu.setOnClickListener(this);
        mTvTopSearch.setOnClickListener(this);
        mIvPublish.setOnClickListener(this);
        // Analytics is recorded before currentIndex is updated; setMobClickAgent reads columnList
        // at the new position.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setMobClickAgent(position);
                currentIndex = position;
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_channel_menu:
                //频道编辑界面
                startActivityForResult(new Intent(context, ChannelEditActivity.class), 201);
                //友盟统计
                MobclickAgent.onEvent(context, "channelPage");
                break;
            case R.id.tv_top_search: {
                Intent intent = new Intent(context, SearchActivity.class);
                context.startActivity(intent);
                MobclickAgent.onEvent(context, "HomeSearch");
            }
            break;
            case R.id.iv_publish: {
                // Publishing needs a logged-in user; otherwise one-key login runs first and
                // publishing continues from its success callback.
                if (UserHelper.isLogin()) {
                    startPublish();
                } else {
                    OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            startPublish();
                        }
                    });
                }
            }
            break;
        }
    }

    public void startPublish() {
        // Casts the host to MainTabActivity, so this fragment must be hosted there; publishing is
        // refused while that activity reports an upload in progress.
        if (((MainTabActivity) getActivity()).isUploading()) {
            ToastUtils.showShort("正在发布视频，请稍等...");
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        // Reached only after a login check, so a user record is expected here.
        UserInfoEntity user = UserHelper.getUserInfo();
        // Users who are neither TTk users nor editors are sent to the web page from the system
        // config instead of the publish screen.
        if (!user.isTTkUser() && !user.isEditor()) {
            Ser2ConfigInfo sysConfig = ConfigHelper.getSysConfig();
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtra("title", "如何成为头条客");
            intent.putExtra("url", sysConfig.getTobeTtkUrl());
            intent.putExtra("shareText", "如何成为头条客？");
            startActivity(intent);
            hashMap.put("type", "普通用户");
        } else {
            // Even a permitted user is stopped with an alert while getTtkDataInfo reports missing
            // information.
            if (user.getTtkDataInfo() != null && user.getTtkDataInfo().needMoreInfo()) {
                DialogUtils.showAlertDialog(context, "", "检测到您的认证资料不完整，请先前往PC端补充相关资料再进行发布", "", "确定", null, null);
            } else {
                Intent intent = new Intent(context, PublishMicroNewsActivity.class);
                // Started from the activity, so the result for code 202 is delivered to the host
                // activity's onActivityResult.
                getActivity().startActivityForResult(intent, 202);
            }
            // This branch is reached only by TTk users or editors, so the else label marks editors
            // who are not TTk users.
            if (user.isTTkUser()) {
                hashMap.put("type", "头条客");

            } else {
                hashMap.put("type", "原创作者");
            }
        }
        // Every path, including the redirect and the alert, ends by recording the click with the
        // user type and id.
        hashMap.put("uid", user.getUserId());
        MobclickAgent.onEventObject(context, "click0001", hashMap);

    }


    public void initViewPager() {
        // Needs the fragment attached, since it builds child pages and reads the context and
        // views.
        if (!isAdded()) return;
        // The old pages get onDestroy called directly before they are dropped from the list.
        for (int i = 0; i < mFragmentList.size(); i++) {
            Fragment fragment = mFragmentList.get(i);
            fragment.onDestroy();
        }
        mFragmentList.clear();
        mTitleList.clear();

        // Maps each column type to a page class and passes term_id as "classId"; for example,
        // columns of type "1" then "3" give a NewsTabCommonFragment and then a
        // NewsTabLocalFragment. Only types 0, 1, 2, 3, 5 and 6 are matched.
        for (int i = 0; i < columnList.size(); i++) {
            Fragment fragment = null;
            MainColumnEntity entity = columnList.get(i);
            mTitleList.add(entity.getName());
            Bundle bundle = new Bundle();
            String term_id = entity.getTerm_id();
            switch (entity.getType()) {
                case "0":
                    fragment = new NewsTabHomeFragment();
                    bundle.putString("classId", term_id);
                    fragment.setArguments(bundle);
                    break;
                case "1":
                    fragment = new NewsTabCommonFragment();
                    bundle.putString("classId", term_id);
                    fragment.setArguments(bundle);
                    break;
                case "2":
                    fragment = new NewsTabTtkFragment();
                    bundle.putString("classId", term_id);
                    fragment.setArguments(bundle);
                    break;
                case "3":
                    fragment = new NewsTabLocalFragment();
                    bundle.putString("classId", term_id);
                    fragment.setArguments(bundle);
                    break;
                case "5":
                    fragment = new NewsTabFollowFragment();
                    bundle.putString("classId", term_id);
                    fragment.setArguments(bundle);
                    break;
                case "6":
                    fragment = new NewsTabShortVideoFragment();
                    bundle.putString("classId", term_id);
                    fragment.setArguments(bundle);
                    break;
            }
            mFragmentList.add(fragment);
        }

        // Notified only after both lists are refilled, so the page and title counts agree.
        mPagerAdapter.notifyDataSetChanged();
        MagicIndicator ini = (MagicIndicator) findViewById(R.id.tabLayout);
        // A new navigator is built on each rebuild, so every tab view is recreated from
        // columnList.
        mCommonNavigator = new CommonNavigator(context);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count equals the column count, matching the page count.
                return columnList == null ? 0 : columnList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                //频道切换
                View view = LayoutInflater.from(context).inflate(R.layout.item_home_tab_layout_new, null);
                final TextView tvTabTitle = view.findViewById(R.id.tv_tab_title);
                ImageView ivCorner = view.findViewById(R.id.iv_corner);
                View viewLeftSpace = view.findViewById(R.id.view_left_space);
                // Only the first tab gets the left spacer.
                if (index == 0) {
                    viewLeftSpace.setVisibility(View.VISIBLE);
                } else {
                    viewLeftSpace.setVisibility(View.GONE);
                }
                tvTabTitle.setVisibility(View.VISIBLE);
                tvTabTitle.setText(columnList.get(index).getName());
                // A selected tab gets 20sp bold text in the selected colour plus the corner icon;
                // a deselected tab gets 16sp regular text in the default colour with the icon
                // hidden.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(final int index, int totalCount) {
                        LogUtils.d(TAG, "index:" + index);
                        if (index == columnList.size()) {
                            return;
                        }
                        tvTabTitle.setTextColor(titleColorSelected);
                        tvTabTitle.setTextSize(20);
                        tvTabTitle.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTabTitle.getLayoutParams();
                        // measureText uses the paint's current size and typeface, so the width is
                        // measured after they change; the tab is then sized to exactly fit its
                        // title.
                        int width= (int) tvTabTitle.getPaint().measureText(columnList.get(index).getName());
                        layoutParams.width = width;
                        tvTabTitle.setLayoutParams(layoutParams);
                        ivCorner.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onDeselected(final int index, int totalCount) {
                        LogUtils.d(TAG, "index:" + index);
                        if (index == columnList.size()) {
                            return;
                        }
                        tvTabTitle.setTextColor(titleColorDefault);
                        tvTabTitle.setTextSize(16);
                        tvTabTitle.getPaint().setTypeface(Typeface.DEFAULT);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTabTitle.getLayoutParams();
                        int width = (int) tvTabTitle.getPaint().measureText(columnList.get(index).getName());
                        layoutParams.width = width;
                        tvTabTitle.setLayoutParams(layoutParams);
                        ivCorner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                });
                commonPagerTitleView.setContentView(view);
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //频道切换
                        if (index == columnList.size()) {
                            Intent intent = new Intent(context, ChannelEditActivity.class);
                            startActivityForResult(intent, 201);
                            MobclickAgent.onEvent(context, "channelPage");
                        } else {
                            // currentIndex is set before scrolling, so it is already correct
                            // before onPageSelected fires.
                            currentIndex = index;
                            mViewPager.setCurrentItem(index, true);
                        }

                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn; selection shows only through the title styling.
                return null;
            }
        });
        // Attach the navigator, turn off reselect on layout, style the current tab as selected,
        // put the stored badge on the new tab 0, then link tab scrolling to the pager and jump to
        // currentIndex without animation.
        ini.setNavigator(mCommonNavigator);
        mCommonNavigator.setReselectWhenLayout(false);
        mCommonNavigator.onPageSelected(currentIndex);
        showUpdateNum(updateNum);

        ViewPagerHelper.bind(ini, mViewPager);
        mViewPager.setCurrentItem(currentIndex, false);
    }


    /**
     * Fetches the user's channels with empty parameters; a failure is ignored, so the cached or
     * current columns stay on screen.
     */
    public void requestMainColumnTask() {
        HashMap<String, String> params = new HashMap<>(16);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getUserChannelInfo(params), new RxModelSubscriber<List<MainColumnEntity>>() {
            @Override
            protected void onSuccess(List<MainColumnEntity> list) {
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        MainColumnEntity entity = list.get(i);
                        // The local column is renamed to the stored province before comparing, so
                        // its name matches what is displayed and saved.
                        if ("3".equals(entity.getType())) {
                            entity.setName(CitySpHelper.getProVince());
                        }
                    }
                    // Compares as sets using equals in both directions, so order is ignored: [A,
                    // B] against [B, A] counts as equal, and so does [A, A, B] against [A, B];
                    // neither triggers a rebuild.
                    if (columnList.containsAll(list) && list.containsAll(columnList)) {
                        LogUtils.d(TAG, "相等");

                    } else {
                        LogUtils.d(TAG, "不相等");
                        columnList.clear();
                        columnList.addAll(list);
                        initViewPager();
                    }
                    // Saved even when unchanged, so the next start shows this list from the cache.
                    MainColumnHelper.saveSelectColumnList(list);
                }
            }

            @Override
            protected void onFailure(int code, String errorMsg) {

            }
        });
    }

    private void setMobClickAgent(int position) {
        MainColumnEntity entity = columnList.get(position);
        if (!AppSpHelper.isNeedShowPrivate()) {
            // The event name is derived from the column's term_id, and nothing is sent while
            // isNeedShowPrivate returns true.
            MobclickAgent.onEvent(context, UmengAgent.getHomeChannel(entity.getTerm_id()));
        }

    }


    /**
     * Renames each type "3" column and puts the new title back at the same position: titles [A,
     * Old, C] refreshed with "New" give index 1, then [A, C] after removal, then [A, New, C].
     */
    public void refreshLocalCity(String refreshCity) {
        if (columnList != null) {
            for (MainColumnEntity entity : columnList) {
                if ("3".equals(entity.getType())) {
                    int index = mTitleList.indexOf(entity.getName());
                    mTitleList.remove(entity.getName());
                    entity.setName(refreshCity);
                    mTitleList.add(index, refreshCity);
                }
            }
        }
        if (mCommonNavigator != null && mViewPager != null) {
            // Both are notified so the tab text and the adapter's page titles pick up the new
            // name.
            mCommonNavigator.notifyDataSetChanged();
            mPagerAdapter.notifyDataSetChanged();
            //判断是否是选中状态
            if (mFragmentList.size() > currentIndex) {
                // Posted so it runs after the navigator has rebuilt its views; scrolling to
                // currentIndex with zero offset marks the current tab selected again.
                mCommonNavigator.post(new Runnable() {
                    @Override
                    public void run() {
                        mCommonNavigator.onPageScrolled(currentIndex, 0.0f, 0);
                    }
                });
                // The current page reloads after the rename; any page that is not a
                // NewsTabTtkFragment must extend BaseRecyclerViewFragment for the cast to hold.
                Fragment fragment = mFragmentList.get(currentIndex);
                if (fragment instanceof NewsTabTtkFragment) {
                    ((NewsTabTtkFragment) fragment).autoRefresh();
                } else {
                    ((BaseRecyclerViewFragment) fragment).autoRefresh();
                }

            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // Leaving this tab releases every GSY video so playback does not continue out of view.
            GSYVideoManager.releaseAllVideos();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //是否需要刷新当地分类
        boolean canRefresh = CitySpHelper.canRefresh();
        // The flag is cleared after renaming, so each stored change is applied only once.
        if (canRefresh) {
            String proVince = CitySpHelper.getProVince();
            refreshLocalCity(proVince);
            CitySpHelper.setShouldRefresh(false);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 201:
                // The "index" extra chooses the page, falling back to 1 when it is absent or
                // negative.
                if (data != null) {
                    int index = data.getIntExtra("index", -1);
                    if (index >= 0) {
                        currentIndex = index;
                    } else {
                        currentIndex = 1;
                    }

                    // On a column change, the selection is read back from MainColumnHelper and the
                    // pages are rebuilt, which also selects currentIndex.
                    if (data.getBooleanExtra("isColumnChange", false)) {
                        //频道切换
                        List<MainColumnEntity> oldColumnList = MainColumnHelper.getSelectColumnList();
                        columnList.clear();
                        columnList.addAll(oldColumnList);
                        initViewPager();
                    } else {
                        if (mCommonNavigator != null && mTabLayout != null) {
                            // The check uses the raw extra: with index -1, currentIndex becomes 1,
                            // -1 passes the size check, and page 1 is selected.
                            if (index < columnList.size()) {
                                mViewPager.setCurrentItem(currentIndex, false);
                            }
                        }
                    }
                }
                break;
            case 202://发布微头条
                ToastUtils.showShort("eeeee");
                break;

            case 203:
                if (data != null) {
                    // The province name arrives in the "title" extra.
                    String province = data.getStringExtra("title");
                    refreshLocalCity(province);
                }
                break;

        }
    }

    /**
     * Reloads the visible page; NewsTabTtkFragment and NewsTabFollowFragment use their own
     * autoRefresh, and every other page must extend BaseRecyclerViewFragment.
     */
    public void onRefresh() {
        if (mFragmentList != null && mFragmentList.size() > currentIndex) {
            Fragment fragment = mFragmentList.get(currentIndex);
            if (fragment instanceof NewsTabTtkFragment) {
                ((NewsTabTtkFragment) fragment).autoRefresh();
            } else if (fragment instanceof NewsTabFollowFragment) {
                ((NewsTabFollowFragment) fragment).autoRefresh();
            } else {
                ((BaseRecyclerViewFragment) fragment).autoRefresh();
            }
        }
    }


    /**
     * Selects the first NewsTabTtkFragment tab. Nothing changes if no such tab exists.
     */
    public void selectChannelTtk() {
        for (int i = 0; i < mFragmentList.size(); i++) {
            Fragment fragment = mFragmentList.get(i);
            if (fragment instanceof NewsTabTtkFragment) {
                mViewPager.setCurrentItem(i);
                break;
            }
        }
    }


    /**
     * Selects the first short-video page with the pager's default smooth scroll; nothing changes
     * if there is none.
     */
    public void selectChannelShortVideo() {
        for (int i = 0; i < mFragmentList.size(); i++) {
            Fragment fragment = mFragmentList.get(i);
            if (fragment instanceof NewsTabShortVideoFragment) {
                mViewPager.setCurrentItem(i);
                break;
            }
        }
    }


    public void showUpdateNum(int num) {
        // The count is kept: before initViewPager has built the navigator there is no tab to show
        // it on, and initViewPager shows it on each navigator it builds.
        updateNum = num;
        if (mCommonNavigator == null) {
            return;
        }
        // Only tab 0 carries the badge, and nothing is touched if that tab has no title view.
        CommonPagerTitleView commonPagerTitleView = (CommonPagerTitleView) mCommonNavigator.getPagerTitleView(0);
        if (commonPagerTitleView != null) {
            TextView tvUpdateNum = commonPagerTitleView.findViewById(R.id.tv_update_num);
            if (num > 0) {
                tvUpdateNum.setVisibility(View.VISIBLE);
                // The count is shown as its decimal text, for example 5 becomes "5".
                tvUpdateNum.setText(num + "");
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so the tab title does not
                // shift.
                tvUpdateNum.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initViewData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Runs on the main thread because it changes the ViewPager; any ShortVideoChannelEvent
     * switches to the short-video tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followStateChange(ShortVideoChannelEvent event) {
        selectChannelShortVideo();
    }
}
