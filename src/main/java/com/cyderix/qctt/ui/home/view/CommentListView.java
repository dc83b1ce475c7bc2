/*
 * Shows a page's comments in a list backed by CommentAdapter, with a footer line that reports an
 * empty list, more to load, or the end. initData supplies the list, which the adapter shares, so
 * the click handlers below change entries in place and then redraw. Reply and delete clicks are
 * passed up through CommentListener, while expanding a reply and showing more replies are handled
 * here. setCommentNum should be given the total before notifyDataSetChanged so the footer text
 * matches.
 */
package com.cyderix.qctt.ui.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.adapter.CommentAdapter;
import com.cyderix.qctt.ui.home.entity.CommentEntity;
import com.cyderix.qctt.ui.home.listener.OnCommentClickListener;
import com.cyderix.qctt.ui.widget.refresh.CustomListView;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.List;

/**
 * 回复ListView
 *
 */
public class CommentListView extends CustomListView {

    private Context context;
    private TextView mTvListState;

    private View footView;

    //是否是点击回复按钮回复,true 为点击回复按钮,false 为点击子回复回复
    private boolean replyType = true;

    //当前回复位置,只针对父回复
    private int selPos;

    // 回复feedBack
    private String feedBack;

    //子回复数量
    private int feedSize;

    private CommentAdapter mAdapter;

    /**
     * 回复总数
     */
    private int total;

    //数据
    private List<CommentEntity> dataList;

    private boolean showCenter;

    public CommentListView(Context context) {
        super(context);
        initFoot(context);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFoot(context);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFoot(context);
    }

    /**
     * Reports upward scrolling as possible whenever the first visible child is pushed above the
     * list top, even if the base list says otherwise; every other case falls back to the base
     * class.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        //第一项未到顶部时允许向上滚动
        if (getChildCount() > 0 && -getChildAt(0).getTop() > 0 && direction < 0) {
            return true;
        }
        return super.canScrollVertically(direction);
    }

    /**
     * 初始化footView
     */
    private void initFoot(Context context) {
        // The footer is added once, at construction, before any adapter is set; the divider
        // between rows is one pixel high.
        this.context = context;
        footView = LayoutInflater.from(context).inflate(R.layout.footer_comment_list, null);
        mTvListState = footView.findViewById(R.id.tv_list_state);
        addFooterView(footView);
        //评论区域分隔线
        setDivider(ContextCompat.getDrawable(context, R.drawable.divider_line_comment));
        setDividerHeight(1);
    }

    /**
     * 设置数据
     */
    public void initData(List<CommentEntity> dataList, String pvType) {
        // A null list is ignored, which leaves any earlier adapter and data in place.
        if (dataList != null) {
            this.dataList = dataList;
            mAdapter = new CommentAdapter(context, dataList,
                    onCommentClickListener, pvType, true);
            setAdapter(mAdapter);
        }
    }

    /**
     * 设置回复总数
     */
    public void setCommentNum(int total) {
        this.total = total;
    }

    /**
     * 通知数据刷新
     */
    public void notifyDataSetChanged() {
        // The margin is reset to 30dp on each call so an earlier centred empty state does not
        // persist; this method needs initData to have run, since it uses the adapter and the list
        // directly.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvListState.getLayoutParams();
        params.topMargin = DisplayUtils.dp2px(30);
        mTvListState.setLayoutParams(params);
        mAdapter.notifyDataSetChanged();
        footView.setVisibility(VISIBLE);
        // Example: with total 25, 20 loaded entries show the load-more text and 25 show the end
        // text. total starts at 0, so any non-empty list shows the end text until setCommentNum is
        // called. The empty state moves down to 300dp only after showEmptyCenter(true).
        if (dataList.size() == 0) {
            mTvListState.setText("期待你的神评论");
            UiHelper.addDrawableTop(context, mTvListState, R.mipmap.ic_comment_none);
            if (showCenter) {
                params.topMargin = DisplayUtils.dp2px(300);
                mTvListState.setLayoutParams(params);
            }
        } else if (dataList.size() < total) {
            //如果列表中的数据小于总数说明还有更多数据可以加载
            mTvListState.setText("上拉加载更多");
            UiHelper.clearDrawable(context, mTvListState);
        } else if (dataList.size() >= total) {
            mTvListState.setText("没有更多评论噢~");
            UiHelper.clearDrawable(context, mTvListState);
        }
    }

    /**
     * 跳转到点击评论位置
     */
    public void moveToComment(int index) {
        setSelection(index);
    }

    /**
     * 跳转到点击评论位置
     */
    public void moveToComment(int index, int topMargin) {
        // topMargin is a pixel offset from the top of the list, as in
        // ListView.setSelectionFromTop.
        setSelectionFromTop(index, topMargin);
    }

    /**
     * 是否显示中央提示语
     */
    public void showEmptyCenter(boolean showCenter) {
        this.showCenter = showCenter;
    }

    /**
     * Optional; reply and delete clicks are dropped while it is null.
     */
    private CommentListener listener;

    public interface CommentListener {
        /**
         * 删除评论
         *
         * @param position 删除评论所在位置
         */
        void delete(int position);

        void reply(boolean replyType, int selPos, String feedBack, int feedSize);
    }

    /**
     * 评论列表点击事件
     */
    private OnCommentClickListener onCommentClickListener = new OnCommentClickListener() {
        @Override
        public void onReply(int position, View view) {
            //回复评论点击事件
            replyType = false;
            //回复评论位置
            selPos = position;
            // feedBack joins the comment's reply ids with its own id: replyIds "12,34" and id "56"
            // give "12,34,56", and no reply ids give ",56".
            String replyIds = !TextUtils.isEmpty(dataList.get(position).getReplyIds())
                    ? dataList.get(position).getReplyIds() : "";
            feedBack = replyIds + "," + dataList.get(position).getCommentId();
            //子回复数量
            if (dataList.get(position).getReplyList() != null) {
                feedSize = dataList.get(position).getReplyList().size();
            } else {
                feedSize = 0;
            }
            if (listener != null) {
                listener.reply(replyType, selPos, feedBack, feedSize);
            }
        }

        @Override
        public void onExpend(String position, View view) {
            //展开全部回复
            String[] split = position.split(",");
            Integer parentPosition = Integer.valueOf(split[0]);
            Integer childPosition = Integer.valueOf(split[1]);
            dataList.get(parentPosition).getReplyList().get(childPosition).isShowAll = true;
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onShowMore(String position, View view) {
            //显示更多点击事件
            Integer parentPosition = Integer.valueOf(position.split(",")[0]);
            dataList.get(parentPosition).isExpand = true;
            if (dataList.get(parentPosition).getReplyList().size() >= 10) {
                dataList.get(parentPosition).curShowPos = dataList.get(parentPosition).curShowPos + 10;
            } else {
                dataList.get(parentPosition).curShowPos = dataList.get(parentPosition).curShowPos +
                        dataList.get(parentPosition).getReplyList().size();
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCommentDel(int position) {
            //删除评论
            //通知调用层删除评论
            if (listener != null) {
                listener.delete(position);
            }
        }
    };

    public void setCommentListener(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws rows with the current data; unlike notifyDataSetChanged, it does nothing before
     * initData has set an adapter.
     */
    public void notifyFontSizeChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
