/*
 * Shows one live-room post at the head of a list and lets the user read, like and answer the
 * comments under it, by typed text or by a recorded voice clip. onCreate reads the post from the
 * launching Intent as JSON and fills the header view, then setDataDetailInfo loads page 0 through
 * getMyCommandList, whose reply passes through setComment into commentList and the
 * CommentTypeAdapter. Pull-to-refresh resets PAGE to 0 or advances it, and isLoadDataFlag lets
 * only one list request run at a time. A text comment goes straight to submitComment, while a
 * voice comment is first uploaded (getToken, then upload) and the stored clip's URL becomes the
 * comment content. Voice playback is shared: viewanim holds the single animating icon, and
 * playing, recording or leaving the screen first resets it and calls MediaManager.release.
 */
package com.ixtanex.qctt.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.base.LiveRoomBaseActivity;
import com.ixtanex.qctt.callback.CommentDialogListener;
import com.ixtanex.qctt.callback.ShareLoginDialogListener;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.LiveRoomBean;
import com.ixtanex.qctt.model.NewsCommentBean;
import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.CommentTypeAdapter;
import com.ixtanex.qctt.ui.adapters.PingLunTuAdapter;
import com.ixtanex.qctt.ui.view.MyGridView;
import com.ixtanex.qctt.ui.viewholder.CommentAdapterCallBack;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.ProcessDialogTool;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.ShowCommentDialog;
import com.ixtanex.qctt.util.ShowShareLogionDialog;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.util.XUtilsNet;
import com.ixtanex.qctt.voice.AudioRecordButton;
import com.ixtanex.qctt.voice.MediaManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.cyderix.qctt.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 直播间--->详情--->评论详情
 */

public class LiveRoomCommentDetailActivity extends LiveRoomBaseActivity implements OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private String TAG = getClass().toString();

    private Context context;

    private TextView top_menu_withshare_title_tv;// 公共体頭部文字

    private ImageView top_menu_withshare_back_iv;// 公共体头部返回按钮

    private ImageView top_menu_withshare_share_iv;// 公共体头部分享按钮

    private TextView edt_comment_text;// 评论输入框

	/* ------------------------- 语音 ------------------------ */

    private AudioRecordButton btn_comment_voice;// 语音按钮

    private ImageView iv_comment_type;// 对应评论语音或文字图片类型

    /**
     * Value sent as comment_new_type: "1" for text, set by the dialog's send and the send button,
     * and "2" for voice, set when a recording finishes and again when its upload succeeds.
     */
    private String comment_new_type = "1";// 默认评论类型

    /**
     * Recording length as the string form of the float seconds, e.g. 3.5f becomes "3.5"; text
     * comments send "0".
     */
    private String lasting;// 语音时长

    /**
     * Holds the comment count badge; it is hidden whenever the known count is empty or "0".
     */
    private FrameLayout layout_num_info;

    private boolean isActionNews = false;

    /**
     * Row index of the comment whose voice is playing, or -1 for none; a second tap on the same
     * row stops playback, and playback completion sets it back to -1.
     */
    private int selVoicePos = -1;// 录音播放

    // 展开单条回复内容
    private View.OnClickListener onShowContentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i(TAG, "onShowContentClickListener onClick +++++++++++++++");
            // The tag is expected as "parentIndex,childIndex", e.g. "3,1" marks the second reply
            // under the fourth comment as fully shown; a bad tag or an out-of-range index throws
            // and is swallowed, leaving the list unchanged.
            String posInfo = (String) v.getTag();
            if (!StringUtils.isBlank(posInfo) && posInfo.contains(",")) {
                try {
                    String[] infos = posInfo.split(",");
                    int parPos = Integer.valueOf(infos[0]);
                    int subPos = Integer.valueOf(infos[1]);
                    commentList.get(parPos).feedback.get(subPos).isShowAll = true;
                    // The adapter is handed the data and all three listeners again before
                    // notifying, the same pattern used after every change to commentList.
                    commentTypeAdapter.setAdapaterData(commentList, praiseList, onShowContentClickListener,
                            onShowAllClickListener, onPlayVoiceClickListener);
                    commentTypeAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        }
    };

    // 展开更多回复，每次最多多显示10条
    private View.OnClickListener onShowAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i(TAG, "onShowAllClickListener onClick +++++++++++++++");
            String posInfo = (String) v.getTag();
            if (!StringUtils.isBlank(posInfo)) {
                boolean contains = posInfo.contains(",");
                try {
                    if (contains) {
                        String[] infos = posInfo.split(",");
                        int parPos = Integer.valueOf(infos[0]);
                        Integer.valueOf(infos[1]);
                        NewsCommentBean.CommentInfo info = commentList.get(parPos);
                        info.isExpand = true;
                        // curShowPos grows by 10 when the comment has at least 10 replies,
                        // otherwise by the reply count: with 25 replies and curShowPos 3 it
                        // becomes 13, with 6 replies it becomes 9. Only a tag containing a comma
                        // is acted on.
                        if (info.feedback.size() >= 10) {
                            info.curShowPos = info.curShowPos + 10;
                        } else {
                            info.curShowPos = info.feedback.size() + info.curShowPos;
                        }
                        commentTypeAdapter.setAdapaterData(commentList, praiseList, onShowContentClickListener,
                                onShowAllClickListener, onPlayVoiceClickListener);
                        commentTypeAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    // 播放回复中的语音
    private View.OnClickListener onPlayVoiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.i(TAG, "onShowAllClickListener onClick +++++++++++++++");
            String posInfo = (String) view.getTag();
            if (!StringUtils.isBlank(posInfo) && posInfo.contains(",")) {
                try {
                    String[] infos = posInfo.split(",");
                    int parPos = Integer.valueOf(infos[0]);
                    int subPos = Integer.valueOf(infos[1]);
                    // For voice replies comment_content holds the clip's URL, which playVoice
                    // plays while animating the icon inside the tapped view; a failure in the cast
                    // or lookup is swallowed.
                    String voicePath = commentList.get(parPos).feedback.get(subPos).comment_content;
                    playVoice(voicePath, view);
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * true shows the text field, false the hold-to-record button; setCommentTypeImage applies the
     * value to the bottom bar.
     */
    private boolean commentTextTypeFlag = true;// 是文字评论还是语音评论

    /**
     * Ids of comments liked while this screen is open; getPraiseType looks ids up here to stop a
     * second like, and the adapter receives it to draw the liked state.
     */
    private List<String> praiseList = new ArrayList<String>(); // 点赞的列表

    /**
     * Read by submitReplay when sending; it is set back to true after any reply from the comment
     * request reaches onSuccess, so a later comment goes to the post unless a row's comment button
     * is tapped again.
     */
    private boolean replyType = true;// true，直接评论原闻，false 评论评论

    private TextView comment_author_userName_tv;// 列表显示Uname

    private ImageView comment_author_headPic_iv;// 列表显示图片

    private ImageView comment_author_zan_iv;// 列表显示赞图片

    private TextView comment_author_zan_tv;// 列表显示赞

    private ImageView comment_author_pinLun_iv;// 列表显示评论图片

    private TextView comment_author_pinLun_tv;// 列表显示评论

    private TextView comment_author_time_tv;// 列表显示时间

    private TextView comment_author_content_tv;// 文字内容
    private RelativeLayout comment_author_yuyin_ll;// 语音内容
    private TextView comment_author_voice_seconds;// 语音时长
    private View comment_author_id_recorder_anim;// 语音play图片

    private LinearLayout comment_author_pinglun_ll;// 详情评论按钮
    private LinearLayout comment_author_duotu_ll;// 多图控件
    private MyGridView comment_author_duotu_mgv;// 多图网格


    /**
     * Row chosen through a row's comment button; it is the reply target only while replyType is
     * false.
     */
    private int selPos = -1;

    private static String PAGERTAG = "submitComment";

    /**
     * Rows of the list: set up in setDataDetailInfo, filled by setComment, and replaced by a
     * single hint row in addFlagData.
     */
    private List<NewsCommentBean.CommentInfo> commentList = null;

    /**
     * Set while a list request is in flight and cleared in both of its callbacks; getMyCommandList
     * and the pull handlers start nothing new while it is set, so two pages are never requested at
     * once.
     */
    private boolean isLoadDataFlag = false;

    /**
     * Zero-based page number sent to the list request; page 0 replaces the rows, higher pages are
     * appended.
     */
    private int PAGE = 0;

    /**
     * Set after posting a comment so the reload of page 0 scrolls to the comments; setComment
     * clears it after every response.
     */
    private boolean isSelComent = false;

    /**
     * False after a failed list request; onPullUpToRefresh then asks for the same page again
     * instead of advancing PAGE.
     */
    private boolean isGetLastInfoSuc = true;// 是否获取评论列表成功

    private Dialog processDialog = null;

    private String shareUrl = "";

    private String newsId = "";

    /**
     * Voice URL of the header post, played and stopped by tapping the header voice row.
     */
    private String topVoiceUrl = "";

    private final static int MESSAGE_NET_ERROR = 1;// 网络连接错误提示

    /**
     * Created once in setDataDetailInfo, or in setComment if still missing; it draws both the
     * comment rows and the single hint row of type "200".
     */
    private CommentTypeAdapter commentTypeAdapter;

    // 开始语音录制
    private AudioRecordButton.AudioFinishRecorderListener audioFinishListener = new AudioRecordButton.AudioFinishRecorderListener() {
        @Override
        public void onFinished(float seconds, String filePath) {
            // Shown only when no loading dialog is up, because the same dialog stays up through
            // the token request, the upload and the comment post, and is dismissed by whichever
            // step ends the chain.
            if (!DialogUtils.isShowing()) {
                DialogUtils.showLoadingMessage(context, "正在上传...", true, onCancelListener);
            }
            comment_new_type = "2";
            lasting = "" + seconds;
            // Starts the chain getToken, upload, submitComment; the file is looked up as the
            // recording name plus ".mp3" inside the directory filePath.
            getToken(filePath, AudioRecordButton.voiceName + ".mp3");
        }
    };

    // 录音开始前监听
    private AudioRecordButton.AudioBeforeRecorderListener audioBeforeListener = new AudioRecordButton.AudioBeforeRecorderListener() {

        @Override
        public void onBeforeRecorder() {
            // Resets any playing row's icon and releases the player so no clip keeps playing while
            // recording.
            if (viewanim != null) {
                viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
                viewanim = null;
            }
            MediaManager.release();
        }
    };

    // 录音权限设置监听
    private AudioRecordButton.AudioPermisionValidListener audioPermisionValidListener = new AudioRecordButton.AudioPermisionValidListener() {
        @Override
        public void onPermisionInValid() {
            // Both buttons of this hint only dismiss it; its text tells the user where to turn the
            // recording permission on.
            final Dialog dialog_hint = ProcessDialogTool.showProcessDialog(LiveRoomCommentDetailActivity.this.context, R.layout.view_push_hint, null);
            TextView tv_hint_content = (TextView) dialog_hint.findViewById(R.id.tv_hint_content);
            tv_hint_content.setText("录音被禁用,请在 \r设置-系统-应用-汽车头条-权限管理\r(将录音权限打开)");
            Button btn_cancel = (Button) dialog_hint.findViewById(R.id.btn_cancel);
            Button btn_ok = (Button) dialog_hint.findViewById(R.id.btn_ok);
            btn_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog_hint.dismiss();
                }
            });
            btn_ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog_hint.dismiss();
                }
            });
        }
    };

    /**
     * 取消操作
     */
    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(
                DialogInterface dialog) {
            // Cancelling the loading dialog only dismisses it; requests already sent still run
            // their callbacks.
            DialogUtils.dismiss();
            return;
        }
    };

    // 详情评论的处理监听事件
    private CommentAdapterCallBack commentAdapterCallBack = new CommentAdapterCallBack() {
        @Override
        public void dealWithClick(String type, int pos, View view) {
            // Action codes from the adapter: "1" reply to the row, "2" like it, "3" open its
            // linked page, "4" play or stop its voice clip.
            if (type.equals("1")) {// 评论按钮点击事件
                // The reply target is set before the dialog opens; submitReplay reads replyType
                // and selPos only when the comment is sent.
                replyType = false;
                selPos = pos;
                showCommentDialog();
            } else if (type.equals("2")) {// 点赞按钮点击事件
                submitPraise(pos);
            } else if (type.equals("3")) {// 打开详情
                openNewsInfo(pos);
            } else if (type.equals("4")) {
                // 语音播放回掉
                if (selVoicePos == pos) {
                    selVoicePos = -1;
                    stopPlayVoice();
                } else {
                    selVoicePos = pos;
                    NewsCommentBean.CommentInfo tempInfo = commentList.get(pos);
                    String voicePath = tempInfo.comment_content;
                    playVoice(voicePath, view);
                }
            }
        }
    };

    private CommentDialogListener commentDialogListener = new CommentDialogListener() {
        @Override
        public void onVoiceButtonClick() {
            // Switching to voice replaces the text field with the record button.
            commentTextTypeFlag = false;
            setCommentTypeImage();
        }

        @Override
        public void onSendClick(String content) {
            comment_new_type = "1";
            lasting = "0";
            submitComment(content);
        }

        @Override
        public void onCommetnNumClick() {
            // Scrolls the list to position 2, the same jump used by the count badge and after a
            // comment is posted.
            lv_newsList.setSelection(2);
        }
    };
    private ImageView iv_error;
    private PullToRefreshListView ptr_scollview;
    private ListView lv_newsList;
    private View footView;
    private View comment_author;
    /**
     * Footer text telling whether more comments can be pulled up or the list has ended.
     */
    private TextView tv_list_state;
    private LinearLayout layout_head_action;
    /**
     * Icon view of the clip now playing, or null; playVoice, stopPlayVoice and the before-record
     * listener each reset it to the still image before clearing it.
     */
    private View viewanim;
    private Handler myHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // MESSAGE_NET_ERROR hides the list and shows the error image; other codes are ignored.
            switch (msg.what) {
                case MESSAGE_NET_ERROR:
                    ptr_scollview.setVisibility(View.GONE);
                    iv_error.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    private RelativeLayout rl_news_bottom;
    private TextView tv_comment_nums;
    private ImageView iv_num_pic;
    private TextView tv_send;
    /**
     * Comment total as text from the last list response; empty or "0" means no known count.
     */
    private String commentNums;
    private String title;
    private String share_pic;
    private LiveRoomBean.LiveRoomDetailBean.Data.DataList author_data;
    /**
     * The post shown in the header, parsed from the "author_data" extra; OnZanListener changes its
     * like state and count in place.
     */
    private LiveRoomBean.LiveRoomDetailBean.Data.DataList author_data_m;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveroom_comment_detail);
        context = this;
        Intent intent = getIntent();
        String author_data_json = intent.getStringExtra("author_data");
        newsId = intent.getStringExtra("newid");
        shareUrl = getIntent().getStringExtra("shareUrl");
        title = getIntent().getStringExtra("title");
        share_pic = getIntent().getStringExtra("share_pic");
        // When parsing yields null the header stays unfilled and no like action is wired.
        author_data_m = gson.fromJson(author_data_json, LiveRoomBean.LiveRoomDetailBean.Data.DataList.class);
        // Order matters: findViewById inflates the header that initAuthorData fills, and
        // initAuthorData runs before initView, which attaches the like listener only if the
        // header's like icon was found.
        findViewById();
        if (author_data_m != null) {
            initAuthorData(author_data_m);
        }
        initView();
        initData();

    }

    @Override
    protected void findViewById() {
        // The header is inflated with no parent and added to the list; its child views are found
        // later in initAuthorData.
        comment_author = LayoutInflater.from(this).inflate(R.layout.item_liveroom_author, null);
        top_menu_withshare_title_tv = (TextView) findViewById(R.id.top_menu_withshare_title_tv);
        top_menu_withshare_back_iv = (ImageView) findViewById(R.id.top_menu_withshare_back_iv);
        top_menu_withshare_share_iv = (ImageView) findViewById(R.id.top_menu_withshare_share_iv);
        edt_comment_text = (TextView) findViewById(R.id.edt_comment_text);
        btn_comment_voice = (AudioRecordButton) findViewById(R.id.btn_comment_voice);
        iv_comment_type = (ImageView) findViewById(R.id.iv_comment_type);
        layout_num_info = (FrameLayout) findViewById(R.id.layout_num_info);
        footView = View.inflate(context, R.layout.view_list_foot, null);
        tv_list_state = (TextView) footView.findViewById(R.id.tv_list_state);

        ptr_scollview = (PullToRefreshListView) findViewById(R.id.ptr_scollview);
        // The pull-to-refresh widget wraps a ListView; header and footer are added to that inner
        // list before setAdapter is called in setDataDetailInfo.
        lv_newsList = ptr_scollview.getRefreshableView();
        lv_newsList.addHeaderView(comment_author);
        // The footer carries the load-state text and is not selectable.
        lv_newsList.addFooterView(footView, null, false);
        btn_comment_voice = (AudioRecordButton) findViewById(R.id.btn_comment_voice);
        iv_comment_type = (ImageView) findViewById(R.id.iv_comment_type);
        rl_news_bottom = (RelativeLayout) findViewById(R.id.rl_news_bottom);
        tv_comment_nums = (TextView) findViewById(R.id.tv_comment_nums);
        iv_num_pic = (ImageView) findViewById(R.id.iv_num_pic);
        tv_send = (TextView) findViewById(R.id.tv_send);
        iv_error = (ImageView) findViewById(R.id.iv_error);
        // The title text is set in initView but stays invisible.
        top_menu_withshare_title_tv.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView() {
        top_menu_withshare_title_tv.setText("互动评论");
        top_menu_withshare_back_iv.setOnClickListener(this);
        top_menu_withshare_share_iv.setOnClickListener(this);
        iv_num_pic.setOnClickListener(this);
        tv_comment_nums.setOnClickListener(this);
        iv_num_pic.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        iv_error.setOnClickListener(this);
        edt_comment_text.setOnClickListener(this);
        btn_comment_voice.setOnClickListener(this);
        iv_comment_type.setOnClickListener(this);
        ptr_scollview.setOnRefreshListener(this);

        // Applies the initial text mode to the bottom bar.
        setCommentTypeImage();
        // comment_author_zan_iv is still null when the post was not parsed, so no like action is
        // wired then.
        if (comment_author_zan_iv != null) {
            comment_author_zan_iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnZanListener(comment_author_zan_iv, comment_author_zan_tv, author_data_m);
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Registers the three recorder callbacks: finishing starts the upload, starting a
        // recording stops playback, and a denied permission shows the hint.
        btn_comment_voice.setAudioFinishRecorderListener(audioFinishListener, audioBeforeListener, audioPermisionValidListener);

        // On first display commentNums has not been assigned yet, since only setComment sets it,
        // so the badge starts at "0" and hidden until the first page arrives.
        if (!StringUtils.isBlank(commentNums) && !commentNums.equals("0")) {
            tv_comment_nums.setText(commentNums + "");
            layout_num_info.setVisibility(View.VISIBLE);
        } else {
            tv_comment_nums.setText("0");
            layout_num_info.setVisibility(View.GONE);
        }
        setDataDetailInfo();
    }

    /**
     * Finds the header's child views and fills them from the post: text, voice row, picture grid,
     * counts, time, user name, like state and avatar.
     */
    private void initAuthorData(LiveRoomBean.LiveRoomDetailBean.Data.DataList data) {
        comment_author_time_tv = (TextView) comment_author.findViewById(R.id.item_liveroom_detail_createtime_tv);
        comment_author_userName_tv = (TextView) comment_author.findViewById(R.id.item_liveroom_detail_author_tv);
        comment_author_zan_tv = (TextView) comment_author.findViewById(R.id.item_liveroom_detail_zan_tv);
        comment_author_zan_iv = (ImageView) comment_author.findViewById(R.id.item_liveroom_detail_zan_iv);
        comment_author_headPic_iv = (ImageView) comment_author.findViewById(R.id.item_liveroom_detail_author_iv);
        comment_author_pinLun_tv = (TextView) comment_author.findViewById(R.id.item_liveroom_detail_pinlun_tv);
        comment_author_content_tv = (TextView) comment_author.findViewById(R.id.item_liveroom_detail_content_tv);
        comment_author_yuyin_ll = (RelativeLayout) comment_author.findViewById(R.id.item_liveroom_detail_yuyin_ll);
        comment_author_voice_seconds = (TextView) comment_author.findViewById(R.id.voice_seconds);
        comment_author_id_recorder_anim = comment_author.findViewById(R.id.id_recorder_anim);
        comment_author_duotu_ll = (LinearLayout) comment_author.findViewById(R.id.item_liveroom_detail_duotu_ll);
        comment_author_duotu_mgv = (MyGridView) comment_author.findViewById(R.id.part_item_Liveroom_detail_duotu_mgv);
        topVoiceUrl = data.getVoice();
        // The title is the post's text body; a null or empty title hides the text view.
        if (data.getTitle() != null && data.getTitle().length() >= 1) {
            comment_author_content_tv.setVisibility(View.VISIBLE);
            comment_author_content_tv.setText(data.getTitle());
        } else {
            comment_author_content_tv.setVisibility(View.GONE);
        }
        // The voice row appears only for a valid URL; taps toggle topVoiceIsPlay, so the first tap
        // plays and the second stops, and playback completion resets the flag so the next tap
        // plays again.
        if (data.getVoice() != null && QcttGlobal.isValidUrl(data.getVoice())) {
            comment_author_yuyin_ll.setVisibility(View.VISIBLE);
            comment_author_voice_seconds.setText(data.getLasting() + "秒");
            comment_author_yuyin_ll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!topVoiceIsPlay) {
                        topVoiceIsPlay = topVoiceIsPlay ? false : true;
                        playVoice(topVoiceUrl, comment_author_yuyin_ll);
                    } else {
                        topVoiceIsPlay = topVoiceIsPlay ? false : true;
                        stopPlayVoice();
                    }
                }
            });
        } else {
            comment_author_yuyin_ll.setVisibility(View.GONE);
        }

        // Pictures open in BrowseOfCarActivity with the full URL list; taps reported by the
        // adapter start at the tapped picture, while a grid item click starts at the first one. No
        // names are passed.
        if (data.getPic() != null && data.getPic().size() >= 1) {
            comment_author_duotu_ll.setVisibility(View.VISIBLE);
            final PingLunTuAdapter adapter = new PingLunTuAdapter(this, data.getPic(), new PingLunTuClickPicListenerImpl());
            comment_author_duotu_mgv.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            comment_author_duotu_mgv.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(LiveRoomCommentDetailActivity.this, BrowseOfCarActivity.class);
                    List<String> picUrls = adapter.getUrls();
                    intent.putExtra("itemNum", 0);
                    intent.putExtra("itemList_pic", picUrls.toArray(new String[picUrls.size()]));
                    String[] names = null;
                    intent.putExtra("itemList_name", names);
                    startActivity(intent);
                }
            });
        } else {
            comment_author_duotu_ll.setVisibility(View.GONE);
        }
        comment_author_pinLun_tv.setText(data.getComment_count() + "");
        comment_author_time_tv.setText(data.getCreatetime());
        System.out.println("单条评论详情：" + data);
        comment_author_userName_tv.setText(data.getUsername());
        comment_author_zan_tv.setText(data.getZan() + "");
        boolean isZan = true;
        // An is_zan of 1 shows the liked icon; any other value shows the unliked one.
        if (data.getIs_zan() == 1) {
            isZan = true;
        } else isZan = false;

        if (isZan) {
            comment_author_zan_iv.setImageResource(R.drawable.praise);
        } else {
            comment_author_zan_iv.setImageResource(R.drawable.praise_no);
        }
        ImageLoader.getInstance().displayImage(data.getUserheaderlogo(), comment_author_headPic_iv, BaseApplication.optionsCircle);
    }

    /**
     * Opens the picture browser at the index the adapter reports, with all of the post's picture
     * URLs.
     */
    class PingLunTuClickPicListenerImpl implements PingLunTuAdapter.PingLunTuClickPicListener {
        @Override
        public void onClickPicListener(View v, List<String> picUri, int position) {
            Intent intent = new Intent(LiveRoomCommentDetailActivity.this, BrowseOfCarActivity.class);
            intent.putExtra("itemNum", position);
            intent.putExtra("itemList_pic", picUri.toArray(new String[picUri.size()]));
            String[] names = null;
            intent.putExtra("itemList_name", names);
            startActivity(intent);
        }
    }

    // 顶部作者的语音是否正在播放
    private boolean topVoiceIsPlay;

    /**
     * 评论详情界面下拉刷新和上拉加载更多设置
     */
    private void setDataDetailInfo() {
        ptr_scollview.setVisibility(View.VISIBLE);
        // Pulling stays off until the network check passes; setComment and setCommentInfoFail
        // later choose which pull directions remain enabled.
        ptr_scollview.setMode(Mode.DISABLED);
        commentList = new ArrayList<NewsCommentBean.CommentInfo>();
        // The adapter is created once and reused; later calls hand it the new empty list and the
        // listeners again.
        if (commentTypeAdapter == null) {
            commentTypeAdapter = new CommentTypeAdapter(getApplicationContext(),
                    commentList, praiseList, commentAdapterCallBack, onShowContentClickListener, onShowAllClickListener, onPlayVoiceClickListener);
            commentList = new ArrayList<NewsCommentBean.CommentInfo>();
            lv_newsList.setAdapter(commentTypeAdapter);
        } else if (commentTypeAdapter != null) {
            commentTypeAdapter.setAdapaterData(commentList, praiseList, onShowContentClickListener,
                    onShowAllClickListener, onPlayVoiceClickListener);
            commentTypeAdapter.notifyDataSetChanged();
        }
        // Without a network the list and bottom bar are hidden and the error image shown; tapping
        // that image runs this method again.
        if (QcttGlobal.isNetworkAvailable(context)) {
            ptr_scollview.setMode(Mode.BOTH);
            PAGE = 0;
            getMyCommandList();
        } else {
            iv_error.setVisibility(View.VISIBLE);
            rl_news_bottom.setVisibility(View.GONE);
            ptr_scollview.setVisibility(View.GONE);
            ptr_scollview.setMode(Mode.DISABLED);
        }
    }

    /**
     * 获取七牛Token
     */
    private void getToken(String filePath, String fileName) {
        final String URl = "https://api.newsapp.example/index.php/Token/getToken";
        Map<String, String> params = new HashMap<String, String>();
        //获取应用的token值
        params.put("token", QcttGlobal.token);
        // Posts the app's token to get an upload token; a usable reply continues into upload,
        // while a failed request shows an error toast and closes the loading dialog.
        XUtilsNet.post(URl, params, new Callback.CommonCallback<String>() {
            private String token;

            @Override
            public void onSuccess(String result) {
                try {
                    // If the reply lacks a "token" field, the upload is given up like a failed
                    // request.
                    token = (String) new JSONObject(result).get("token");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ScreenUtils.showtoast_ERROR(getApplicationContext(), "语音上传失败!");
                    DialogUtils.dismiss();
                    return;
                }
                // The recorded file is fileName inside the directory filePath.
                File file = new File(filePath, fileName);
                //语音的完整名称
                String qiniuFileName = generateFileName() + "_" + UUID.randomUUID().toString() + ".mp3";
                // The stored name is the yyMMddHHmmss time, an underscore, a random UUID and
                // ".mp3", so two clips recorded in the same second still get different names.
                upload(token, file, qiniuFileName);
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                ScreenUtils.showtoast_ERROR(getApplicationContext(), "语音上传失败!");
                DialogUtils.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * 文件名称
     */
    private String generateFileName() {
        // yyMMddHHmmss
        SimpleDateFormat PIC_NAME_FMT = new SimpleDateFormat("yyMMddHHmmss");
        // Formats the current local time as 12 digits, two each for year, month, day, hour, minute
        // and second; a new formatter is made on every call.
        Date now = new Date();
        return PIC_NAME_FMT.format(now);
    }

    /**
     * 上传音频到七牛服务器的方法
     *
     * @param token    上传凭证
     * @param file     本地语音文件
     * @param fileName 服务器上的文件名
     */
    private void upload(String token, File file, final String fileName) {
        UploadManager uploadManager = new UploadManager();
        // Only an OK upload result posts the comment, as type "2" with the public URL built from
        // the stored name as its content; any other result shows a failure toast and closes the
        // loading dialog.
        uploadManager.put(file, fileName, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject response) {
                        final String url = "http://voice.newsapp.example/" + fileName;
                        System.out.println(url + ":语音路径");
                        if (info.isOK()) {
                            comment_new_type = "2";
                            submitComment(url);
                        } else {
                            ScreenUtils.showtoast_ERROR(getApplicationContext(), "发送失败!");
                            DialogUtils.dismiss();
                        }
                    }
                }, null);

    }

    private void setCommentTypeImage() {
        // In text mode the toggle shows the voice icon and the send label appears; in voice mode
        // it shows the keyboard icon, the record button replaces the field and the send label is
        // empty.
        if (commentTextTypeFlag) {
            iv_comment_type.setImageResource(R.drawable.yuyinicon);
            edt_comment_text.setVisibility(View.VISIBLE);
            btn_comment_voice.setVisibility(View.GONE);
            tv_send.setText("发送");
        } else {
            iv_comment_type.setImageResource(R.drawable.jianpan);
            edt_comment_text.setVisibility(View.GONE);
            btn_comment_voice.setVisibility(View.VISIBLE);
            tv_send.setText("");
        }
    }

    private void showCommentDialog() {
        // Opens the comment dialog with the current count; its listener sends text, switches to
        // voice, or scrolls to the comments.
        ShowCommentDialog.showDialog(context, commentNums, commentDialogListener);
    }

    private void submitPraise(final int pos) {
        // Likes one comment row at most once per screen: getPraiseType reports whether its id is
        // already in praiseList, and only an unliked row is sent.
        DialogUtils.showLoadingMessage(context, "正在加载...", true, onCancelListener);
        String commentid = commentList.get(pos).comment_id;
        final int praiseType = getPraiseType(commentid);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("commentId", commentid);// 评论id
        hashMap.put("newsId", newsId); // 新闻Id
        // -1 means not yet liked here; on a "400" status reply the id joins praiseList,
        // comment_zan is raised by one (e.g. "7" becomes "8") and only that row is redrawn.
        if (praiseType == -1) {
            hashMap.put("praiseType", "1"); // 点赞类型
            QcttHttpClient.post("/Comment/setPraise", hashMap, new TypeStringHttpHandler() {
                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    DialogUtils.dismiss();
                    QcttGlobal.showToast(context, "点赞失败！");
                }

                @Override
                public void onSuccess(String result) {
                    boolean jsonJudger = false;
                    // Success is judged by a statusCode of "400" in the reply, the same test used
                    // by the comment and list requests.
                    jsonJudger = JsonJudger.JsonJudger(result, "statusCode", "400");
                    DialogUtils.dismiss();
                    if (jsonJudger) {
                        try {
                            NewsCommentBean.CommentInfo tempInfo = commentList
                                    .get(pos);
                            String comId = tempInfo.comment_id;
                            int num = 0;
                            if (praiseType == -1) {
                                praiseList.add(comId);
                                num = Integer
                                        .valueOf(tempInfo.comment_zan) + 1;
                                commentList.get(pos).comment_zan = num
                                        + "";
                            } else {
                                praiseList.remove(comId);
                                num = Integer
                                        .valueOf(tempInfo.comment_zan) - 1;
                                commentList.get(pos).comment_zan = num
                                        + "";
                            }
                            commentTypeAdapter
                                    .updateSingleRow(pos, lv_newsList,
                                            commentList,
                                            praiseList);
                        } catch (Exception e) {
                        }

                    } else {
                        QcttGlobal.showToast(context, "点赞失败！");
                    }
                }
            });
        } else {
            // An already liked row is not sent; the user is told it was liked.
            DialogUtils.dismiss();
            QcttGlobal.showToast(context, "您已点赞！");
            hashMap.put("praiseType", "0"); // 点赞类型
        }
    }

    /**
     * Returns the index of commentId in praiseList, or -1 when absent; e.g. ["5","9"] and "9" give
     * 1.
     */
    private int getPraiseType(String commentId) {
        int pos = -1;
        int size = praiseList.size();
        for (int i = 0; i < size; i++) {
            if (praiseList.get(i).equals(commentId)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * 提交评论到服务器
     */
    private void submitComment(String comendContent) {
        // Checks network, a post id and non-empty content in that order; each failing case shows a
        // toast and sends nothing.
        if (!QcttGlobal.isNetworkAvailable(context)) {
            QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
            return;
        }
        if (TextUtils.isEmpty(newsId)) {
            Toast.makeText(this, "获取失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(comendContent)) {
            Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Whether the comment goes to the post or to a row is decided by replyType and selPos at
        // the moment of sending.
        submitReplay(selPos, replyType,
                comendContent, comment_new_type, lasting);
    }

    /**
     * 评论
     */
    private void submitReplay(final int pos, final boolean replayType,
                              String content, String comment_new_type, String lasting) {
        // Skipped when the voice upload chain already shows the loading dialog.
        if (!DialogUtils.isShowing()) {
            DialogUtils.showLoadingMessage(context, "正在加载...", true, onCancelListener);
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("news_id", newsId);// 新闻ID
        hashMap.put("content", content);// 评论内容
        // User name and avatar come from the local cache, empty when not stored.
        hashMap.put("user_name", CacheUtils.getString("nickname", ""));// 用户名称
        hashMap.put("user_logo", CacheUtils.getString("headlogo", ""));// 用户头像

        hashMap.put("lasting", lasting);
        hashMap.put("area", BaseApplication.province);
        hashMap.put("comment_new_type", comment_new_type);
        int num = 0;
        // A comment on the post sends target and feedback "0" and num 1.
        if (replayType) {
            hashMap.put("target", "0");// 0回复原文，其他回复某评论
            hashMap.put("feedback", "0");// Feedback_id，按“逗号”分割
            num = 1;
        } else {
            // A reply sends the id chain from getFeedBackId, the id of the row's first reply as
            // target or the row's own id when it has none, and num as reply count plus 2: three
            // replies give 5, none give 2.
            String feedback = getFeedBackId(pos);
            hashMap.put("feedback", feedback);
            String target = "";
            if (commentList.get(pos).feedback != null
                    && commentList.get(pos).feedback.size() > 0)
                target = commentList.get(pos).feedback.get(0).comment_id;
            else
                target = commentList.get(pos).comment_id;
            hashMap.put("target", target);
            if (commentList.get(pos).feedback == null)
                num = 2;
            else
                num = commentList.get(pos).feedback.size() + 2;
        }
        hashMap.put("num", num + "");// 参与人数
        QcttHttpClient.post("/Comment/setNewComment", hashMap,
                new TypeStringHttpHandler() {

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        DialogUtils.dismiss();
                        QcttGlobal.showToast(context, "评论失败");
                    }

                    @Override
                    public void onSuccess(String result) {
                        boolean jsonJudger = false;
                        jsonJudger = JsonJudger.JsonJudger(result,
                                "statusCode", "400");
                        DialogUtils.dismiss();
                        // replyType is reset on every reply that reaches onSuccess, whatever its
                        // status.
                        replyType = true;
                        // On success the input is cleared and page 0 reloaded with isSelComent
                        // set, so the list then jumps to the comments; otherwise the server's
                        // "message" text, or a default, is shown.
                        if (jsonJudger) {
                            edt_comment_text.setText("");
                            PAGE = 0;
                            isSelComent = true;
                            QcttGlobal
                                    .showToast(context, "评论成功");
                            getMyCommandList();
                        } else {
                            String hintInfoString = JsonJudger
                                    .getKeyValue(
                                            result,
                                            "message");
                            if (StringUtils
                                    .isBlank(hintInfoString))
                                hintInfoString = "评论失败";
                            QcttGlobal.showToast(context,
                                    hintInfoString);
                        }
                    }

                });
    }

    /**
     * Appends the row's own id to its stored feedback_ids: "12,15" and id "20" give "12,15,20",
     * while blank ids give ",20".
     */
    private String getFeedBackId(int pos) {
        String feedbackId = "";
        if (!StringUtils.isBlank(commentList.get(pos).feedback_ids)) {
            feedbackId = commentList.get(pos).feedback_ids;
        }
        feedbackId += "," + commentList.get(pos).comment_id;
        return feedbackId;
    }

    /**
     * 获取评论列表
     */
    private void getMyCommandList() {
        // One request at a time: a call while isLoadDataFlag is set does nothing.
        if (!isLoadDataFlag) {
            isLoadDataFlag = true;
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("page", PAGE + "");// 页码
            hashMap.put("news_id", newsId);
            QcttHttpClient.post("/Comment/getNewCommentList", hashMap,
                    new TypeStringHttpHandler() {

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            isLoadDataFlag = false;
                            DialogUtils.dismiss();
                            setCommentInfoFail();
                        }

                        @Override
                        public void onSuccess(String result) {
                            isLoadDataFlag = false;
                            DialogUtils.dismiss();
                            boolean jsonJudger = false;
                            // A "400" status goes to setCommentInfoSuc; any other reply, like a
                            // network failure, goes to setCommentInfoFail.
                            jsonJudger = JsonJudger.JsonJudger(result,
                                    "statusCode", "400");
                            if (jsonJudger) {
                                setCommentInfoSuc(result);
                            } else {
                                setCommentInfoFail();
                            }
                        }

                    });

            // Ends the pull indicator about one second later, whether or not the request has
            // returned.
            new FinishRefresh().execute();
        }
    }

    /**
     * 停止播放语音的Item状态
     */
    private void stopPlayVoice() {
        // Puts the playing row's icon back to the still image before releasing the player, and
        // forgets that row.
        if (viewanim != null) {
            viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
            viewanim = null;
        }
        MediaManager.release();
    }

    /**
     * 播放语音
     *
     * @param voicePath  播放语音的路径
     * @param parentView 语音条所在的布局
     */
    private void playVoice(final String voicePath, View parentView) {
        // A blank path does nothing, leaving any current playback as it is.
        if (StringUtils.isBlank(voicePath)) {
            return;
        }
        // Only one icon animates at a time: the previous one is reset before the new one is taken.
        if (viewanim != null) {
            viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
            viewanim = null;
        }
        // parentView must be a RelativeLayout whose first child is a FrameLayout holding the icon
        // as its own first child; any other layout throws a ClassCastException here.
        RelativeLayout myView = (RelativeLayout) parentView;
        FrameLayout voice_length = (FrameLayout) myView.getChildAt(0);
        viewanim = voice_length.getChildAt(0);
        viewanim.setBackgroundResource(R.drawable.voice_play);
        // The voice_play background is an AnimationDrawable, started here and replaced by the
        // still icon on completion.
        final AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
        drawable.start();
        // Playback is started in a Runnable on ThreadUtils' cached pool; the completion callback
        // resets the icon, topVoiceIsPlay and selVoicePos so the next tap plays again.
        ThreadUtils.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                MediaManager.playSound(voicePath,
                        new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(
                                    MediaPlayer mp) {
                                viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
                                topVoiceIsPlay = false;
                                selVoicePos = -1;
                                DialogUtils.dismiss();
                            }
                        });
            }
        });
    }

    /**
     * Opens the row's linked page only if jumptype parses as an int, otherwise nothing happens;
     * the row's url serves as both location and id.
     */
    private void openNewsInfo(int pos) {
        NewsCommentBean.CommentInfo tempInfo = commentList.get(pos);
        int jumpType = 0;
        ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
        try {
            jumpType = Integer.parseInt(tempInfo.jumptype);
        } catch (Exception e) {
            return;
        }
        articleJumpInfo.jumpType = jumpType;
        articleJumpInfo.title = tempInfo.comment_content;
        articleJumpInfo.resourceLoc = tempInfo.url;
        articleJumpInfo.picUrl = tempInfo.img;
        articleJumpInfo.id = tempInfo.url;
        JumpTypeAddOtherDao.getJumpPage(context, articleJumpInfo);
    }

    /**
     * Last parsed list response; setComment reads its total and data.
     */
    private NewsCommentBean commentListBean;

    /**
     * 解析评论列表数据并刷新列表
     */
    private void setComment(String obj) {
        boolean jsonJudger = false;
        jsonJudger = JsonJudger.JsonJudger(obj, "statusCode", "400");
        // Only a "400" status is treated as a valid page; page 0 clears the rows before the new
        // ones are added.
        if (jsonJudger) {
            if (PAGE == 0)
                commentList.clear();
            commentListBean = JsonUtils.parser(obj, NewsCommentBean.class);
            if (commentListBean.data != null && commentListBean.data.size() > 0) {
                commentList.addAll(commentListBean.data);
            }
            int size = 0;
            boolean moreDataFlag = false;
            // A blank or non-numeric total leaves size 0, so no further pages are offered. E.g.
            // total "25" with 10 rows loaded keeps both pull directions and the load-more text;
            // with 25 rows only pull-down remains and the end-of-list text shows.
            if (!StringUtils.isBlank(commentListBean.total)) {
                // 如果服务器给的条数比原先列表家户来的多，就需要加载更多
                try {
                    size = Integer.parseInt(commentListBean.total);
                } catch (Exception e) {
                } finally {
                    if (commentList.size() < size) {
                        moreDataFlag = true;
                    }
                }
            }
            // 是否能够上拉刷新判断
            if (moreDataFlag) {
                iv_error.setVisibility(View.GONE);
                ptr_scollview.setMode(Mode.BOTH);
                tv_list_state.setVisibility(View.VISIBLE);
                tv_list_state.setText(getResources().getString(R.string.pull_up_load_more));
            } else {
                ptr_scollview.setMode(Mode.PULL_FROM_START);
                tv_list_state.setVisibility(View.VISIBLE);
                tv_list_state.setText("没有更多评论了！");
            }

            if (commentTypeAdapter == null) {
                commentTypeAdapter = new CommentTypeAdapter(getApplicationContext(),
                        commentList, praiseList, commentAdapterCallBack, onShowContentClickListener, onShowAllClickListener, onPlayVoiceClickListener);
                lv_newsList.setAdapter(commentTypeAdapter);
            } else {
                commentTypeAdapter.setAdapaterData(commentList,
                        praiseList, onShowContentClickListener, onShowAllClickListener, onPlayVoiceClickListener);
                commentTypeAdapter.notifyDataSetChanged();
            }
            // Missing data replaces the list with the no-comments hint row; otherwise the total is
            // stored in commentNums and shown on the badge and the header's comment count.
            if (commentListBean.data == null) {
                tv_comment_nums.setText("0");
                layout_num_info.setVisibility(View.GONE);
                addFlagData(1);
                tv_list_state.setVisibility(View.GONE);
                tv_list_state.setText(getResources().getString(R.string.wait_your_comment));
                ptr_scollview.setMode(Mode.PULL_FROM_START);
            } else {
                commentNums = commentListBean.total;
                layout_num_info.setVisibility(View.VISIBLE);
                tv_comment_nums.setText(commentListBean.total + "");
                if (comment_author_pinLun_tv != null) {
                    comment_author_pinLun_tv.setText(commentListBean.total + "");
                }
                // A first page whose total is "0" also gets the hint row and only pull-down.
                if (PAGE == 0 && commentListBean.total.equals("0")) {
                    tv_list_state.setVisibility(View.GONE);
                    tv_list_state.setText(getResources().getString(R.string.wait_your_comment));
                    addFlagData(1);
                    ptr_scollview.setMode(Mode.PULL_FROM_START);
                }
            }
            // After posting a comment, a fresh first page scrolls to the comments.
            if (PAGE == 0 && isSelComent) {
                lv_newsList.setSelection(2);
            }
        } else {
            // Any other status leaves the rows as they are, except on page 0, where they are
            // replaced by the hint row.
            jsonJudger = JsonJudger.JsonJudger(obj, "statusCode", "401");
            if (PAGE == 0) {
                addFlagData(1);
                tv_list_state.setVisibility(View.GONE);
                tv_list_state.setText(getResources().getString(R.string.wait_your_comment));
                ptr_scollview.setMode(Mode.PULL_FROM_START);
            }
        }
        // Cleared after each response so only the reload that follows a post scrolls.
        isSelComent = false;
    }

    /**
     * Replaces all rows with one hint row of type "200"; type 1 gives the no-comments text, 2 the
     * load-failed text, other values an empty hint. The adapter must already exist, which
     * setDataDetailInfo ensures before any request.
     */
    private void addFlagData(int type) {
        String hintString = "";
        switch (type) {
            case 1:
                hintString = "暂无评论!";
                break;
            case 2:
                hintString = "获取评论列表数据失败！";
                break;
            default:
                break;
        }
        commentList.clear();
        NewsCommentBean.CommentInfo tempInfo = new NewsCommentBean.CommentInfo();
        tempInfo.type = "200";
        tempInfo.hint = hintString;
        commentList.add(tempInfo);
        commentTypeAdapter.setAdapaterData(commentList,
                praiseList, onShowContentClickListener, onShowAllClickListener, onPlayVoiceClickListener);
        commentTypeAdapter.notifyDataSetChanged();
    }

    private void setCommentInfoSuc(String info) {
        isGetLastInfoSuc = true;
        setComment(info);
    }

    private void setCommentInfoFail() {
        // A failed first page shows the failure hint if a non-zero count is known, else the
        // no-comments hint; a failed later page keeps its rows and only shows a toast.
        isGetLastInfoSuc = false;
        if (PAGE == 0) {
            if (!StringUtils.isBlank(commentNums) && !commentNums.equals("0")) {
                tv_list_state.setVisibility(View.GONE);
                addFlagData(2);
                tv_list_state.setText("获取评论列表数据失败！");
                ptr_scollview.setMode(Mode.BOTH);
            } else {
                addFlagData(1);
                tv_list_state.setVisibility(View.GONE);
                tv_list_state.setText("期待你的神评论！");
                ptr_scollview.setMode(Mode.PULL_DOWN_TO_REFRESH);
            }
        } else {
            ScreenUtils.showtoast_OK(context, "获取评论列表数据失败！");
            return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_error:
                // This restores the bottom bar, hides the error image and reloads the list.
                if (QcttGlobal.isNetworkAvailable(context)) {
                    rl_news_bottom.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    setDataDetailInfo();
                }
                break;
            // The count icon and count text both scroll to the comments.
            case R.id.iv_num_pic:
            case R.id.tv_comment_nums:
                if (lv_newsList != null)
                    lv_newsList.setSelection(2);
                break;
            case R.id.iv_comment_type:
                // Toggles between text and voice input.
                commentTextTypeFlag = commentTextTypeFlag ? false : true;
                setCommentTypeImage();
                break;
            case R.id.edt_comment_text:
                // Tapping the text field opens the dialog for a comment on the post itself.
                replyType = true;
                showCommentDialog();
                break;
            case R.id.tv_send:
                // Sends the field's text as a text comment with length "0", to whichever target
                // replyType and selPos name.
                comment_new_type = "1";
                lasting = "0";
                String content = edt_comment_text.getText().toString();
                submitComment(content);
                break;
            case R.id.top_menu_withshare_back_iv:
                finish();
                break;
            case R.id.top_menu_withshare_share_iv:
                // Sharing needs a network; otherwise a toast shows the network error text.
                if (QcttGlobal.isNetworkAvailable(context)) {
                    showLoginShareDialog();
                } else {
                    QcttGlobal.showToast(context,
                            getResources().getString(R.string.networkerror));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shares the post using the title, link and picture taken from the launching Intent.
     */
    private void showLoginShareDialog() {
        ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
        shareLoginInfo.picUrl = share_pic;
        shareLoginInfo.shareUrl = shareUrl;
        shareLoginInfo.title = title;
        ShowShareLogionDialog.showShareDialog(context, shareLoginInfo, shareLoginListener);
    }

    /**
     * Both share outcomes are ignored here.
     */
    private ShareLoginDialogListener shareLoginListener = new ShareLoginDialogListener() {
        @Override
        public void onSucess(Platform selPlatform, int loginType) {
        }

        @Override
        public void onFail(Platform selPlatform, int loginType) {
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // While a load is running the pull only ends the indicator; otherwise the rows are emptied
        // at once and page 0 fetched.
        if (!isLoadDataFlag) {
            PAGE = 0;
            isSelComent = false;
            commentList.clear();
            if (commentTypeAdapter != null) {
                commentTypeAdapter.setAdapaterData(commentList,
                        praiseList, onShowContentClickListener, onShowAllClickListener, onPlayVoiceClickListener);
                commentTypeAdapter.notifyDataSetChanged();
            }
            getMyCommandList();
        }
        ptr_scollview.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // PAGE advances only when rows exist and the last load succeeded, so a failed page is
        // requested again with the same number.
        if (!isLoadDataFlag) {
            if (commentList != null && commentList.size() > 0 && isGetLastInfoSuc)
                PAGE++;
            isSelComent = false;
            getMyCommandList();
        } else {
            ptr_scollview.onRefreshComplete();
        }
    }

    /**
     * Waits one second off the main thread, then ends the pull indicator on the main thread.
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
            ptr_scollview.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player so playback does not continue after the screen closes.
        MediaManager.release();
    }

    /**
     * Likes the header post once: only when is_zan is 0 are the icon, the shown count (e.g. "12"
     * to "13"), and the model's zan and is_zan updated, before the request is sent; a liked post
     * is left unchanged.
     */
    public void OnZanListener(ImageView zan_iv, TextView zan_tv, LiveRoomBean.LiveRoomDetailBean.Data.DataList data) {
        boolean liveRoomCommentIsZan = (data.getIs_zan() == 0) ? true : false;
        if (liveRoomCommentIsZan) {
            zan_iv.setImageResource(R.drawable.praise);
            zan_tv.setText((Integer.parseInt(zan_tv.getText().toString()) + 1) + "");
            int zan_temp = data.getZan();
            data.setZan(zan_temp + 1);
            data.setIs_zan(1);
            submitZan(data.getId());
        }
    }

    /**
     * Posts a like of type "1" for the given id; the reply counts as success on a statusCode of
     * "200" and is only logged, with no change to the screen either way.
     */
    private void submitZan(String newsId) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("type", "1");
        hashMap.put("newsId", newsId);//点赞id
        QcttHttpClient.post("/Applive/setAppLiveNewsZan", hashMap,
                new TypeStringHttpHandler() {

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        boolean judger = false;
                        judger = JsonJudger.JsonJudger(result, "statusCode", "200");
                        if (judger) {
                            Log.e(TAG, " 对 " + newsId + "点赞成功！");
                        }
                    }

                });
    }

}
