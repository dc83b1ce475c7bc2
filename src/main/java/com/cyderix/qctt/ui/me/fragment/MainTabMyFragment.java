/*
 * Renders the "me" tab in one of two states: a logged-out prompt, or the signed-in user's profile,
 * creator tools and reading stats. Taps on its entries lead to other screens. refreshData runs
 * from initViewData, onResume and onFragmentResume. It first draws the screen from the user cached
 * in UserHelper, then asks the server for fresh user info. When logged in, the reply is saved and
 * redrawn; when logged out, it only sets the unread-message dot. Many entries are login-gated and
 * repeat the same navigation in the login success callback. A scroll listener switches the title
 * bar and its icons between a transparent look and a white look.
 */
package com.cyderix.qctt.ui.me.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.app.activity.QRCodeScanActivity;
import com.cyderix.qctt.ui.app.entity.serialize.Ser2ConfigInfo;
import com.cyderix.qctt.ui.base.BaseCustomFragment;
import com.cyderix.qctt.ui.car.activity.MyCollectionCarActivity;
import com.cyderix.qctt.ui.editor.activity.AuditManagerActivity;
import com.cyderix.qctt.ui.editor.activity.EditorStep1Activity;
import com.cyderix.qctt.ui.editor.activity.MyPublishActivity;
import com.cyderix.qctt.ui.editor.activity.VideoPublishActivity;
import com.cyderix.qctt.ui.home.activity.TtkAllListActivity;
import com.cyderix.qctt.ui.home.activity.TtkHomePageActivity;
import com.cyderix.qctt.ui.home.activity.TtkRankingListActivity;
import com.cyderix.qctt.ui.live.activity.LaunchLiveActivity;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.me.activity.AccountCenterActivity;
import com.cyderix.qctt.ui.me.activity.FeedBackActivity;
import com.cyderix.qctt.ui.me.activity.MyCollectionActivity;
import com.cyderix.qctt.ui.me.activity.MyCommentActivity;
import com.cyderix.qctt.ui.me.activity.MyHistoryActivity;
import com.cyderix.qctt.ui.me.activity.MyLevelActivity;
import com.cyderix.qctt.ui.me.activity.MyPraiseActivity;
import com.cyderix.qctt.ui.me.activity.MySubscribeNewsActivity;
import com.cyderix.qctt.ui.me.activity.SettingsActivity;
import com.cyderix.qctt.ui.me.activity.SystemMessageActivity;
import com.cyderix.qctt.ui.me.entity.TtkDataInfo;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.UiHelper;
import com.cyderix.qctt.util.permission.OnTipsPermissionListener;
import com.cyderix.qctt.util.permission.PermissionHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 我的 Fragment
 */
public class MainTabMyFragment extends BaseCustomFragment {
    /**
     * Each field below is filled by ButterKnife from the view id in its annotation. onClickEvent
     * switches on these same ids, so an id changed here must also change there.
     */
    @BindView(R.id.iv_my_msg)
    ImageView mIvMyMsg;
    @BindView(R.id.iv_user_head)
    ImageView mIvUserHead;
    @BindView(R.id.iv_ttk_star_bg)
    ImageView mIvTtkStarBg;
    @BindView(R.id.iv_ttk_star)
    ImageView mIvTtkStar;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_user_tag)
    TextView mTvUserTag;
    /**
     * Shown only in the logged-out state by afterLogout; tapping it opens login.
     */
    @BindView(R.id.layout_logout)
    RelativeLayout mLayoutLogout;
    /**
     * Shown only when setUserViewInfo finds a logged-in user; afterLogout hides it.
     */
    @BindView(R.id.layout_my_info)
    RelativeLayout mLayoutMyInfo;
    /**
     * Container around the avatar; setUserViewInfo gives it a different width for TTK users than
     * for other users.
     */
    @BindView(R.id.layout_head)
    RelativeLayout mLayoutHead;
    /**
     * Stats block, visible only when logged in and the user info carries a non-null TtkDataInfo.
     */
    @BindView(R.id.layout_data)
    LinearLayout mLayoutData;

    @BindView(R.id.tv_my_center)
    TextView mTvMyCenter;
    @BindView(R.id.tv_publish_article)
    TextView mTvPublishArticle;
    @BindView(R.id.tv_publish_video)
    TextView mTvPublishVideo;
    @BindView(R.id.tv_audit_manager)
    TextView mTvAuditManager;
    @BindView(R.id.tv_my_publish)
    TextView mTvMyPublish;
    /**
     * Visibility follows UserInfoEntity.showCreateCenter() for logged-in users; afterLogout always
     * hides it.
     */
    @BindView(R.id.layout_create_center)
    LinearLayout mLayoutCreateCenter;
    @BindView(R.id.tv_my_comment)
    TextView mTvMyComment;
    @BindView(R.id.tv_my_collect)
    TextView mTvMyCollect;
    @BindView(R.id.tv_my_history)
    TextView mTvMyHistory;
    @BindView(R.id.tv_my_subscribe)
    TextView mTvMySubscribe;

    @BindView(R.id.tv_my_attention)
    TextView mTvMyAttention;
    @BindView(R.id.tv_my_rcmd_author)
    TextView mTvMyRcmdAuthor;
    @BindView(R.id.tv_about_us)
    TextView mTvAboutUs;
    @BindView(R.id.tv_my_feedback)
    TextView mTvMyFeedback;
    @BindView(R.id.tv_my_share)
    TextView mTvMyShare;
    @BindView(R.id.tv_my_settings)
    TextView mTvMySettings;

    @BindView(R.id.tv_my_praise)
    TextView mTvMyPraise;
    @BindView(R.id.tv_my_live)
    TextView mTvMyLive;
    @BindView(R.id.tv_my_car)
    TextView tvMyCar;


    @BindView(R.id.iv_my_scan)
    ImageView mIvMyScan;

    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    /**
     * Tapping this row opens the ranking list; the stats here are filled from TtkDataInfo.
     */
    @BindView(R.id.layout_rank)
    LinearLayout mLayoutRank;
    @BindView(R.id.tv_rank)
    TextView mTvRank;
    @BindView(R.id.tv_news_read)
    TextView mTvNewsRead;
    @BindView(R.id.tv_video_read)
    TextView mTvVideoRead;
    @BindView(R.id.tv_fans_count)
    TextView mTvFansCount;
    @BindView(R.id.tv_news_read_update)
    TextView mTvNewsReadUpdate;
    @BindView(R.id.tv_video_read_update)
    TextView mTvVideoReadUpdate;
    @BindView(R.id.tv_fans_update)
    TextView mTvFansUpdate;
    @BindView(R.id.tv_rank_update)
    TextView mTvRankUpdate;
    /**
     * Opens the rank intro dialog from showIntroDialog.
     */
    @BindView(R.id.tv_rank_intro)
    TextView mTvRankIntro;
    @BindView(R.id.layout_content)
    LinearLayout mLayoutContent;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout_* attributes are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_main_tab_me, null);
    }

    @Override
    public void initViewData() {
        // Draws the login-dependent state before the status placeholder is sized; the same refresh
        // runs again on each resume.
        refreshData();

        // The placeholder is sized to the title plus status bar height, so the scroll content
        // starts below the title bar that overlays it.
        View statusView = findViewById(R.id.view_title_status);
        ViewGroup.LayoutParams params = statusView.getLayoutParams();
        params.height = UiHelper.getTitleStatusBarHeight(context);
        statusView.setLayoutParams(params);
    }

    @Override
    protected void setListener() {
        // The fragment itself is the listener for every view here; onClickEvent tells them apart
        // by view id.
        mLayoutLogout.setOnClickListener(this);
        mIvUserHead.setOnClickListener(this);
        mTvUserTag.setOnClickListener(this);

        mIvMyMsg.setOnClickListener(this);
        mIvMyScan.setOnClickListener(this);
        mTvMyCenter.setOnClickListener(this);

        mTvMyComment.setOnClickListener(this);
        mTvMyCollect.setOnClickListener(this);
        mTvMySubscribe.setOnClickListener(this);

        mTvAboutUs.setOnClickListener(this);
        mTvMyFeedback.setOnClickListener(this);
        mTvMyShare.setOnClickListener(this);
        mTvMySettings.setOnClickListener(this);

        mTvMyHistory.setOnClickListener(this);
        mTvMyAttention.setOnClickListener(this);
        mTvMyRcmdAuthor.setOnClickListener(this);

        mTvMyPraise.setOnClickListener(this);
        tvMyCar.setOnClickListener(this);

        mTvMyLive.setOnClickListener(this);
        mTvAuditManager.setOnClickListener(this);

        mTvPublishArticle.setOnClickListener(this);
        mTvPublishVideo.setOnClickListener(this);
        mTvMyPublish.setOnClickListener(this);

        mTvRankIntro.setOnClickListener(this);
        mLayoutRank.setOnClickListener(this);

        // Re-applies the look on every scroll event rather than tracking the previous state, so
        // repeated calls with the same side of the threshold simply set the same values.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtils.d(TAG, "" + scrollY);
                // The threshold is the status bar height in pixels. With a height of 72, scrollY
                // 73 gives a white bar with black icons, while scrollY 72 or less gives a
                // transparent bar with the light icons.
                if (scrollY > UiHelper.getStatusBarHeight(context)) {
                    titleBar.setBgColor(ContextCompat.getColor(context, R.color.white));
                    mIvMyMsg.setImageResource(R.drawable.selector_ic_my_msg_black);
                    mIvMyScan.setImageResource(R.mipmap.ic_my_scan_black);
                } else {
                    titleBar.setBgColor(ContextCompat.getColor(context, R.color.transparent));
                    mIvMyMsg.setImageResource(R.drawable.selector_ic_my_msg);
                    mIvMyScan.setImageResource(R.mipmap.ic_my_scan);
                }
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_my_msg:
                startActivity(SystemMessageActivity.class);
                break;
            case R.id.iv_user_head:
                startActivity(AccountCenterActivity.class);
                break;
            // Opens the shared web view on the about-us URL from the system config, with a
            // transparent title and sharing turned off.
            case R.id.tv_about_us: {
                MobclickAgent.onEvent(context, "AboutUsClick");
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("url", ConfigHelper.getSysConfig().getAboutusURL());
                intent.putExtra("title", "关于我们");
                intent.putExtra("title_transparent", true);
                intent.putExtra("showShare", false);
                startActivity(intent);
                break;
            }
            case R.id.layout_logout:
                // No listener is passed, so nothing runs here after a successful login; the screen
                // is redrawn only when refreshData runs again.
                OneKeyLoginHelper.openLogin(context, null);
                break;
            case R.id.tv_audit_manager:
                startActivity(AuditManagerActivity.class);
                break;
            case R.id.tv_my_center:
                // No login check here; the entry is only visible when setUserViewInfo shows it for
                // TTK users or editors. It is started through context rather than the fragment.
                Intent intent1 = new Intent(context, TtkHomePageActivity.class);
                UserInfoEntity userInfo1 = UserHelper.getUserInfo();
                intent1.putExtra("authorId", userInfo1.getUserId());
                intent1.putExtra("authorName", userInfo1.getUserName());
                context.startActivity(intent1);
                break;

            case R.id.tv_my_comment://消息
                // The analytics event is logged before the login check, so it fires whether or not
                // the user is logged in.
                MobclickAgent.onEvent(context, "MyMessageClick");
                // Login gate used by several entries: when logged in, the target opens at once;
                // otherwise login opens and the same target starts from onLoginSuccess.
                if (UserHelper.isLogin()) {
                    startActivity(MyCommentActivity.class);
                } else {
                    OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            startActivity(MyCommentActivity.class);
                        }
                    });
                }
                break;
            case R.id.tv_my_feedback:
                MobclickAgent.onEvent(context, "MyFeedBackClick");
                startActivity(FeedBackActivity.class);
                break;
            case R.id.tv_my_settings:
                MobclickAgent.onEvent(context, "MySettingClick");
                startActivity(SettingsActivity.class);
                break;
            case R.id.layout_rank:
                startActivity(TtkRankingListActivity.class);
                break;
            //我的收藏
            case R.id.tv_my_collect:
                MobclickAgent.onEvent(context, "MyCollectionClick");
                if (UserHelper.isLogin()) {
                    startActivity(MyCollectionActivity.class);
                } else {
                    OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            startActivity(MyCollectionActivity.class);
                        }
                    });
                }
                break;
            case R.id.tv_publish_article:
                // The publish buttons and audit manager are only visible when showAuditIndex() is
                // true for the cached user.
                startActivity(EditorStep1Activity.class);
                break;
            case R.id.tv_publish_video:
                startActivity(VideoPublishActivity.class);
                break;
            //我的发布
            case R.id.tv_my_publish:
                // Event open0001 records the source tab and user id. It is sent before opening,
                // with no login check on this entry.
                HashMap<String, Object> mapMyRelease = new HashMap<>();
                mapMyRelease.put("from", "我的");
                mapMyRelease.put("uid",UserHelper.getUserId());
                MobclickAgent.onEventObject(context, "open0001",mapMyRelease);
                startActivity(MyPublishActivity.class);
                break;
            //推荐作者
            case R.id.tv_my_rcmd_author:
                Intent intent11 = new Intent(context, TtkAllListActivity.class);
                // Type 2 opens the list as recommended authors; the follow entry below uses type 1
                // with the same activity.
                intent11.putExtra("type", 2);
                startActivity(intent11);
                break;
            case R.id.tv_my_share://APP分享
                MobclickAgent.onEvent(context, "AppShareClick");
                openAppShare();
                break;
            case R.id.iv_my_scan://扫一扫
                // The camera permission is requested first. Even after it is granted,
                // isCameraEnable is checked again, and when that fails a permission dialog is
                // shown instead of the scanner.
                PermissionHelper.requestCameraPermissions(getActivity(), new OnTipsPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (PermissionHelper.isCameraEnable()) {
                            // Both the scan event and the scanner launch happen only when the
                            // camera check passes.
                            MobclickAgent.onEvent(context, "CarScanClick");
                            Intent intent = new Intent(context, QRCodeScanActivity.class);
                            startActivity(intent);
                        } else {
                            DialogUtils.showCameraAudioPermissionDialog(context);
                        }
                    }
                });
                break;


            case R.id.tv_my_history://播放记录
                startActivity(MyHistoryActivity.class);
                break;
            case R.id.tv_my_attention://关注
                // Logged before the gate, like the other tracked gated entries; the follow list is
                // opened with type 1 on both paths.
                MobclickAgent.onEvent(context, "MyFollowClickBlank");
                if (UserHelper.isLogin()) {
                    Intent intent = new Intent(context, TtkAllListActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            Intent intent = new Intent(context, TtkAllListActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    });
                }
                break;

            case R.id.tv_my_praise://我的点赞
                if (UserHelper.isLogin()) {
                    startActivity(MyPraiseActivity.class);
                } else {
                    OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            startActivity(MyPraiseActivity.class);
                        }
                    });
                }
                break;

            case R.id.tv_my_car://收藏车
                if (UserHelper.isLogin()) {
                    startActivity(MyCollectionCarActivity.class);
                } else {
                    OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            startActivity(MyCollectionCarActivity.class);
                        }
                    });
                }
                break;

            case R.id.tv_my_live://我要直播
                startActivity(LaunchLiveActivity.class);
                break;
            case R.id.tv_user_tag:
                // TTK users get a web page whose URL is the configured grade address with the user
                // id appended directly, with no separator. Other users get MyLevelActivity. The
                // cached user info is read without a login check; the tag sits inside the
                // logged-in info layout.
                if (UserHelper.getUserInfo().isTTkUser()) {
                    Ser2ConfigInfo sysConfig = ConfigHelper.getSysConfig();
                    Intent intentLevel = new Intent(context, CommonWebViewActivity.class);
                    intentLevel.putExtra("title", "头条客等级");
                    intentLevel.putExtra("showShare", false);
                    intentLevel.putExtra("title_transparent", true);
                    intentLevel.putExtra("url", sysConfig.getTtkGrade() + UserHelper.getUserId());
                    startActivity(intentLevel);
                } else {
                    startActivity(MyLevelActivity.class);
                }
                break;

            case R.id.tv_my_subscribe://我的订阅
                if (UserHelper.isLogin()) {
                    startActivity(MySubscribeNewsActivity.class);
                } else {
                    OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            startActivity(MySubscribeNewsActivity.class);
                        }
                    });
                }

                // Event open0002 is sent after the gate on both branches, so it is logged even
                // when the login screen opens instead of the subscription list.
                HashMap<String, Object> map = new HashMap<>();
                map.put("from", "我的");
                map.put("uid",UserHelper.getUserId());
                MobclickAgent.onEventObject(context, "open0002",map);
                break;
            case R.id.tv_rank_intro:
                showIntroDialog();
                break;
            default:
                break;
        }
    }

    public Dialog showIntroDialog() {
        // The dialog comes from DialogUtils and is then given a fixed 280 by 280 dp window. Only
        // the confirm button closes it.
        Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_ttk_rank_intro_me);
        TextView tvSure = dialog.findViewById(R.id.tv_sure);
        Window window = dialog.getWindow();
        // Width and height are written to the window attributes after the dialog is built and
        // applied with setAttributes.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = DisplayUtils.dp2px(280);
        attributes.height = DisplayUtils.dp2px(280);
        window.setAttributes(attributes);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Not cancelable, so back and outside taps do not dismiss it; tv_sure is the only way out.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 请求用户信息(是否有未读消息)
     */
    private void requestUserInfoTask(final boolean isLogin) {
        // The request sends an empty parameter map and is tied to this fragment through
        // requestPause. isLogin picks what the reply does: when true, the user is saved and the
        // full view is redrawn; when false, only the message dot is updated from the reply.
        HashMap<String, String> params = new HashMap<>(16);
        ApiClient.requestPause(this,
                ApiFactory.create(UserApi.class).getUserInfo(params),
                new RxModelSubscriber<UserInfoEntity>() {
                    @Override
                    protected void onSuccess(UserInfoEntity userInfo) {
                        if (isLogin) {
                            //保存用户信息
                            UserHelper.saveUserInfo(userInfo);
                            setUserViewInfo();
                        } else {
                            setMessageHint(userInfo.hasNewSysMsg());
                        }
                    }

                    @Override
                    protected void onFailure(int errorCode, String errorMsg) {
                        // Error 402 clears the cached user but leaves the screen as drawn. Error
                        // 401 clears the user and also switches to the logged-out layout. Any
                        // other error code changes nothing, so the view drawn from the cache
                        // stays.
                        if (errorCode == 402) {
                            UserHelper.clearUserInfo();
                        } else if (errorCode == 401) {
                            UserHelper.clearUserInfo();
                            afterLogout();
                        }
                    }
                });
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // The view is drawn from the cached user before the network call, so the screen is filled
        // while the request runs; the reply then overwrites it.
        if (UserHelper.isLogin()) {
            setUserViewInfo();
            requestUserInfoTask(true);
        } else {
            // Even when logged out, the request is made, so the message icon can show unread
            // system messages.
            afterLogout();
            requestUserInfoTask(false);
        }
    }

    /**
     * 退出登录后状态
     */
    private void afterLogout() {
        // Hides only the login-only sections and shows the login row. The name, avatar, tag and
        // message dot keep whatever they last showed.
        mLayoutLogout.setVisibility(View.VISIBLE);
        mLayoutMyInfo.setVisibility(View.GONE);

        mLayoutCreateCenter.setVisibility(View.GONE);
        mTvMyCenter.setVisibility(View.GONE);
        mLayoutData.setVisibility(View.GONE);
    }


    /**
     * 设置用户信息页面
     */
    public void setUserViewInfo() {
        // Public and re-checks login itself, so callers may invoke it in either state; a
        // logged-out user falls through to afterLogout.
        if (UserHelper.isLogin()) {
            mLayoutLogout.setVisibility(View.GONE);
            mLayoutMyInfo.setVisibility(View.VISIBLE);
            UserInfoEntity userInfo = UserHelper.getUserInfo();
            // One flag controls the audit manager and both publish buttons together.
            if (userInfo.showAuditIndex()) {
                mTvAuditManager.setVisibility(View.VISIBLE);
                mTvPublishArticle.setVisibility(View.VISIBLE);
                mTvPublishVideo.setVisibility(View.VISIBLE);
            } else {
                mTvAuditManager.setVisibility(View.GONE);
                mTvPublishArticle.setVisibility(View.GONE);
                mTvPublishVideo.setVisibility(View.GONE);
            }

            // The live entry appears only for users marked as anchors.
            mTvMyLive.setVisibility(userInfo.isAnchor()? View.VISIBLE :View.GONE);


            mLayoutCreateCenter.setVisibility(userInfo.showCreateCenter() ? View.VISIBLE : View.GONE);
            if (userInfo.isTTkUser()) {
                // A grade of 3 shows as "头条客等级：LV3". The star image resource comes from the user
                // entity, and the center entry is shown for every TTK user.
                mTvUserTag.setText("头条客等级：LV" + userInfo.getPublish_grade());
                mIvTtkStarBg.setVisibility(View.VISIBLE);
                mIvTtkStar.setVisibility(View.VISIBLE);
                mTvMyCenter.setVisibility(View.VISIBLE);
                mIvTtkStar.setImageResource(userInfo.getUserStarRes());
                // The same width field is written twice, so the head container ends up 76 dp wide;
                // its height is left as it was.
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mLayoutHead.getLayoutParams();
                param.width = DisplayUtils.dp2px(88);
                param.width = DisplayUtils.dp2px(76);
                mLayoutHead.setLayoutParams(param);
            } else {
                // For users who are not TTK users, the tag shows the grade text from the entity,
                // and the center entry is visible only for editors.
                mTvUserTag.setText(userInfo.getGrade());
                if (userInfo.isEditor()) {
                    mTvMyCenter.setVisibility(View.VISIBLE);
                } else {
                    mTvMyCenter.setVisibility(View.GONE);
                }
                mIvTtkStarBg.setVisibility(View.GONE);
                mIvTtkStar.setVisibility(View.GONE);
                // Both writes set the width to 68 dp; the height is not changed.
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mLayoutHead.getLayoutParams();
                param.width = DisplayUtils.dp2px(68);
                param.width = DisplayUtils.dp2px(68);
                mLayoutHead.setLayoutParams(param);
            }
            mTvUserName.setText(userInfo.getUserName());
            // The avatar is loaded as a circle into the head view; the message dot then follows
            // the cached unread flag.
            ImageLoadHelper.loadCircleHeadImage(context, userInfo.getAvatar(),
                    mIvUserHead);
            setMessageHint(userInfo.hasNewSysMsg());

            // Stats are shown only when the entity has a TtkDataInfo; otherwise the whole block is
            // hidden rather than left with old numbers.
            if (userInfo.getTtkDataInfo() != null) {
                TtkDataInfo ttkDataInfo = userInfo.getTtkDataInfo();
                mLayoutData.setVisibility(View.VISIBLE);
                mTvNewsRead.setText(ttkDataInfo.getNewsReadNum());
                mTvVideoRead.setText(ttkDataInfo.getVideoReadNum());
                mTvRank.setText(ttkDataInfo.getRank());
                mTvFansCount.setText(ttkDataInfo.getFansCount());

                // Each change line is the value with a fixed prefix: a yesterday value of 5 shows
                // as "昨日 5", and the rank line uses "上期 " for the previous period.
                mTvNewsReadUpdate.setText("昨日 " + ttkDataInfo.getNewsReadNumYesterday());
                mTvVideoReadUpdate.setText("昨日 " + ttkDataInfo.getVideoReadNumYesterday());
                mTvFansUpdate.setText("昨日 " + ttkDataInfo.getFansCountYesterday());
                mTvRankUpdate.setText("上期 " + ttkDataInfo.getRankLastUpdateCount());

            } else {
                mLayoutData.setVisibility(View.GONE);
            }

        } else {
            afterLogout();
        }
    }

    /**
     * APP分享
     */
    private void openAppShare() {
        // Delegates to ApiRequestUtils with fixed title and type arguments; this fragment does not
        // handle the share result.
        ApiRequestUtils.requestShareInfoTask(context, "分享APP", "12", null);
    }

    /**
     * 设置消息提示
     *
     * @param isShow true-消息；false-无消息
     */
    private void setMessageHint(boolean isShow) {
        // The selected state drives the message icon's selector drawable. It is a property of the
        // view, so it survives the scroll listener swapping between the two selector drawables.
        mIvMyMsg.setSelected(isShow);
    }

    @Override
    public void onResume() {
        // Every return to this fragment redraws from the cache and issues a new user-info request.
        super.onResume();
        refreshData();
    }

    @Override
    public void onFragmentResume() {
        // This base-class resume hook also calls refreshData, so each path that triggers it starts
        // a request of its own.
        super.onFragmentResume();
        refreshData();
    }
}
