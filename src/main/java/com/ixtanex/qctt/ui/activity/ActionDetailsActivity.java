/*
 * Shows one activity's detail screen: a header with poster, title, participant count and avatar
 * row, a pull-to-refresh list of posts with playable voice clips, a strip of up to three related
 * activities, and a bottom button that joins the activity or opens post writing. onCreate builds
 * the views, then initData sends two POST requests: activityPic for the header and activityNewList
 * for paged posts. Their callbacks pass the responses to setActivityPicData and
 * setActivityListData, which store actionDetailsTopInfo and actionDetailsData and redraw through
 * setListData. PAGE, isLoadDataFlag and isGetLastInfoSuc are shared by the refresh callbacks and
 * the list loader, so only one list request runs at a time and a failed page is requested again
 * rather than skipped.
 */
package com.ixtanex.qctt.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.callback.ShareLoginDialogListener;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ActionDetailTopBean;
import com.ixtanex.qctt.model.ActionDetailsBean;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.ActionDetailsAdapter;
import com.ixtanex.qctt.ui.viewholder.ActionDetailsCallBack;
import com.ixtanex.qctt.util.AndToolUtils;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.ProcessDialogTool;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.ShowShareLogionDialog;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.voice.MediaManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Implements OnRefreshListener2 so the list's pull-down and pull-up gestures arrive at
 * onPullDownToRefresh and onPullUpToRefresh at the end of the class.
 */
public class ActionDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private ActionDetailsAdapter actionDetailsAdapter;
    /**
     * Used only as the log tag in FinishRefresh.onPostExecute.
     */
    private String TAG = getClass().getName().toString();

    private Context context;
    private PullToRefreshListView pullToRefreshListView;
    private TextView tv_title, tv_action_title, tv_info, tv_info2, tv_info3, tv_action_take_num;
    private EditText edt_regist_name, edt_regist_phone, edt_regist_address;

    private ImageView iv_back, iv_top_pic, iv_top, iv_share;
    private View layout_relate_activity;
    private ImageView relate_iv_image, relate_iv_image2, relate_iv_image3;
    private LinearLayout action_detail_head_layout;
    private LinearLayout layout_action_take_num, layout_take_people;
    private RelativeLayout layout_action_pic;
    private ImageView iv_action_pic, iv_action_status;
    private RelativeLayout rl_action_buttom, rl_title;
    private View viewanim;
    private String sharePicUrl;
    private String shareTitle;
    private Button btn_action_buttom;
    private Dialog dialog_share;
    /**
     * List model. It stays null until a page-0 activityNewList response with statusCode 400
     * arrives; page 0 replaces it and later pages append to its publiclist.
     */
    private ActionDetailsBean.ActionDetailsData actionDetailsData;
    /**
     * Header model from activityPic, null until a 400 response is parsed; its status and is_sign
     * decide the bottom button's label and what a tap on it does.
     */
    private ActionDetailTopBean.ActionDetailsTopInfo actionDetailsTopInfo;
    /**
     * Zero-based page index sent as "page". Pull-down resets it to 0; pull-up increments it only
     * when the previous list load counted as successful.
     */
    private int PAGE = 0;
    /**
     * Becomes false only after a list response that is neither statusCode 400 nor 401, so the next
     * pull-up resends the same PAGE instead of skipping it.
     */
    private boolean isGetLastInfoSuc = true;
    private String activityId;
    private Dialog actionRegistDialog;
    /**
     * True while an activityNewList request is outstanding; both network callbacks clear it before
     * handling the result, and the loader and both refresh callbacks check it.
     */
    private boolean isLoadDataFlag = false;
    private boolean isLoginOrShare = false;
    private String shareUrl;
    /**
     * -1 means no clip is selected; together with selVoiceListType it identifies the row whose
     * clip is playing, so a second tap on that same row stops playback.
     */
    private int selVoicePos = -1;
    private int selVoiceListType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // The layout must be set before initView, because every findViewById there depends on it.
        setContentView(R.layout.activity_action_details);
        initView();
        // initData runs after initView because it attaches listeners to those views and calls
        // setListData and setTakeInPeople, which fill them.
        initData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_title = (RelativeLayout) findViewById(R.id.layout_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);

        btn_action_buttom = (Button) findViewById(R.id.btn_action_buttom);
        rl_action_buttom = (RelativeLayout) findViewById(R.id.rl_action_buttom);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptr_action_detail);
        layout_relate_activity = findViewById(R.id.layout_relate_activity);
        relate_iv_image = (ImageView) findViewById(R.id.iv_image);
        relate_iv_image2 = (ImageView) findViewById(R.id.iv_image2);
        relate_iv_image3 = (ImageView) findViewById(R.id.iv_image3);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_info2 = (TextView) findViewById(R.id.tv_info2);
        tv_info3 = (TextView) findViewById(R.id.tv_info3);
        iv_top_pic = (ImageView) findViewById(R.id.iv_top_pic);
        // The header is inflated separately and added to the list as a header row, so its widgets
        // are looked up on headView rather than on the activity.
        View headView = View.inflate(context, R.layout.action_detail_head, null);
        action_detail_head_layout = (LinearLayout) headView.findViewById(R.id.action_detail_head_layout);
        layout_action_take_num = (LinearLayout) headView.findViewById(R.id.layout_action_take_num);
        layout_action_pic = (RelativeLayout) headView.findViewById(R.id.layout_action_pic);
        iv_action_pic = (ImageView) headView.findViewById(R.id.iv_action_pic);
        tv_action_title = (TextView) headView.findViewById(R.id.tv_action_title);
        iv_action_status = (ImageView) headView.findViewById(R.id.iv_action_status);
        tv_action_take_num = (TextView) headView.findViewById(R.id.tv_action_take_num);
        layout_take_people = (LinearLayout) headView.findViewById(R.id.layout_take_people);
        // The bottom button, share icon, related strip and header stay hidden until data arrives;
        // setActivityPicData reveals the header, button and share icon.
        rl_action_buttom.setVisibility(View.GONE);

        // The header is added here, before setListData first sets an adapter; ListView on older
        // platform versions requires this order.
        pullToRefreshListView.getRefreshableView().addHeaderView(headView, null, true);
        iv_share.setVisibility(View.GONE);
        layout_relate_activity.setVisibility(View.GONE);
        action_detail_head_layout.setVisibility(View.GONE);
        setActionPicSize();
        setRelateImageSize();


        // When the holiday theme flag is set, the title bar uses the theme's colors; otherwise it
        // uses the app's resource colors.
        if (QcttGlobal.isNetColor) {
            rl_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
            tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
        } else {
            rl_title.setBackgroundColor(getResources().getColor(R.color.all_main_bg));
            tv_title.setTextColor(getResources().getColor(R.color.all_main_tv_color));
        }
    }

    private void initData() {
        // The activity id arrives in the "resourceLoc" extra and goes into every request and into
        // shareUrl; if the extra is absent, the concatenations below send the text "null".
        activityId = getIntent().getStringExtra("resourceLoc");

        iv_back.setOnClickListener(onClickListener);
        iv_top_pic.setOnClickListener(onClickListener);
        iv_share.setOnClickListener(onClickListener);
        btn_action_buttom.setOnClickListener(onClickListener);
        layout_relate_activity.setOnClickListener(onClickListener);
        layout_action_pic.setOnClickListener(onClickListener);

        iv_top.setOnClickListener(onClickListener);
        // The list starts with pull-down only; setActivityListData switches to BOTH once a full
        // page of 15 rows arrives.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setOnScrollListener(onScrollListener);
        shareUrl = Constants.PUBLIC_TEST_ACTIVITY_URL + "/" + activityId;
        // Both loads are asynchronous. The header loads without a dialog and the list with a
        // loading dialog, so actionDetailsData is still null when setListData runs just below.
        getActivityPicData(false);
        getActivityListData(true);
        // Creates the adapter with null data on first run; the list response later calls
        // setListData again to push the real rows.
        setListData();
        // Fills the avatar row with placeholders now; setActivityPicData later loads real avatars
        // into the same child views.
        setTakeInPeople();

    }

    // 动态设置图片大小
    private void setActionPicSize() {
        // Sets the poster height to the window width, e.g. a 1080 px wide screen gives a 1080 px
        // tall poster area; the width comes from the layout.
        int windowswidth = ScreenUtils.getWindowswidth();
        ViewGroup.LayoutParams layoutParams = iv_action_pic.getLayoutParams();
        layoutParams.height = windowswidth;
        iv_action_pic.setLayoutParams(layoutParams);
    }

    /**
     * 动态设置关联文章图片大小
     */
    private void setRelateImageSize() {
        ViewGroup.LayoutParams layoutParams = relate_iv_image.getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = relate_iv_image2.getLayoutParams();
        ViewGroup.LayoutParams layoutParams3 = relate_iv_image3.getLayoutParams();
        // Each related thumbnail is 3/10 of the window width, and its height is 2/3 of that with
        // integer division, e.g. 1080 gives 324 wide and 216 tall.
        int singlePicW = ScreenUtils.getWindowswidth() * 3 / 10;
        layoutParams.height = singlePicW * 2 / 3;
        layoutParams.width = singlePicW;
        layoutParams2.height = singlePicW * 2 / 3;
        layoutParams2.width = singlePicW;
        layoutParams3.height = singlePicW * 2 / 3;
        layoutParams3.width = singlePicW;
        relate_iv_image.setLayoutParams(layoutParams);
        // FIT_XY stretches each image to fill the fixed 3:2 box rather than keeping the image's
        // own proportions.
        relate_iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
        relate_iv_image2.setLayoutParams(layoutParams2);
        relate_iv_image2.setScaleType(ImageView.ScaleType.FIT_XY);
        relate_iv_image3.setLayoutParams(layoutParams3);
        relate_iv_image3.setScaleType(ImageView.ScaleType.FIT_XY);

    }

    /**
     * 设置数据
     */
    private void setListData() {
        // The related strip is refreshed only for the first page; later pages only append list
        // rows.
        if (PAGE == 0) {
            //有关文章显示
            if (actionDetailsData != null && actionDetailsData.relatedActivities != null) {
                // At most three related activities are shown. Slots beyond the list size, and
                // slots whose title is blank, keep their earlier image or text.
                List<ActionDetailsBean.RelatedActivitiesInfo> relatedActivities = actionDetailsData.relatedActivities;
                int picSize = relatedActivities.size();

                //最多显示3个有关文章
                if (picSize >= 1) {
                    ImageLoader.getInstance().displayImage(relatedActivities.get(0).pic, relate_iv_image, BaseApplication.options);
                    String tempTitle = relatedActivities.get(0).title;
                    if (!StringUtils.isBlank(tempTitle)) {
                        tv_info.setText(tempTitle);
                    }
                }

                if (picSize >= 2) {
                    ImageLoader.getInstance().displayImage(relatedActivities.get(1).pic, relate_iv_image2, BaseApplication.options);
                    String tempTitle = relatedActivities.get(1).title;
                    if (!StringUtils.isBlank(tempTitle)) {
                        tv_info2.setText(tempTitle);
                    }
                }
                if (picSize >= 3) {
                    ImageLoader.getInstance().displayImage(relatedActivities.get(2).pic, relate_iv_image3, BaseApplication.options);
                    String tempTitle = relatedActivities.get(2).title;
                    if (!StringUtils.isBlank(tempTitle)) {
                        tv_info3.setText(tempTitle);
                    }
                }
            } else {
                layout_relate_activity.setVisibility(View.GONE);
            }

        }
        //列表页数据设置
        if (actionDetailsAdapter == null) {
            // The adapter is created once; later calls swap in the current data through
            // setAdapaterData and notify the list.
            actionDetailsAdapter = new ActionDetailsAdapter(context, actionDetailsData, actionDetailsCallBack);
            pullToRefreshListView.setAdapter(actionDetailsAdapter);
        } else {
            actionDetailsAdapter.setAdapaterData(actionDetailsData);
            actionDetailsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the row with as many 40 dp avatars, each with a 10 dp right margin, as fit the window
     * minus 10 dp. The first image counts 40 dp and each later one adds 50 dp, and the loop adds
     * an image while the total is below the limit. For example, a 350 dp limit checks 40, 90, 140,
     * 190, 240, 290 and 340, giving 7 images.
     */
    private void setTakeInPeople() {
        int width = ScreenUtils.getWindowswidth() - AndToolUtils.dp2px(this, 10);
        int subWidth = 0;
        int eachWith = AndToolUtils.dp2px(this, 40);
        int marginWith = AndToolUtils.dp2px(this, 10);
        subWidth += eachWith;
        while (subWidth < width) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(eachWith, eachWith);
            layoutParams.setMargins(0, 0, marginWith, 0);
            imageView.setLayoutParams(layoutParams);
            // Uses a null URI, so each view holds only what optionsCircle supplies until
            // setActivityPicData loads the real avatar URLs.
            ImageLoader.getInstance().displayImage(null, imageView, BaseApplication.optionsCircle);
            layout_take_people.addView(imageView);
            subWidth = subWidth + eachWith + marginWith;
        }
    }

    /**
     * 点击文章，跳转页面
     */
    private void enterActionNewsActivity(ActionDetailsBean.ActionDetailsInfo actionDetailsInfo) {
        // Copies the row into an ArticleJumpInfo, using the row id as both resourceLoc and id, and
        // hands it to JumpTypeAddOtherDao.getJumpPage to navigate.
        ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
        articleJumpInfo.jumpType = actionDetailsInfo.jumpType;
        articleJumpInfo.resourceLoc = actionDetailsInfo.id;
        articleJumpInfo.title = actionDetailsInfo.title;
        articleJumpInfo.picUrl = actionDetailsInfo.pic;
        articleJumpInfo.id = actionDetailsInfo.id;
        JumpTypeAddOtherDao.getJumpPage(context, articleJumpInfo);
    }

    /**
     * 播放语音
     */
    private void playVoice(final String voicePath, View parentView) {
        // A blank path starts nothing, not even the animation.
        if (!StringUtils.isBlank(voicePath)) {
            // Returns the previously animated row to its static icon before the new row takes over
            // viewanim.
            if (viewanim != null) {
                viewanim.setBackgroundResource(R.drawable.icon_voice3);
                viewanim = null;
            }

            viewanim = parentView;
            viewanim.setBackgroundResource(R.drawable.sendout_first_voice_play);
            // The cast holds because sendout_first_voice_play was set as the background just above
            // and is read back as an AnimationDrawable.
            AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
            drawable.start();
            // Playback is started from a pooled thread; the completion listener clears the
            // selection and resets whichever view is in viewanim when playback ends.
            ThreadUtils.newCachedThreadPool().execute(new Runnable() {

                @Override
                public void run() {
                    MediaManager.playSound(voicePath, new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            selVoicePos = -1;
                            // The field is read once into a local, so the null check and the reset
                            // act on the same view even if viewanim changes meanwhile.
                            View currentAnim = viewanim;
                            if (currentAnim != null) {
                                currentAnim.setBackgroundResource(R.drawable.icon_voice3);
                            }
                        }
                    });

                }
            });

        }
    }

    /**
     * Clears the selection and icon, then releases MediaManager. A second tap on the playing row
     * and onPause both use it.
     */
    private void stopPlayVoice() {
        selVoicePos = -1;
        if (viewanim != null) {
            viewanim.setBackgroundResource(R.drawable.icon_voice3);
            viewanim = null;
        }
        MediaManager.release();
    }

    /**
     * 点击分享
     */
    private void shareActions() {
        // Only the icon is reset before sharing; MediaManager is not told to stop here.
        if (viewanim != null) {
            viewanim.setBackgroundResource(R.drawable.icon_voice3);
            viewanim = null;
        }
        showShareDialog();
    }

    /**
     * Share data comes from the header response; the share icon becomes visible only in
     * setActivityPicData, after sharePicUrl and shareTitle are filled.
     */
    private void showShareDialog() {
        ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
        shareLoginInfo.picUrl = sharePicUrl;
        shareLoginInfo.shareUrl = shareUrl;
        shareLoginInfo.title = shareTitle;
        ShowShareLogionDialog.showShareDialog(context, shareLoginInfo, shareLoginDialogListener);
    }

    /**
     * 点击回调，处理事件
     */

    private ActionDetailsCallBack actionDetailsCallBack = new ActionDetailsCallBack() {
        // type 1 opens the tapped row and type 2 toggles its voice clip. listType 1 indexes
        // topList and any other value indexes publiclist, with pos used directly as the index.
        @Override
        public void dealWithClick(int type, int pos, View view, int listType) {
            switch (type) {
                case 1:
                    ActionDetailsBean.ActionDetailsInfo actionDetailsInfo;
                    if (listType == 1) {
                        actionDetailsInfo = actionDetailsData.topList.get(pos);
                    } else {
                        actionDetailsInfo = actionDetailsData.publiclist.get(pos);
                    }
                    enterActionNewsActivity(actionDetailsInfo);
                    break;
                case 2:
                    String voicePath;
                    if (listType == 1) {
                        voicePath = actionDetailsData.topList.get(pos).audiourl;
                    } else {
                        voicePath = actionDetailsData.publiclist.get(pos).audiourl;
                    }

                    // For example, a tap on publiclist row 3 plays it and stores pos 3; a second
                    // tap stops it; a tap on topList row 3 plays instead, because the list type
                    // differs.
                    if (selVoicePos == pos && selVoiceListType == listType) {
                        selVoicePos = -1;
                        stopPlayVoice();
                    } else {
                        // The selection is stored before playVoice, and each new start also sends
                        // a listen count.
                        selVoicePos = pos;
                        selVoiceListType = listType;
                        playVoice(voicePath, view);

                        //播放计数
                        sendListenNum();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One listener serves every clickable view in the screen and branches on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_relate_activity:
                    //点击关联活动
                    Intent intentAction = new Intent(context, RelateActionActivity.class);
                    startActivity(intentAction);
                    break;
                case R.id.layout_action_pic:
                    //点击头部活动海报，弹出大图
                    if (actionDetailsTopInfo != null && !StringUtils.isBlank(actionDetailsTopInfo.gpic)) {
                        // Shows the large poster gpic in the full-screen overlay; the tap on
                        // iv_top_pic below hides it again.
                        iv_top_pic.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(actionDetailsTopInfo.gpic, iv_top_pic, BaseApplication.options);
                    }

                    break;
                case R.id.btn_action_buttom:
                    //点击参加活动、报名、结束时等
                    actionButton();
                    break;
                case R.id.iv_top:
                    //点击回到顶部按钮
                    if (actionDetailsData != null && actionDetailsData.publiclist != null && !actionDetailsData.publiclist.isEmpty()) {
                        // Jumps to position 0, which is the header row, and hides the back-to-top
                        // button; nothing happens while publiclist is empty.
                        ListView listView = pullToRefreshListView.getRefreshableView();
                        listView.setSelection(0);
                        iv_top.setVisibility(View.GONE);
                    }
                    break;
                case R.id.iv_top_pic:
                    //点击大图，恢复正常
                    iv_top_pic.setVisibility(View.GONE);
                    break;
                case R.id.iv_back:
                    //点击退出界面
                    finish();
                    break;
                case R.id.iv_share:
                    //点击分享内容
                    shareActions();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 处理头部顶部回到顶部按钮、相关活动是否显示
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        // Visibility is updated only when scrolling settles. The back-to-top button shows once the
        // last visible position passes 5, header row included.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    if (pullToRefreshListView.getRefreshableView().getLastVisiblePosition() > 5) {
                        iv_top.setVisibility(View.VISIBLE);
                        iv_top.setOnClickListener(onClickListener);
                    } else {
                        iv_top.setVisibility(View.GONE);
                    }
                    // The related strip is hidden near the top of the list; elsewhere it is shown
                    // only when relatedActivities has at least one entry.
                    if (pullToRefreshListView.getRefreshableView().getFirstVisiblePosition() < 2 && pullToRefreshListView.getRefreshableView().getLastVisiblePosition() < pullToRefreshListView.getChildCount()) {
                        layout_relate_activity.setVisibility(View.GONE);
                    } else {
                        if (actionDetailsData != null && actionDetailsData.relatedActivities != null && actionDetailsData.relatedActivities.size() > 0) {
                            layout_relate_activity.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                default:
                    break;
            }
        }


        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };


    /**
     * 处理报名、参加活动、结束活动
     */
    private void actionButton() {
        // A user who is not logged in gets the login dialog; its success callback in
        // shareLoginDialogListener can reload the header.
        if (!UserInfoHelper.isLogin()) {
            //未登录,点击登录弹窗
            showLoginDialog();
        } else {
            // The button does nothing until the header has loaded and status is "1", so an ended
            // activity's gray button is inert.
            if (actionDetailsTopInfo == null) {
                return;
            }
            if (StringUtils.isBlank(actionDetailsTopInfo.status) || !actionDetailsTopInfo.status.equals("1")) {
                return;
            }
            // Resets the voice icon before leaving for another screen or opening the form.
            if (viewanim != null) {
                viewanim.setBackgroundResource(R.drawable.icon_voice3);
                viewanim = null;
            }

            if (!StringUtils.isBlank(actionDetailsTopInfo.is_sign) && actionDetailsTopInfo.is_sign.equals("1")) {
                //已报名，进入发布文章
                Intent intent = new Intent(context, SendoutTemplateActivity.class);
                // Already registered: opens post writing for this activity id.
                intent.putExtra("activityId", activityId);
                startActivity(intent);
            } else {
                // A new registration dialog is built on each tap; its fields are kept in the
                // edt_regist_* fields so submitRegistInfo can read them.
                actionRegistDialog = ProcessDialogTool.showProcessDialog(ActionDetailsActivity.this, R.layout.view_action_regist, null);
                Button btn_action_submit = (Button) actionRegistDialog.findViewById(R.id.btn_action_submit);
                edt_regist_name = (EditText) actionRegistDialog.findViewById(R.id.edt_name);
                edt_regist_phone = (EditText) actionRegistDialog.findViewById(R.id.edt_phone);
                edt_regist_address = (EditText) actionRegistDialog.findViewById(R.id.edt_address);
                //报名
                btn_action_submit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        submitRegistInfo();

                    }
                });
            }


        }
    }

    private void showLoginDialog() {
        ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
        shareLoginInfo.picUrl = sharePicUrl;
        shareLoginInfo.shareUrl = shareUrl;
        shareLoginInfo.title = shareTitle;
        ShowShareLogionDialog.showLoginDialog(context, shareLoginInfo, shareLoginDialogListener);
    }

    /**
     * 提交报名信息,
     */
    private void submitRegistInfo() {
        // Checks name, phone and address in that order; the first blank one shows its toast and
        // stops the submit. Nothing beyond blankness is checked.
        String name = edt_regist_name.getText().toString();
        if (StringUtils.isBlank(name)) {
            QcttGlobal.showToast(context, "请输入姓名！");
            return;
        }
        String phone = edt_regist_phone.getText().toString();
        if (StringUtils.isBlank(phone)) {
            QcttGlobal.showToast(context, "请输入手机号！");
            return;
        }
        String address = edt_regist_address.getText().toString();
        if (StringUtils.isBlank(address)) {
            QcttGlobal.showToast(context, "请输入收奖地址！");
            return;
        }
        submitActivitySign(name, phone, address);
    }

    /**
     * 提交报名信息
     */
    private void submitActivitySign(String name, String mobile, String address) {
        // The loading dialog is dismissed in either callback before dealAfterSign runs.
        DialogUtils.showLoadingMessage(context, "正在加载，请稍候", true);
        HashMap<String, String> upParamsMap3 = new HashMap<String, String>();
        upParamsMap3.put("activityId", "" + activityId);
        upParamsMap3.put("name", name);
        upParamsMap3.put("mobile", mobile);
        upParamsMap3.put("address", address);
        QcttHttpClient.post("/PublicTest/activitySign", upParamsMap3, new TypeStringHttpHandler() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                DialogUtils.dismiss();
                // On failure, "0" is passed so the shared handler takes its non-400 branch and
                // shows the failure toast.
                dealAfterSign("0");
            }

            @Override
            public void onSuccess(String result) {
                DialogUtils.dismiss();
                dealAfterSign(result);
            }
        });

        // Ends the pull-to-refresh indicator about one second later, independent of when the
        // request finishes.
        new FinishRefresh().execute();
    }

    private void dealAfterSign(String info) {
        // On statusCode 400, is_sign is set to "1" locally, so the next button tap opens post
        // writing without reloading the header; the form is dismissed.
        boolean jsonJudger = JsonJudger.JsonJudger(info, "statusCode", "400");
        if (jsonJudger) {
            btn_action_buttom.setText("发布文章");
            iv_action_status.setImageResource(R.drawable.yicanjia);
            actionDetailsTopInfo.is_sign = "1";
            if (actionRegistDialog != null) {
                actionRegistDialog.dismiss();
            }
        } else {
            // On any other response the form stays open, so the user can submit again.
            JsonJudger.JsonJudger(info, "statusCode", "401");
            QcttGlobal.showToast(context, "报名失败!");
        }
    }

    /**
     * 分享、登录回调
     */
    private ShareLoginDialogListener shareLoginDialogListener = new ShareLoginDialogListener() {

        // Both outcomes close the share/login dialog first.
        @Override
        public void onSucess(Platform selPlatform, int loginType) {
            ShowShareLogionDialog.dismiss();
            if (loginType == 1) {
                selPlatform.getName();
            } else {
                // Reloads the header with a loading dialog.
                getActivityPicData(true);
            }
        }

        @Override
        public void onFail(Platform selPlatform, int loginType) {
            ShowShareLogionDialog.dismiss();
        }
    };

    /**
     * 播放计数
     */
    private void sendListenNum() {
        // Sends an empty parameter map; on statusCode 400 the raw response is stored in the cache
        // under "adver".
        HashMap<String, String> hashMap = new HashMap<String, String>();
        QcttHttpClient.post("/PublicTest/listenNum", hashMap, new TypeStringHttpHandler() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }

            @Override
            public void onSuccess(String result) {
                boolean flag = JsonJudger.JsonJudger(result, "statusCode", "400");
                if (flag) {
                    CacheUtils.putString("adver", result);
                }
            }
        });
    }

    /**
     * 获取海报数据,头部数据
     */
    private void getActivityPicData(boolean isShowDialogFlag) {
        // The dialog is shown for login success and for the result from onActivityResult, but not
        // for the first load or for pull-down.
        if (isShowDialogFlag) {
            DialogUtils.showLoadingMessage(context, "正在加载，请稍候", true);
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("activityId", "" + activityId);
        QcttHttpClient.post("/PublicTest/activityPic", hashMap, new TypeStringHttpHandler() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                DialogUtils.dismiss();
                setActivityPicData("0");
            }

            @Override
            public void onSuccess(String result) {
                DialogUtils.dismiss();
                setActivityPicData(result);
            }
        });

        // Like the other loaders, this schedules the one-second refresh-complete task right after
        // sending.
        new FinishRefresh().execute();
    }

    /**
     * 设置头部
     */
    private void setActivityPicData(String info) {
        // Only a statusCode 400 response changes the screen; any other reply leaves the header as
        // it was, hidden on first load.
        boolean jsonJudger = JsonJudger.JsonJudger(info, "statusCode", "400");
        if (jsonJudger) {
            action_detail_head_layout.setVisibility(View.VISIBLE);
            layout_action_pic.setVisibility(View.VISIBLE);
            layout_action_take_num.setVisibility(View.VISIBLE);
            if (!StringUtils.isBlank(Constants.PUBLIC_TEST_ACTIVITY_URL)) {
                iv_share.setVisibility(View.VISIBLE);
            }
            // The parsed header replaces actionDetailsTopInfo, so the button logic and later taps
            // use this response.
            ActionDetailTopBean actionDetailTopBean = JsonUtils.parser(info, ActionDetailTopBean.class);
            actionDetailsTopInfo = actionDetailTopBean.data;
            // The gray conversion starts only after the poster finishes loading, so it works on
            // the loaded image.
            ImageLoader.getInstance().displayImage(actionDetailsTopInfo.picurl, iv_action_pic, BaseApplication.options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setPicTogray();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            //设置分享数据
            shareTitle = actionDetailsTopInfo.title;
            // Share title and picture come from the same header data as the visible title and
            // poster.
            sharePicUrl = actionDetailsTopInfo.picurl;

            //设置题目
            tv_action_title.setText(actionDetailsTopInfo.title);

            //参与人数
            String takeNum = actionDetailsTopInfo.sign_count;
            // A blank count shows as "0人"; otherwise the count gets the same suffix, e.g. "12"
            // becomes "12人".
            if (StringUtils.isBlank(takeNum)) {
                takeNum = "0";
            }
            tv_action_take_num.setText(takeNum + "人");
            //头像
            int picSize = 0;
            // Loads avatars into the smaller of the slot count and the logo count, e.g. 7 slots
            // and 3 logos load the first 3 and leave 4 placeholders.
            if (actionDetailsTopInfo != null && actionDetailsTopInfo.headerlogo != null) {
                picSize = actionDetailsTopInfo.headerlogo.size();
            }
            int localPic = layout_take_people.getChildCount();
            for (int i = 0; i < localPic; i++) {
                if (i >= picSize) {
                    break;
                }
                ImageView tempimageView = (ImageView) layout_take_people.getChildAt(i);
                ImageLoader.getInstance().displayImage(actionDetailsTopInfo.headerlogo.get(i), tempimageView, BaseApplication.optionsCircle);
            }
            //按钮状态
            rl_action_buttom.setVisibility(View.VISIBLE);
            // status "1" with is_sign "0" shows the join label and not-joined badge; status "1"
            // with any other is_sign shows the post label. Any other status shows the ended label,
            // gray background and ended badge.
            if (!StringUtils.isBlank(actionDetailsTopInfo.status) && actionDetailsTopInfo.status.equals("1")) {
                //状态正常
                if (!StringUtils.isBlank(actionDetailsTopInfo.is_sign) && actionDetailsTopInfo.is_sign.equals("0")) {
                    btn_action_buttom.setText("参加活动");
                    iv_action_status.setImageResource(R.drawable.weicanjia);
                } else {
                    btn_action_buttom.setText("发布文章");
                    iv_action_status.setImageResource(R.drawable.yicanjia);
                }
            } else {
                btn_action_buttom.setText("活动已结束");
                btn_action_buttom.setBackgroundResource(R.drawable.btn_gray_cycle);
                iv_action_status.setImageResource(R.drawable.yiwanjie);
            }
        }
    }


    /**
     * 让图片灰色
     */
    private void setPicTogray() {
        // Only status "0" turns the poster gray.
        if (!StringUtils.isBlank(actionDetailsTopInfo.status) && actionDetailsTopInfo.status.equals("0")) {
            // Waits for the next pre-draw, so the drawing cache holds the loaded poster before it
            // is copied.
            iv_action_pic.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    // Removes the listener first so the conversion runs once and does not repeat
                    // on every frame.
                    iv_action_pic.getViewTreeObserver().removeOnPreDrawListener(this);
                    iv_action_pic.buildDrawingCache();
                    Bitmap bmp = iv_action_pic.getDrawingCache();
                    Bitmap grayBmp = bitmap2Gray(bmp);
                    iv_action_pic.setImageBitmap(grayBmp);
                    // Returning true lets the current draw pass go ahead.
                    return true;
                }
            });

        }
    }


    /**
     * 获取列表数据
     */
    private void getActivityListData(boolean isShowDialogFlag) {
        // A call made while a request is outstanding is dropped silently.
        if (!isLoadDataFlag) {
            isLoadDataFlag = true;
            if (isShowDialogFlag) {
                DialogUtils.showLoadingMessage(context, "正在加载，请稍候", true);
            }
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("activityId", "" + activityId);
            hashMap.put("page", "" + PAGE);
            // Both callbacks clear isLoadDataFlag before handling the result; failure passes "0"
            // so the handler takes its failure branch.
            QcttHttpClient.post("/PublicTest/activityNewList", hashMap, new TypeStringHttpHandler() {
                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    isLoadDataFlag = false;
                    DialogUtils.dismiss();
                    setActivityListData("0");
                }

                @Override
                public void onSuccess(String result) {
                    isLoadDataFlag = false;
                    DialogUtils.dismiss();
                    setActivityListData(result);
                }
            });

            new FinishRefresh().execute();
        }
    }

    /**
     * 设置列表数据
     */
    private void setActivityListData(String info) {
        // On statusCode 400, page 0 replaces actionDetailsData while later pages append their
        // publiclist to the existing one.
        boolean jsonJudger = JsonJudger.JsonJudger(info, "statusCode", "400");
        if (jsonJudger) {
            isGetLastInfoSuc = true;
            ActionDetailsBean actionDetailsBean = JsonUtils.parser(info, ActionDetailsBean.class);
            ActionDetailsBean.ActionDetailsData tempData = actionDetailsBean.data;
            int eachSize = 0;
            if (PAGE == 0) {
                actionDetailsData = tempData;
                if (tempData != null && tempData.publiclist != null) {
                    eachSize = tempData.publiclist.size();
                }
            } else {
                if (tempData != null && tempData.publiclist != null) {
                    actionDetailsData.publiclist.addAll(tempData.publiclist);
                    eachSize = tempData.publiclist.size();
                }
            }
            // A page of fewer than 15 rows is taken as the last page and pull-up is turned off;
            // e.g. 15 rows enable BOTH, 8 rows leave pull-down only.
            if (eachSize < 15) {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            } else {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            // statusCode 401 is treated as no more data: the load counts as successful and pull-up
            // is turned off.
            jsonJudger = JsonJudger.JsonJudger(info, "statusCode", "401");
            if (jsonJudger) {
                isGetLastInfoSuc = true;
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            } else {
                // Any other reply marks the load as failed, so onPullUpToRefresh keeps PAGE and
                // asks for the same page again.
                isGetLastInfoSuc = false;
            }
        }
        new FinishRefresh().execute();
        // Runs whatever the outcome, so the adapter always shows the data currently held.
        setListData();
    }

    /**
     * Draws the source through a zero-saturation color matrix into a new bitmap of the same size.
     * RGB_565 has no alpha channel, so the result is opaque.
     */
    public static Bitmap bitmap2Gray(Bitmap bmSrc) {
        // 得到图片的长和宽
        int height = bmSrc.getHeight();
        int width = bmSrc.getWidth();

        // 创建目标灰度图像
        Bitmap bmpGray = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGray);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps each pixel to its luminance, which gives the gray look.
        cm.setSaturation(0);//设置饱和度
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);

        c.drawBitmap(bmSrc, 0, 0, paint);

        return bmpGray;
    }

    /**
     * Pauses analytics and the player, then clears the voice selection, icon and player, so no
     * clip keeps playing after the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        MediaManager.pause();
        stopPlayVoice();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the player again when the activity is destroyed.
        super.onDestroy();
        MediaManager.release();
    }

    /**
     * Resumes analytics and the shared MediaManager when the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MediaManager.resume();
    }

    /**
     * Sleeps one second on a background thread, then ends the refresh indicator on the UI thread;
     * each loader starts its own instance.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i(TAG, "FinishRefresh  onPostExecute ");
            pullToRefreshListView.onRefreshComplete();
        }

    }

    /**
     * Ignored while a list request is outstanding; otherwise resets to page 0 and reloads header
     * and list without dialogs.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!isLoadDataFlag) {
            PAGE = 0;
            getActivityPicData(false);
            getActivityListData(false);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!isLoadDataFlag) {
            // Advances the page only after a successful load; e.g. if page 1 failed, PAGE stays 1
            // and page 1 is requested again.
            if (isGetLastInfoSuc) {
                PAGE++;
            }

            getActivityListData(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair requestCode 101 with resultCode 102 reloads the header, with a loading
        // dialog.
        if (requestCode == 101 && resultCode == 102) {
            getActivityPicData(true);
        }
    }


    /**
     * Returns without acting on the result.
     */
    private TagAliasCallback tagAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int arg0, String arg1, Set<String> arg2) {

        }
    };
}
