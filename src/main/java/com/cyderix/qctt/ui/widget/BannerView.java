/*
 * Wraps a BGABanner carousel of FocusEntity items; on creation it inflates its layout, sizes the
 * banner to a 16:9 box and registers itself as both item filler and click delegate. setData hands
 * over the list, turns autoplay on only when there is more than one item, and sets each page's
 * display time from that item's play time. fillBannerItem fills each page's title, video icon,
 * author, cover image and tag. A click first navigates through JumpAgent and then reports the
 * position to an optional listener.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.support.v4.view.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.ui.app.entity.FocusEntity;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;

import java.util.List;

/**
 * 顶部标题图片VIEW
 */

public class BannerView extends FrameLayout implements BGABanner.Adapter<View, FocusEntity>, BGABanner.Delegate<View, FocusEntity> {

    private BGABanner mBanner;
    /**
     * Kept for building the title ImageSpan, loading cover images and navigating on click.
     */
    private Context context;

    public BannerView(Context context) {
        super(context);
        initContext(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initContext(context);
    }


    private void initContext(Context context) {

        this.context=context;

        inflate(context, R.layout.view_banner, this);
        mBanner = (BGABanner) findViewById(R.id.viewBanner);
        ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
        // Width is the screen width minus 24dp, and height keeps a 16:9 ratio; multiplying before
        // dividing keeps integer truncation small, e.g. a 1080px screen with a 72px margin gives
        // 1008*9/16 = 567px.
        layoutParams.height = (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(24)) * 9/ 16;
        mBanner.setLayoutParams(layoutParams);
        mBanner.setAdapter(this);
        mBanner.setDelegate(this);
    }

    public void setData(List<FocusEntity> data){
        // A null or empty list hides the whole view with GONE, so it takes no space in the layout.
        if(data!=null&&data.size()>0){
            setVisibility(VISIBLE);
            mBanner.setAutoPlayAble( data.size()>1);
            mBanner.setData(R.layout.item_banner_home, data, null);
            // Play time is in seconds and the interval in milliseconds; the first item sets the
            // starting interval, and later pages update it when selected.
            mBanner.setAutoPlayInterval(data.get(0).getPlayTime() * 1000);

            mBanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
                @Override
                public void onPageSelected(int position) {
                    // The position indexes the same list passed to setData, so each page's own
                    // play time applies while that page shows.
                    FocusEntity entity= data.get(position);
                    mBanner.setAutoPlayInterval( entity.getPlayTime()*1000);
                }
            });
        }else{
            setVisibility(GONE);
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, View itemView, FocusEntity article, int position) {

        ImageView iv_cover = (ImageView) itemView.findViewById(R.id.iv_cover);
        TextView tvBannerTitle = (TextView) itemView.findViewById(R.id.tv_banner_title);
        ImageView ivNewsTag = (ImageView) itemView.findViewById(R.id.iv_news_tag);
        TextView tvAuthor = (TextView) itemView.findViewById(R.id.tv_author);

        // With no title, both the title and the author line are hidden.
        if(TextUtils.isEmpty(article.getTitle())){
            tvBannerTitle.setVisibility(GONE);
            tvAuthor.setVisibility(GONE);
        }else{
            tvBannerTitle.setVisibility(VISIBLE);
            if(article.getVideoInfo() != null) {
                // Two spaces are appended and the image span covers the last one, so the video
                // icon follows the title after a one-space gap, e.g. "News" becomes "News", a
                // space, then the icon.
                SpannableStringBuilder spannable = new SpannableStringBuilder(article.getTitle()+"  ");
                ImageSpan span = new ImageSpan(context, R.mipmap.ic_banner_video, DynamicDrawableSpan.ALIGN_BOTTOM);
                spannable.setSpan(span, spannable.length() - 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvBannerTitle.setText(spannable);
            }else{
                tvBannerTitle.setText(article.getTitle());
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvAuthor.getLayoutParams();
            if (!TextUtils.isEmpty(article.getAuthorName())) {
                tvAuthor.setVisibility(VISIBLE);
                tvAuthor.setText("作者: " + article.getAuthorName());
                layoutParams.bottomMargin = DisplayUtils.dp2px(5);
            } else {
                // INVISIBLE rather than GONE keeps the author slot in the constraint layout, and
                // its bottom margin drops to 0 so it adds no extra gap.
                tvAuthor.setVisibility(INVISIBLE);
                layoutParams.bottomMargin = DisplayUtils.dp2px(0);
            }
            tvAuthor.setLayoutParams(layoutParams);
        }

        ImageLoadHelper.loadCornerImage(context, StringUtils.getFirstPicUrl(article.getPicUrlList()), iv_cover);

        // The tag icon shows only for items whose isTuiGuang is true.
        if (article.isTuiGuang()) {
            ivNewsTag.setVisibility(VISIBLE);
        } else {
            ivNewsTag.setVisibility(GONE);
        }

    }

    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, FocusEntity article, int position) {
        // Navigation runs first; the listener then only learns which position was clicked.
        JumpAgent.jumpFromFocus(context, article);
        if(listener!=null){
            listener.onItemClick(position);
        }
    }

    /**
     * Optional; while null, clicks only navigate.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener=listener;

    }

    public interface OnItemClickListener{

        void onItemClick(int position);

    }
}
