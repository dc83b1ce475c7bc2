/*
 * Shows the comments under a news item and mixes two row kinds chosen by each entry's style. Style
 * 2 becomes a promoted single-picture ad row; any other style becomes a comment row with avatar,
 * name, time, text, praise count, delete option and a nested reply list. Reply and delete taps go
 * to OnCommentClickListener. Praise taps are sent by the adapter itself through submitPraise to
 * HomeApi.addCommentPraise, and on success it updates the entry and redraws. Tapping an ad row
 * goes through JumpAgent. When fontChange is set, comment text size follows the level stored in
 * AppSpHelper.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.entity.BaseJumpEntity;
import com.cyderix.qctt.ui.home.entity.CommentEntity;
import com.cyderix.qctt.ui.home.listener.OnCommentClickListener;
import com.cyderix.qctt.ui.widget.AdjustListView;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.ui.widget.shinebutton.ShineButton;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    private List<CommentEntity> dataList;
    private OnCommentClickListener listener;
    private String newsID;
    /**
     * When false, comment text keeps its layout size; when true, the size is reset from the stored
     * level on every bind.
     */
    private boolean fontChange;

    public static final int ITEM_RECOMMEND_REPLY = 0;        // 普通的评论
    public static final int ITEM_RECOMMEND_ONE_SMALL_AD = 1; // 一张小图的广告样式
    /**
     * Returned by getViewTypeCount. ListView only hands back a convertView that came from the same
     * view type, so a recycled row already has the layout its type needs.
     */
    public static final int NEWS_RECOMMEND_VIEW_TYPE = 3;    // item类型总数

    public CommentAdapter(Context context, List<CommentEntity> data, OnCommentClickListener listener, String newsID, boolean fontChange) {
        this.context = context;
        dataList = data;
        this.listener = listener;
        this.newsID = newsID;
        this.fontChange = fontChange;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem, getView and getItemViewType still expect a
        // non-null list.
        if (dataList == null) {
            return 0;
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The type is decided before inflating so the matching layout is chosen.
        int type = getItemViewType(position);
        final CommentEntity itemData = dataList.get(position);


        if (convertView == null) {

            if (type == ITEM_RECOMMEND_REPLY) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_news_comment, null);

            } else if (type == ITEM_RECOMMEND_ONE_SMALL_AD){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_news_style_one_pic_ad, null);
            }

        }

        if (type == ITEM_RECOMMEND_REPLY) {
            final ImageView headIv = ViewHolder.get(convertView, R.id.iv_user_photo);
            TextView userNameTv = ViewHolder.get(convertView, R.id.tv_user_name);
            TextView timeTv = ViewHolder.get(convertView, R.id.tv_time_comment);
            AdjustListView replyLst = ViewHolder.get(convertView, R.id.lv_user_comment_reply);
            TextView contentTv = ViewHolder.get(convertView, R.id.tv_user_comment);
            LinearLayout userReplyLl = ViewHolder.get(convertView, R.id.layout_user_reply);
            RelativeLayout mLayoutPraise = ViewHolder.get(convertView, R.id.layout_zan);
            ShineButton mBtPraise = ViewHolder.get(convertView, R.id.bt_praise);
            TextView mTvPraiseCount = ViewHolder.get(convertView, R.id.tv_zan_num);
            TextView mTvDelete = ViewHolder.get(convertView, R.id.tv_comment_delete);

            // The reply click handler reads the row index back from this tag.
            mLayoutPraise.setTag(position);
            userReplyLl.setTag(position);

            ImageLoadHelper.loadCircleHeadImage(context, itemData.getUserAvatar(), headIv);
            userNameTv.setText(itemData.getUserName());
            timeTv.setText(itemData.getPublishTime());
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(itemData.getContent());

            // Both branches set visibility because a recycled row keeps whatever the previous
            // position left.
            if (itemData.canDelete()) {
                mTvDelete.setVisibility(View.VISIBLE);
            } else {
                mTvDelete.setVisibility(View.GONE);
            }

            if (fontChange) {
                // Level 0 gives 14, level 1 gives 16, and levels 2 and 3 give 20, in sp, which is
                // the unit setTextSize(float) uses. Any other level leaves the size as the
                // recycled view had it.
                switch (AppSpHelper.getFontSizeLevel()) {
                    case 0:
                        contentTv.setTextSize(14);
                        break;
                    case 1:
                        contentTv.setTextSize(16);
                        break;
                    case 2:
                    case 3:
                        contentTv.setTextSize(20);
                        break;
                }
            }

            userReplyLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onReply((int) view.getTag(), view);
                }
            });

            // Hidden when the count is empty or "0"; any other string is shown as is, so "12"
            // shows "12".
            if (TextUtils.isEmpty(itemData.getPraiseCount()) || "0".equals(itemData.getPraiseCount())) {
                mTvPraiseCount.setVisibility(View.GONE);
            } else {
                mTvPraiseCount.setVisibility(View.VISIBLE);
                mTvPraiseCount.setText(itemData.getPraiseCount());
            }

            if (itemData.hasPraise()) {
                mBtPraise.setChecked(true);
            } else {
                mBtPraise.setChecked(false);
            }

            mLayoutPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The live entry is checked at click time, so once a praise has succeeded a
                    // further tap only shows the toast.
                    if (dataList.get(position).hasPraise()) {
                        ToastUtils.showShort("您已点赞！");
                    } else {
                        submitPraise(position, mLayoutPraise);
                    }
                }
            });
            mTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCommentDel(position);
                }
            });

            // 评论的回复列表
            if (itemData.getReplyList() != null && itemData.getReplyList().size() > 0) {
                replyLst.setVisibility(View.VISIBLE);
                // A new reply adapter is built on every bind. It gets the entry's curShowPos and
                // isExpand, this row's position and the same listener.
                CommentReplyAdapter replyAdapter = new CommentReplyAdapter(context, itemData.getReplyList(), itemData.curShowPos, itemData.isExpand, position, listener, fontChange);
                replyLst.setAdapter(replyAdapter);
            } else {
                replyLst.setVisibility(View.GONE);
            }

        } else if (type == ITEM_RECOMMEND_ONE_SMALL_AD) {
            ImageView imageOne = ViewHolder.get(convertView, R.id.iv_image_one);
            TextView titleTv = ViewHolder.get(convertView, R.id.tv_news_title);
            ImageView labelTv = ViewHolder.get(convertView, R.id.iv_label);
            TextView videoTimeTv = ViewHolder.get(convertView, R.id.tv_video_time);

            // With no ad info, the title, image and duration views are not touched.
            BaseJumpEntity adNewsInfo = itemData.getAdNewsInfo();

            if (adNewsInfo != null) {
                titleTv.setText(adNewsInfo.getTitle());
                ImageLoadHelper.loadCornerImage(context, StringUtils.getFirstPicUrl(adNewsInfo.getPicUrlList()), imageOne);

                if (adNewsInfo.getVideoInfo() != null) {
                    videoTimeTv.setVisibility(View.VISIBLE);
                    videoTimeTv.setText(adNewsInfo.getVideoInfo().getLasting());
                } else {
                    videoTimeTv.setVisibility(View.GONE);
                }
            }

            // The promotion label is set whether or not ad info exists.
            labelTv.setImageResource(R.mipmap.news_label_tuiguang);

        }

        // Set on every row, but only the ad branch acts; a tap on a comment row does nothing here.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == ITEM_RECOMMEND_ONE_SMALL_AD || type == 2) {
                    // 跳转到广告链接
                    CommentEntity item = dataList.get(position);
                    BaseJumpEntity adNewsInfo = item.getAdNewsInfo();
                    // adNewsInfo can be null here if the entry carries none.
                    JumpAgent.jumpDispatch(context, adNewsInfo);
                }
            }
        });


        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end falls back to the comment type instead of throwing.
        int size = dataList.size();
        int iRequestViewType = ITEM_RECOMMEND_REPLY;

        if (position < size) {
            int style = dataList.get(position).getStyle();
            // style为2时显示广告样式，其余为普通评论
            if (style == 2) {
                iRequestViewType = ITEM_RECOMMEND_ONE_SMALL_AD;
            }
        }
        return iRequestViewType;
    }

    @Override
    public int getViewTypeCount() {
        return NEWS_RECOMMEND_VIEW_TYPE;
    }

    /**
     * viewParent must be the praise layout whose first child is the ShineButton, because the
     * success path casts getChildAt(0).
     */
    public void submitPraise(final int position, final ViewGroup viewParent) {

        String commentId = dataList.get(position).getCommentId();

        // commentId, newsId and praiseType make up the request parameters.
        HashMap<String, String> map = new HashMap<>(16);
        map.put("commentId", commentId);
        map.put("newsId", newsID);

        if (!dataList.get(position).hasPraise()) {
            //传1点赞
            map.put("praiseType", "1");
            // The request runs asynchronously, and its callbacks read dataList by position later;
            // if the list shifts in between, the update lands on whichever entry now holds that
            // index.
            ApiClient.requestResult(ApiFactory.create(HomeApi.class).addCommentPraise(map), new RxResultSubscriber() {
                @Override
                protected void onSuccess(int code, String body) {
                    ToastUtils.showShort("点赞成功");
                    CommentEntity commentEntity = dataList.get(position);
                    // The count is raised only if the item is still unpraised. An empty praiseCount
                    // counts as 0; any other value must parse as an integer, or valueOf throws
                    // NumberFormatException.
                    if (!dataList.get(position).hasPraise()) {
                        String countText = commentEntity.getPraiseCount();
                        int praiseCount = (TextUtils.isEmpty(countText) ? 0 : Integer.valueOf(countText)) + 1;
                        dataList.get(position).setPraiseCount("" + praiseCount);
                    }
                    // Example: count "4" becomes "5" and the status becomes 1. Because the status
                    // is set after the count, the check just above still sees the state from
                    // before the request.
                    dataList.get(position).setPraiseStatus(1);

                    ShineButton praiseBtn = (ShineButton) viewParent.getChildAt(0);
                    // Checks the button with the given animation flags; notifyDataSetChanged then
                    // rebinds every row from the updated entries.
                    praiseBtn.setChecked(true, true, false);
                    notifyDataSetChanged();

                }

                @Override
                protected void onFailure(int errCode, String errMsg) {
                    // On failure only the server message is shown; the entry and the button stay
                    // unchanged.
                    ToastUtils.showShort(errMsg);
                }
            });

        } else {
            // Reached only when the entry is already praised, and no request is sent.
            ToastUtils.showShort("您已点赞！");
            map.put("praiseType", "0");

        }

    }

}
