/*
 * Fills list rows with a ranked car model: a photo, name and price from the entity, plus a rank
 * badge showing position + 1. The badge background is a rounded rectangle built again on each
 * call. The first three ranks get fixed opaque fills, white text and a dark shadow, and every
 * later rank gets a transparent fill, gray text and no shadow. Row views are inflated once and
 * then reused through convertView.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

public class SameLevelAdapter extends BaseAdapter {

    private List<CarModelEntity> dataList;

    private Context context;

    public SameLevelAdapter(Context context, List<CarModelEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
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
        // A layout is inflated only when there is no view to recycle. Child views are looked up by
        // id on every call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_save_level, null);
        }
        TextView tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
        ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
        CarModelEntity entity = dataList.get(position);
        // A null entry skips the photo, name and price, but it still gets its rank badge.
        if (entity != null) {
            ImageLoadHelper.loadImage(context, entity.getPic(), ivPhoto);
            tvName.setText(entity.getModelName());
            tvPrice.setText(entity.getPrice());
        }
        // Radius dp2px(5) is given as x and y for all four corners. A new ShapeDrawable is made
        // per call, so no two badges share one Paint.
        int r = DisplayUtils.dp2px(5);
        int gColor = 0;
        // -1 is 0xFFFFFFFF, opaque white in Android's ARGB int format, and it is the text colour
        // for the top three ranks.
        int tColor = -1;
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable mDrawable = new ShapeDrawable(rr);
        mDrawable.setIntrinsicWidth(DisplayUtils.dp2px(25));
        mDrawable.setIntrinsicHeight(DisplayUtils.dp2px(25));
        mDrawable.getPaint().setStyle(Paint.Style.FILL);
        // Every branch also sets the shadow, because a recycled view from a top-three row would
        // otherwise keep it. Radius 0 in the default branch removes the shadow.
        switch (position) {
            case 0:
                gColor = 0xFFE8B055;
                tColor = -1;
                tvLevel.setShadowLayer(2, 0, 1, Color.parseColor("#cc000000"));
                break;
            case 1:
                gColor = 0xFFE0E0E2;
                tColor = -1;
                tvLevel.setShadowLayer(2, 0, 1, Color.parseColor("#cc000000"));
                break;
            case 2:
                gColor = 0xFFEF8C6F;
                tColor = -1;
                tvLevel.setShadowLayer(2, 0, 1, Color.parseColor("#cc000000"));
                break;
            default:
                gColor = ContextCompat.getColor(context, R.color.transparent);
                tColor = ContextCompat.getColor(context, R.color.text_gray);
                tvLevel.setShadowLayer(0, 0, 0, 0);
                break;
        }
        mDrawable.getPaint().setColor(gColor);
        tvLevel.setBackground(mDrawable);
        tvLevel.setTextColor(tColor);
        // Addition runs before string concatenation, left to right: position 0 gives 0 + 1 = 1,
        // then "1".
        tvLevel.setText(position + 1 + "");
        return convertView;
    }
}
