/*
 * Binds one user comment in a comment list: avatar, name, level, date, praise count and icon,
 * either text or a voice clip, and a nested list of replies. loadBaseDate looks up the views, the
 * constructor hooks the reply, praise and voice areas to one click listener, and loadDate fills
 * everything for a position. Each clickable area carries the row position as its tag, and onClick
 * turns the tapped view into a type code for the adapter callback. The praise icon comes from
 * praiseList, not from the comment. setZanPic looks the comment id up in that list, so loadDate
 * and updateSingleRow assign the list before calling it.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.NewsCommentBean;
import com.ixtanex.qctt.ui.adapters.CommentReplyAdapter;
import com.ixtanex.qctt.ui.view.MyListView;
import com.ixtanex.qctt.util.AndToolUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

public class RecommendReplyHolder extends AbstractCommentViewHolder {
    private TextView tv_user_name;
    private TextView tv_hint;
    private TextView tv_user_comment;
    private TextView tv_user_time;
    private TextView tv_user_level;
    private ImageView iv_user_photo;
    private LinearLayout layout_user_reply;
    private MyListView lv_user_comment_replys;
    private LinearLayout layout_Zan;
    private ImageView iv_praise;
    private TextView tv_zan_num;
    private LinearLayout layout_content;
    private Context context;
    /**
     * Kept to pass into each nested CommentReplyAdapter that loadDate creates.
     */
    private View.OnClickListener onShowContent;
    private View.OnClickListener onShowAll;
    private View.OnClickListener onPlayVoice;
    private CommentAdapterCallBack myCallBack;
    private List<NewsCommentBean.CommentInfo> commentList;
    private List<String> praiseList;
    private FrameLayout frame_layout_list;
    // 录音功能
    private RelativeLayout voice_layout;
    private TextView voice_seconds;

    protected RecommendReplyHolder(Context context,
            List<NewsCommentBean.CommentInfo> commentList, List<String> praiseList, int position,
            CommentAdapterCallBack callback, View.OnClickListener onShowContent,
            View.OnClickListener onShowAll, View.OnClickListener onPlayVoice) {
        super(context, commentList, praiseList, position, callback,
                onShowContent, onShowAll, onPlayVoice);
        this.context = context;
        this.myCallBack = callback;
        this.commentList = commentList;
        this.praiseList = praiseList;
        this.onShowContent = onShowContent;
        this.onShowAll = onShowAll;
        this.onPlayVoice = onPlayVoice;
        // Needs layout_user_reply, layout_Zan and voice_layout already bound by loadBaseDate; the
        // listener field's initializer has run once super returned.
        setOnClickListeren();
    }

    @Override
    protected void loadBaseDate(Context activity, View rootView,
            List<NewsCommentBean.CommentInfo> commentList, List<String> praiseList) {
        layout_content = (LinearLayout) findViewById(R.id.layout_content);
        iv_user_photo = (ImageView) findViewById(R.id.iv_user_photo);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_user_comment = (TextView) findViewById(R.id.tv_user_comment);
        tv_user_time = (TextView) findViewById(R.id.tv_time_comment);
        layout_user_reply = (LinearLayout) findViewById(R.id.layout_user_reply);
        lv_user_comment_replys = (MyListView) findViewById(R.id.lv_user_comment_replys);
        layout_Zan = (LinearLayout) findViewById(R.id.layout_zan);
        iv_praise = (ImageView) findViewById(R.id.iv_praise);
        tv_zan_num = (TextView) findViewById(R.id.tv_zan_num);
        frame_layout_list = (FrameLayout) findViewById(R.id.frame_layout_list);
        // 录音功能
        voice_seconds = (TextView) findViewById(R.id.voice_seconds);
        voice_layout = (RelativeLayout) findViewById(R.id.voice_layout);
        tv_user_level = (TextView) findViewById(R.id.tv_user_level);

    }

    @Override
    public void loadDate(int position, List<NewsCommentBean.CommentInfo> commentList,
            List<String> praiseList) {
        this.commentList = commentList;
        // Must be assigned before setZanPic below, which reads this field rather than the
        // argument.
        this.praiseList = praiseList;
        NewsCommentBean.CommentInfo commentInfo = commentList.get(position);
        layout_user_reply.setTag(position);
        layout_Zan.setTag(position);
        voice_layout.setTag(position);
        // A list holding just one entry flagged isFlagData is a placeholder: the comment body is
        // hidden and that entry's hint text is shown instead.
        if (commentList != null && commentList.size() == 1
                && commentList.get(0).isFlagData) {
            layout_content.setVisibility(View.GONE);
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText(commentList.get(0).hint);
        } else {
            layout_content.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.GONE);
        }
        // 设置用户等级
        tv_user_level.setText(commentInfo.level);

        // 用户名
        tv_user_name.setText(commentInfo.user_nicename);
        // 评价时间
        tv_user_time.setText(commentInfo.comment_date);
        // 赞
        if (StringUtils.isBlank(commentInfo.comment_zan)
                || commentInfo.comment_zan.equals("0")) {
            // A blank or "0" count shows the praise label instead of a number. For example, "0"
            // gives "赞" and "12" gives "12".
            tv_zan_num.setText("赞");
        } else {
            tv_zan_num.setText(commentInfo.comment_zan);
        }
        // Replies show only when feedback is non-null. A new adapter is built on every bind from
        // this comment's own curShowPos and isExpand values, rather than from whatever the
        // recycled view last held, and it is also given the outer row position.
        if (commentList.get(position).feedback != null) {
            frame_layout_list.setVisibility(View.VISIBLE);
            lv_user_comment_replys.setAdapter(new CommentReplyAdapter(context,
                    commentInfo.feedback, onShowContent, onShowAll,
                    onPlayVoice, commentInfo.curShowPos, commentInfo.isExpand,
                    position));
        } else {
            frame_layout_list.setVisibility(View.GONE);
        }

        layout_user_reply.setTag(position);
        layout_Zan.setTag(position);

        // 用户头像
        if (!StringUtils.isBlank(commentInfo.headlogo)) {
            ImageLoader.getInstance().displayImage(commentInfo.headlogo,
                    iv_user_photo, BaseApplication.optionsCircle);
        } else {
            // Passing null still hands the view to the loader, which cancels any pending load into
            // it and applies optionsCircle's empty-URI image, or clears the image. This keeps an
            // avatar from a previous row off this one.
            ImageLoader.getInstance().displayImage(null,
                    iv_user_photo, BaseApplication.optionsCircle);
        }
        /** 点赞图片 */
        setZanPic(iv_praise, commentInfo.comment_id, tv_zan_num);
        String commentType = commentInfo.comment_new_type;
        // 用户留言
        if (!StringUtils.isBlank(commentType) && commentType.equals("1")) {
            tv_user_comment.setVisibility(View.VISIBLE);
            voice_layout.setVisibility(View.GONE);
            tv_user_comment.setText(commentInfo.comment_content);

        } else {
            tv_user_comment.setVisibility(View.GONE);
            voice_layout.setVisibility(View.VISIBLE);
            // 录音时长
            try {
                // Parses lasting only to check it is a whole number: "15" shows "15秒", while null
                // or "1.5" throws and leaves the seconds empty.
                Integer.valueOf(commentInfo.lasting);
                voice_seconds.setText(commentInfo.lasting + "秒");
            } catch (Exception e) {
                voice_seconds.setText("");
                return;
            }

        }

    }

    /*
     * 设置用户点赞
     */
    private void setZanPic(ImageView view, String comMentId, TextView tvView) {
        // Linear search of praiseList for the comment id; a null list counts as not praised. A
        // match gives the filled icon and red count text, otherwise the empty icon and the
        // text_other colour.
        boolean bool = false;
        // 判断本地model是否被点赞
        if (praiseList != null) {
            int size = praiseList.size();
            for (int index = 0; index < size; index++) {
                if (praiseList.get(index).equals(comMentId)) {
                    bool = true;
                    break;
                }
            }
        }
        if (bool) {
            view.setBackgroundResource(R.drawable.praise);
            tvView.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            view.setBackgroundResource(R.drawable.praise_no);
            tvView.setTextColor(context.getResources().getColor(
                    R.color.text_other));
        }
    }

    @Override
    public void updateSingleRow(int position, List<NewsCommentBean.CommentInfo> commentList,
            List<String> praiseList) {
        this.commentList = commentList;
        this.praiseList = praiseList;
        // Refresh after a praise tap. Only the count text and the praise icon change, and
        // comment_zan is shown the same way loadDate shows it.
        String zan = commentList.get(position).comment_zan;
        if (StringUtils.isBlank(zan) || zan.equals("0")) {
            tv_zan_num.setText("赞");
        } else {
            tv_zan_num.setText(zan);
        }
        // 点赞
        setZanPic(iv_praise, commentList.get(position).comment_id,
                tv_zan_num);
    }

    // 创建点击事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            int postion = 0;
            // Code "1" is a tap on the reply area, "2" on the praise area and "4" on the voice
            // clip; the callback tells them apart only by this code and the view.
            switch (id) {
                case R.id.layout_user_reply:
                    postion = (Integer) v.getTag();
                    myCallBack.dealWithClick("1", postion, v);
                    break;
                case R.id.layout_zan:
                    postion = (Integer) v.getTag();
                    myCallBack.dealWithClick("2", postion, v);
                    break;
                case R.id.voice_layout:
                    postion = (Integer) v.getTag();
                    myCallBack.dealWithClick("4", postion, v);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutID() {
        return R.layout.item_comment;
    }

    private void setOnClickListeren() {
        layout_user_reply.setOnClickListener(onClickListener);
        layout_Zan.setOnClickListener(onClickListener);
        voice_layout.setOnClickListener(onClickListener);

    }

    /**
     * 按录音时长设置录音控件宽度，最小宽度为60dp
     * voiceTime 单位为秒
     */
    private void setVoiceWidth(int voiceTime) {
        // voiceTime / 60 is integer division capped at 1, so myWidth is 0 under one minute and 1
        // from one minute up.
        int myWidth = 0;
        if (voiceTime > 0) {
            myWidth = Math.min(voiceTime / 60, 1);
        }
        int mScreenWidth = ScreenUtils.getWindowswidth();
        // The width is all or nothing. A 30 s clip gets 0, which is raised to 60dp below. A 90 s
        // clip gets the screen width less 50dp, e.g. 1080 - 150 = 930 px at density 3.
        int width = (mScreenWidth - AndToolUtils.dp2px(context, 50)) * myWidth;
        if(width < AndToolUtils.dp2px(context, 60)){
            width =  AndToolUtils.dp2px(context, 60);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                width, LinearLayout.LayoutParams.WRAP_CONTENT);
        voice_layout.setLayoutParams(layoutParams);
    }

}
