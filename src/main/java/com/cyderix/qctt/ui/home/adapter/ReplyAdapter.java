/*
 * Builds the reply rows under one comment from a trimmed copy of its reply list, chosen once in
 * the constructor. Three or fewer replies show in full. A collapsed list shows the first two and
 * the last, and an expanded one shows the first curShowPos replies, or all of them. getView puts a
 * show-more row according to that style, shows either a voice block or text cut to 49 characters,
 * and tags the views with "parentPos,position". Clicks pass that tag to OnCommentClickListener.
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
import com.cyderix.qctt.ui.home.entity.ReplyEntity;
import com.cyderix.qctt.ui.home.listener.OnCommentClickListener;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends BaseAdapter {

    /**
     * Display subset filled only by showList; the caller's list is only read from.
     */
    private List<ReplyEntity> dataList = new ArrayList<>();

    //是否展开
    private boolean isExpand;

    /**
     * Number of replies to show when the list is partly expanded.
     */
    private int curShowPos;

    /**
     * Prefixed to every tag as "parentPos,position" so the listener can tell which comment a click
     * belongs to.
     */
    private int parentPos;
    private Context context;

    //list的长度
    private int listSize;

    private OnCommentClickListener listener;

    //全部展开
    public static final int EXPANDED_ALL_STYLE = 1;
    //未展开
    public static final int UNEXPANDED_STYLE = 2;
    //展开部分
    public static final int EXPANDED_PART_STYLE = 3;


    /**
     * One of the three style constants, fixed by showList and read by getView to place the
     * show-more row.
     */
    private int showStyle;

    public ReplyAdapter(Context context, List<ReplyEntity> dataList, int curShowPos,
                        boolean isExpand, int parentPos, OnCommentClickListener listener) {

        this.context = context;
        this.curShowPos = curShowPos;
        this.isExpand = isExpand;
        this.parentPos = parentPos;
        this.listener = listener;

        showList(dataList);
    }

    private void showList(List<ReplyEntity> dataList) {
        listSize = dataList.size();
        // Three or fewer replies always show in full, whatever isExpand is.
        if (dataList.size() <= 3) {
            this.dataList.addAll(dataList);
            showStyle = EXPANDED_ALL_STYLE;
        } else if (dataList.size() > 3) {
            if (!isExpand) {
                // Collapsed: the first two replies plus the last, so with 6 replies rows 0, 1 and
                // 2 hold replies 0, 1 and 5.
                this.dataList.add(dataList.get(0));
                this.dataList.add(dataList.get(1));
                //最后一条数据
                this.dataList.add(dataList.get(dataList.size() - 1));
                showStyle = UNEXPANDED_STYLE;
                //展开部分数据
            } else {
                // Partly expanded shows the first curShowPos replies, so 6 replies with curShowPos
                // 4 show replies 0 to 3. A curShowPos equal to or above the count shows every
                // reply.
                if (curShowPos < dataList.size()) {
                    showStyle = EXPANDED_PART_STYLE;
                    for (int i = 0; i < curShowPos; i++) {
                        this.dataList.add(dataList.get(i));
                    }
                } else {
                    this.dataList.addAll(dataList);
                    showStyle = EXPANDED_ALL_STYLE;
                }
            }


        }
    }


    @Override
    public int getCount() {
        if (dataList == null) {
            return 0;
        } else {
            return this.dataList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return this.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ReplyEntity model = this.dataList.get(position);

        // Rows are recycled, so every visibility and tag below is set on each call, not only when
        // the row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, null);
        }

        TextView tvWriter = (TextView) ViewHolder.get(convertView, R.id.tv_comment_reply_writer);
        TextView tvPos = (TextView) ViewHolder.get(convertView, R.id.tv_pos);
        TextView tvText = (TextView) ViewHolder.get(convertView, R.id.tv_comment_reply_text);

        RelativeLayout langVoiceLayout = (RelativeLayout) ViewHolder.get(convertView, R.id.reply_voice_layout);
        TextView tvVoiceSeconds = (TextView) ViewHolder.get(convertView, R.id.reply_voice_seconds);

        //长文本布局
        RelativeLayout countentLayout = (RelativeLayout) ViewHolder.get(convertView, R.id.layout_all_content);
        TextView tvShowContent = (TextView) ViewHolder.get(convertView, R.id.tv_show_content);
        ImageView ivShowContentIcon = (ImageView) ViewHolder.get(convertView, R.id.iv_content_show);

        LinearLayout showMoreLayout = (LinearLayout) ViewHolder.get(convertView, R.id.layout_open_more);
        TextView tvShowMore = (TextView) ViewHolder.get(convertView, R.id.tv_show_more);

        //显示数据
        //1.全部展开，隐藏showMoreLayout
        // 2.未展开，第二条显示查看更多
        // 3.展开部分，最后一条显示更多

        countentLayout.setTag(parentPos + "," + position);
        showMoreLayout.setTag(parentPos + "," + position);
        langVoiceLayout.setTag(parentPos + "," + position);


        switch (showStyle) {
            case EXPANDED_ALL_STYLE:
                showMoreLayout.setVisibility(View.GONE);
                break;
            //未展开
            case UNEXPANDED_STYLE:
                // In the collapsed style, the second row carries the show-more control.
                if (1 == position) {
                    //第二条，显示查看更多
                    showMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    if (2 == position) {
                        //第三条绑定最后一条数据数据
                        int pos = listSize - 1;
                        tvShowContent.setTag(parentPos + "," + pos);
                        tvShowMore.setTag(parentPos + "," + pos);
                    }
                    showMoreLayout.setVisibility(View.GONE);
                }
                break;
            case EXPANDED_PART_STYLE:
                // In partial expansion, the show-more control sits on the last row shown.
                if ((dataList.size() - 1) == position) {
                    showMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    showMoreLayout.setVisibility(View.GONE);
                }
                break;
        }

        tvWriter.setText(model.getUserName());
        tvPos.setText(model.getStorey() + "");
        String commentType = model.getCommentType();
        //2为语音
        if (!TextUtils.isEmpty(commentType) && "2".equals(commentType)) {
            //隐藏文本
            tvText.setVisibility(View.GONE);

            //显示语音布局
            langVoiceLayout.setVisibility(View.VISIBLE);
            //隐藏长文本布局
            countentLayout.setVisibility(View.GONE);
            tvVoiceSeconds.setText(model.getLasting() + "秒");
        } else {
            tvText.setVisibility(View.VISIBLE);

            //隐藏语音布局
            langVoiceLayout.setVisibility(View.GONE);
            String content = model.getContent();
            if (!TextUtils.isEmpty(content)) {
                // Text over 50 characters is cut to its first 49 plus "..." unless the reply's
                // isShowAll is set, and only then is the long-text layout shown. A 60-character
                // reply shows 49 characters and the ellipsis.
                if (content.length() > 50 && !model.isShowAll) {
                    //长文本
                    content = content.substring(0, 49) + "...";
                    //显示长文本布局
                    countentLayout.setVisibility(View.VISIBLE);
                } else {
                    countentLayout.setVisibility(View.GONE);
                }
                tvText.setText(content);
            } else {
                tvText.setText(content);
                countentLayout.setVisibility(View.GONE);
            }
        }


        // Each click passes the clicked view's "parentPos,position" tag to the listener, which
        // decides how to expand or load more.
        countentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                listener.onExpend(tag, v);

            }
        });

        showMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                listener.onShowMore(tag, v);
            }
        });


        langVoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlayVoice((String) v.getTag(), v, true);
            }
        });


        return convertView;
    }

}
