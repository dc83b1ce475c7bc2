/*
 * Builds a share panel from two horizontal RecyclerViews inflated from one layout: a share row,
 * and a second row with like and collect buttons, separated by a divider view. Callers pick a mode
 * with setRecyclerViewShareOnly or setRecyclerViewTotal. Both rebuild both rows with new adapters
 * on every call. Click listeners can only be attached after one of them runs, because the adapters
 * are created there.
 */
package com.ixtanex.qctt.ui.view;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.ui.adapters.ShareRecyclerAdapter;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;

public class ShareView extends FrameLayout {

    Context context;
    private RecyclerView mRecyclerView;
    private ShareRecyclerAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    private RecyclerView otherRecyclerView;
    private ShareRecyclerAdapter otherAdapter;
    private LinearLayoutManager otherLayoutManager;
    private View viewSplit;

    private ShareRecyclerAdapter.OnItemClickLitener onItemClickLitenerShare;// 分享
    private ShareRecyclerAdapter.OnItemClickLitener onItemClickLitenerOther;// 点赞+收藏

    public ShareView(Context context) {
        super(context);
        initView(context);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * All four constructors route here. The looked-up views are reused by every later mode call,
     * so these ids must exist in view_share.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_share, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.share_recycler_view);
        otherRecyclerView = (RecyclerView) findViewById(R.id.other_recycler_view);
        viewSplit = findViewById(R.id.view_split);
    }

    /**
     * Building the second row with defaults leaves otherAdapter non-null, so
     * setOnItemClickLitenerOther still works here. The row and the divider are then hidden,
     * overriding the VISIBLE set inside initOtherRecyclerView.
     */
    public void setRecyclerViewShareOnly() {
        initShareRecyclerView();
        initOtherRecyclerView(null);
        otherRecyclerView.setVisibility(GONE);
        viewSplit.setVisibility(GONE);
    }

    /**
     * shareLoginInfo may be null, which shows the default titles and unselected icons.
     */
    public void setRecyclerViewTotal(ShareLoginEntity shareLoginInfo) {
        initShareRecyclerView();
        initOtherRecyclerView(shareLoginInfo);
        otherRecyclerView.setVisibility(VISIBLE);
        viewSplit.setVisibility(VISIBLE);
    }

    private void initShareRecyclerView() {
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        int spacingInPixels = 20;
        // The count check stops repeated mode calls from stacking decorations, which would add the
        // spacing again on each call.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        }
        // A new adapter replaces the old one on every call, so a listener attached earlier is not
        // on it and must be set again.
        mAdapter = new ShareRecyclerAdapter(context);
        mRecyclerView.setAdapter(mAdapter);

    }


    private void initOtherRecyclerView(ShareLoginEntity shareLoginInfo) {
        otherRecyclerView.setVisibility(VISIBLE);
        otherLayoutManager = new LinearLayoutManager(context);
        otherLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        otherRecyclerView.setLayoutManager(otherLayoutManager);
        otherRecyclerView.setHasFixedSize(true);
        int spacingInPixels = 20;
        if (otherRecyclerView.getItemDecorationCount() == 0) {
            otherRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        }
        // These are the defaults when shareLoginInfo is null. Index 0 is like and index 1 is
        // collect, matching the order of imgs.
        String[] titles = {"赞200", "收藏"};
        int imageZan = R.drawable.share_zan;
        int imageShoucang = R.drawable.share_shoucang;
        int[] imgs = {imageZan, imageShoucang};
        if (shareLoginInfo != null) {
            String countInfo = shareLoginInfo.zanCount;
            // For example, a zanCount of "15" gives "赞15", and a blank zanCount gives "赞0".
            if (StringUtils.isBlank(countInfo)) {
                countInfo = "赞0";
            } else {
                countInfo = "赞" + countInfo;
            }
            titles[0] = countInfo;
            if (shareLoginInfo.isZan) {
                imageZan = R.drawable.share_zan_sel;
                imgs[0] = imageZan;

            }
            // isCollection is an int flag. Only the value 1 selects the filled icon; any other
            // value keeps the default.
            if (shareLoginInfo.isCollection == 1) {
                imageShoucang = R.drawable.share_shoucang_sel;
                imgs[1] = imageShoucang;
            }
        }
        otherAdapter = new ShareRecyclerAdapter(context, titles, imgs);
        otherRecyclerView.setAdapter(otherAdapter);
    }

    /**
     * This must follow setRecyclerViewShareOnly or setRecyclerViewTotal, since mAdapter is null
     * until then and this call would throw NullPointerException.
     */
    public void setOnItemClickLitenerShare(ShareRecyclerAdapter.OnItemClickLitener onItemClickLitenerShare) {
        this.onItemClickLitenerShare = onItemClickLitenerShare;
        mAdapter.setOnItemClickLitener(onItemClickLitenerShare);
    }

    /**
     * The same ordering holds here: otherAdapter is null until a mode method has run.
     */
    public void setOnItemClickLitenerOther(ShareRecyclerAdapter.OnItemClickLitener onItemClickLitenerOther) {
        this.onItemClickLitenerOther = onItemClickLitenerOther;
        otherAdapter.setOnItemClickLitener(onItemClickLitenerOther);
    }

    /**
     * Returns null before either mode method runs, and a fresh adapter after each later mode call.
     */
    public ShareRecyclerAdapter getOtherAdapter() {
        return otherAdapter;
    }

    /**
     * With space 20, the first item gets 40 px on its left and 20 px on its right, and every other
     * item gets 20 px on both sides. Adjacent items therefore sit 40 px apart.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            if (parent.getChildPosition(view) == 0)
                outRect.left = space * 2;
        }
    }
}
