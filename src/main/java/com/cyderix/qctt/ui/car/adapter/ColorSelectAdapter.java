/*
 * Binds a selectable colour strip in which adapter position 0 is a fixed "全部颜色" (All colours)
 * entry and position n shows the colour at data index n - 1. Each colour gets a swatch drawn in
 * code: one value fills a circle, while two values split it into an upper part and a lower part.
 * Two flags and two id lists, set by the caller, decide whether a colour row is enabled. The
 * selected row is kept as an adapter position in currentIndex and is reported to the listener on
 * tap. The flag setters do not refresh, so a list setter or another notify must follow them before
 * the rows change.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarColorInfo;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ColorSelectAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;

    private List<CarColorInfo> dataList;

    /**
     * Colour ids allowed under the chosen style, consulted only while isChooseStyle is true. The
     * list starts empty, so turning that flag on before this list is set disables every colour
     * row.
     */
    private List<String> colorIds = new ArrayList<>();

    /**
     * Adapter position of the selected row, not a data index. The value 0 means the All colours
     * row, which is therefore selected by default.
     */
    private int currentIndex = 0;

    private OnColorSelectListener listener;

    /**
     * Colour ids allowed by the other conditions, consulted only while isChooseEitherColor is
     * true.
     */
    private List<String> conditionColors = new ArrayList<>();

    private boolean isChooseStyle = false;

    private boolean isChooseEitherColor = false;

    public ColorSelectAdapter(Context context, List<CarColorInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_color_select);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {
        ImageView ivColor = (ImageView) holder.getView(R.id.iv_color);
        TextView tvColorName = (TextView) holder.getView(R.id.tv_color_name);
        LinearLayout layoutColor = (LinearLayout) holder.getView(R.id.layout_color);
        View convertView = holder.getConvertView();
        // Row 0 is always enabled, so All colours stays tappable whatever the filters say.
        if (position == 0) {
            ivColor.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_color_all));
            tvColorName.setText("全部颜色");
            tvColorName.setEnabled(true);
            layoutColor.setEnabled(true);
            convertView.setEnabled(true);
        } else {
            // Shift by one because row 0 has no backing entry: row 3 shows dataList.get(2).
            CarColorInfo info = dataList.get(position - 1);
            Drawable drawable = initDrawable(info.getColorValue());
            // initDrawable returns null for a missing or empty value list. In that case the image
            // view keeps the drawable it already had.
            if (drawable != null) {
                ivColor.setImageDrawable(drawable);
            }
            tvColorName.setText(info.getColorName());
            // Enable rules: with both flags set, a colour must be in both colorIds and
            // conditionColors. With one flag set, only that flag's list is checked. With neither
            // flag set, every colour is enabled. Text, container and row are toggled together so
            // they always agree.
            if (isChooseStyle) {
                if (isChooseEitherColor) {
                    if (colorIds.contains(info.getColorId()) && conditionColors.contains(info.getColorId())) {
                        tvColorName.setEnabled(true);
                        layoutColor.setEnabled(true);
                        convertView.setEnabled(true);
                    } else {
                        tvColorName.setEnabled(false);
                        layoutColor.setEnabled(false);
                        convertView.setEnabled(false);
                    }
                } else {
                    if (colorIds.contains(info.getColorId())) {
                        tvColorName.setEnabled(true);
                        layoutColor.setEnabled(true);
                        convertView.setEnabled(true);
                    } else {
                        tvColorName.setEnabled(false);
                        layoutColor.setEnabled(false);
                        convertView.setEnabled(false);
                    }
                }
            } else {
                if (isChooseEitherColor) {
                    if (conditionColors.contains(info.getColorId())) {
                        tvColorName.setEnabled(true);
                        layoutColor.setEnabled(true);
                        convertView.setEnabled(true);
                    } else {
                        tvColorName.setEnabled(false);
                        layoutColor.setEnabled(false);
                        convertView.setEnabled(false);
                    }
                } else {
                    tvColorName.setEnabled(true);
                    layoutColor.setEnabled(true);
                    convertView.setEnabled(true);
                }
            }
        }
        // Selected state is written on every bind, in both directions, because a holder is reused
        // for other positions.
        if (currentIndex == position) {
            tvColorName.setSelected(true);
            layoutColor.setSelected(true);
        } else {
            tvColorName.setSelected(false);
            layoutColor.setSelected(false);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured bound position becomes the selection, and the full refresh clears
                // the old highlight and draws the new one. The listener receives the adapter
                // position, so 0 means All colours and n means dataList.get(n - 1).
                currentIndex = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onColorSelect(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for All colours: 5 colours give 6 rows, an empty list gives only the All
        // colours row and a null list gives none.
        if (dataList == null) {
            return 0;
        }
        return dataList.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Colour strings go through Color.parseColor, which throws IllegalArgumentException on a value
     * it cannot parse. With two or more values, only the first two are used.
     */
    public Drawable initDrawable(List<String> colorValues) {
        if (colorValues != null && colorValues.size() > 0) {
            if (colorValues.size() == 1) {
                String s = colorValues.get(0);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.OVAL);
                gradientDrawable.setColor(Color.parseColor(s));
                gradientDrawable.setStroke(1, Color.parseColor("#F0F0F0"));
                return gradientDrawable;
            }
            // Two half shapes are stacked. The radius array lists x and y radii for top-left,
            // top-right, bottom-right and bottom-left, so the first shape rounds only its top
            // corners and the second only its bottom corners.
            int r = DisplayUtils.dp2px(999);
            ShapeDrawable mDrawable = null;
            float[] outerR = new float[]{r, r, r, r, 0, 0, 0, 0};
            RoundRectShape rr = new RoundRectShape(outerR, null, null);
            mDrawable = new ShapeDrawable(rr);
            mDrawable.setIntrinsicHeight(DisplayUtils.dp2px(8));
            mDrawable.setIntrinsicWidth(DisplayUtils.dp2px(16));
            mDrawable.getPaint().setColor(Color.parseColor(colorValues.get(0)));// 设置上半圆的颜色
            mDrawable.getPaint().setStyle(Paint.Style.FILL);// 设置填充样式

            float[] outerR1 = new float[]{0, 0, 0, 0, r, r, r, r};
            RoundRectShape rr1 = new RoundRectShape(outerR1, null, null);
            ShapeDrawable mDrawable1 = new ShapeDrawable(rr1);
            mDrawable1.setIntrinsicHeight(DisplayUtils.dp2px(8));
            mDrawable1.setIntrinsicWidth(DisplayUtils.dp2px(16));
            mDrawable1.getPaint().setColor(Color.parseColor(colorValues.get(1)));// 设置下半圆的颜色
            mDrawable1.getPaint().setStyle(Paint.Style.FILL);
            Drawable[] array = new Drawable[2];
            array[0] = mDrawable;
            array[1] = mDrawable1;
            LayerDrawable layerDrawable = new LayerDrawable(array);
            // The insets place the layers: layer 0 loses dp2px(8) at the bottom, so it fills the
            // upper part, and layer 1 loses the same at the top, so it fills the lower part. The
            // result is colorValues.get(0) on top.
            layerDrawable.setLayerInset(0, 0, 0, 0, DisplayUtils.dp2px(8));
            layerDrawable.setLayerInset(1, 0, DisplayUtils.dp2px(8), 0, 0);
            return layerDrawable;
        } else {
            return null;
        }
    }

    public void setColorIdList(List<String> colorIds) {
        this.colorIds = colorIds;
        notifyDataSetChanged();
    }

    /**
     * Takes a data index and stores the matching adapter position: index 2 selects row 3, and
     * index -1 gives 0, the All colours row.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index + 1;
        notifyDataSetChanged();
    }

    /**
     * Stored only; it takes effect at the next bind.
     */
    public void setIsChooseStyle(boolean isChooseStyle) {
        this.isChooseStyle = isChooseStyle;
    }

    public void setIsChooseEitherColor(boolean isChooseEitherColor) {
        this.isChooseEitherColor = isChooseEitherColor;
    }

    /**
     * The passed list is kept by reference, so later edits to it also affect binding.
     */
    public void setConditionList(List<String> colorIds) {
        this.conditionColors = colorIds;
        notifyDataSetChanged();
    }

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    public interface OnColorSelectListener {
        void onColorSelect(int position);
    }
}
