/*
 * Hosts the app's bottom-tab home screen: a paged set of news, optional video, car and profile
 * fragments under an icon-and-title tab bar, plus routing of incoming jump links, update prompts
 * and a first-run privacy consent flow. Creation starts the column request, and only its callback,
 * on success or failure, builds the fragments, icon arrays and tab bar. Tab bar setup then either
 * shows the privacy dialog or starts the version check and analytics. Incoming intents go to
 * JumpAgent both at creation and in onNewIntent. Every resume refreshes user info and the
 * follow-update count, which is shared with the news fragment through followUpdateNum.
 */
package com.cyderix.qctt.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.andsync.xpermission.XPermissionUtils;
import com.geetest.onelogin.OneLoginHelper;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.app.UmengAgent;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.AppApi;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.push.MultiPushAgent;
import com.cyderix.qctt.service.UpdateService;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.app.entity.BaseJumpEntity;
import com.cyderix.qctt.ui.app.entity.VersionEntity;
import com.cyderix.qctt.ui.base.BaseFragmentPagerAdapter;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.car.activity.CarDetailActivity;
import com.cyderix.qctt.ui.car.fragment.MainTabCarFragment;
import com.cyderix.qctt.ui.home.entity.FollowUpdate;
import com.cyderix.qctt.ui.home.entity.MainColumnEntity;
import com.cyderix.qctt.ui.home.entity.VideoUploadEntity;
import com.cyderix.qctt.ui.home.fragment.MainTabNewsFragment;
import com.cyderix.qctt.ui.home.view.VideoUploadView;
import com.cyderix.qctt.ui.me.fragment.MainTabMyFragment;
import com.cyderix.qctt.ui.video.fragment.MainTabVideoFragment;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.util.AppSwitchManager;
import com.cyderix.qctt.util.AppUtils;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.permission.OnTipsPermissionListener;
import com.cyderix.qctt.util.permission.PermissionHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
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

public class MainTabActivity extends SimpleBaseActivity {

    private CommonNavigator mCommonNavigator;
    /**
     * Icons for unselected tabs, indexed by the same tab position as mTitles and mFragmentList.
     * getTitleView reads them for every index below mTitles.length, so the arrays must have equal
     * length: 3 without the video tab, 4 with it.
     */
    private int[] mIconDefaultIds;
    /**
     * Icons for selected tabs, parallel to mIconDefaultIds. Outside the theme these are drawables
     * that are started when they are animation drawables.
     */
    private int[] mIconSelectIds;
    private String[] mTitles;
    /**
     * Fragments in tab order, appended to only by initTabLayoutData. The list stays empty until
     * the column request returns, which is why requestFollowUpdate checks it before touching index
     * 0.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private BaseFragmentPagerAdapter mPagerAdapter;

    @BindView(R.id.iv_car_cover)
    ImageView mIvCarCover;
    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.videoUploadView)
    VideoUploadView mVideoUploadView;
    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;
    @BindView(R.id.layout_scan_result)
    RelativeLayout mLayoutScanResult;
    @BindView(R.id.tv_car_name)
    TextView mTvCarName;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_go_detail)
    TextView mTvGoDetail;
    @BindView(R.id.iv_close)
    ImageView mIvClose;

    private MainTabCarFragment mainTabCarFragment;
    private String modelId;

    /**
     * Position of the tab last clicked. It starts at 0 to match the first page and changes only in
     * the tab click handler, where an equal value means a repeat tap that refreshes the page
     * instead of switching.
     */
    private int currentIndex;
    /**
     * Latest follow-update count, kept here so a count that arrives before the tabs exist still
     * reaches the news fragment when it is created.
     */
    private int followUpdateNum;
    /**
     * Request code for the unknown-sources settings screen; its result reruns the version check.
     */
    private final static int REQUEST_CODE_UNKNOWN_SOURCE = 10012;

    @Override
    protected void onActivityCreated() {
        // Applies dark status-bar text before the layout is set; initTabLayoutData later reapplies
        // the style by theme.
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
        setContentView(R.layout.activity_main_tab);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // The tabs are not built here but in the column request's callback, so the view pager
        // stays empty until the network answers.
        requestMainColumnTask();
        Intent intent = getIntent();
        // An intent present at creation is dispatched now; later intents for this same instance
        // arrive through onNewIntent.
        if (intent != null) {
           jumpDispatch(intent);
        }
    }

    private void initTabLayoutData() {
        mTitles = AppSwitchManager.getMainTabTitles();
        //初始化Fragment
        MainTabNewsFragment newsFragment = new MainTabNewsFragment();
        // The count set here is whatever requestFollowUpdate stored earlier, or 0 if it has not
        // answered yet.
        newsFragment.showUpdateNum(followUpdateNum);
        mFragmentList.add(newsFragment);
        // The video fragment goes in second place only when the switch is on, so the list holds
        // either news, video, car, me or news, car, me.
        if (AppSwitchManager.showVideo()) {
            mFragmentList.add(new MainTabVideoFragment());
        }
        mainTabCarFragment = new MainTabCarFragment();
        mFragmentList.add(mainTabCarFragment);
        mFragmentList.add(new MainTabMyFragment());

        // The icon arrays are chosen by the same switch, so their positions line up with the
        // fragment list.
        if (AppSwitchManager.showVideo()) {
            mIconDefaultIds = new int[]{
                    R.mipmap.anim_main_tab_news_00000,
                    R.mipmap.anim_main_tab_video_00000,
                    R.mipmap.anim_main_tab_car_00000,
                    R.mipmap.anim_main_tab_me_00000};
            // Themed selected icons exist only for the four-tab layout; the three-tab layout
            // always uses the animated drawables.
            if (AppSpHelper.showTheme()) {
                mIconSelectIds = new int[]{
                        R.mipmap.theme_main_tab_news_selected,
                        R.mipmap.theme_main_tab_video_selected,
                        R.mipmap.theme_main_tab_car_selected,
                        R.mipmap.theme_main_tab_me_selected};
            } else {
                mIconSelectIds = new int[]{
                        R.drawable.anim_main_tab_home_selected,
                        R.drawable.anim_main_tab_video_selected,
                        R.drawable.anim_main_tab_car_selected,
                        R.drawable.anim_main_tab_me_selected};
            }
        } else {
            mIconDefaultIds = new int[]{
                    R.mipmap.anim_main_tab_news_00000,
                    R.mipmap.anim_main_tab_car_00000,
                    R.mipmap.anim_main_tab_me_00000};
            mIconSelectIds = new int[]{
                    R.drawable.anim_main_tab_home_selected,
                    R.drawable.anim_main_tab_car_selected,
                    R.drawable.anim_main_tab_me_selected};

        }

        // Themed builds get light status-bar text; the others get the same dark-text call as
        // onActivityCreated.
        if (AppSpHelper.showTheme()) {
            mImmersionBar.statusBarDarkFont(false).init();
        } else {
            mImmersionBar.statusBarDarkFont(true, 0.2f).init();
        }
        // The adapter takes the fragment list and the titles together, so their order and lengths
        // must match.
        mPagerAdapter = new BaseFragmentPagerAdapter(mFragmentList, mTitles, getSupportFragmentManager());
        mViewPager.setNoScroll(true);
        mViewPager.setAdapter(mPagerAdapter);
        // initTabLayout reads mTitles and both icon arrays, so it must run after they are assigned
        // above.
        initTabLayout();
    }

    /**
     * Fetches the user's channel columns only to decide whether the video tab is shown, then
     * builds the tabs on success and failure alike. Because initTabLayoutData appends to
     * mFragmentList, this is meant to run once per activity.
     */
    public void requestMainColumnTask() {
        HashMap<String, String> param = new HashMap<>(16);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getUserChannelInfo(param), new RxModelSubscriber<List<MainColumnEntity>>() {
            @Override
            protected void onSuccess(List<MainColumnEntity> data) {
                if (data != null) {
                    for (MainColumnEntity column : data) {
                        // Any column whose name equals this exact string turns the video switch
                        // on. The switch is only ever set to true here, so a column that is
                        // missing never clears an earlier stored true.
                        if ("小视频".equals(column.getName())) {
                            AppSwitchManager.saveShowVideo(true);
                            break;
                        }
                    }
                }
                // Also reached with null data, in which case the stored switch alone decides the
                // tab set.
                initTabLayoutData();
            }

            @Override
            protected void onFailure(int code, String msg) {
                // A failed request still builds the tabs, using the switch value saved earlier.
                initTabLayoutData();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets its new intent here instead of through initViewData.
        jumpDispatch(intent);
    }

    /**
     * 推送或者其他应用直接唤起跳转
     */
    private void jumpDispatch(Intent intent) {
        // A JSON payload in the jumpData extra takes precedence; the data URI is examined only
        // when that extra is absent.
        String jumpData = intent.getStringExtra("jumpData");
        if (jumpData != null) {
            BaseJumpEntity baseJumpEntity = JsonUtils.json2Object(jumpData, BaseJumpEntity.class);
            JumpAgent.jumpDispatch(context, baseJumpEntity);
        } else {
            Uri uri = intent.getData();
            if (uri != null) {
                // The host is only logged, so any scheme or host that reaches this code is handled
                // the same way.
                String host = uri.getHost();
                LogUtils.d(TAG, "host：" + host);
                // The code query parameter must hold URL-encoded JSON for a jump entity, decoded
                // as UTF-8 before parsing. An empty or missing parameter does nothing.
                String code = uri.getQueryParameter("code");
                if (!TextUtils.isEmpty(code)) {
                    try {
                        String jumpData1 = URLDecoder.decode(code, "UTF-8");
                        LogUtils.d(TAG, "jumpData：" + jumpData1);
                        BaseJumpEntity baseJumpEntity = JsonUtils.json2Object(jumpData1, BaseJumpEntity.class);
                        JumpAgent.jumpDispatch(context, baseJumpEntity);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }

        }
    }

    /**
     * Builds the tab bar with one title view per title and links it to the view pager. It then
     * either shows the privacy dialog or starts the version check and analytics.
     */
    private void initTabLayout() {
        mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdjustMode(true);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the titles, so both icon arrays need at least this many
                // entries.
                return mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                final CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(context);
                // Each tab inflates its own icon-and-title item and hands it to the title view as
                // its content.
                View itemTabView = LayoutInflater.from(context).inflate(R.layout.item_main_tab_layout, null);
                final ImageView titleImg = itemTabView.findViewById(R.id.iv_tab_img);
                final TextView tvTabTitle = itemTabView.findViewById(R.id.tv_tab_title);
                // Each tab starts on its unselected icon; the selected look is applied when the
                // pager binding reports a selection.
                titleImg.setImageResource(mIconDefaultIds[index]);
                tvTabTitle.setText(mTitles[index]);
                simplePagerTitleView.setContentView(itemTabView);
                simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        LogUtils.d(TAG, "index=" + index);
                        // The selected icon is looked up by index in mIconSelectIds. Outside the
                        // theme, an animation drawable is started when the tab is selected.
                        titleImg.setImageDrawable(ContextCompat.getDrawable(context, mIconSelectIds[index]));
                        if (!AppSpHelper.showTheme() && titleImg.getDrawable() instanceof AnimationDrawable) {
                            ((AnimationDrawable) titleImg.getDrawable()).start();
                        }
                        tvTabTitle.setSelected(true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        LogUtils.d(TAG, "index=" + index);
                        tvTabTitle.setSelected(false);
                        // Deselection restores the default icon, which replaces any running
                        // animation drawable in the view.
                        titleImg.setImageDrawable(ContextCompat.getDrawable(context, mIconDefaultIds[index]));
                    }

                    // The swipe-progress callbacks are empty; only the final selected and
                    // deselected states change the look.
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the cases number the tabs as with the video tab; without it, car and me sit one place earlier
                        int tab = AppSwitchManager.showVideo() || index == 0 ? index : index + 1;
                        // Tapping the tab that is already showing refreshes that page. The me tab
                        // (3) has no case here, so a repeat tap on it does nothing.
                        if (currentIndex == index) {
                            switch (tab) {
                                case 0:
                                    ((MainTabNewsFragment) mFragmentList.get(index)).onRefresh();
                                    break;
                                case 1:
                                    ((MainTabVideoFragment) mFragmentList.get(index)).onRefresh();
                                    break;
                                case 2:
                                    ((MainTabCarFragment) mFragmentList.get(index)).onRefresh();
                                    break;
                            }
                        } else {
                            // Switching tabs sets the status-bar text style for the new page and
                            // logs an analytics event for that tab.
                            switch (tab) {
                                case 0:
                                    // Only the news tab follows the theme; the other tabs always
                                    // use dark text.
                                    if (AppSpHelper.showTheme()) {
                                        mImmersionBar.statusBarDarkFont(false).init();
                                    } else {
                                        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
                                    }
                                    // Analytics events are sent only once isNeedShowPrivate
                                    // reports false.
                                    if (!AppSpHelper.isNeedShowPrivate()) {
                                        MobclickAgent.onEvent(MainTabActivity.this, "Tabbar1");
                                    }
                                    break;
                                case 1:
                                    mImmersionBar.statusBarDarkFont(true, 0.2f).init();
                                    if (!AppSpHelper.isNeedShowPrivate()) {
                                        MobclickAgent.onEvent(MainTabActivity.this, "Tabbar5");
                                    }
                                    break;
                                case 2:
                                    mImmersionBar.statusBarDarkFont(true, 0.2f).init();
                                    if (!AppSpHelper.isNeedShowPrivate()) {
                                        MobclickAgent.onEvent(MainTabActivity.this, "Tabbar3");
                                    }
                                    break;
                                case 3:
                                    // The me tab uses dark text without the extra value that the
                                    // other tabs pass.
                                    mImmersionBar.statusBarDarkFont(true).init();
                                    if (!AppSpHelper.isNeedShowPrivate()) {
                                        MobclickAgent.onEvent(MainTabActivity.this, "Tabbar4");
                                    }
                                    break;
                            }
                        }
                        // The index is stored before the page changes, so a second tap on the same
                        // tab takes the refresh branch.
                        currentIndex = index;
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is supplied, so the selected state shows only through the icon and
                // title swap.
                return null;
            }
        });
        mTabLayout.setNavigator(mCommonNavigator);
        // The binding forwards page selections to the title views' onSelected and onDeselected,
        // which swap the icons.
        ViewPagerHelper.bind(mTabLayout, mViewPager);

        // While the privacy prompt is pending, the version check and analytics setup wait. The
        // dialog's accept handler initializes analytics instead.
        if (AppSpHelper.isNeedShowPrivate()) {
            showPrivateDialog();
        } else {
            requestVersionUpdateTask();
            UmengAgent.init(context);
        }
    }

    @Override
    protected void setListener() {
        mTvGoDetail.setOnClickListener(this);
        mLayoutScanResult.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        // Both the bar and its detail link open the car detail screen for modelId. With no break
        // they fall through to the close case, so the bar is hidden after the screen starts.
        switch (v.getId()) {
            case R.id.layout_scan_result:
            case R.id.tv_go_detail:
                MobclickAgent.onEvent(context, "EnterCarDetailFromScan");
                Intent intent = new Intent(context, CarDetailActivity.class);
                intent.putExtra("model_id", modelId);
                startActivity(intent);
            case R.id.iv_close:
                mLayoutScanResult.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 获取关注更新
     */
    private void requestFollowUpdate() {
        HashMap<String, String> param = new HashMap<>(16);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getFollowUpdatesNum(param), new RxModelSubscriber<FollowUpdate>() {
            @Override
            protected void onSuccess(FollowUpdate data) {
                followUpdateNum = data.getNum();
                // before the column request has built the tabs, initTabLayoutData hands the count on
                if (!mFragmentList.isEmpty()) {
                    ((MainTabNewsFragment) mFragmentList.get(0)).showUpdateNum(followUpdateNum);
                }
            }

            // Failures are ignored, and the last stored count stays in place.
            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 版本更新
     */
    private void requestVersionUpdateTask() {
        HashMap<String, String> param = new HashMap<>(16);
        // The server compares against the installed version code, sent as a string.
        param.put("version", AppUtils.getVersionCode(App.getContext()) + "");
        ApiClient.request(this, ApiFactory.create(AppApi.class).updateApk(param), new RxModelSubscriber<VersionEntity>() {
            @Override
            protected void onSuccess(VersionEntity data) {
                // An update status of zero means no update is offered. Otherwise
                // isNeedVersionUpdate is given the same current-code and new-version pair that the
                // ignore button stores with setVersionUpdate.
                if (data.getUpdateStatus() != 0) {
                    if (AppSpHelper.isNeedVersionUpdate(AppUtils.getVersionCode(context) + "", data.getNewVersion())) {
                        showUpdateDialog(data);
                    }
                }
            }

            // Failures are silent. The check runs again after the unknown-sources settings screen
            // returns.
            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 显示版本更新对话框
     */
    private void showUpdateDialog(final VersionEntity data) {
        final Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_app_update);
        final TextView tvVersion = dialog.findViewById(R.id.tv_version);
        final TextView tvIntro = dialog.findViewById(R.id.tv_intro);
        final TextView tvIgnore = dialog.findViewById(R.id.tv_ignore);
        final TextView tvSure = dialog.findViewById(R.id.tv_sure);
        // Shown as V plus the new version name; for example, a name of 3.2.0 shows as V3.2.0.
        tvVersion.setText("V" + data.getNewVersionName());
        tvIntro.setText(data.getUpdateInfo());
        tvIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignoring records the current code and new version as a pair, the same pair that
                // the check above is given.
                AppSpHelper.setVersionUpdate(AppUtils.getVersionCode(context) + "", data.getNewVersion());
                dialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission comes first; the install-permission step below runs only once
                // it is granted.
                PermissionHelper.requestExternalPermissions(context, new OnTipsPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // From Android 8.0, installing an APK needs the per-app unknown-sources
                        // grant; older versions start the download at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            boolean b = getPackageManager().canRequestPackageInstalls();
                            if (b) {
                                UpdateService.startUpdateService(context, data.getDownloadUrl(), data.getNewVersion());
                            } else {
                                // When the grant is missing, REQUEST_INSTALL_PACKAGES is requested
                                // with request code 0.
                                XPermissionUtils.requestPermissions(context, 0,
                                        new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                                        new XPermissionUtils.OnPermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                UpdateService.startUpdateService(context, data.getDownloadUrl(), data.getNewVersion());
                                            }

                                            @Override
                                            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                                // On denial, the alert offers the system
                                                // unknown-sources page. Its result comes back in
                                                // onActivityResult under
                                                // REQUEST_CODE_UNKNOWN_SOURCE, which reruns the
                                                // check and so can show this dialog again.
                                                DialogUtils.showAlertDialog(context, "系统提示", "安装应用需要打开未知来源权限，请去设置中开启权限", "", "去设置", null,
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                                                startActivityForResult(intent, REQUEST_CODE_UNKNOWN_SOURCE);
                                                            }
                                                        });
                                            }
                                        });
                            }
                        } else {
                            UpdateService.startUpdateService(context, data.getDownloadUrl(), data.getNewVersion());
                        }

                    }
                });
                // The dialog closes right after the permission request starts, whatever the
                // outcome.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so returning from any screen refreshes the user data
        // and the follow count.
        requestUserInfoTask();
        requestFollowUpdate();
    }

    /**
     * Refreshes the stored user profile for a logged-in user; when no user is logged in, no
     * request is sent.
     */
    public void requestUserInfoTask() {
        if (!UserHelper.isLogin()) {
            return;
        }
        HashMap<String, String> param = new HashMap<>(8);
        ApiClient.requestPause(this, ApiFactory.create(UserApi.class).getUserInfo(param), new RxModelSubscriber<UserInfoEntity>() {
            @Override
            protected void onSuccess(UserInfoEntity data) {
                UserHelper.saveUserInfo(data);
            }

            @Override
            protected void onFailure(int code, String msg) {
                // A 402 code clears the stored user info; any other failure keeps the cached
                // profile.
                if (code == 402) {
                    UserHelper.clearUserInfo();
                }
            }
        });
    }

    /**
     * Time of the previous back press. It is 0 at start, so the first press always shows the hint.
     */
    private long clickTime = 0;

    @Override
    public void onBackPressed() {
        //退出全屏播放
        if (GSYVideoManager.backFromWindowFull(this)) {
            // A back press that leaves full-screen video is used up there and does not count
            // toward exiting.
            return;
        }
        long time = System.currentTimeMillis();
        // Two presses within 2000 ms exit. Presses at 10000 and 11500 ms differ by 1500, so the
        // second one finishes; presses at 10000 and 12500 ms only show the hint again.
        if (time - clickTime < 2000) {
            finish();
        } else {
            ToastUtils.showLong("再点一次退出应用");
        }
        // Updated on every press, so each press starts a new 2-second window.
        clickTime = time;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, requestCode + ":" + resultCode + data);
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; each case relies on the returned data or simply reruns its
        // task.
        switch (requestCode) {
            // Code 202 returns a VideoUploadEntity under the data extra, which starts the upload
            // view. A missing intent or extra is ignored.
            case 202:
                if (data != null) {
                    VideoUploadEntity videoUploadEntity = (VideoUploadEntity) data.getSerializableExtra("data");
                    if (videoUploadEntity != null) {
                        mVideoUploadView.initData(videoUploadEntity);
                    }
                }
                break;
            case REQUEST_CODE_UNKNOWN_SOURCE:
                // Returning from the unknown-sources page repeats the version check, so the update
                // dialog can be offered again.
                requestVersionUpdateTask();
                break;
        }

    }

    /**
     * Builds the consent dialog. Accepting records consent and initializes the SDKs that were held
     * back until now, while declining hands over to a confirmation dialog.
     */
    public Dialog showPrivateDialog() {
        final Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_private);
        final TextView tvPrivate = dialog.findViewById(R.id.tv_private);
        final TextView tvSure = dialog.findViewById(R.id.tv_sure);
        final TextView tvExit = dialog.findViewById(R.id.tv_exit);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window gets a fixed size of 290 by 432 dp, converted to pixels.
        lp.width = DisplayUtils.dp2px(290f);
        lp.height = DisplayUtils.dp2px(432f);
        window.setAttributes(lp);

        // The span offsets below index into this text. 26 to 32 covers the privacy-policy title
        // and 33 to 43 the user-agreement title, both including their corner brackets, so any edit
        // to the text means recounting them.
        String text = "我们深知个人信息对您的重要性。请您务必仔细阅读并确认「隐私政策」和「汽车头条用户协议」，" +
                "特别是授权、免除或者限制责任的条款、法律适用和争议解决条款等加粗或者下划线标注的内容。" +
                "我们将严格按照政策内容使用和保护您的个人信息，为您提供更好的服务。";
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the privacy-policy URL from the system config in the in-app web view, with
                // sharing turned off.
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("url", ConfigHelper.getSysConfig().getPrivacyPolicy());
                intent.putExtra("showShare", false);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The links use the app's main color without an underline.
                ds.setColor(ContextCompat.getColor(context, R.color.app_main_color));
                ds.setUnderlineText(false);
            }
        }, 26, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("url", ConfigHelper.getSysConfig().getUserAgreement());
                intent.putExtra("showShare", false);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(context, R.color.app_main_color));
                ds.setUnderlineText(false);
            }
        }, 33, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPrivate.setText(spannable);
        // LinkMovementMethod is what lets the clickable spans receive taps.
        tvPrivate.setMovementMethod(LinkMovementMethod.getInstance());

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is recorded first, then the dialog closes and each SDK is initialized in
                // turn.
                AppSpHelper.setShowPrivate();
                dialog.dismiss();

                //初始化友盟
                UmengAgent.init(context);
                //初始化推送
                MultiPushAgent.init(context);
                //七牛云推流
                StreamingEnv.init(getApplicationContext(), UserHelper.getUserId());
                //一键登录注册
                OneLoginHelper.with().init(context);
                OneLoginHelper.with().register("YOUR_ONELOGIN_APP_ID");

                // The consent result is also reported to MobSDK; its success or failure is only
                // logged.
                MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
                    @Override
                    public void onComplete(Void arg0) {
                        LogUtils.d(TAG, "隐私协议授权结果提交：成功");
                    }

                    @Override
                    public void onFailure(Throwable arg0) {
                        LogUtils.d(TAG, "隐私协议授权结果提交：失败");
                    }
                });
            }
        });

        // Declining does not exit at once; it opens the confirmation dialog.
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showPrivateConfirmDialog();
            }
        });

        // Not cancelable, so neither back nor a tap outside can skip the choice.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Second step after declining: going back reopens the consent dialog, and exiting finishes the
     * activity. The two dialogs can alternate any number of times.
     */
    public Dialog showPrivateConfirmDialog() {
        final Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_private_confirm);
        final TextView tvSure = dialog.findViewById(R.id.tv_sure);
        final TextView tvExit = dialog.findViewById(R.id.tv_exit);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtils.dp2px(290f);
        // The window gets a fixed size of 290 by 204 dp.
        lp.height = DisplayUtils.dp2px(204f);
        window.setAttributes(lp);

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showPrivateDialog();
            }
        });

        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without recording consent.
                MainTabActivity.this.finish();
            }
        });

        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Reports an upload in progress while the upload view is visible; returns false before the
     * views are bound.
     */
    public boolean isUploading() {
        return mVideoUploadView != null && mVideoUploadView.getVisibility() == View.VISIBLE;
    }

}
