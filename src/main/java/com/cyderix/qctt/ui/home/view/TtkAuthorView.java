/*
 * Compound author block that inflates its own layout, shows a title taken from XML, and lists
 * authors through an AuthorListAdapter with an expand toggle. Each styled constructor reads the
 * title before calling init, which looks up the child views, ties the adapter to dataList and
 * registers the toggle listener. The caller then supplies data through initData, which decides
 * whether the whole view and the expand icon are shown. The click handler flips isExpand and
 * changes the adapter limit and the content background together.
 */
package com.cyderix.qctt.ui.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.adapter.AuthorListAdapter;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 作者 控件
 */
public class TtkAuthorView extends LinearLayout {

    private Context context;
    private ListView mListView;
    private AuthorListAdapter mAdapter;
    private ImageView mIvAuthorExpand;//展开
    private FrameLayout mLayoutContentExpand;
    private TextView mTvTitle;
    /**
     * Same list object handed to the adapter in init; initData refills it in place so that link is
     * never replaced.
     */
    private List<AuthorInfoEntity> dataList = new ArrayList<>();
    /**
     * Starts collapsed, matching the limit of 2 given to the adapter in init.
     */
    private boolean isExpand = false;
    private String title;
    private Drawable bgDrawable;

    public TtkAuthorView(Context context) {
        super(context);
        init(context);
    }

    public TtkAuthorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The title has to be read before init, because init writes it into the title TextView;
        // the one-argument constructor skips this step and leaves title null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TtkAuthorView);
        title = typedArray.getString(0);
        typedArray.recycle();
        init(context);
    }

    public TtkAuthorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TtkAuthorView);
        title = typedArray.getString(0);
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_ttk_author_sub, this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mListView = (ListView) findViewById(R.id.listView);
        mLayoutContentExpand = (FrameLayout) findViewById(R.id.layout_content_expend);
        mIvAuthorExpand = (ImageView) findViewById(R.id.iv_ttk_author_expand);
        mTvTitle.setText(title);
        mAdapter = new AuthorListAdapter(context, dataList);
        mAdapter.setShouldLimitNumber(true);
        mAdapter.setLimitNumber(2);
        mListView.setAdapter(mAdapter);
        // Loaded once here and reapplied every time the block collapses, so no new drawable is
        // fetched per click.
        bgDrawable = ContextCompat.getDrawable(context, R.mipmap.bg_ttk_gradient);
        initListener();
    }

    private void initListener() {
        mIvAuthorExpand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding raises the adapter limit to 5 and clears the gradient background;
                // collapsing sets 2 and restores the gradient, so the icon selection, limit and
                // background always change together.
                isExpand = !isExpand;
                if (isExpand) {
                    mIvAuthorExpand.setSelected(true);
                    mAdapter.setLimitNumber(5);
                    mLayoutContentExpand.setBackground(null);
                } else {
                    mIvAuthorExpand.setSelected(false);
                    mAdapter.setLimitNumber(2);
                    mLayoutContentExpand.setBackground(bgDrawable);
                }
                // Needed so the list is redrawn under the new limit; changing the limit alone does
                // not trigger a refresh.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A null or empty list hides the whole view; otherwise the expand icon shows only above 2
     * authors, so 3 authors show it and 2 do not.
     */
    public void initData(List<AuthorInfoEntity> list) {
        if (list != null && list.size() > 0) {
            setVisibility(VISIBLE);
            if (list.size() > 2) {
                mIvAuthorExpand.setVisibility(VISIBLE);
            } else {
                mIvAuthorExpand.setVisibility(GONE);
            }
            dataList.clear();
            dataList.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            setVisibility(GONE);
        }
    }

}
