/*
 * Shows the replies under one comment as list rows, choosing at construction which replies to keep
 * and a display style for them. With three or fewer replies, or when expanded with curShowPos at
 * or past the total, every reply is kept. When collapsed with more than three, only the first two
 * and the last are kept. When expanded with curShowPos below the total, the first curShowPos
 * replies are kept. getView then uses the style to place the "more" link, tags both links with
 * "parentPos,index" and passes their clicks to the OnCommentClickListener.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.geetest.common.support.ContextCompat;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.ui.home.entity.ReplyEntity;
import com.cyderix.qctt.ui.home.listener.OnCommentClickListener;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyAdapter extends BaseAdapter {

    private List<ReplyEntity> dataList = new ArrayList<>();

    private Context context;
    /**
     * Full reply count, kept so the collapsed third row can be tagged with the last reply's real
     * index.
     */
    private int listSize;
    private int parentPos;

    /**
     * Number of replies kept when expanded partially; zero or less keeps no rows at all.
     */
    private int curShowPos;
    private int showStyle;
    private boolean isExpand;
    private OnCommentClickListener listener;
    private boolean fontChange = true;

    public static final int EXPANDED_ALL_STYLE = 1;

    public static final int UNEXPANDED_STYLE = 2;

    public static final int EXPANDED_PART_STYLE = 3;

    public CommentReplyAdapter(Context context, List<ReplyEntity> list, int curShowPos, boolean isExpand, int parentPos, OnCommentClickListener listener, boolean fontChange) {
        this.context = context;
        this.curShowPos = curShowPos;
        this.isExpand = isExpand;
        this.parentPos = parentPos;
        this.listener = listener;
        this.fontChange = fontChange;
        showList(list);
    }

    /**
     * Appends to dataList, so it is only meant to run once from the constructor. Example with 5
     * replies: collapsed keeps indices 0, 1 and 4; expanded with curShowPos 3 keeps 0 to 2;
     * expanded with curShowPos 5 keeps all five.
     */
    private void showList(List<ReplyEntity> list) {
        listSize = list.size();
        //总数小于等于三条
        if (list.size() <= 3) {
            dataList.addAll(list);
            showStyle = EXPANDED_ALL_STYLE;
        } else if (list.size() > 3) {
            if (!isExpand) {
                dataList.add(list.get(0));
                dataList.add(list.get(1));
                dataList.add(list.get(list.size() - 1));
                showStyle = UNEXPANDED_STYLE;
            } else {
                if (curShowPos < list.size()) {
                    showStyle = EXPANDED_PART_STYLE;
                    for (int i = 0; i < curShowPos; i++) {
                        dataList.add(list.get(i));
                    }
                } else {
                    dataList.addAll(list);
                    showStyle = EXPANDED_ALL_STYLE;
                }
            }
        }

    }

    @Override
    public int getCount() {
        return dataList == null
                ? 0
                : dataList.size();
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
        final ReplyEntity item = dataList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_comment_reply, null);
        }

        TextView tv_writer = (TextView) ViewHolder.get(convertView, R.id.tv_comment_reply_writer);
        TextView tv_pos = (TextView) ViewHolder.get(convertView, R.id.tv_pos);
        TextView tv_text = (TextView) ViewHolder.get(convertView, R.id.tv_comment_reply_text);
        final TextView tv_show_content = (TextView) ViewHolder.get(convertView, R.id.tv_show_content);
        final TextView tv_show_more = (TextView) ViewHolder.get(convertView, R.id.tv_show_more);

        // Both tags hold "parentPos,position" for the listener; position matches the reply's index
        // in the full list for every row except the collapsed third row, which is retagged below.
        tv_show_content.setTag(parentPos + "," + position);
        tv_show_more.setTag(parentPos + "," + position);

        switch (showStyle) {
            case EXPANDED_ALL_STYLE:
                tv_show_more.setVisibility(View.GONE);
                break;

            case EXPANDED_PART_STYLE:
                // In the partial style, the "more" link sits on the last row shown.
                if (dataList.size() - 1 == position) {
                    tv_show_more.setVisibility(View.VISIBLE);
                } else {
                    tv_show_more.setVisibility(View.GONE);
                }
                break;
            case UNEXPANDED_STYLE:
                // In the collapsed style, the link sits on the second row, between the first two
                // replies and the last one. The third row shows the last reply, so with 6 replies
                // it is tagged "parentPos,5".
                if (1 == position) {
                    tv_show_more.setVisibility(View.VISIBLE);
                } else {
                    if (2 == position) {
                        tv_show_content.setTag(parentPos + "," + (listSize - 1));
                        tv_show_more.setTag(parentPos + "," + (listSize - 1));
                    }
                    tv_show_more.setVisibility(View.GONE);
                }
                break;
        }

        // A comment_id of 0 hides the writer and greys the text. Each branch sets both the
        // visibility and the colour because convertView may come from another row.
        if (item.getComment_id() == 0) {
            tv_writer.setVisibility(View.GONE);
            tv_text.setTextColor(ContextCompat.getColor(context, R.color.text_gray_light));
        } else {
            tv_writer.setVisibility(View.VISIBLE);
            tv_writer.setText(item.getUserName());
            tv_text.setTextColor(ContextCompat.getColor(context, R.color.text_black_light));
        }

        tv_pos.setText(item.getStorey() + "层");
        tv_text.setVisibility(View.VISIBLE);

        String content = item.getContent();
        if (!TextUtils.isEmpty(content)) {
            // Text longer than 50 chars is cut to its first 49 chars plus "..." and shows the
            // expand link, unless isShowAll is set. For example, 60 chars becomes 49 + "...".
            if (content.length() > 50 && !item.isShowAll) {
                content = content.substring(0, 49) + "...";
                tv_show_content.setVisibility(View.VISIBLE);
            } else {
                tv_show_content.setVisibility(View.GONE);
            }
            tv_text.setText(content);

            // Font levels 0, 1, 2 and 3 map to 13, 15, 18 and 18 sp, and any other level leaves
            // the size as is. When content is empty, the text is cleared, the expand link is hidden
            // and the size stays as the reused view had it.
            if (fontChange) {
                switch (AppSpHelper.getFontSizeLevel()) {
                    case 0:
                        tv_text.setTextSize(13);
                        break;
                    case 1:
                        tv_text.setTextSize(15);
                        break;
                    case 2:
                    case 3:
                        tv_text.setTextSize(18);
                        break;
                }
            }
        } else {
            tv_text.setText("");
            tv_show_content.setVisibility(View.GONE);
        }
        // Listeners are replaced on each bind so a reused view reports its current row. listener
        // is dereferenced without a check, so it must be non-null when a link is clicked.
        tv_show_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentReplyAdapter.this.listener.onExpend((String) v.getTag(), v);
            }
        });

        tv_show_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentReplyAdapter.this.listener.onShowMore((String) v.getTag(), v);
            }
        });

        return convertView;
    }
}
