/*
 * Drives a color picker list. Its first row is a fixed 全部颜色 (all colors) entry, and row n shows
 * data item n-1 as a swatch and a name. Whether a color row is enabled depends on two flags and
 * two id lists: colorIds limits colors to those of the chosen style, conditionColors limits them
 * by the other color side, and each flag switches its list on. The selection is kept as an adapter
 * position in currentIndex, so 0 means all colors. setIsChooseStyle and setIsChooseEitherColor do
 * not refresh the list, so they should be called before setColorIdList, setConditionList or
 * setCurrentIndex, which do.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarColorInfo;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CarColorSelectAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<CarColorInfo> dataList;
    /**
     * Color ids the chosen style offers; only consulted while isChooseStyle is true.
     */
    private List<String> colorIds= new ArrayList<>();
    /**
     * Adapter position of the highlighted row, one more than the data index; the default 0
     * highlights all colors.
     */
    private int currentIndex = 0;
    /**
     * Color ids still allowed by the other color side; only consulted while isChooseEitherColor is
     * true.
     */
    private List<String> conditionColors = new ArrayList<>();

    private boolean isChooseStyle = false;//是否选中某一款或哪一个
    private boolean isChooseEitherColor = false;//是否内饰、车外观出现一方限制，用于更改全部颜色的可点击状态

    public CarColorSelectAdapter(Context context, List<CarColorInfo> dataList) {
        this.context = context;
        this.dataList = dataList;

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_car_color_select);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        ImageView ivColor = (ImageView) holder.getView(R.id.iv_color);
        TextView tvColorName = (TextView) holder.getView(R.id.tv_color_name);
        LinearLayout layoutColor = (LinearLayout) holder.getView(R.id.layout_color);
        View convertView = holder.getConvertView();

        if (position == 0) {//第一个item为全部颜色
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_color_all);
            ivColor.setImageDrawable(drawable);
            tvColorName.setText("全部颜色");
            // The all colors row is always enabled, whatever the flags say.
            tvColorName.setEnabled(true);
            layoutColor.setEnabled(true);
            convertView.setEnabled(true);
        } else {
            // Shift back by one because row 0 has no data item.
            CarColorInfo carColorInfo = dataList.get(position - 1);
            Drawable drawable = initDrawable(carColorInfo.getColorValue());
            // initDrawable gives null for a null or empty color list; the image view is then left
            // as it was.
            if (drawable != null) {
                ivColor.setImageDrawable(drawable);
            }

            tvColorName.setText(carColorInfo.getColorName());

            // Four cases: with both the style and the either limit, a color is enabled only if its
            // id is in both lists; with the style limit only, it must be in colorIds; with the
            // either limit only, it must be in conditionColors; with neither, it is always
            // enabled. For example, colorIds [a, b] and conditionColors [b, c] with both flags on
            // leave only b enabled.
            if (isChooseStyle){
                if (isChooseEitherColor){//若内饰、车外观中出现一方限制，全部颜色可点击的状态需要更改
                    if (colorIds.contains(carColorInfo.getColorId()) && conditionColors.contains(carColorInfo.getColorId())){
                        tvColorName.setEnabled(true);
                        layoutColor.setEnabled(true);
                        convertView.setEnabled(true);
                    }else {
                        tvColorName.setEnabled(false);
                        layoutColor.setEnabled(false);
                        convertView.setEnabled(false);
                    }
                }else {
                    if (colorIds.contains(carColorInfo.getColorId())){
                        tvColorName.setEnabled(true);
                        layoutColor.setEnabled(true);
                        convertView.setEnabled(true);
                    }else {
                        tvColorName.setEnabled(false);
                        layoutColor.setEnabled(false);
                        convertView.setEnabled(false);
                    }
                }
            }else {
                if (isChooseEitherColor){//若内饰、车外观中出现一方限制，全部颜色可点击的状态需要更改

                    if (conditionColors.contains(carColorInfo.getColorId())){
                        tvColorName.setEnabled(true);
                        layoutColor.setEnabled(true);
                        convertView.setEnabled(true);
                    }else {
                        tvColorName.setEnabled(false);
                        layoutColor.setEnabled(false);
                        convertView.setEnabled(false);
                    }
                }else {
                    tvColorName.setEnabled(true);
                    layoutColor.setEnabled(true);
                    convertView.setEnabled(true);
                }
            }

        }

        // Comparing against the adapter position lets currentIndex 0 highlight the all colors row.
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

                // Redrawing every row clears the old highlight. The listener gets the adapter
                // position, so 0 means all colors and a real color arrives as its data index plus
                // one.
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
        if (dataList == null) {
            return 0;
        }
        return dataList.size() + 1;//第一个item为全部颜色
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Builds the swatch. One color gives an oval filled with it and a 1 px #F0F0F0 border. Two or
     * more give a circle whose top half is the first color and bottom half the second; later
     * colors are ignored. Color.parseColor throws IllegalArgumentException for a string it cannot
     * parse.
     */
    public Drawable initDrawable(List<String> colors) {

        LayerDrawable ld=null;
        if(colors!=null){
            if(colors.size()==1){
                String getColor = colors.get(0);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.OVAL);
                gradientDrawable.setColor(Color.parseColor(getColor));
                //所有颜色都加上1像素边框
                gradientDrawable.setStroke(1, Color.parseColor("#F0F0F0"));
                return gradientDrawable;
            }else if(colors.size()>1){
                int radius = DisplayUtils.dp2px(999);
                // RoundRectShape reads the eight radii as x,y pairs for top-left, top-right,
                // bottom-right and bottom-left, so outerR rounds only the top corners and outerR2
                // only the bottom ones; 999 dp is far above the 8 dp height.
                float[] outerR = new float[] { radius, radius, radius, radius, 0, 0, 0, 0 };
                float[] outerR2 = new float[] { 0, 0, 0, 0, radius, radius, radius, radius };

                RoundRectShape rr = new RoundRectShape(outerR, null, null);
                ShapeDrawable sd = new ShapeDrawable(rr);
                sd.setIntrinsicHeight(DisplayUtils.dp2px(8));
                sd.setIntrinsicWidth(DisplayUtils.dp2px(16));
                sd.getPaint().setColor(Color.parseColor(colors.get(0)));// 改变形状颜色
                sd.getPaint().setStyle(Paint.Style.FILL);// 改变形状样式

                RoundRectShape rr2 = new RoundRectShape(outerR2, null, null);
                ShapeDrawable sd2 = new ShapeDrawable(rr2);
                sd2.setIntrinsicHeight(DisplayUtils.dp2px(8));
                sd2.setIntrinsicWidth(DisplayUtils.dp2px(16));
                sd2.getPaint().setColor(Color.parseColor(colors.get(1)));// 改变形状颜色
                sd2.getPaint().setStyle(Paint.Style.FILL);// 改变形状样式
                Drawable[] d = new Drawable[2];
                d[0]=sd;
                d[1]=sd2;
                //上半部分为第一种颜色，下半部分为第二种颜色
                ld = new LayerDrawable(d);
                // Insetting layer 0 by 8 dp at the bottom and layer 1 by 8 dp at the top stacks
                // the two 16 by 8 dp halves into one 16 by 16 dp shape.
                ld.setLayerInset(0, 0, 0, 0,  DisplayUtils.dp2px(8));
                ld.setLayerInset(1, 0, DisplayUtils.dp2px(8), 0,  0);

            }
        }

        return ld;
    }


    //设置ID集合，非此ID列表的无效
    public void setColorIdList(List<String> ids) {
        // The list is kept by reference; a null list would make binding throw when isChooseStyle
        // is true.
        this.colorIds = ids;
        notifyDataSetChanged();
    }

    public void setCurrentIndex(int currentIndex) {
        // Takes a data index: setCurrentIndex(0) highlights the first real color at row 1, and -1
        // highlights all colors.
        this.currentIndex = currentIndex+1;//加1为全部颜色
        notifyDataSetChanged();
    }


    //是否选中某一款或哪一个
    public void setIsChooseStyle(boolean isChooseStyle) {
        // No refresh happens here; the new value shows on the next notify.
        this.isChooseStyle = isChooseStyle;
    }


    //是否内饰、车外观出现一方限制，用于更改全部颜色的可点击状态
    public void setIsChooseEitherColor(boolean isChooseEitherColor) {
        // Like setIsChooseStyle, this waits for the next notify to take effect.
        this.isChooseEitherColor = isChooseEitherColor;
    }

    public void setConditionList(List<String> conditionColors) {
        // Kept by reference and used with isChooseEitherColor to decide which colors stay enabled.
        this.conditionColors = conditionColors;
        notifyDataSetChanged();
    }

    public interface OnColorSelectListener {
        void onColorSelect(int position);
    }

    private OnColorSelectListener listener;

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        // Optional; clicks still move the highlight when no listener is set.
        this.listener = listener;
    }
}
