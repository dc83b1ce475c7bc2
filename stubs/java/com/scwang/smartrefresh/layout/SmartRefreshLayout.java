// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), which is not served; the
// served 2.x kernel (com.scwang.smart.refresh.layout) does the work.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The 1.1 refresh layout: the 2.x one under its 1.1 name. As in 1.1, a layout without a header or
 * footer gets a default one (here a line of text that tells the state); the default footer does
 * not turn load more on.
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnMultiPurposeListener(OnMultiListener listener) {
        setOnMultiListener(listener);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        boolean enableLoadMore = mEnableLoadMore;
        boolean defaultFooter = mRefreshFooter == null;
        if (mRefreshHeader == null) {
            setRefreshHeader(new StateText(getContext(), true));
        }
        if (defaultFooter) {
            setRefreshFooter(new StateText(getContext(), false));
        }
        super.onAttachedToWindow();
        // Only a default footer gets the load-more flag put back to its value from before the
        // attach; a footer the app set keeps whatever setRefreshFooter and the kernel's attach
        // made of the flag.
        if (defaultFooter) {
            mEnableLoadMore = enableLoadMore;
        }
    }

    /** The default header and footer: one centred line of text for the current state. */
    static class StateText extends SimpleComponent implements RefreshHeader, RefreshFooter {
        private final boolean mHeader;
        private final TextView mText;

        StateText(Context context, boolean header) {
            super(context, null, 0);
            mHeader = header;
            mText = new TextView(context);
            mText.setGravity(Gravity.CENTER);
            mText.setTextColor(0xff666666);
            mText.setText(header ? "下拉可以刷新" : "上拉加载更多");
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(mText, lp);
            setMinimumHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        }

        @Override
        public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout,
                                   RefreshState oldState, RefreshState newState) {
            if (mHeader ? !newState.isHeader : !newState.isFooter) {
                return;
            }
            switch (newState) {
                case PullDownToRefresh:
                    mText.setText("下拉可以刷新");
                    break;
                case ReleaseToRefresh:
                    mText.setText("释放立即刷新");
                    break;
                case RefreshReleased:
                case Refreshing:
                    mText.setText("正在刷新...");
                    break;
                case RefreshFinish:
                    mText.setText("刷新完成");
                    break;
                case PullUpToLoad:
                    mText.setText("上拉加载更多");
                    break;
                case ReleaseToLoad:
                    mText.setText("释放立即加载");
                    break;
                case LoadReleased:
                case Loading:
                    mText.setText("正在加载...");
                    break;
                case LoadFinish:
                    mText.setText("加载完成");
                    break;
                default:
                    break;
            }
        }
    }
}
