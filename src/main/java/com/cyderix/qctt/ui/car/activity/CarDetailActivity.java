/*
 * Shows a car model's detail page: a header pager with an optional video and photos, price and
 * rank cards, and a tabbed pager of fragments that scrolls together with the header. initViewData
 * shows a skeleton placeholder, builds the tab fragments and starts requestModelDataTask; the
 * response fills the header and cards and hides the skeleton. Scroll offsets from ScrollableLayout
 * drive the title bar's transparency, position and icon styles, and also whether the floating
 * compare button may show. The compare count, the stored province and the video play state are
 * shared fields that click handlers, scroll callbacks, activity results and the EventBus
 * subscriber all read and update.
 */
package com.cyderix.qctt.ui.car.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.cyderix.qctt.R;
import com.cyderix.qctt.bus.event.VideoPlayEvent;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.object.CarCacheHelper;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.AppApi;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.activity.SelectCityActivity;
import com.cyderix.qctt.ui.app.entity.CityEntity;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.base.BaseFragmentPagerAdapter;
import com.cyderix.qctt.ui.car.adapter.CarTopViewAdapter;
import com.cyderix.qctt.ui.car.entity.CarDetailEnergy;
import com.cyderix.qctt.ui.car.entity.CarHomeEntity;
import com.cyderix.qctt.ui.car.entity.CarHomeKeywordEntity;
import com.cyderix.qctt.ui.car.entity.CarHomeTopEntity;
import com.cyderix.qctt.ui.car.entity.CarModelInfo;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.fragment.CarDetailArticleFragment;
import com.cyderix.qctt.ui.car.fragment.CarDetailShortVideoFragment;
import com.cyderix.qctt.ui.car.fragment.CarDetailStyleTabListFragment;
import com.cyderix.qctt.ui.car.listener.CarAddCompareCallBack;
import com.cyderix.qctt.ui.car.view.CarEnergyView;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.video.entity.VideoInfo;
import com.cyderix.qctt.ui.video.view.CustomVideoPlayer;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.ui.widget.TextBannerView;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableHelper;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableLayout;
import com.cyderix.qctt.ui.widget.share.CarModelShareView;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.ui.widget.tablayout.CarDetailNavigator;
import com.cyderix.qctt.util.AppSwitchManager;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.LocationUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.ufreedom.uikit.FloatingText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base activity calls onActivityCreated, initViewData and setListener, and routes clicks from
 * views registered with setOnClickListener(this) to onClickEvent.
 */
public class CarDetailActivity extends BaseCustomActivity {

    /**
     * ButterKnife binds each of these fields by id, so the layout set in onActivityCreated must
     * contain every id listed here.
     */
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.layout_title_parent)
    LinearLayout mLayoutTitleParent;
    @BindView(R.id.card_level)
    LinearLayout mCardLevel;
    @BindView(R.id.card_params)
    LinearLayout mCardParams;
    @BindView(R.id.card_shuo)
    LinearLayout mCardShuo;
    @BindView(R.id.layout_title)
    LinearLayout mLayoutTitle;
    @BindView(R.id.iv_title_back)
    ImageView mIvTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_collect)
    ImageView mIvCollect;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.tv_shuo_count)
    TextView mTvShuoCount;
    @BindView(R.id.scrollableLayout)
    ScrollableLayout mScrollLayout;
    @BindView(R.id.mTabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.mViewPager)
    CustomViewPager mViewPager;
    @BindView(R.id.topViewPager)
    ViewPager mTopViewPager;
    @BindView(R.id.tv_pic_count)
    TextView mTvPicCount;
    @BindView(R.id.layout_pointer)
    LinearLayout mLayoutPointer;
    @BindView(R.id.tv_car_intro)
    TextView mTvCarIntro;
    @BindView(R.id.tv_official_price)
    TextView mTvOfficialPrice;
    @BindView(R.id.tv_refer_price)
    TextView mTvReferPrice;
    @BindView(R.id.tv_car_name)
    TextView mTvCarName;
    @BindView(R.id.tv_level_rank)
    TextView mTvLevelRank;
    @BindView(R.id.tv_car_params)
    TextView mTvCarParams;
    @BindView(R.id.layout_params_info)
    LinearLayout mLayoutParamsInfo;
    @BindView(R.id.carEnergyView)
    CarEnergyView mCarEnergyView;
    @BindView(R.id.carShareView)
    CarModelShareView mCarShareView;
    @BindView(R.id.tv_key_word)
    TextBannerView mTvKeyword;
    @BindView(R.id.tv_compare)
    TextView mTvCompare;
    @BindView(R.id.tv_location)
    TextView mTvLocation;

    private List<Fragment> mFragmentList = new ArrayList<>();
    private BaseFragmentPagerAdapter mPagerAdapter;
    /**
     * Tab titles come from the app switch manager; the same array feeds both the pager adapter and
     * the tab navigator.
     */
    private String[] mTitles = AppSwitchManager.getCarDetailTabTitles();
    private String carId, title;
    private ViewSkeletonScreen skeletonScreen;
    private CarDetailStyleTabListFragment mFragmentCar;
    /**
     * True once initTopViewPager has put a video page at index 0 of the header pager; every header
     * index calculation depends on it.
     */
    private boolean hasVideo;
    /**
     * Height of the title bar including the status bar; the scroll handler uses it to decide when
     * the title bar starts sliding.
     */
    private int titleHeight;
    /**
     * Cancel button inside the inflated video page; it stays null when the model has no video, so
     * every use checks it first.
     */
    private TextView mTvCancelPlay;
    /**
     * Comes from the intent and defaults to "0" the first time requestModelDataTask runs.
     */
    private String isSearch;
    /**
     * Created only when the header has a video, so uses are guarded by isPlay, a null check or
     * mTvCancelPlay.
     */
    private CustomVideoPlayer mVideoPlayer;
    /**
     * Snapshot of the cached compare list, re-read from CarCacheHelper whenever the count may have
     * changed.
     */
    private List<CarStyleListBean.CarStyleInfo> compareList = new ArrayList<>();
    private List<CarHomeKeywordEntity> keywordEntityList;
    /**
     * Set when playback starts preparing and cleared by the cancel button; the scroll handler and
     * onDestroy use it to pause or release the player.
     */
    private boolean isPlay;
    /**
     * Screen coordinates measured after layout; pkLocationX and pkLocationY are the end point of
     * the add-to-compare dot animation.
     */
    private int pkLocationX, pkLocationY, tabLocationY;
    /**
     * Number of cars in the compare cache; the floating compare button only shows when it is above
     * zero.
     */
    private int compareCount = 0;
    /**
     * Whether enough screen height remains below the tabs for the compare button; recomputed on
     * the first layout and on every scroll.
     */
    private boolean showPk;
    private int screenHeight;
    /**
     * Kept so initTopViewPager can remove the previous listener before adding a new one when the
     * header is rebuilt.
     */
    private ViewPager.OnPageChangeListener mTopPageChangeListener;

    @Override
    protected void onActivityCreated() {
        // Registration must pair with the unregister in onDestroy, so that otherVideoPlay stops
        // receiving events after the activity is gone.
        setContentView(R.layout.activity_car_model_detail);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        MobclickAgent.onEvent(context, "SelectCarDetailReview");
        // Stretches the title bar so it covers the status bar and the title, which makes the
        // header image show beneath a transparent status bar.
        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) mLayoutTitle.getLayoutParams();
        contentLayoutParams.height = UiHelper.getTitleStatusBarHeight(context);
        mLayoutTitle.setLayoutParams(contentLayoutParams);

        // Pushes the tab strip down by the status bar height, so the tabs stay clear of the status
        // bar once the header has scrolled away.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabLayout.getLayoutParams();
        int statusBarHeight = UiHelper.getStatusBarHeight(context);
        params.setMargins(0, statusBarHeight, 0, 0);
        mTabLayout.setLayoutParams(params);
        screenHeight = DisplayUtils.getRealScreenHeight(this);
        titleHeight = UiHelper.getTitleStatusBarHeight(context);
        // Posted so the measurement runs after the first layout pass; before that
        // getLocationOnScreen would return zeros and the dot would fly to the corner.
        mTvCompare.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mTvCompare.getLocationOnScreen(location);
                pkLocationX = location[0];
                pkLocationY = location[1];
                LogUtils.d(TAG, location[0] + ":" + location[1] + ":pkLocation");
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            isSearch = intent.getStringExtra("isSearch");
            carId = intent.getStringExtra("model_id");
            title = intent.getStringExtra("model_name");
            // markId is not declared in this class; it receives the same model id that is sent in
            // requests.
            markId = carId;
        }
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        // The placeholder covers the scroll layout until requestModelDataTask hides it, on success
        // or on failure alike.
        skeletonScreen = Skeleton.bind(mScrollLayout)
                .shimmer(false)
                .color(R.color.bg_gray)
                .load(R.layout.activity_car_placehoder)
                .show();
        requestModelDataTask();

        // The style list fragment is always page 0; the compare button and the compare callback
        // only apply to this page.
        mFragmentCar = new CarDetailStyleTabListFragment();
        mFragmentCar.setArguments(getBundle(0));
        mFragmentList.add(mFragmentCar);
        // Called after the fragment has added or removed a car in the compare cache, so re-reading
        // the cache shows which action happened.
        mFragmentCar.setCallBackClickListener(new CarAddCompareCallBack() {
            @Override
            public void onAddCompareCallback(final ImageView view, CarStyleListBean.CarStyleInfo entity) {
                MobclickAgent.onEvent(context, "SelectCarDetailAddContrast");
                compareList = CarCacheHelper.getCompareCarList();
                compareCount = compareList == null ? 0 : compareList.size();
                // The entity is now in the cache, so it was just added: a small dot flies from the
                // tapped button to the compare button.
                if (compareList.contains(entity)) {
                    mTvCompare.setVisibility(View.VISIBLE);
                    final int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    LogUtils.d(TAG, location[0] + ":" + location[1] + ":addLocation");
                    // A 10dp circle added to the root view only for the duration of the flight and
                    // removed when the animation ends.
                    final TextView animBollView = new TextView(context);
                    animBollView.setWidth(DisplayUtils.dp2px(10));
                    animBollView.setHeight(DisplayUtils.dp2px(10));
                    animBollView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_circle_green));
                    rootView.addView(animBollView);
                    // Start and end are offset by 5dp and 35dp, so the dot begins at the center of
                    // its 10dp size and lands inside the compare button rather than on its
                    // top-left corner.
                    Animation translateAnimation = new TranslateAnimation(location[0] + DisplayUtils.dp2px(5), pkLocationX + DisplayUtils.dp2px(35),
                            location[1] + DisplayUtils.dp2px(5), pkLocationY + DisplayUtils.dp2px(35));
                    translateAnimation.setDuration(500);
                    animBollView.startAnimation(translateAnimation);
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            rootView.removeView(animBollView);
                            getAnimator(mTvCompare).start();
                            // compareCount already includes the car just added, so the "+1" label
                            // appears only when the list held at least one car before; the first
                            // add shows only the pulse.
                            if (compareCount > 1) {
                                FloatingText floatingText = new FloatingText.FloatingTextBuilder(CarDetailActivity.this)
                                        .textColor(Color.RED)
                                        .textSize(DisplayUtils.dp2px(20))
                                        .textColor(0xffff6e00)
                                        .textContent("+1").build();
                                floatingText.attach2Window();
                                floatingText.startFloating(mTvCompare);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    getAnimator(mTvCompare).start();
                    // "-1" floats only when cars remain; when the last car goes, the button just
                    // pulses and then hides.
                    if (compareCount > 0) {
                        FloatingText floatingText = new FloatingText.FloatingTextBuilder(CarDetailActivity.this)
                                .textColor(Color.RED)
                                .textSize(DisplayUtils.dp2px(20))
                                .textColor(0xffff6e00)
                                .textContent("-1").build();
                        floatingText.attach2Window();
                        floatingText.startFloating(mTvCompare);
                    }
                    // The one-second delay lets the pulse finish before the button is hidden; the
                    // check reads compareCount at that moment, so an add in between keeps it
                    // visible.
                    mTvCompare.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (compareCount == 0) {
                                mTvCompare.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, 1000);
                }


            }
        });
        // With the video switch on, the pages run style list (type 0), articles of type 2,
        // articles of type 1, short videos (type 3); with it off only type 0 and type 1 remain.
        if (AppSwitchManager.showVideo()) {
            CarDetailArticleFragment mVideoFragment = new CarDetailArticleFragment();
            mVideoFragment.setArguments(getBundle(2));
            mFragmentList.add(mVideoFragment);
        }

        CarDetailArticleFragment mArticleFragment = new CarDetailArticleFragment();
        mArticleFragment.setArguments(getBundle(1));
        mFragmentList.add(mArticleFragment);

        if (AppSwitchManager.showVideo()) {
            CarDetailShortVideoFragment mShortFragment = new CarDetailShortVideoFragment();
            mShortFragment.setArguments(getBundle(3));
            mFragmentList.add(mShortFragment);
        }
        mPagerAdapter = new BaseFragmentPagerAdapter(mFragmentList, mTitles, getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // Keeping every page alive means each fragment holds its scroll state when the header
        // scroll container is switched between pages.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        CarDetailNavigator commonNavigator = new CarDetailNavigator(this, mViewPager, mTitles);
        mTabLayout.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mTabLayout, mViewPager);
        // Each fragment in the list is cast to a scrollable container, so every page added above
        // must implement that interface or this cast fails.
        mScrollLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mFragmentList.get(0));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // currentIndex lets setCompareNum limit the compare button to the style list page.
                currentIndex = position;
                if (position == 0) {
                    setCompareNum();
                } else {
                    mTvCompare.setVisibility(View.INVISIBLE);
                }
                // Hands the header scroll over to the newly selected page, so that inner and outer
                // scrolling stay linked.
                mScrollLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mFragmentList.get(position));
            }
        });

        // A stored province equal to "本地" is shown as "城市" instead; any other value is shown as it
        // is.
        if (TextUtils.equals(CitySpHelper.getProVince(), "本地")) {
            mTvLocation.setText("城市");
        } else {
            mTvLocation.setText(CitySpHelper.getProVince());
        }

        compareList = CarCacheHelper.getCompareCarList();
        compareCount = compareList == null ? 0 : compareList.size();
        // After layout, the space left below the tab strip decides showPk; for example, at 3x
        // density with a 2340px screen and tabs at y=1700 the gap is 640px, above 150dp (450px),
        // so the button may show.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mTabLayout.getLocationOnScreen(location);
                LogUtils.d(TAG, location[0] + ":" + location[1] + ":" + DisplayUtils.getScreenHeight());
                tabLocationY = location[1];
                int sysHeight = screenHeight - tabLocationY;
                if (sysHeight > DisplayUtils.dp2px(150)) {
                    showPk = true;
                } else {
                    showPk = false;
                }
                setCompareNum();
            }
        });
        // targetHeight becomes the parameter card's on-screen top, so the title bar reaches full
        // opacity as that card comes up; a zero reading keeps the 220dp default.
        mLayoutParamsInfo.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mLayoutParamsInfo.getLocationOnScreen(location);
                LogUtils.d(TAG, location[0] + ":" + location[1] + ":" + DisplayUtils.getScreenHeight());
                if (location[1] != 0) {
                    targetHeight = location[1];
                }
            }
        });
    }

    /**
     * Every fragment gets the model id and name plus a page type sent as a string; the type
     * decides what content the fragment loads.
     */
    private Bundle getBundle(int type) {
        Bundle bundle = new Bundle();
        bundle.putString("model_id", carId);
        bundle.putString("model_name", title);
        bundle.putString("type", type + "");
        return bundle;
    }

    @Override
    protected void setListener() {
        mIvTitleBack.setOnClickListener(this);
        mIvCollect.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mCardLevel.setOnClickListener(this);
        mCardShuo.setOnClickListener(this);
        mCardParams.setOnClickListener(this);
        mTvKeyword.setOnClickListener(this);
        mTvCompare.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        // The scroll callback receives two values named max and y; the code treats max as the
        // current offset and compares it with minHeight and targetHeight to pick one of three
        // title bar states.
        mScrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int max, int y) {
                LogUtils.d(TAG, max + ":" + y + ":" + minHeight + ":" + targetHeight);
                // The free height is recomputed from the scroll values only while cars are waiting
                // for comparison, because otherwise the button stays hidden anyway.
                if (compareCount > 0) {
                    int sysHeight = screenHeight - y + max;
                    if (sysHeight + DisplayUtils.dp2px(25) > DisplayUtils.dp2px(150)) {
                        showPk = true;
                    } else {
                        showPk = false;
                    }
                    setCompareNum();
                }
                // Near the top: transparent bar, light status bar icons, hidden title and a white
                // collect icon on a dark translucent circle so it stays visible over the photo.
                if (max <= minHeight) {
                    mLayoutTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    mImmersionBar.statusBarDarkFont(false).init();
                    mIvTitleBack.setSelected(false);
                    mTvTitle.setSelected(false);
                    mIvShare.setSelected(false);
                    mTvTitle.setVisibility(View.GONE);
                    mIvCollect.setImageResource(R.drawable.selector_car_collect_white);
                    mIvCollect.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round_black_shadow_alpha40));
                    ViewCompat.setElevation(mLayoutTitle, DisplayUtils.dp2px(0));
                    // Resets any slide applied in the third state, so the bar returns to its
                    // original position after a quick scroll back.
                    mLayoutTitleParent.scrollTo(0, 0);
                } else if (max > minHeight && max <= targetHeight) {
                    // Opacity grows with the offset; for example, with targetHeight 660 and max
                    // 330, 330*255/660 is 127.5, and the int cast gives 127. The float multiply
                    // keeps the fraction until that cast.
                    int alpha = (int) (((float) max * 255) / targetHeight);
                    mLayoutTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
                    mLayoutTitle.getBackground().setAlpha(alpha);
                    mImmersionBar.statusBarDarkFont(true).init();
                    mIvTitleBack.setSelected(true);
                    mIvShare.setSelected(true);
                    mTvTitle.setSelected(true);
                    mTvTitle.setVisibility(View.GONE);
                    // While the top video plays on its page, the share and collect buttons stay
                    // hidden so they do not cover the player controls.
                    if (hasVideo && mTopViewPager.getCurrentItem() == 0 && mTvCancelPlay != null && mTvCancelPlay.getVisibility() == View.VISIBLE) {
                        mIvShare.setVisibility(View.GONE);
                        mIvCollect.setVisibility(View.GONE);
                    } else {
                        mIvShare.setVisibility(View.VISIBLE);
                        mIvCollect.setVisibility(View.VISIBLE);
                    }
                    mIvCollect.setImageResource(R.drawable.selector_car_collect_gray);
                    mIvCollect.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    mIvTitleBack.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    mIvShare.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    ViewCompat.setElevation(mLayoutTitle, DisplayUtils.dp2px(3));
                } else {
                    // Past targetHeight the title bar is opaque; once the scroll is within
                    // titleHeight of y, the bar moves by the change since the last offset, so it
                    // slides out together with the content.
                    if (max > y - titleHeight) {
                        LogUtils.d(TAG, "currentY-lastY:" + (max - lastY));
                        mLayoutTitleParent.scrollBy(0, (max - lastY));
                    } else {
                        mLayoutTitleParent.scrollTo(0, 0);
                    }
                    // The video has scrolled out of view by now, so playback is paused instead of
                    // continuing off screen.
                    if (isPlay) {
                        mVideoPlayer.onVideoPause();
                    }
                    // lastY is only updated in this band, so each slide step is measured from the
                    // previous offset recorded here.
                    lastY = max;
                    mLayoutTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
                    mImmersionBar.statusBarDarkFont(true).init();
                    mIvTitleBack.setSelected(true);
                    mTvTitle.setSelected(true);
                    mIvShare.setSelected(true);
                    mTvTitle.setVisibility(View.VISIBLE);
                    mIvCollect.setVisibility(View.VISIBLE);
                    mIvShare.setVisibility(View.VISIBLE);
                    mIvCollect.setImageResource(R.drawable.selector_car_collect_gray);
                    mIvCollect.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    mIvTitleBack.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    mIvShare.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    ViewCompat.setElevation(mLayoutTitle, DisplayUtils.dp2px(3));
                }
            }
        });

    }


    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
            case R.id.tv_title:
                onBackPressed();
                break;
            case R.id.iv_collect:
                MobclickAgent.onEvent(context, "SelectCarDetailCollection");
                // Collecting needs a logged-in user; when not logged in, the same collectCar runs
                // after a successful login, so the toggle reads the icon state at that time.
                if (!UserHelper.isLogin()) {
                    OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            collectCar();
                        }
                    });
                } else {
                    collectCar();
                }
                break;
            case R.id.iv_share:
                doCheckCarStatusTask();
                break;
            case R.id.card_level://同级车
                // requestModelDataTask leaves the rank text empty when the rank is missing or "0",
                // so an empty text means there is no same-level list to open.
                if (TextUtils.equals(mTvLevelRank.getText(), "")) {
                    ToastUtils.showShort("没有同级车哦");
                } else {
                    MobclickAgent.onEvent(context, "CarDetailSameLevel");
                    Intent intentLevel = new Intent(context, CarSameLevelActivity.class);
                    intentLevel.putExtra("model_id", carId);
                    context.startActivity(intentLevel);
                }
                break;
            case R.id.card_shuo://车友口碑
                MobclickAgent.onEvent(context, "SelectCarDetailMouth");
                Intent intentReview = new Intent(context, CarCommentListActivity.class);
                intentReview.putExtra("model_id", carId);
                intentReview.putExtra("title", title);
                context.startActivity(intentReview);
                break;
            case R.id.card_params://详细参数
                Intent intentParams = new Intent(context, CarDetailParamActivity.class);
                intentParams.putExtra("model_id", carId);
                // The parameter page gets a URL built from the configured comparison URL with the
                // model id appended.
                intentParams.putExtra("url", ConfigHelper.getSysConfig().getCarmodelduibiUrl() + carId);
                intentParams.putExtra("title", title);
                context.startActivity(intentParams);
                break;
            // This id belongs to the cancel button in the inflated video page, whose click
            // listener is this activity.
            case R.id.tv_cancel_play:
                // Resets the player to its idle cover, then brings back the photo/video switch and
                // the title icons that were hidden during playback.
                mVideoPlayer.onVideoReset();
                mTvCancelPlay.setVisibility(View.GONE);
                mRadioGroup.setVisibility(View.VISIBLE);
                mIvCollect.setVisibility(View.VISIBLE);
                mIvShare.setVisibility(View.VISIBLE);
                isPlay = false;
                break;
            case R.id.tv_key_word:
                MobclickAgent.onEvent(context, "SelectCarDetailKeywords");
                if (keywordEntityList != null) {
                    // The keyword list is passed as JSON; before the header request succeeds it is
                    // null and the tap does nothing.
                    DialogHelper.showKeywordDialog(context, JsonUtils.object2Json(keywordEntityList));
                }
                break;
            case R.id.tv_compare:
                MobclickAgent.onEvent(context, "SelectCarContrast");
                Intent intent = new Intent(context, CarCompareActivity.class);
                // Request code 205 is matched in onActivityResult together with result code 206
                // from the compare page.
                startActivityForResult(intent, 205);
                break;
            case R.id.tv_location:
                // With no province chosen yet, the device location is resolved into a city through
                // requestExactCityTask instead of opening the picker; a location failure changes
                // nothing.
                if (!CitySpHelper.isSelectedProvince()) {
                    //未有选择城镇
                    LocationUtils.requestLocation(context, new LocationUtils.LocationResultListener() {
                        @Override
                        public void onLocationResult(BDLocation location) {
                            String cityName = location.getCity();
                            requestExactCityTask(cityName);
                        }

                        @Override
                        public void onLocationFailure(int code) {

                        }
                    });
                } else {
                    MobclickAgent.onEvent(context, "SelectCarDetailSelectCity");
                    Intent locationIntent = new Intent(context, SelectCityActivity.class);
                    // Any result other than 205 with 206 falls into the city branch of
                    // onActivityResult, which reloads only if the stored province differs from the
                    // label.
                    startActivityForResult(locationIntent, 203);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the header data for the model and province; it also runs again after the city changes,
     * and each run rebuilds the header pager.
     */
    public void requestModelDataTask() {
        final HashMap<String, String> params = new HashMap<String, String>(8);
        // The id is omitted when carId is empty, so the request still goes out but without a model
        // id.
        if (!TextUtils.isEmpty(carId)) {
            params.put("id", carId);
        }
        // A missing intent extra defaults to "0" so the parameter is always sent; the default
        // stays for later calls.
        if (isSearch == null) {
            isSearch = "0";
        }
        params.put("isSearch", isSearch);
        params.put("city", CitySpHelper.getProVince());
        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarHeadInfo(params), new RxModelSubscriber<CarHomeEntity>() {
            @Override
            protected void onSuccess(CarHomeEntity carHomeEntity) {
                // The skeleton is hidden first so the header is visible even if some model fields
                // turn out to be missing.
                skeletonScreen.hide();
                initTopViewPager(carHomeEntity.getTop());
                CarModelInfo modelInfo = carHomeEntity.getModelInfo();
                if (modelInfo != null) {
                    keywordEntityList = modelInfo.getAciKeyWordList();
                    mTvKeyword.setDatas(modelInfo.getAciKeyWordList());
                    // The server name replaces the intent title, so later collect requests and the
                    // fragments' share data use the server value.
                    title = modelInfo.getName();
                    mTvTitle.setText(modelInfo.getName());
                    mTvCarName.setText(modelInfo.getName());
                    // Status "2" adds a badge to the right of the car name; any other status
                    // removes it, which matters when the page reloads for another city.
                    if (TextUtils.equals(modelInfo.getStatus(), "2")) {
                        UiHelper.addDrawableRight(context, mTvCarName, R.mipmap.ic_jijiangshangshi);
                    } else {
                        UiHelper.clearDrawable(context, mTvCarName);
                    }
                    mIvCollect.setSelected(modelInfo.isCollect());
                    // Builds text of the form brand/country, with "/type" added only when a model
                    // type is present.
                    StringBuilder builderNav = new StringBuilder(modelInfo.getBrand_name() + "/" + modelInfo.getModel_country());
                    if (!TextUtils.isEmpty(modelInfo.getModel_type())) {
                        builderNav.append("/" + modelInfo.getModel_type());
                    }
                    mTvCarIntro.setText(builderNav);
                    // Each flag is true when StringUtils.constant matches the price against "暂无",
                    // which chooses one of three price layouts below.
                    boolean referPrice = StringUtils.constant(modelInfo.getRefer_price(), "暂无");
                    boolean officialPrice = StringUtils.constant(modelInfo.getOfficial_price(), "暂无");
                    // Both prices matched: only the reference field shows, in small gray plain
                    // text.
                    if (referPrice && officialPrice) {
                        mTvOfficialPrice.setVisibility(View.GONE);
                        mTvReferPrice.setTextSize(14);
                        mTvReferPrice.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                        mTvReferPrice.setText(modelInfo.getRefer_price());
                        mTvReferPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    } else if (referPrice != officialPrice) {
                        mTvOfficialPrice.setVisibility(View.GONE);
                        mTvReferPrice.setTextSize(18);
                        mTvReferPrice.setTextColor(ContextCompat.getColor(context, R.color.text_yellow));
                        mTvReferPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        // A matched reference price means the official price is the usable one, so
                        // it is moved into the reference view.
                        if (referPrice) {
                            mTvReferPrice.setText(modelInfo.getOfficial_price());
                        } else {
                            mTvReferPrice.setText(modelInfo.getRefer_price());
                        }
                    } else {
                        mTvOfficialPrice.setVisibility(View.VISIBLE);
                        mTvReferPrice.setTextSize(18);
                        mTvReferPrice.setTextColor(ContextCompat.getColor(context, R.color.text_yellow));
                        mTvReferPrice.setText(modelInfo.getRefer_price());
                        mTvOfficialPrice.setText(modelInfo.getOfficial_price());
                        mTvReferPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                    // The strike-through is always set on the official price; it is only seen in
                    // the layout where that view is visible.
                    mTvOfficialPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    // An empty or "0" rank leaves the text blank and shows a line image; the
                    // same-level click checks for this blank text.
                    if (TextUtils.isEmpty(modelInfo.getModelRank()) || TextUtils.equals("0", modelInfo.getModelRank())) {
                        mTvLevelRank.setText("");
                        UiHelper.addDrawableRight(context, mTvLevelRank, R.mipmap.ic_text_line);
                    } else {
                        mTvLevelRank.setText("NO." + modelInfo.getModelRank());
                        UiHelper.clearDrawable(context, mTvLevelRank);
                    }
                    // The comment count uses the same rule, empty or "0" giving a line image,
                    // while any other value gets "条" appended.
                    if (TextUtils.isEmpty(modelInfo.getCommentNum()) || TextUtils.equals("0", modelInfo.getCommentNum())) {
                        mTvShuoCount.setText("");
                        UiHelper.addDrawableRight(context, mTvShuoCount, R.mipmap.ic_text_line);
                    } else {
                        mTvShuoCount.setText(modelInfo.getCommentNum() + "条");
                        UiHelper.clearDrawable(context, mTvShuoCount);
                    }
                    if (TextUtils.isEmpty(modelInfo.getMotor_list())) {
                        mTvCarParams.setText("");
                        UiHelper.addDrawableRight(context, mTvCarParams, R.mipmap.ic_text_line);

                    } else {
                        mTvCarParams.setText(modelInfo.getMotor_list());
                        UiHelper.clearDrawable(context, mTvCarParams);
                    }
                }
                // The energy view gets its data from the response even when model info is missing,
                // so initData receives whatever getNewEnergy returns.
                CarDetailEnergy carDetailEnergy = carHomeEntity.getNewEnergy();
                mCarEnergyView.initData(carDetailEnergy);
            }

            @Override
            protected void onFailure(int code, String msg) {
                // Hiding the skeleton on failure leaves the page shell usable, and the toast
                // reports the failed load.
                EmptyBean emptyBean = new EmptyBean();
                emptyBean.setStatus(EmptyBean.Status.ERROR);
                skeletonScreen.hide();
                ToastUtils.showShort("加载失败！");
            }
        });
    }

    /**
     * Builds the header pages: an optional video page at index 0 followed by one image per picture
     * URL, plus the dot indicators and the photo/video switch.
     */
    private void initTopViewPager(final CarHomeTopEntity carHomeTopEntity) {
        List<View> viewList = new ArrayList<>();
        VideoInfo videoInfo = carHomeTopEntity.getVideo();
        // Without video the switch is hidden and the picture count shows unless it is "0".
        if (videoInfo == null) {
            hasVideo = false;
            mRadioGroup.setVisibility(View.GONE);
            if (!TextUtils.equals(carHomeTopEntity.getNum(), "0")) {
                mTvPicCount.setVisibility(View.VISIBLE);
                mTvPicCount.setText(carHomeTopEntity.getNum());
            } else {
                mTvPicCount.setVisibility(View.GONE);
            }
        } else {
            hasVideo = true;
            View videoView = View.inflate(context, R.layout.item_car_top_video, null);
            mTvCancelPlay = videoView.findViewById(R.id.tv_cancel_play);
            // The cancel button goes through onClickEvent, so onStop and otherVideoPlay can stop
            // playback by calling performClick on it.
            mTvCancelPlay.setOnClickListener(this);
            mVideoPlayer = videoView.findViewById(R.id.videoPlayer);
            mVideoPlayer.setVideoInfo(videoInfo, "");
            ImageView coverView = new ImageView(this);
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoadHelper.loadImage(context, videoInfo.getPicUrl(), coverView);
            // Tapping the cover image starts playback, and that in turn triggers onStartPrepared
            // below.
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mVideoPlayer.startPlayLogic();
                }
            });
            // Title, back and full-screen controls are hidden because the player is embedded in
            // the header.
            mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
            mVideoPlayer.getBackButton().setVisibility(View.GONE);
            mVideoPlayer.showFullScreen(false);
            new GSYVideoOptionBuilder()
                    .setThumbImageView(coverView)
                    .setIsTouchWiget(false)
                    .setRotateViewAuto(false)
                    .setLockLand(false)
                    .setAutoFullWithSize(false)
                    .setShowFullAnimation(false)
                    .setNeedShowWifiTip(true)
                    .setNeedLockFull(false)
                    .setUrl(carHomeTopEntity.getVideo().getVideoUrl())
                    .setCacheWithPlay(true)
                    .setMapHeadData(ImageLoadHelper.getHeaderData())
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onStartPrepared(String url, Object... objects) {
                            super.onStartPrepared(url, objects);
                            isPlay = true;
                            mTvCancelPlay.setVisibility(View.VISIBLE);
                            mRadioGroup.setVisibility(View.GONE);
                            mIvCollect.setVisibility(View.GONE);
                            mIvShare.setVisibility(View.GONE);
                            MobclickAgent.onEvent(CarDetailActivity.this.context, "SelectCarDetailTopVideo");
                        }

                        @Override
                        public void onAutoComplete(String url, Object... objects) {
                            super.onAutoComplete(url, objects);
                            // back to the normal (idle) player state
                            mVideoPlayer.setCurrentState(0);
                            // Finishing playback shows the cover again and restores the controls
                            // hidden in onStartPrepared.
                            mVideoPlayer.setThumbPlay(true);
                            mRadioGroup.setVisibility(View.VISIBLE);
                            mIvCollect.setVisibility(View.VISIBLE);
                            mIvShare.setVisibility(View.VISIBLE);
                            mTvCancelPlay.setVisibility(View.GONE);

                        }
                    })
                    .build(mVideoPlayer);
            viewList.add(videoView);
            // The first radio button is taken to be the video choice and is checked because the
            // video page is index 0.
            mRadioGroup.setVisibility(View.VISIBLE);
            RadioButton radioButton = (RadioButton) mRadioGroup.getChildAt(0);
            radioButton.setChecked(true);
        }
        // The null check sits in the loop condition, so a missing picture array just adds no image
        // pages.
        for (int i = 0; carHomeTopEntity.getImg() != null && i < carHomeTopEntity.getImg().length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoadHelper.loadImage(context, carHomeTopEntity.getImg()[i], imageView);
            viewList.add(imageView);
        }
        // Dots are built only for two or more pictures, and with a video they start hidden because
        // page 0 is the video.
        if (carHomeTopEntity.getImg() == null || carHomeTopEntity.getImg().length <= 1) {
            mLayoutPointer.setVisibility(View.GONE);
        } else {
            if (hasVideo) {
                mLayoutPointer.setVisibility(View.GONE);
            } else {
                mLayoutPointer.setVisibility(View.VISIBLE);
            }
            mLayoutPointer.removeAllViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = DisplayUtils.dp2px(12);
            for (int i = 0; i < carHomeTopEntity.getImg().length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(R.drawable.selector_banner_point_car);
                mLayoutPointer.addView(imageView);
            }
            // The first dot starts selected to match the first picture page.
            mLayoutPointer.getChildAt(0).setSelected(true);
        }
        CarTopViewAdapter pageAdapter = new CarTopViewAdapter(context, viewList, carId, title);
        mTopViewPager.setAdapter(pageAdapter);
        // Removing the previous listener keeps listeners from piling up when the header is rebuilt
        // after a city change.
        if (mTopPageChangeListener != null) {
            mTopViewPager.removeOnPageChangeListener(mTopPageChangeListener);
        }
        mTopPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // With a video, pages 0 and 1 match the video and picture radio buttons; moving to
                // page 1 pauses playback.
                if (hasVideo && position < 2) {
                    if (position == 1 && isPlay) {
                        mVideoPlayer.onVideoPause();
                    }
                    RadioButton radioButton = (RadioButton) mRadioGroup.getChildAt(position);
                    radioButton.setChecked(true);
                }
                if (hasVideo) {
                    // Past the video page each page is a picture, so the dot index is position
                    // minus one; for example, position 3 selects dot 2.
                    if (position > 0) {
                        if (!TextUtils.equals(carHomeTopEntity.getNum(), "0")) {
                            mTvPicCount.setVisibility(View.VISIBLE);
                            mTvPicCount.setText(carHomeTopEntity.getNum());
                        } else {
                            mTvPicCount.setVisibility(View.GONE);
                        }

                        if (carHomeTopEntity.getImg() == null || carHomeTopEntity.getImg().length <= 1) {
                            mLayoutPointer.setVisibility(View.GONE);
                        } else {
                            mLayoutPointer.setVisibility(View.VISIBLE);
                            for (int i = 0; i < mLayoutPointer.getChildCount(); i++) {
                                if (i == position - 1) {
                                    mLayoutPointer.getChildAt(i).setSelected(true);
                                } else {
                                    mLayoutPointer.getChildAt(i).setSelected(false);
                                }
                            }
                        }
                        mIvCollect.setVisibility(View.VISIBLE);
                        mIvShare.setVisibility(View.VISIBLE);
                        mRadioGroup.setVisibility(View.VISIBLE);
                    } else {
                        mTvPicCount.setVisibility(View.GONE);
                        mLayoutPointer.setVisibility(View.GONE);
                        if (mTvCancelPlay.getVisibility() == View.VISIBLE) {
                            mIvCollect.setVisibility(View.GONE);
                            mIvShare.setVisibility(View.GONE);
                        }
                        if (mTvCancelPlay.getVisibility() == View.VISIBLE) {
                            mRadioGroup.setVisibility(View.GONE);
                        } else {
                            mRadioGroup.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (!TextUtils.equals(carHomeTopEntity.getNum(), "0")) {
                        mTvPicCount.setVisibility(View.VISIBLE);
                        mTvPicCount.setText(carHomeTopEntity.getNum());
                    } else {
                        mTvPicCount.setVisibility(View.GONE);
                    }

                    if (carHomeTopEntity.getImg() == null || carHomeTopEntity.getImg().length <= 1) {
                        mLayoutPointer.setVisibility(View.GONE);
                    } else {
                        mLayoutPointer.setVisibility(View.VISIBLE);
                        for (int i = 0; i < mLayoutPointer.getChildCount(); i++) {
                            if (i == position) {
                                mLayoutPointer.getChildAt(i).setSelected(true);
                            } else {
                                mLayoutPointer.getChildAt(i).setSelected(false);
                            }
                        }
                    }
                }
            }
        };
        mTopViewPager.addOnPageChangeListener(mTopPageChangeListener);

        // Checking a radio button moves the header pager; when the page listener checks the button
        // for the current page, setCurrentItem targets the page already shown, so no loop starts.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_video:
                        mTopViewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_picture:
                        mTopViewPager.setCurrentItem(1);
                        break;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Pauses only an active player, so a player that is idle or was never created is left
        // alone.
        if (mVideoPlayer != null && mVideoPlayer.isInPlayingState()) {
            mVideoPlayer.getCurrentPlayer().onVideoPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Leaving the screen stops the video through the same path as the cancel button, which
        // also restores the header controls.
        if (mTvCancelPlay != null && mTvCancelPlay.getVisibility() == View.VISIBLE) {
            mTvCancelPlay.performClick();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the view teardown so no video events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        mTvKeyword.stopViewAnimator();
        // Releases the player only if playback was started and not cancelled; otherwise it is left
        // as is.
        if (isPlay) {
            mVideoPlayer.getCurrentPlayer().release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A window-level full-screen player takes the back press first; the activity closes only
        // when no full-screen player was showing.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 执行车型状态验证任务
     */
    public void doCheckCarStatusTask() {
        // Type "11" is sent as is with the model id; the response says whether the model is still
        // online.
        HashMap<String, String> params = new HashMap<>(4);
        params.put("id", carId);
        params.put("type", "11");
        ApiClient.request(ApiFactory.create(AppApi.class).getShareInfo(params), new RxModelSubscriber<ShareInfoBean>() {
            @Override
            protected void onSuccess(ShareInfoBean shareInfoBean) {
                // An online model opens the share view; an offline one opens the offline page
                // instead, and the click is counted in both cases.
                if (shareInfoBean.isOnLine()) {
                    mCarShareView.initData(shareInfoBean);
                    mCarShareView.setVisibility(View.VISIBLE);
                } else {
                    Intent intent = new Intent(context, CarOfflineActivity.class);
                    context.startActivity(intent);
                }

                MobclickAgent.onEvent(context, "CarDetailShareClick");
            }

            @Override
            protected void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 执行用户收藏车型任务
     */
    private void collectCar() {
        // The collect icon's selected state is the local record of whether the model is collected:
        // an unselected icon sends "1" and a selected one sends "2".
        if (!mIvCollect.isSelected()) {
            doCollectCarTask("1");
        } else {
            doCollectCarTask("2");
        }
    }

    /**
     * 执行收藏任务
     *
     * @param collectType
     */
    private void doCollectCarTask(final String collectType) {
        // The loading dialog is dismissed on both success and failure, so it cannot stay on screen
        // after a reply.
        DialogUtils.showDefaultLoadingDialog(context);
        HashMap<String, String> params = new HashMap<>(16);
        params.put("modelId", carId);
        params.put("modelName", title);
        params.put("type", collectType);
        ApiClient.requestResult(this, ApiFactory.create(CarApi.class).carCollection(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String message) {
                DialogUtils.dismissLoadingDialog();
                // The icon only changes after the server confirms, so a failed request leaves the
                // old state in place.
                if (TextUtils.equals(collectType, "1")) {
                    ToastUtils.showShort("收藏成功！");
                    mIvCollect.setSelected(true);
                } else {
                    ToastUtils.showShort("取消收藏！");
                    mIvCollect.setSelected(false);
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showShort("操作失败！");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The compare page returns 206 after changing the list; the cache is re-read and the style
        // list refreshed so its add buttons match.
        if (requestCode == 205 && resultCode == 206) {
            if (data != null) {
                compareList = CarCacheHelper.getCompareCarList();
                compareCount = compareList == null ? 0 : compareList.size();
                setCompareNum();
                mFragmentCar.listNotify();
            }
        } else {
            // Any other result counts as a possible city change; a reload is triggered only when
            // the label text differs from the stored province.
            if (!TextUtils.equals(mTvLocation.getText().toString().trim(), CitySpHelper.getProVince())) {
                if (TextUtils.equals(CitySpHelper.getProVince(), "本地")) {
                    mTvLocation.setText("城市");
                } else {
                    mTvLocation.setText(CitySpHelper.getProVince());
                }
                // Reloads both the header and the style list so prices and options match the new
                // province.
                requestModelDataTask();
                mFragmentCar.requestStyleList();
            }
        }
    }

    private void setCompareNum() {
        // The compare button is visible only when there is room below the tabs, at least one car
        // is queued and the style list page is selected; otherwise it is invisible but keeps its
        // space.
        if (showPk && compareCount > 0) {
            if (currentIndex == 0) {
                mTvCompare.setVisibility(View.VISIBLE);
            } else {
                mTvCompare.setVisibility(View.INVISIBLE);
            }
        } else {
            mTvCompare.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Last scroll offset seen in the fully opaque band, the base for the title bar's slide step.
     */
    private int lastY;
    /**
     * Scroll offset at which the title bar reaches full opacity; the default 220dp is replaced by
     * the measured top of the parameter card.
     */
    private int targetHeight = DisplayUtils.dp2px(220);
    /**
     * Below this offset the title bar stays fully transparent.
     */
    private int minHeight = DisplayUtils.dp2px(50);
    /**
     * Selected tab index, kept in sync by the tab pager listener and read by setCompareNum.
     */
    private int currentIndex = 0;


    /**
     * Returns a pulse that scales the view to 1.2x and back on both axes, 500ms each way, about
     * one second in total.
     */
    private AnimatorSet getAnimator(View view) {
        ObjectAnimator xReverse = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f);
        xReverse.setRepeatCount(1);
        xReverse.setDuration(500);
        xReverse.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator yReverse = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f);
        yReverse.setRepeatCount(1);
        yReverse.setDuration(500);
        yReverse.setRepeatMode(ValueAnimator.REVERSE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(xReverse, yReverse);
        return set;
    }

    /**
     * Delivered on the main thread when a VideoPlayEvent is posted; an active header video is
     * cancelled through the same click path as the cancel button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void otherVideoPlay(VideoPlayEvent event) {
        if (mTvCancelPlay != null && mTvCancelPlay.getVisibility() == View.VISIBLE) {
            mTvCancelPlay.performClick();
        }
    }

    /**
     * Turns a located city name into a province for the app, marks it as the chosen province and
     * updates the label; a failed request leaves everything as it was.
     */
    private void requestExactCityTask(final String localCity) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("localCity", localCity);
        ParameterUtils.filterParameter(params);
        ApiClient.request(ApiFactory.create(AppApi.class).getExactCity(params), new RxModelSubscriber<CityEntity>() {
            @Override
            protected void onSuccess(CityEntity cityEntity) {
                // The same city name is stored as both the local and the selected province before
                // the flag is set, so the next tap on the label opens the city picker.
                CitySpHelper.setLocalProvince(cityEntity.getCityName());
                CitySpHelper.saveSelectProvince(cityEntity.getCityName());
                CitySpHelper.setSelectedProvince();
                mTvLocation.setText(CitySpHelper.getProVince());
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }
}
