/*
 * Full-width banner built on an inflated `BGABanner` whose height is set to 9/16 of the screen
 * width; the view itself is the banner's adapter and click delegate. `setData` hides the view on
 * null or empty input. Otherwise it enables auto-play only for more than one item and times each
 * page by its item's play time in seconds. `fillBannerItem` binds title, cover, promotion tag and
 * author per page. A click first navigates through `JumpAgent`, then tells the optional listener
 * the position.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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

public class FullBannerView extends FrameLayout implements BGABanner.Adapter<View, FocusEntity>, BGABanner.Delegate<View, FocusEntity> {
    private BGABanner mBanner;
    /**
     * Kept for the per-item work: loading images, building the video icon span and navigating on
     * click.
     */
    private Context context;
    private OnItemClickListener listener;

    public FullBannerView(Context context) {
        super(context);
        initContext(context);
    }

    public FullBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public FullBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
        inflate(context, R.layout.view_banner_full, this);
        mBanner = findViewById(R.id.viewBanner);
        ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
        // 16:9 height from the screen width, with integer division: a 1080 px screen gives 9720 /
        // 16 = 607.
        layoutParams.height = (DisplayUtils.getScreenWidth() * 9) / 16;
        mBanner.setLayoutParams(layoutParams);
        // This view supplies page content and receives item clicks, so no separate adapter object
        // is needed.
        mBanner.setAdapter(this);
        mBanner.setDelegate(this);
    }

    public void setData(final List<FocusEntity> data) {
        // The view hides on empty data and returns before touching the banner, so the banner keeps
        // whatever it last showed.
        if (data == null || data.size() <= 0) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        // With one item there is nothing to rotate to, so auto-play stays off.
        mBanner.setAutoPlayAble(data.size() > 1);
        mBanner.setData(R.layout.item_banner_special, data, null);

        // `onPageSelected` fires only on later page changes, so the first item's interval is set
        // here. Play time is in seconds: 5 becomes 5000 ms.
        mBanner.setAutoPlayInterval(data.get(0).getPlayTime() * 1000);
        // A new listener replaces the old one on each call and captures this call's list, so
        // positions index the latest data.
        mBanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                FocusEntity focusEntity = data.get(position);
                mBanner.setAutoPlayInterval(focusEntity.getPlayTime() * 1000);
            }
        });
    }

    @Override
    public void fillBannerItem(BGABanner banner, View itemView, FocusEntity model, int position) {
        ImageView ivCover = itemView.findViewById(R.id.iv_cover);
        TextView tvTitle = itemView.findViewById(R.id.tv_banner_title);
        ImageView ivTag = itemView.findViewById(R.id.iv_news_tag);
        TextView tvAuthor = itemView.findViewById(R.id.tv_author);

        if (TextUtils.isEmpty(model.getTitle())) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setVisibility(VISIBLE);
            if (model.getVideoInfo() != null) {
                // The trailing space is a one-character slot for the icon: "ABC" becomes "ABC "
                // with length 4, and the span covers 3..4.
                SpannableStringBuilder videoStyle = new SpannableStringBuilder(model.getTitle() + " ");
                ImageSpan imageSpan = new ImageSpan(context, R.mipmap.ic_banner_video, ImageSpan.ALIGN_BOTTOM);
                videoStyle.setSpan(imageSpan, videoStyle.length() - 1, videoStyle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitle.setText(videoStyle);
            } else {
                tvTitle.setText(model.getTitle());
            }

        }


        // Only the first URL of the picture list is shown as the cover.
        ImageLoadHelper.loadImage(context, StringUtils.getFirstPicUrl(model.getPicUrlList()), ivCover);
        if (model.isTuiGuang()) {
            ivTag.setVisibility(VISIBLE);
        } else {
            ivTag.setVisibility(GONE);
        }

        // The cast requires `tvAuthor`'s parent in the item layout to be a `ConstraintLayout`; any
        // other parent throws `ClassCastException`.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvAuthor.getLayoutParams();
        if (!TextUtils.isEmpty(model.getAuthorName())) {
            tvAuthor.setVisibility(VISIBLE);
            tvAuthor.setText("作者: " + model.getAuthorName());
            layoutParams.bottomMargin = DisplayUtils.dp2px(5);
        } else {
            // `INVISIBLE` keeps the author row's space, and the margin drops to 0 so that space
            // does not grow.
            tvAuthor.setVisibility(INVISIBLE);
            layoutParams.bottomMargin = DisplayUtils.dp2px(0);
        }
        // The margin edits only take effect once the params are assigned back.
        tvAuthor.setLayoutParams(layoutParams);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, FocusEntity model, int position) {
        // Navigation happens before the listener runs, so listeners see the click after the jump
        // has started.
        JumpAgent.jumpFromFocus(context, model);
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
