/*
 * Shows one author's home page: a header with avatar, identity label, counts, profile text and tag
 * labels, a follow button mirrored in a collapsing title bar, and a tabbed pager of feed fragments
 * below. initViewData reads the author id from the intent, builds the fragments and starts the
 * author-info request, whose response fills the header and installs the scroll listener that
 * toggles the title bar. Tapping a tag label requests that label's cards and pops them up in a
 * carousel. Follow state lives in the shared info entity and is changed by the follow request or
 * by FollowEvent broadcasts from other screens.
 */
package com.cyderix.qctt.ui.home.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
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
import com.cyderix.qctt.bus.EventBusHelper;
import com.cyderix.qctt.bus.event.FollowEvent;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.base.BaseFragmentPagerAdapter;
import com.cyderix.qctt.ui.home.adapter.AuthorLabelAdapter;
import com.cyderix.qctt.ui.home.adapter.AuthorLabelCardAdapter;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.home.entity.AuthorLabelCardEntity;
import com.cyderix.qctt.ui.home.entity.AuthorLabelEntity;
import com.cyderix.qctt.ui.home.entity.TtkNewsEntity;
import com.cyderix.qctt.ui.home.fragment.TtkHomeCommonFragment;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.ui.widget.FollowButton;
import com.cyderix.qctt.ui.widget.flow.TagFlowLayout;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableHelper;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableLayout;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.ui.widget.tablayout.NewsTtkNavigator;
import com.cyderix.qctt.util.AppSwitchManager;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.umeng.analytics.MobclickAgent;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 车头条作者主页
 */
public class TtkHomePageActivity extends BaseCustomActivity {

    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;
    @BindView(R.id.scrollableLayout)
    ScrollableLayout mScrollableLayout;
    /**
     * Title-bar copy of the follow button; setAttentionPic always updates it together with
     * mTvTtkAttention so the two never show different states.
     */
    @BindView(R.id.tv_title_attention)
    FollowButton mTvTitleAttention;
    @BindView(R.id.tv_title_name)
    TextView mTvTitleName;
    @BindView(R.id.iv_title_head)
    ImageView mIvTitleHead;
    @BindView(R.id.iv_title_label)
    ImageView mIvTitleLabel;
    @BindView(R.id.layout_title)
    LinearLayout mLayoutTitle;
    /**
     * Carousel of label detail cards, shown inside mLayoutCard only after requestCardInfoTask
     * succeeds and hidden again by iv_card_close.
     */
    @BindView(R.id.discreteScrollView)
    DiscreteScrollView mDiscreteScrollView;
    @BindView(R.id.iv_card_close)
    ImageView mIvCardClose;
    @BindView(R.id.layout_card)
    RelativeLayout mLayoutCard;

    /**
     * Header views that have no binding annotation; they are looked up with findViewById at the
     * start of initViewData, so they are null before it runs.
     */
    private TextView mTvSubName, mTvNewNumber, mTvFansNum, mTvName, mTvIntro, mTvVideoNum, mTvFollowNum;
    private TagFlowLayout mFlowTagLayout;
    private ImageView mIvLabel, mIvHead;
    private LinearLayout mLayoutSubName, mLayoutIntro;
    private FollowButton mTvTtkAttention;

    /**
     * The adapter is only read by the lifecycle methods, which pause, resume or release video
     * playback when its isPlaying flag is set.
     */
    private HomeNewsAdapter mAdapter;
    private EmptyBean mEmptyBean;
    private List<TtkNewsEntity> dataList = new ArrayList<>();
    /**
     * Stays null until the first successful author-info response; addAttention, showShareDialog,
     * followStateChange and the failure handler all check it.
     */
    private AuthorInfoEntity info;
    /**
     * authorId comes from the launching intent and is the key for every request and every
     * fragment's arguments; the name and description are only used until the server answers.
     */
    private String authorId, authorName, authorDescription;

    private AuthorLabelAdapter mAuthorLabelAdapter;
    private List<AuthorLabelEntity> mAuthorLabelList = new ArrayList<>();

    private AuthorLabelCardAdapter cardAdapter;
    private List<AuthorLabelCardEntity> cardList = new ArrayList<>();

    private List<Fragment> mFragmentList = new ArrayList<>();
    private BaseFragmentPagerAdapter mPagerAdapter;
    /**
     * The same title array is handed to both the pager adapter and the tab navigator.
     */
    private String[] mTitles = AppSwitchManager.getTtkTabTitles();

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_ttk_home_page);
        // Registration is paired with the unregister in onDestroy and lets followStateChange
        // receive FollowEvent posts.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mTvSubName = findViewById(R.id.tv_sub_name);//车型车系
        mLayoutSubName = findViewById(R.id.layout_sub_name);//车型车系背景
        mIvLabel = findViewById(R.id.iv_label);//身份标签
        mTvNewNumber = findViewById(R.id.tv_new_num);//头条
        mTvFansNum = findViewById(R.id.tv_fans_num);//粉丝
        mIvHead = findViewById(R.id.iv_head);//头像
        mTvName = findViewById(R.id.tv_name);//名称
        mTvIntro = findViewById(R.id.tv_intro);//简介
        mTvTtkAttention = findViewById(R.id.tv_ttk_attention);//关注图标
        mTvVideoNum = findViewById(R.id.tv_video_num);//视频
        mTvFollowNum = findViewById(R.id.tv_follow_num);//关注
        mLayoutIntro = findViewById(R.id.layout_intro);//简介
        mFlowTagLayout = findViewById(R.id.flowTagLayout);//Label
        // The right title-bar icon triggers onRightClick, which opens the share dialog.
        titleBar.setRightIcon(R.mipmap.ic_title_share_black_circle);

        // The status-bar spacer is resized to the measured status bar height so the custom title
        // content sits below it.
        View viewStatusBar = findViewById(R.id.view_title_status);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewStatusBar.getLayoutParams();
        layoutParams.height = UiHelper.getTitleStatusBarHeight(context);
        viewStatusBar.setLayoutParams(layoutParams);

        MobclickAgent.onEvent(context, "ClickAuthorHomePage");
        Intent intent = getIntent();
        if (intent != null) {
            authorId = intent.getStringExtra("authorId");
            authorName = intent.getStringExtra("authorName");
            authorDescription = intent.getStringExtra("authorDescription");
            // The inherited markId field receives the author id as well.
            markId = authorId;
        }
        // Provisional header text from the intent; requestAuthorInfoTask overwrites it once the
        // server responds.
        mTvName.setText(authorName);
        mTvTitleName.setText(authorName);
        mTvIntro.setText(setLongString(authorDescription));

        mAdapter = new HomeNewsAdapter(context, dataList);
        mEmptyBean = new EmptyBean();

        mAuthorLabelAdapter = new AuthorLabelAdapter(mAuthorLabelList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AuthorLabelEntity entity = mAuthorLabelList.get(position);
                // Only labels whose type is above 1 open a card list; the level is shifted to a
                // zero-based carousel position, so level 3 opens position 2 while level 0 stays at
                // 0.
                if (entity.getType() > 1) {
                    int level = entity.getLevel() > 0 ? entity.getLevel() - 1 : entity.getLevel();//等级调整
                    requestCardInfoTask(entity.getType(), level);
                }
            }
        });
        mFlowTagLayout.setAdapter(mAuthorLabelAdapter);
        mFlowTagLayout.setMaxLines(3);
        // Sent after the label adapter is attached, so the response can refresh the flow layout
        // through notifyDataChanged.
        requestAuthorInfoTask();

        cardAdapter = new AuthorLabelCardAdapter(context, cardList);
        mDiscreteScrollView.setAdapter(cardAdapter);
        mDiscreteScrollView.setSlideOnFling(true);
        // Cards beside the centre one shrink to 75% around their bottom edge; getShowAnimator
        // starts from the same 0.75 scale so the popped-up card grows smoothly to full size.
        mDiscreteScrollView.setItemTransformer(new
                        ScaleTransformer.Builder()
                        .setMinScale(0.75f)
                        .setPivotY(Pivot.Y.BOTTOM)
                        .build());

        // Fragments get classIds 0, 1, optionally 2 when video is enabled, and 3. Pager index
        // equals classId only with video on; with video off classId 3 sits at index 2, which is
        // why onActivityResult uses the last index.
        TtkHomeCommonFragment fragment0 = new TtkHomeCommonFragment();
        fragment0.setArguments(getBundle(0));
        mFragmentList.add(fragment0);
        TtkHomeCommonFragment fragment1 = new TtkHomeCommonFragment();
        fragment1.setArguments(getBundle(1));
        mFragmentList.add(fragment1);
        if (AppSwitchManager.showVideo()) {
            TtkHomeCommonFragment fragment2 = new TtkHomeCommonFragment();
            fragment2.setArguments(getBundle(2));
            mFragmentList.add(fragment2);
        }
        TtkHomeCommonFragment fragment3 = new TtkHomeCommonFragment();
        fragment3.setArguments(getBundle(3));
        mFragmentList.add(fragment3);

        mPagerAdapter = new BaseFragmentPagerAdapter(mFragmentList, mTitles, getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        NewsTtkNavigator navigator = new NewsTtkNavigator(this, mViewPager, mTitles);
        mTabLayout.setNavigator(navigator);
        ViewPagerHelper.bind(mTabLayout, mViewPager);
        mViewPager.setCurrentItem(0);
    }

    /**
     * classId is passed as a string, e.g. "3"; id is null if the intent carried no authorId.
     */
    private Bundle getBundle(int classId) {
        Bundle bundle = new Bundle();
        bundle.putString("classId", "" + classId);
        bundle.putString("id", authorId);
        return bundle;
    }

    @Override
    protected void setListener() {
        mTvTtkAttention.setOnClickListener(this);
        mTvTitleAttention.setOnClickListener(this);
        mIvCardClose.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page's fragment is cast to ScrollableContainer so the scrollable layout
                // forwards scrolling to the visible list; a fragment not implementing it would
                // throw here.
                mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mFragmentList.get(position));
            }
        });
        // The collapsing header stops at the combined height of the title bar and the status bar.
        mScrollableLayout.setTitleHeight(getResources().getDimensionPixelSize(R.dimen.title_bar_height)
                + getResources().getDimensionPixelSize(R.dimen.status_bar_height));
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            // Both follow buttons share one path; a logged-out user is sent to one-key login first
            // and the follow request runs only on login success.
            case R.id.tv_title_attention:
            case R.id.tv_ttk_attention:
                MobclickAgent.onEvent(context, "ClickFocusNum");
                MobclickAgent.onEvent(context, "AuthorHomeFocus");
                if (UserHelper.isLogin()) {
                    addAttention();
                } else {
                    OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            addAttention();
                        }
                    });
                }
                break;
            case R.id.iv_card_close:
                mLayoutCard.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 获取主页信息
     */
    private void requestAuthorInfoTask() {
        // The author id is sent under the key othoruserid; the same key is used by addAttention.
        HashMap<String, String> map = new HashMap<>(16);
        map.put("othoruserid", authorId);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getUserMessage(map), new RxModelSubscriber<AuthorInfoEntity>() {
            @Override
            protected void onSuccess(AuthorInfoEntity entity) {
                if (entity != null) {
                    info = entity;
                    ImageLoadHelper.loadCircleHeadImage(context, entity.getAvatar(), mIvHead);
                    ImageLoadHelper.loadCircleHeadImage(context, entity.getAvatar(), mIvTitleHead);
                    // getLabel is a drawable resource id; a value of 0 or less means no identity
                    // label, so both the header and title-bar badges are hidden.
                    if (entity.getLabel() > 0) {
                        mIvLabel.setVisibility(View.VISIBLE);
                        mIvLabel.setImageResource(entity.getLabel());
                        mIvTitleLabel.setVisibility(View.VISIBLE);
                        mIvTitleLabel.setImageResource(entity.getLabel());
                    } else {
                        mIvLabel.setVisibility(View.GONE);
                        mIvTitleLabel.setVisibility(View.GONE);
                    }
                    mLayoutSubName.setBackgroundResource(entity.getLabelBg());
                    // An empty server name falls back to the name from the intent.
                    if (!TextUtils.isEmpty(entity.getAuthorName())) {
                        mTvName.setText(entity.getAuthorName());
                        mTvTitleName.setText(entity.getAuthorName());
                    } else {
                        mTvName.setText(authorName);
                        mTvTitleName.setText(authorName);
                    }

                    // The list is cleared before adding, so repeated refreshes after follow
                    // changes replace the labels instead of duplicating them.
                    mAuthorLabelList.clear();
                    mAuthorLabelList.addAll(entity.getLabels());
                    mAuthorLabelAdapter.notifyDataChanged();

                    mTvSubName.setText(entity.getSubName());
                    mTvNewNumber.setText(entity.getNewsCount());
                    mTvFansNum.setText(entity.getFansCount());
                    mTvVideoNum.setText(entity.getVideoCount());
                    mTvFollowNum.setText(entity.getFocusCount());
                    mLayoutIntro.setVisibility(View.VISIBLE);
                    // Profile text falls back from server profile to intent description to a
                    // random signature. The signature is stored into authorDescription so later
                    // refreshes keep the same one instead of picking again.
                    String profile = entity.getProfile();
                    if (TextUtils.isEmpty(profile)) {
                        if (TextUtils.isEmpty(authorDescription)) {
                            authorDescription = getSignature();
                        }
                        profile = authorDescription;
                    }

                    // 末尾追加一个占位符，替换为引号图片
                    String s = setLongString(profile) + " ";
                    // The trailing space is the one character the quote image replaces: for "abc "
                    // of length 4 the span covers index 3 to 4.
                    SpannableStringBuilder builder = new SpannableStringBuilder(s);
                    ImageSpan imageSpan2 = new ImageSpan(context, R.mipmap.yinhao_right, ImageSpan.ALIGN_BASELINE);
                    builder.setSpan(imageSpan2, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvIntro.setText(builder);

                    // The server decides whether follow is offered at all; when it is not, both
                    // buttons stay INVISIBLE to keep their layout space.
                    if (entity.isShowFollow()) {
                        mTvTtkAttention.setVisibility(View.VISIBLE);
                        mTvTitleAttention.setVisibility(View.VISIBLE);
                        if (entity.isFollowed()) {
                            setAttentionPic(true);
                        } else {
                            setAttentionPic(false);
                        }
                    } else {
                        mTvTtkAttention.setVisibility(View.INVISIBLE);
                        mTvTitleAttention.setVisibility(View.INVISIBLE);
                    }
                    // A new listener is set on every successful response. The title turns opaque
                    // once scrolled past a third of the range: with maxY 600, currentY 201 gives
                    // 603 > 600 and shows it, while 200 gives 600 and keeps it transparent.
                    mScrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
                        @Override
                        public void onScroll(int currentY, int maxY) {
                            if ((currentY * 3) > maxY) {
                                titleBar.setBgColor(ContextCompat.getColor(context, R.color.bg_title_bar));
                                mLayoutTitle.setVisibility(View.VISIBLE);
                            } else {
                                titleBar.setBgColor(ContextCompat.getColor(context, R.color.transparent));
                                mLayoutTitle.setVisibility(View.INVISIBLE);
                            }
                        }
                    });

                }
            }

            @Override
            protected void onFailure(int errCode, String errMsg) {
                // The error state is only set when no info has ever loaded, so a failed refresh
                // keeps the existing header.
                if (info == null) {
                    mEmptyBean.setStatus(EmptyBean.Status.ERROR);
                }
            }
        });
    }

    /**
     * 认证标签详情
     *
     * @param classId 标签类型
     * @param pos     要展示的卡片位置
     */
    private void requestCardInfoTask(int classId, int pos) {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("ttkId", authorId);
        // The label type chooses which card set the server returns; pos only selects which card to
        // show first.
        map.put("type", classId + "");
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getTtkCardLabels(map), new RxModelSubscriber<List<AuthorLabelCardEntity>>() {
            @Override
            protected void onSuccess(List<AuthorLabelCardEntity> entity) {
                cardList.clear();
                cardList.addAll(entity);
                cardAdapter.notifyDataSetChanged();
                // The carousel jumps to the card before it is made visible; the animation is
                // posted so it runs after layout, when findViewByPosition can return the card's
                // view.
                mDiscreteScrollView.scrollToPosition(pos);
                mLayoutCard.setVisibility(View.VISIBLE);
                mDiscreteScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        View view = mDiscreteScrollView.getLayoutManager().findViewByPosition(pos);
                        getShowAnimator(view).start();
                    }
                });
            }

            @Override
            protected void onFailure(int errCode, String errMsg) {
            }
        });
    }

    /**
     * 获取个性签名
     */
    private String getSignature() {
        // nextInt(4) returns 0 to 3, one index for each of the four entries; adding an entry needs
        // the bound changed too.
        List<String> signatureList = new ArrayList<>();
        signatureList.add("这个人很懒什么也没留下");
        signatureList.add("生命在于看汽车头条");
        signatureList.add("如果上天再给我一次机会，我依然会看汽车头条");
        signatureList.add("汽车头条就是我的挚爱");
        Random random = new Random();
        int num = random.nextInt(4);
        return signatureList.get(num);
    }

    /**
     * 关注作者
     */
    private void addAttention() {
        // Does nothing until author info has loaded, since the request type depends on the current
        // follow state.
        if (info == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>(16);
        map.put("othoruserid", authorId);
        // Type 2 is sent when already followed and type 1 otherwise, so the same call both follows
        // and unfollows.
        if (info.isFollowed()) {
            map.put("type", "2");
        } else {
            map.put("type", "1");
        }
        // Both buttons show loading; only the failure path stops it here, while success relies on
        // setAttentionPic and the refreshed info.
        mTvTitleAttention.startLoading();
        mTvTtkAttention.startLoading();
        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).addAttention(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                // The local state is flipped first so the event below carries the new value, then
                // the author info is reloaded to pick up the changed counts.
                if (info.isFollowed()) {
                    info.setFollowStatus(0);
                    setAttentionPic(false);
                } else {
                    info.setFollowStatus(1);
                    setAttentionPic(true);
                }
                requestAuthorInfoTask();
                FollowEvent event = new FollowEvent();
                event.setAuthorId(authorId);
                event.setFollow(info.isFollowed());
                EventBusHelper.sendFollowState(event);
            }

            @Override
            protected void onFailure(int code, String msg) {
                // On failure the follow state is left unchanged and only the loading indicators
                // are cleared.
                ToastUtils.showShort("关注失败！");
                mTvTitleAttention.stopLoading();
                mTvTtkAttention.stopLoading();
            }
        });
    }

    /**
     * 显示分享窗口
     */
    private void showShareDialog() {
        // When info has not loaded the dialog receives an empty bean.
        ShareInfoBean bean = new ShareInfoBean();
        if (info != null) {
            // The share link is the configured author-page prefix followed by the author id.
            String shareUrl = ConfigHelper.getSysConfig().getTtkUserInfo() + authorId;
            bean.setNewsId(authorId);
            bean.setText(info.getProfile());
            bean.setTitle(info.getAuthorName());
            bean.setUrl(shareUrl);
            bean.setImgUrl(info.getAvatar());
        }
        DialogHelper.showShareDialog(context, bean);
    }

    /**
     * 设置关注状态图片
     *
     * @param flag 是否已关注
     */
    private void setAttentionPic(boolean flag) {
        // Calling this always shows both buttons, even if the last response had isShowFollow
        // false.
        mTvTtkAttention.setVisibility(View.VISIBLE);
        mTvTitleAttention.setVisibility(View.VISIBLE);
        if (flag) {
            mTvTtkAttention.setSelected(true);
            mTvTitleAttention.setSelected(true);
        } else {
            mTvTtkAttention.setSelected(false);
            mTvTitleAttention.setSelected(false);
        }
    }

    /**
     * Caps text at 100 characters: a 150-character string becomes its first 100 plus "...",
     * exactly 100 is returned unchanged, and null stays null.
     */
    public String setLongString(String str) {
        if (str != null) {
            if (str.length() > 100) {
                return str.substring(0, 100) + "...";
            } else {
                return str;
            }
        } else {
            return null;
        }
    }

    @Override
    protected void onRightClick() {
        showShareDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Video playback is only resumed, paused or released when the adapter reports it was
        // playing.
        if (mAdapter != null && mAdapter.isPlaying) {
            GSYVideoManager.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdapter != null && mAdapter.isPlaying) {
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null && mAdapter.isPlaying) {
            GSYVideoManager.releaseAllVideos();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full-screen video if it is showing and only closes the page when it is
        // not.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 监听其他界面关注变化
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followStateChange(FollowEvent event) {
        // Matches on the id stored in info, so events that arrive before the first response are
        // ignored.
        if (info != null && TextUtils.equals(event.getAuthorId(), info.getAuthorId())) {
            info.updateFollowStatus(event.isFollow());
            setAttentionPic(event.isFollow());
        }
    }

    private AnimatorSet getShowAnimator(View view) {
        // Scales the card from 75% to full size on both axes over 200 ms together.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.75f, 1f);
        scaleX.setDuration(200);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.75f, 1f);
        scaleY.setDuration(200);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(scaleX, scaleY);
        return scaleDown;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 230) {
            // classId 3 的页面总是最后一个
            int lastIndex = mFragmentList.size() - 1;
            mViewPager.setCurrentItem(lastIndex);
            // The cast assumes every page is a TtkHomeCommonFragment, which holds because
            // initViewData only adds that type.
            TtkHomeCommonFragment fragment3 = (TtkHomeCommonFragment) mFragmentList.get(lastIndex);
            fragment3.refresh();
        }
    }
}
