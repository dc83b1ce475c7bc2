/*
 * Shows a titled list of recommended videos inside one inflated layout. initData sets the title,
 * stores the list and attaches a click listener. setListData is what puts data on screen: its
 * first call creates the adapter, and later calls swap the new list into that adapter.
 * getAdapterData hands back whichever list was stored last.
 */
package com.ixtanex.qctt.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtanex.qctt.model.NewsCommentBean;
import com.ixtanex.qctt.ui.adapters.InformationVideoDetailRecommendAdapter;
import com.ixtanex.qctt.util.PictureUtils;
import com.cyderix.qctt.R;

import java.util.List;

public class VideoRecommendView extends FrameLayout {

    private Context context;
    private String TAG = this.getClass().getSimpleName().toString();
    private MyListView mListView;
    private List<NewsCommentBean.RecommendVideoInfo> dataList;
    private AdapterView.OnItemClickListener onItemClickListener;
    private InformationVideoDetailRecommendAdapter mAdapter;
    private TextView titleTextView;


    public VideoRecommendView(Context context) {
        super(context);
        initView(context);
    }

    public VideoRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VideoRecommendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_news_comment, this);

        mListView = (MyListView) findViewById(R.id.mListView);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        try {
            // Uses a color resource as the divider drawable, with a height of 1 dp converted to
            // pixels. Any exception is printed and swallowed, so construction still completes.
            mListView.setDivider(getResources().getDrawable(R.color.bg_gray));
            mListView.setDividerHeight(PictureUtils.dip2px(1.0F));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not bind dataList to the list view; setListData must be called to show it. A null
     * listener leaves any previously set listener in place.
     */
    public void initData(List<NewsCommentBean.RecommendVideoInfo> dataList, String title, AdapterView.OnItemClickListener onItemClickListener) {
        this.dataList = dataList;
        titleTextView.setText(title);
        this.onItemClickListener = onItemClickListener;
        if (this.onItemClickListener != null)
            mListView.setOnItemClickListener(onItemClickListener);

    }

    /**
     * The first call creates the adapter with this list. Later calls pass the new list to setData
     * and call notifyDataSetChanged so the rows redraw.
     */
    public void setListData(List<NewsCommentBean.RecommendVideoInfo> dataList) {
        this.dataList = dataList;
        if (mAdapter == null) {
            mAdapter = new InformationVideoDetailRecommendAdapter(context, this.dataList);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(this.dataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the list last given to initData or setListData. It can differ from the adapter's
     * list if initData ran after setListData.
     */
    public List<NewsCommentBean.RecommendVideoInfo> getAdapterData(){
        return dataList;
    }
}
