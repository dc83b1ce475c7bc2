/*
 * A SimplePagerTitleView that also swaps its background with selection. It sets
 * shape_bg_channel_selected when its tab is selected and shape_bg_channel_default when deselected.
 * super is called first each time, so the superclass's text-colour change and the background swap
 * happen together.
 */
package com.cyderix.qctt.ui.widget.tablayout;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.cyderix.qctt.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class VideoChannelPagerTitleView extends SimplePagerTitleView {
    public VideoChannelPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setBackground(ContextCompat.getDrawable(getContext(),R.drawable.shape_bg_channel_selected));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setBackground(ContextCompat.getDrawable(getContext(),R.drawable.shape_bg_channel_default));
    }
}
