/*
 * Binds the user's message list, choosing between two row layouts by message type. Likes and
 * comments (types 4 to 7) use the comment layout. It shows the other user's avatar and name and
 * the article's title and first picture, and some of these types add a quoted comment. Every other
 * type uses a generic layout with icon, title, description and time. getItemViewType picks the
 * layout, and getView both inflates and casts the recycled tag by that same value, so the two must
 * stay in step. Tapping the title area of a comment row opens its article through JumpAgent.
 */
package com.cyderix.qctt.ui.me.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.ui.me.entity.CommentEntity;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;

import java.util.List;

public class MyCommentAdapter extends BaseAdapter {
    //消息类型
    public static final int MESSAGE_TYPE_SYSTEM          = 1;//系统消息
    /**
     * Of these codes, only 4 through 7 are branched on here; every other value, including ones not
     * listed, renders with the generic layout.
     */
    public static final int MESSAGE_TYPE_PUBLIC          = 2;//公共消息
    public static final int MESSAGE_TYPE_UPGRADE         = 3;//升级消息
    public static final int MESSAGE_TYPE_ZAN_ARTICLE          = 4;//文章点赞
    public static final int MESSAGE_TYPE_ZAN_COMMENT          = 5;//评论点赞
    public static final int MESSAGE_TYPE_COMMENT_ARTICLE          = 6;//评论文章
    public static final int MESSAGE_TYPE_COMMENT_REPLY          = 7;//回复评论
    public static final int MESSAGE_TYPE_ARTICLE          = 8;//文章通知
    public static final int MESSAGE_TYPE_ARTICLE_ACTIVITY          = 9;//文章通知+资讯活动
    public static final int MESSAGE_TYPE_TTK_CHECK          = 10;//资格审核
    public static final int MESSAGE_CAR_COMMENT_SUCCESS = 11; //评车数据成功
    public static final int MESSAGE_CAR_COMMENT_FAILURE = 12; //评车数据失败
    public static final int MESSAGE_TTK_UPDATE = 13; //资格变更
    public static final int MESSAGE_TTK_RANK = 14; //排名变动


    private Context     context;
    private List<CommentEntity> dataList;

    public MyCommentAdapter(Context context, List<CommentEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // Throws if the adapter was built with a null list.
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
        // Must cover every value getItemViewType returns, 0 and 1, so the ListView only hands back
        // a recycled row of the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // E.g. type 6 gives 1 and the comment layout, while type 10 gives 0 and the generic
        // layout.
        switch (dataList.get(position).getMessageType()){
            case MESSAGE_TYPE_COMMENT_ARTICLE:
            case MESSAGE_TYPE_COMMENT_REPLY:
            case MESSAGE_TYPE_ZAN_ARTICLE:
            case MESSAGE_TYPE_ZAN_COMMENT:
                return 1;
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OtherViewHolder otherViewHolder = null;
        ContentViewHolder contentViewHolder = null;

        // Computed once and used for both inflating and binding, so the holder filled in the
        // matching branch is the one read below.
        int type =getItemViewType(position);
        if (convertView == null) {
            if (type==0){
                otherViewHolder = new OtherViewHolder();
                convertView = View.inflate(context, R.layout.item_information_activity,null);
                otherViewHolder.mIvIcon = (ImageView)convertView.findViewById(R.id.iv_icon);
                otherViewHolder.mTvTitle = (TextView)convertView.findViewById(R.id.tv_title);
                otherViewHolder.mTvDescribe = (TextView)convertView.findViewById(R.id.tv_describe);
                otherViewHolder.mTvTime = (TextView)convertView.findViewById(R.id.tv_time);
                convertView.setTag(otherViewHolder);
            }else{
                contentViewHolder = new ContentViewHolder();
                convertView = View.inflate(context, R.layout.item_information_comment,null);
                contentViewHolder.mIvHead = (ImageView)convertView.findViewById(R.id.iv_head);
                contentViewHolder.mTvName = (TextView)convertView.findViewById(R.id.tv_name);
                contentViewHolder.mTvTime = (TextView)convertView.findViewById(R.id.tv_time);
                contentViewHolder.mTvContent = (TextView)convertView.findViewById(R.id.tv_content);
                contentViewHolder.mTvComment= (TextView)convertView.findViewById(R.id.tv_comment);
                contentViewHolder.mTvTitle= (TextView)convertView.findViewById(R.id.tv_title);
                contentViewHolder.mLayoutComment= (LinearLayout)convertView.findViewById(R.id.rl_comment);
                contentViewHolder.ivImage= (ImageView)convertView.findViewById(R.id.iv_image);
                contentViewHolder.mLayoutTitle= (LinearLayout)convertView.findViewById(R.id.layout_title);
                convertView.setTag(contentViewHolder);
            }

        } else {
            // The cast relies on the ListView returning a recycled row of the same view type; a
            // row of the other layout would fail with ClassCastException.
            if (type==0){
                otherViewHolder = (OtherViewHolder) convertView.getTag();
            }else{
                contentViewHolder = (ContentViewHolder) convertView.getTag();
            }
        }

        CommentEntity entity= dataList.get(position);
        if (type==0){
            otherViewHolder.mTvDescribe.setText(entity.getContent());
            otherViewHolder.mTvTitle.setText(entity.title);
            ImageLoadHelper.loadCircleHeadImage(context, entity.icon, otherViewHolder.mIvIcon);
            otherViewHolder.mTvTime.setText(entity.getCreateDate());
        }else{
            // Comment rows require getOtherUserInfo to be non-null, as it is read here without a
            // check.
            ImageLoadHelper.loadCircleHeadImage(context, entity.getOtherUserInfo().getAvatar(), contentViewHolder.mIvHead);
            contentViewHolder.mTvName.setText(entity.getOtherUserInfo().getUsername());
            contentViewHolder.mTvTime.setText(entity.getCreateDate());
            // Each branch sets or hides the title and image, so a recycled row never keeps the
            // previous message's article.
            if (entity.getArticle()!=null){
                contentViewHolder.mTvTitle.setText(entity.getArticle().getTitle());
                // The picture is shown only when the article's picture list yields a non-empty
                // first URL.
                if (!TextUtils.isEmpty(StringUtils.getFirstPicUrl(entity.getArticle().getPicUrlList()))) {
                    contentViewHolder.ivImage.setVisibility(View.VISIBLE);
                    ImageLoadHelper.loadImage(context, StringUtils.getFirstPicUrl(entity.getArticle().getPicUrlList()), contentViewHolder.ivImage);
                } else {
                    contentViewHolder.ivImage.setVisibility(View.GONE);
                }
            } else {
                contentViewHolder.mTvTitle.setText("");
                contentViewHolder.ivImage.setVisibility(View.GONE);
            }
            // Only the four comment-layout types reach here, and each decides whether the
            // quoted-comment block is shown.
            switch (entity.getMessageType()){
                case MESSAGE_TYPE_ZAN_ARTICLE:
                    contentViewHolder.mLayoutComment.setVisibility(View.GONE);
                    // A like on an article shows the content followed by the like icon and no
                    // quoted comment.
                    contentViewHolder.mTvContent.setText(getSpandString(entity.getContent()));
                    break;
                case MESSAGE_TYPE_ZAN_COMMENT:
                    // A like on a comment shows the same icon text plus the liked comment in the
                    // quoted block.
                    contentViewHolder.mLayoutComment.setVisibility(View.VISIBLE);
                    contentViewHolder.mTvContent.setText(getSpandString(entity.getContent()));
                    if (entity.getComment()!=null){
                        contentViewHolder.mTvComment.setText(entity.getComment().getInfo());
                    } else {
                        // Cleared so a recycled row does not show another message's comment.
                        contentViewHolder.mTvComment.setText("");
                    }
                    break;
                case MESSAGE_TYPE_COMMENT_ARTICLE:
                    contentViewHolder.mLayoutComment.setVisibility(View.GONE);
                    if (entity.getComment()!=null){
                        contentViewHolder.mTvContent.setText(entity.getComment().getInfo());
                    } else {
                        contentViewHolder.mTvContent.setText("");
                    }
                    break;
                case MESSAGE_TYPE_COMMENT_REPLY:
                    // A reply shows the reply text as content and the comment it answers in the
                    // quoted block.
                    contentViewHolder.mLayoutComment.setVisibility(View.VISIBLE);
                    if (entity.getCommentReply()!=null){
                        contentViewHolder.mTvContent.setText(entity.getCommentReply().getInfo());
                    }
                    if (entity.getComment()!=null) {
                        contentViewHolder.mTvComment.setText(entity.getComment().getInfo());
                    } else {
                        contentViewHolder.mTvComment.setText("");
                    }
                    break;
            }

            // A fresh listener is set on each bind; it rereads dataList at click time using the
            // captured position, so it acts on whatever entity is then at that index.
            contentViewHolder.mLayoutTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentEntity entity = dataList.get(position);
                    if(entity.getArticle()!=null) {
                        // Rows without an article ignore the tap.
                        JumpAgent.jumpDispatch(context, entity.getArticle());
                    }
                }
            });
        }
        return convertView;
    }

    private SpannableStringBuilder getSpandString(String str) {
        // Two spaces are appended and only the last is covered by the icon, leaving one space
        // between text and icon; e.g. a 3-character string becomes length 5 and the span covers
        // [4, 5).
        SpannableStringBuilder builder = new SpannableStringBuilder(str+"  ");
        // ALIGN_BASELINE sits the icon on the text baseline, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge outside the span.
        builder.setSpan(new ImageSpan(context, R.mipmap.ic_coment_zan, DynamicDrawableSpan.ALIGN_BASELINE),builder.length()-1,builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    /**
     * Holder for generic rows (view type 0), stored as the tag of item_information_activity.
     */
    class OtherViewHolder {
        public ImageView   mIvIcon;
        public TextView    mTvTitle;
        public TextView mTvDescribe;
        public TextView mTvTime;
    }

    /**
     * Holder for comment rows (view type 1), stored as the tag of item_information_comment;
     * mLayoutTitle receives the article click.
     */
    class ContentViewHolder{
        public ImageView mIvHead;
        public TextView  mTvName;
        public TextView  mTvTime;
        public TextView  mTvContent;
        public TextView  mTvComment,mTvTitle;
        public LinearLayout mLayoutComment,mLayoutTitle;
        public ImageView ivImage;
    }
}
