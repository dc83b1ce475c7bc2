/*
 * Fills a grid with one cell per news entity, each showing the entity's title over a
 * rounded-corner cover image. Cells are inflated once and then reused, and their child views are
 * found through ViewHolder lookups. Each bind also resets the root layout's height from the screen
 * width, so every cell gets the same height whatever its content.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;

import java.util.List;

/**
 * 车的图片和视频详情
 */
public class CarPictureVideoDetailAdapter extends BaseAdapter {

    private Context context;
    private List<CommonNewsEntity> dataList;

    public CarPictureVideoDetailAdapter(Context context, List<CommonNewsEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the grid shows empty instead of failing.
        return dataList == null ? 0 : dataList.size() ;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = View.inflate(context, R.layout.item_car_picture_video_grid, null);

        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_sub_title);
        ImageView ivCover = ViewHolder.get(convertView, R.id.iv_video_bg);
        RelativeLayout layout = ViewHolder.get(convertView, R.id.layout_root);

        // getItem and this lookup expect a non-null list; only getCount guards against null.
        CommonNewsEntity entity = dataList.get(position);

        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Height is (screen width − 55dp) × 9 / 32 in integer math. For example, a 1080px screen
        // at density 3 gives (1080 − 165) × 9 / 32 = 8235 / 32 = 257px. Multiplying before
        // dividing keeps the result from truncating early.
        params.height = (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(55))*9/32;
        layout.setLayoutParams(params);

        tvTitle.setText(entity.getTitle());

        // Only the first URL of the entity's picture list is used as the cover.
        ImageLoadHelper.loadSmallCornerImage(context,StringUtils.getFirstPicUrl(entity.getPicUrlList()),ivCover);

        return convertView;
    }

}
