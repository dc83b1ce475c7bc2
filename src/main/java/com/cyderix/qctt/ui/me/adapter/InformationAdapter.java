/*
 * Fills a ListView of messages using two row layouts chosen by message type: notice rows with an
 * icon, title, description and time, and interaction rows for comments, replies and likes. An
 * interaction row can show both the original comment and the reply either as text or as a voice
 * bubble. getView reuses convertView holders stored in view tags and binds the fields. It then
 * connects the voice bubbles to MediaManager, whose static view field records which bubble's frame
 * animation is running. playVoice starts the animation and then the sound. stopPlayVoice and the
 * completion callback set the bubble back to the static icon and clear MediaManager.view, so at
 * most one bubble animates at a time.
 */
package com.cyderix.qctt.ui.me.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.me.entity.CommentEntity;
import com.cyderix.qctt.ui.widget.audio.MediaManager;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

/**
 * 消息Adapter
 */
public class InformationAdapter extends BaseAdapter {
    /**
     * These codes are matched against getMessageType(). Codes 4 to 7 use the interaction layout,
     * and the other listed codes use the notice layout.
     */
    public static final int MESSAGE_TYPE_SYSTEM         = 1;//系统
    public static final int MESSAGE_TYPE_PUBLIC         = 2;//公告
    public static final int MESSAGE_TYPE_UPGRADE        = 3;//更新升级
    public static final int MESSAGE_TYPE_ZAN_ARTICLE    = 4;//点赞文章
    public static final int MESSAGE_TYPE_ZAN_COMMENT    = 5;//点赞评论
    public static final int MESSAGE_TYPE_COMMENT_ARTICLE   = 6;//评论
    public static final int MESSAGE_TYPE_COMMENT_REPLY  = 7;//回复评论
    public static final int MESSAGE_TYPE_ARTICLE  = 8;//资讯
    public static final int MESSAGE_TYPE_ARTICLE_ACTIVITY  = 9;//文章活跃
    public static final int MESSAGE_TYPE_TTK_CHECK  = 10;//糖小看审核结果

    private Context                context;
    private List<CommentEntity> dataList;

    public InformationAdapter(Context context, List<CommentEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // The list size is returned directly, so the list passed in must not be null.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool for each type, so the values that getItemViewType
        // returns for these two layouts are 0 for notices and 1 for interactions.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A message type that matches none of the cases leaves -1. getView tests only for 0, so
        // such a row goes down the interaction-layout branch.
        int type = -1;
        CommentEntity informationModel = dataList.get(position);
        switch (informationModel.getMessageType()) {
            case MESSAGE_TYPE_COMMENT_ARTICLE:
            case MESSAGE_TYPE_COMMENT_REPLY:
            case MESSAGE_TYPE_ZAN_ARTICLE:
            case MESSAGE_TYPE_ZAN_COMMENT:
                type = 1;
                break;
            case MESSAGE_TYPE_SYSTEM:
            case MESSAGE_TYPE_PUBLIC:
            case MESSAGE_TYPE_UPGRADE:
            case MESSAGE_TYPE_ARTICLE:
            case MESSAGE_TYPE_ARTICLE_ACTIVITY:
            case MESSAGE_TYPE_TTK_CHECK:
                type = 0;
                break;
        }
        return type;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The type chooses both the layout to inflate and the holder class to cast the tag to.
        // ListView hands back a convertView of the same type, so the cast matches.
        int type = getItemViewType(i);
        OtherViewHolder other_holder = null;
        ContentViewHolder comment_holder = null;
        // A fresh row is inflated once and its children are looked up once into a holder stored
        // with setTag. Reused rows skip findViewById.
        if (null == view) {
            if (type == 0) {
                other_holder = new OtherViewHolder();
                view = View.inflate(context, R.layout.item_information_activity, null);
                other_holder.mIvIcon = (ImageView) view.findViewById(R.id.iv_icon);
                other_holder.mTvTitle = (TextView) view.findViewById(R.id.tv_title);
                other_holder.mTvDescribe = (TextView) view.findViewById(R.id.tv_describe);
                other_holder.mTvTime = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(other_holder);
            } else {
                comment_holder = new ContentViewHolder();
                view = View.inflate(context, R.layout.item_information_comment, null);
                comment_holder.mIvHead = (ImageView) view.findViewById(R.id.iv_head);
                comment_holder.mTvName = (TextView) view.findViewById(R.id.tv_name);
                comment_holder.mTvTime = (TextView) view.findViewById(R.id.tv_time);
                comment_holder.mTvContent = (TextView) view.findViewById(R.id.tv_content);
                comment_holder.mTvComment = (TextView) view.findViewById(R.id.tv_comment);
                comment_holder.mTvArticleTitle = (TextView) view.findViewById(R.id.tv_article_title);
                comment_holder.mTvTitle = (TextView) view.findViewById(R.id.tv_title);
                comment_holder.mRlComment = (RelativeLayout) view.findViewById(R.id.rl_comment);
                comment_holder.mRlVoice = (RelativeLayout) view.findViewById(R.id.reply_voice_layout);
                comment_holder.mRlReplayVoice = (RelativeLayout) view.findViewById(R.id.rl_replay_voice);
                comment_holder.mTvSeconds = (TextView) view.findViewById(R.id.reply_voice_seconds);
                comment_holder.mReplayTvSeconds = (TextView) view.findViewById(R.id.tv_voice_senconds);
                comment_holder.mFlVoic = (FrameLayout) view.findViewById(R.id.reply_voice_length);
                comment_holder.mFlReplayVoice = (FrameLayout) view.findViewById(R.id.fl_voice);
                comment_holder.mViewAnim = view.findViewById(R.id.id_reply_recorder_anim);
                comment_holder.mReplayViewAnim = view.findViewById(R.id.view_voice_anim);
                view.setTag(comment_holder);
            }
        } else {
            if (type == 0) {
                other_holder = (OtherViewHolder) view.getTag();
            } else {
                comment_holder = (ContentViewHolder) view.getTag();
            }
        }

        final CommentEntity informationModel = dataList.get(i);
        // Notice rows only copy text, the icon URL and the time into the holder.
        if (type == 0) {
            other_holder.mTvDescribe.setText(informationModel.getContent());
            other_holder.mTvTitle.setText(informationModel.title);
            ImageLoadHelper.loadImage(context, informationModel.icon, other_holder.mIvIcon);
            other_holder.mTvTime.setText(informationModel.getCreateDate());
        } else {
            // The sender's avatar and name come from getOtherUserInfo().
            if (null != informationModel.getOtherUserInfo()) {
                ImageLoadHelper.loadCircleHeadImage(context,
                                                    informationModel
                                                            .getOtherUserInfo()
                                                            .getAvatar(),
                                                    comment_holder.mIvHead);
                comment_holder.mTvName.setText(informationModel.getOtherUserInfo().getUsername());
            } else {
                ImageLoadHelper.loadCircleHeadImage(context, null, comment_holder.mIvHead);
                comment_holder.mTvName.setText("");
            }

            comment_holder.mTvTime.setText(informationModel.getCreateDate());

            // A comment of type "2" swaps the comment text for the voice bubble and shows its
            // length. For example, lasting 12 shows "12s". Any other type shows the text.
            if (null != informationModel.getComment()) {
                if ("2".equals(informationModel.getComment().getType())) {
                    comment_holder.mTvComment.setVisibility(View.GONE);
                    comment_holder.mRlVoice.setVisibility(View.VISIBLE);
                    comment_holder.mTvSeconds.setText(informationModel.getComment().getLasting() + "s");
                } else {
                    comment_holder.mTvComment.setVisibility(View.VISIBLE);
                    comment_holder.mRlVoice.setVisibility(View.GONE);
                    comment_holder.mTvComment.setText(informationModel.getComment().getInfo());
                }
            } else {
                comment_holder.mTvComment.setVisibility(View.VISIBLE);
                comment_holder.mRlVoice.setVisibility(View.GONE);
                comment_holder.mTvComment.setText("");
            }
            // The article title goes into both title views. The switch below decides which of the
            // two containers is visible.
            if (null != informationModel.getArticle()) {
                comment_holder.mTvArticleTitle.setText(informationModel.getArticle().getTitle());
                comment_holder.mTvTitle.setText(informationModel.getArticle().getTitle());
            } else {
                comment_holder.mTvArticleTitle.setText("");
                comment_holder.mTvTitle.setText("");
            }

            // A reply of type "2" shows the reply voice bubble. Otherwise mTvContent is shown, and
            // the switch below writes its text.
            if (null != informationModel.getCommentReply()) {
                if ("2".equals(informationModel.getCommentReply().getType())) {
                    comment_holder.mRlReplayVoice.setVisibility(View.VISIBLE);
                    comment_holder.mTvContent.setVisibility(View.GONE);
                    comment_holder.mReplayTvSeconds.setText(informationModel.getCommentReply().getLasting() + "s");
                } else {
                    comment_holder.mRlReplayVoice.setVisibility(View.GONE);
                    comment_holder.mTvContent.setVisibility(View.VISIBLE);
                }
            } else {
                comment_holder.mRlReplayVoice.setVisibility(View.GONE);
                comment_holder.mTvContent.setVisibility(View.VISIBLE);
            }

            // Replies and comment likes show the quoted-comment block and hide the article title.
            // Article comments and article likes do the reverse.
            switch (informationModel.getMessageType()) {
                case MESSAGE_TYPE_COMMENT_REPLY://回复评论
                    comment_holder.mRlComment.setVisibility(View.VISIBLE);
                    comment_holder.mTvTitle.setVisibility(View.GONE);
                    if (null != informationModel.getCommentReply()) {
                        comment_holder.mTvContent.setText("回复:" + informationModel.getCommentReply().getInfo());
                    }
                    // showReplyComment applies the comment and reply slots again from the same
                    // model, so the visibility it sets wins over the earlier steps.
                    showReplyComment(comment_holder, informationModel);
                    break;
                case MESSAGE_TYPE_COMMENT_ARTICLE://评论
                    comment_holder.mRlComment.setVisibility(View.GONE);
                    comment_holder.mTvTitle.setVisibility(View.VISIBLE);
                    if (null != informationModel.getComment()) {
                        comment_holder.mTvContent.setText("回复:" + informationModel.getComment().getInfo());
                    }
                    // For an article comment, showReplyNews puts the comment itself into the reply
                    // slot, in line with what replyVoiceUrl plays for this type.
                    showReplyNews(comment_holder, informationModel);
                    break;
                case MESSAGE_TYPE_ZAN_ARTICLE://点赞文章
                    comment_holder.mRlComment.setVisibility(View.GONE);
                    comment_holder.mTvTitle.setVisibility(View.VISIBLE);
                    // Likes show the message's own content instead of the comment or reply text.
                    comment_holder.mTvContent.setText(informationModel.getContent());
                    break;
                case MESSAGE_TYPE_ZAN_COMMENT:
                    comment_holder.mRlComment.setVisibility(View.VISIBLE);
                    comment_holder.mTvTitle.setVisibility(View.GONE);
                    comment_holder.mTvContent.setText(informationModel.getContent());
                    showReplyComment(comment_holder, informationModel);
                    break;
            }

            // comment_holder is assigned more than once, so it is not effectively final. The
            // anonymous listeners need this final copy to capture it.
            final ContentViewHolder finalContentViewHolder = comment_holder;
            // Tap rules: if another bubble is playing, that one stops and this one starts. If this
            // bubble is playing, the tap stops it. If nothing is playing, this bubble starts.
            comment_holder.mRlVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MediaManager.isPlaying()) {
                        // MediaManager.view is the animated view of the current playback.
                        // Comparing references tells whether this bubble owns the sound.
                        if (MediaManager.view != finalContentViewHolder.mViewAnim) {
                            // stopPlayVoice pauses the sound, resets the other bubble because it
                            // differs from this view, and then resets this view before playback
                            // starts again here.
                            stopPlayVoice(finalContentViewHolder.mViewAnim);
                            startPlayVoice(finalContentViewHolder.mViewAnim, informationModel);
                        } else {
                            stopPlayVoice(finalContentViewHolder.mViewAnim);
                        }

                    } else {
                        startPlayVoice(finalContentViewHolder.mViewAnim, informationModel);
                    }
                }
            });

            // The reply bubble follows the same toggle. Its sound URL comes from replyVoiceUrl,
            // not from the comment.
            comment_holder.mRlReplayVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MediaManager.isPlaying()) {
                        if (MediaManager.view != finalContentViewHolder.mReplayViewAnim) {
                            stopPlayVoice(finalContentViewHolder.mReplayViewAnim);
                            playVoice(finalContentViewHolder.mReplayViewAnim, replyVoiceUrl(informationModel));
                        } else {
                            stopPlayVoice(finalContentViewHolder.mReplayViewAnim);
                        }

                    } else {
                        playVoice(finalContentViewHolder.mReplayViewAnim, replyVoiceUrl(informationModel));
                    }
                }
            });

        }

        return view;
    }

    /**
     * 回复我的文章（文章评论回复）
     */
    private void showReplyNews(ContentViewHolder replyNewsHolder, CommentEntity model) {
        // Writes only the reply slot (mTvContent or the reply voice bubble), and reads it from
        // getComment(), not from getCommentReply(). Nothing changes when there is no comment.
        if (null != model.getComment()) {
            if ("2".equals(model.getComment().getType())) {
                replyNewsHolder.mTvContent.setVisibility(View.GONE);
                replyNewsHolder.mRlReplayVoice.setVisibility(View.VISIBLE);
                replyNewsHolder.mReplayTvSeconds.setText(model.getComment().getLasting() + "s");
            } else {
                replyNewsHolder.mTvContent.setVisibility(View.VISIBLE);
                replyNewsHolder.mRlReplayVoice.setVisibility(View.GONE);
                replyNewsHolder.mReplayTvSeconds.setText(model.getComment().getInfo());
            }
        }
    }

    /**
     * 回复我的评论（评论回复，评论点赞）
     */
    private void showReplyComment(ContentViewHolder replyNewsHolder, CommentEntity model) {
        // The comment slot follows getComment() and the reply slot follows getCommentReply(). With
        // no reply, the text slot shows and the reply bubble is hidden.
        if (null != model.getComment()) {
            if ("2".equals(model.getComment().getType())) {
                replyNewsHolder.mTvComment.setVisibility(View.GONE);
                replyNewsHolder.mRlVoice.setVisibility(View.VISIBLE);
                replyNewsHolder.mTvSeconds.setText(model.getComment().getLasting() + "s");
            } else {
                replyNewsHolder.mTvComment.setVisibility(View.VISIBLE);
                replyNewsHolder.mRlVoice.setVisibility(View.GONE);
                replyNewsHolder.mTvComment.setText(model.getComment().getInfo());
            }
        }

        if (null != model.getCommentReply()) {
            if ("2".equals(model.getCommentReply().getType())) {
                replyNewsHolder.mRlReplayVoice.setVisibility(View.VISIBLE);
                replyNewsHolder.mTvContent.setVisibility(View.GONE);
                replyNewsHolder.mReplayTvSeconds.setText(model.getCommentReply().getLasting() + "s");
            } else {
                replyNewsHolder.mRlReplayVoice.setVisibility(View.GONE);
                replyNewsHolder.mTvContent.setVisibility(View.VISIBLE);
            }
        } else {
            replyNewsHolder.mRlReplayVoice.setVisibility(View.GONE);
            replyNewsHolder.mTvContent.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 播放语音
     */

    private void startPlayVoice(View view, CommentEntity model) {
        // The comment bubble plays getComment().getInfo(), so a non-null comment is expected.
        playVoice(view, model.getComment().getInfo());
    }

    /**
     * The reply bubble shows the comment itself for an article comment, otherwise the reply.
     */
    private String replyVoiceUrl(CommentEntity model) {
        // For example, type 6 with a comment plays the comment's info, type 7 plays the reply's
        // info, and a missing reply gives null.
        if (MESSAGE_TYPE_COMMENT_ARTICLE == model.getMessageType() && null != model.getComment()) {
            return model.getComment().getInfo();
        }
        return null != model.getCommentReply() ? model.getCommentReply().getInfo() : null;
    }

    private void playVoice(final View view, String url) {
        // The animation starts before playback, so MediaManager.view already points at this view
        // when the completion callback compares it.
        startPlayVoiceAnimation(view);
        // The completion callback captures this bubble. When the sound ends it pauses the player
        // and puts the static icon back on the bubble.
        MediaManager.playSound(url,
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        MediaManager.pause();
                        stopPlayVoiceAnimation(view);
                    }
                });
    }

    /**
     * Pauses the player. If a different bubble owns the animation, that bubble gets the static
     * icon and the shared pointer is cleared. The given view is reset last.
     */
    private void stopPlayVoice(View view) {
        MediaManager.pause();
        if (MediaManager.view != view) {
            MediaManager.view.setBackgroundResource(R.mipmap.ic_voice_play_3);
            MediaManager.view = null;
        }
        stopPlayVoiceAnimation(view);
    }

    /**
     * Any bubble still marked as animating is reset first, so only one animates. This view is then
     * recorded and given the animated background. The cast needs anim_voice_play to inflate as an
     * AnimationDrawable.
     */
    private void startPlayVoiceAnimation(View view) {
        if (MediaManager.view != null) {
            MediaManager.view.setBackgroundResource(R.mipmap.ic_voice_play_3);
            MediaManager.view = null;
        }
        MediaManager.view = view;
        view.setBackgroundResource(R.drawable.anim_voice_play);
        AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
        animationDrawable.start();
    }

    private void stopPlayVoiceAnimation(View view) {
        // The shared pointer is cleared only when this view owns it, so resetting an old bubble
        // never drops the pointer to the one that is playing. The icon is reset either way.
        if (MediaManager.view == view) {
            MediaManager.view = null;
        }
        view.setBackgroundResource(R.mipmap.ic_voice_play_3);
    }

    /**
     * Holds the notice-layout children. It is stored in the row's tag.
     */
    class OtherViewHolder {
        public ImageView mIvIcon;
        public TextView  mTvTitle;
        public TextView  mTvDescribe;
        public TextView  mTvTime;

    }

    /**
     * Holds the interaction-layout children. There are two voice groups: the comment bubble
     * (mRlVoice, mTvSeconds, mViewAnim) and the reply bubble (mRlReplayVoice, mReplayTvSeconds,
     * mReplayViewAnim).
     */
    class ContentViewHolder {
        public ImageView     mIvHead;
        public TextView      mTvName;
        public TextView      mTvTime;
        public TextView      mTvContent;
        public TextView      mTvComment;
        public TextView      mTvArticleTitle;
        public TextView      mTvTitle;
        public RelativeLayout mRlComment;

        public RelativeLayout mRlVoice;
        public FrameLayout    mFlVoic;
        public TextView       mTvSeconds;
        public View           mViewAnim;


        public RelativeLayout mRlReplayVoice;
        public TextView       mReplayTvSeconds;
        public View           mReplayViewAnim;
        public FrameLayout    mFlReplayVoice;
    }
}
