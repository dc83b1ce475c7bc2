/*
 * Lists comments in a ListView whose footer shows the list state, measures to its full content
 * height and works as a nested-scrolling child. initData binds the shared comment list to a
 * CommentAdapter. Item clicks come back through onCommentClickListener, which either changes
 * entities and redraws (expand, show more) or forwards to the CommentListener (reply, delete).
 * notifyDataSetChanged redraws and picks the footer text by comparing the list size with total.
 * initData must run before notifyDataSetChanged or any item click, since both use dataList and
 * mAdapter.
 */
package com.cyderix.qctt.ui.home.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.adapter.CommentAdapter;
import com.cyderix.qctt.ui.home.entity.CommentEntity;
import com.cyderix.qctt.ui.home.listener.OnCommentClickListener;
import com.cyderix.qctt.ui.widget.refresh.CustomListView;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.List;

/**
 * 评论listView
 */
public class AdjustCommentListView extends CustomListView implements NestedScrollingChild {

    private CommentListener listener;       //点击监听

    private View footView;
    private TextView mTvListState;
    private CommentAdapter mAdapter;
    private List<CommentEntity> dataList;
    /**
     * Set to false in onReply and passed on to the listener as isComment.
     */
    private boolean replyType = true;       //true:评论 false:回复
    private int selPos;                     //选中位置
    private String feedBack;                //回复参数
    private int feedSize;                   //回复个数
    private boolean showCenter;             //显示水平垂直居中
    private int total;                      //评论数量

    private NestedScrollingChildHelper mScrollingChildHelper;
    private Context context;


    /**回复/展开等点击事件*/
    private OnCommentClickListener onCommentClickListener = new OnCommentClickListener() {
        // Builds feedBack from the comment's existing reply ids plus its own id: reply ids "7,9"
        // and comment id 12 give "7,9,12", and no reply ids give ",12". feedSize is the reply
        // count, or 0 without a reply list.
        @Override
        public void onReply(int pos, View v) {
            replyType = false;
            selPos = pos;
            String tmpIds = "";
            if(!TextUtils.isEmpty(dataList.get(pos).getReplyIds())) {
                tmpIds = dataList.get(pos).getReplyIds();
            }

            /**已有回复id + "," + 评论id*/
            feedBack = tmpIds+ "," + dataList.get(pos).getCommentId();

            if(dataList.get(pos).getReplyList() != null){
                feedSize = dataList.get(pos).getReplyList().size();
            }else {
                feedSize = 0;
            }
            if(listener != null) {
                listener.reply(replyType, selPos, feedBack, feedSize);
            }
        }

        // popId holds "commentPos,replyPos": "2,0" marks the first reply of the third comment to
        // show in full. A non-numeric part throws NumberFormatException.
        @Override
        public void onExpend(String popId, View v) {
            String[] parts = popId.split(",");
            Integer commentPos = Integer.valueOf(parts[0]);
            Integer replyPos = Integer.valueOf(parts[1]);
            dataList.get(commentPos).getReplyList().get(replyPos).isShowAll = true;
            mAdapter.notifyDataSetChanged();
        }

        // Only the first part of seeMoreId is used, as the comment index.
        @Override
        public void onShowMore(String seeMoreId, View v) {
            String[] tmpId = seeMoreId.split(",");
            Integer index = Integer.valueOf(tmpId[0]);

            dataList.get(index).isExpand = true;
            /**可能回复数量小于一次展示数量*/
            if(dataList.get(index).getReplyList().size() >= 10) {
                dataList.get(index).curShowPos += 10;
            }else {
                dataList.get(index).curShowPos += dataList.get(index).getReplyList().size();
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCommentDel(int pos) {

            // Deletion is left entirely to the outer listener.
            if(listener != null) {
                listener.delete(pos);
            }
        }
    };

    public AdjustCommentListView(Context context) {
        super(context);
        initFoot(context);
    }

    public AdjustCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFoot(context);
    }

    public AdjustCommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFoot(context);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports upward scrolling as possible while the first child sits above the list's top
        // edge: a top of -40 with direction -1 returns true.
        if(getChildCount() > 0 && -getChildAt(0).getTop() > 0 && direction < 0){
            return true;
        }
        return super.canScrollVertically(direction);
    }

    /**
     * Runs in every constructor, so the footer is added before initData sets an adapter.
     */
    private void initFoot(Context context) {
        this.context = context;
        footView = LayoutInflater.from(context).inflate(R.layout.footer_comment_list, null);
        mTvListState = footView.findViewById(R.id.tv_list_state);
        addFooterView(footView);

        setDivider(ContextCompat.getDrawable(context, R.drawable.divider_line_comment));
        setDividerHeight(1);


        // The helper stays at its default state below API 21, where nested scrolling is not
        // switched on here.
        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        if (Build.VERSION.SDK_INT >= 21) {
            setNestedScrollingEnabled(true);
        }
    }


    /**
     * Null data is ignored and leaves any earlier adapter in place. The caller's list is kept by
     * reference, so its later changes appear on the next notifyDataSetChanged.
     */
    public void initData(List<CommentEntity> data, String userUuid) {
        if(data != null){
            this.dataList = data;
            mAdapter = new CommentAdapter(context, data, onCommentClickListener, userUuid, false);
            setAdapter(mAdapter);
        }
    }

    /**
     * Used only to choose the footer text.
     */
    public void setCommentNum(int total) {
        this.total = total;
    }

    public void moveToComment(int position) {
        setSelection(position);
    }

    /**
     * Places the item at position y pixels below the list's top.
     */
    public void moveToComment(int position, int y) {
        setSelectionFromTop(position, y);
    }

    /**
     * 刷新数据
     */
    public void notifyDataSetChanged(){

        // The margin goes back to 30dp on every call, so a 300dp centring from an earlier empty
        // state does not stay. The cast needs the footer text to sit in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvListState.getLayoutParams();
        layoutParams.topMargin = DisplayUtils.dp2px(30);
        mTvListState.setLayoutParams(layoutParams);

        mAdapter.notifyDataSetChanged();
        footView.setVisibility(VISIBLE);

        // Footer cases: empty shows the prompt with an icon; 20 loaded of a total of 35 shows the
        // load-more hint; 35 of 35, or any items with total 0, shows the end text.
        if(dataList.size() == 0){
            mTvListState.setText("期待你的神评论");
            UiHelper.addDrawableTop(context, mTvListState, R.mipmap.ic_comment_none);

            if(showCenter) {
                layoutParams.topMargin = DisplayUtils.dp2px(300);
                mTvListState.setLayoutParams(layoutParams);
            }
        }else if(dataList.size() < total){
            mTvListState.setText("上拉加载更多");
            UiHelper.clearDrawable(context, mTvListState);
        }else if(dataList.size() >= total){
            mTvListState.setText("没有更多评论喽~");
            UiHelper.clearDrawable(context, mTvListState);
        }
    }

    /**
     * Read only in the empty case of the next notifyDataSetChanged.
     */
    public void showEmptyCenter(boolean showCenter) {
        this.showCenter = showCenter;
    }

    public void setCommentListener(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * In the shown code, reply is called only from onReply, with isComment false.
     */
    public interface CommentListener {
        /**评论/回复*/
        void reply(boolean isComment, int pos, String feedId, int size);
        /**删除*/
        void delete(int pos);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The AT_MOST height with Integer.MAX_VALUE >> 2 lets the ListView measure every row and
        // take the full content height instead of a clipped window.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


    /**
     * All nested-scroll calls go through NestedScrollingChildHelper, which passes them on to a
     * cooperating parent.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mScrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
