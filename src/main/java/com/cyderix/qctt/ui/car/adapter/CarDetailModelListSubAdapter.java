/*
 * Binds the rows of one car style group: the group heading appears on the first row only, then
 * each row shows an emission badge, two prices styled with spans, and a PK toggle. The PK
 * selection is kept in a list loaded from CarCacheHelper when the adapter is built and loaded
 * again before each toggle. hasSelectId reads that list to label rows. dealCurInfo adds or removes
 * a style and writes the list back. A row tap opens the parameter page with carId and carName from
 * setCarData, which default to empty strings. Calculator, low-price and PK taps are passed to the
 * callback.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.object.CarCacheHelper;
import com.cyderix.qctt.ui.car.activity.CarDetailModelParamActivity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.listener.CarAddCompareCallBack;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 车详情  车型Adapter
 */
public class CarDetailModelListSubAdapter extends BaseAdapter {

    private Context context;
    private CarStyleListBean.CarStyleTypeGroup carStyleTypeGroup;
    private List<CarStyleListBean.CarStyleInfo> infos;
    private CarAddCompareCallBack carCompareCallBack;
    /**
     * Both start empty rather than null, so if setCarData was never called the intent extras are
     * empty strings.
     */
    private String carName = "";
    private String carId = "";

    /**
     * 本地已经保存的选择车型PK车型集合
     */
    private List<CarStyleListBean.CarStyleInfo> localSaveCompareInfo;


    public CarDetailModelListSubAdapter(Context context,
                                        CarStyleListBean.CarStyleTypeGroup carStyleTypeGroup,
                                        CarAddCompareCallBack carCompareCallBack) {
        this.context = context;
        this.carStyleTypeGroup = carStyleTypeGroup;
        // infos is the group's own value list; getCount treats null as zero rows, but getItem and
        // getView call it without a null check.
        this.infos = carStyleTypeGroup.value;
        this.carCompareCallBack = carCompareCallBack;
        // Loads the PK state once here so getView can label every row through hasSelectId without
        // reading the cache for each row.
        getLocalSaveCompareData();
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_car_model_list_detail_sub, null);
        }
        final TextView styleNameView = ViewHolder.get(convertView, R.id.tv_style_name);
        TextView carStyleView = ViewHolder.get(convertView, R.id.tv_car_style);
        TextView guidancePriceView = ViewHolder.get(convertView, R.id.tv_guidance_price);
        TextView referPriceView = ViewHolder.get(convertView, R.id.tv_refer_price);
        LinearLayout addCompareLayout = ViewHolder.get(convertView, R.id.layout_add_compare);
        final TextView addCompareText = ViewHolder.get(convertView, R.id.tv_add_compare);
        RelativeLayout calculatorLayout = ViewHolder.get(convertView, R.id.layout_calculator);
        LinearLayout lowPriceLayout = ViewHolder.get(convertView, R.id.layout_low_price);
        LinearLayout bottomInfoLayout = ViewHolder.get(convertView, R.id.layout_bottom_info);
        View splitBottomView = ViewHolder.get(convertView, R.id.view_split_bottom);
        View groupBottomView = ViewHolder.get(convertView, R.id.view_group_bottom);
        final ImageView envStandardView = ViewHolder.get(convertView, R.id.iv_env_standard);
        CarStyleListBean.CarStyleInfo info = infos.get(position);

        // Only the first row of the group shows the group name and the group's bottom divider, so
        // the group's rows read as one block under one heading; the else branch resets both views,
        // which a recycled view may still show.
        if (position == 0) {
            styleNameView.setVisibility(View.VISIBLE);
            groupBottomView.setVisibility(View.VISIBLE);
            styleNameView.setText(carStyleTypeGroup.name);
            // Attaching a listener makes the heading clickable, so a tap on it is taken here and
            // does not reach the row listener that opens the parameter page.
            styleNameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            styleNameView.setVisibility(View.GONE);
            groupBottomView.setVisibility(View.GONE);
        }

        // Five-level is checked before six; with neither, INVISIBLE keeps the badge's space in the
        // layout and hides any image a recycled view still carries.
        if (info.isFiveLevel()){
            envStandardView.setVisibility(View.VISIBLE);
            envStandardView.setImageResource(R.mipmap.ic_guowu);
        }else if (info.isSixLevel()){
            envStandardView.setVisibility(View.VISIBLE);
            envStandardView.setImageResource(R.mipmap.ic_guoliu);
        }else{
            envStandardView.setVisibility(View.INVISIBLE);
        }


        SpannableString quoteSpan = new SpannableString("官方价:" + info.refer_price);
        ForegroundColorSpan quoteColor = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_black_light));
        // The end index is length minus one, so the colon stays uncolored: "官方价:" has 4 characters
        // and the span covers indices 0 to 2.
        quoteSpan.setSpan(quoteColor, 0, "官方价:".length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        guidancePriceView.setText(quoteSpan);

        carStyleView.setText(info.name);
        String oriValue = info.guidance_price;
        int titleLen = "全国最低价：".length();
        // valueLen is the length of the styled value part that follows the title; the same
        // quoteColor span object is also set on this second text.
        int valueLen = oriValue == null ? 0 : oriValue.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder("全国最低价：" + oriValue);
        ssb.setSpan(quoteColor, 0, titleLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Three styles apply: exactly "暂无报价" gives a gray 12dp value; a value containing "万" is
        // enlarged, bold and blue; a value containing "上市" replaces the whole text. Any other
        // value keeps only the colored title.
        if (TextUtils.equals(oriValue, "暂无报价")) {
            // The second argument true makes 12 a dip size rather than pixels.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
            ForegroundColorSpan grayColor = new ForegroundColorSpan(Color.parseColor("#C8C8C8"));
            int start = titleLen;
            int end = titleLen + valueLen;
            ssb.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(grayColor, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (oriValue != null && oriValue.contains("万")) {
            ForegroundColorSpan blueColor = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_assist_color));
            AbsoluteSizeSpan absSizeSpan = new AbsoluteSizeSpan(DisplayUtils.sp2px(18));
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            int start = titleLen;
            int end = titleLen + valueLen;
            // Size and bold stop one character early so the unit stays small while blue covers it:
            // for "12.58万", titleLen 6 and valueLen 6, so size and bold cover 6 to 11 ("12.58")
            // and blue covers 6 to 12.
            ssb.setSpan(absSizeSpan, start, end - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(boldSpan, start, end - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(blueColor, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }else if (oriValue != null && oriValue.contains("上市")) {
            // Building a new builder drops the title and its color span, so only the value is
            // shown, in red at 12sp.
            ssb = new SpannableStringBuilder(oriValue);
            ForegroundColorSpan redColor = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_red));
            AbsoluteSizeSpan absSizeSpan = new AbsoluteSizeSpan(DisplayUtils.sp2px(12));
            int start = 0;
            int end = valueLen;
            ssb.setSpan(absSizeSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(redColor, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        referPriceView.setText(ssb);

        // These are made visible on every bind because the views are recycled.
        bottomInfoLayout.setVisibility(View.VISIBLE);
        splitBottomView.setVisibility(View.VISIBLE);
        guidancePriceView.setVisibility(View.VISIBLE);

        // Both branches set the text and the selected state, so a recycled row never keeps the
        // previous row's PK label.
        if (hasSelectId(info.sid)) {
            addCompareText.setSelected(true);
            addCompareText.setText("取消PK");
        } else {
            addCompareText.setSelected(false);
            addCompareText.setText("加入PK");
        }

        // Listeners are attached again on each bind and read infos.get(position) at click time, so
        // a recycled view acts on the row it currently shows.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CarStyleListBean.CarStyleInfo info = infos.get(position);
                MobclickAgent.onEvent(context, "SelectCarDetailParam");

                Intent intent = new Intent(context, CarDetailModelParamActivity.class);
                intent.putExtra("model_id", carId);
                // The page URL is the configured comparison prefix followed by the style's sid.
                intent.putExtra("url", ConfigHelper.getSysConfig().getCarstyleduibiUrl() + info.sid);
                intent.putExtra("title", carName);
                context.startActivity(intent);
            }
        });

        // With no callback, no PK listener is attached in this bind.
        if (carCompareCallBack != null) {
            addCompareLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reloading first makes the limit check and the toggle work on the list as it
                    // is in the cache now, not as it was when this adapter was built.
                    getLocalSaveCompareData();
                    int size = localSaveCompareInfo == null ? 0 : localSaveCompareInfo.size();
                    // The limit of 10 only blocks adding: with 10 saved and this sid among them,
                    // the tap continues and removes it.
                    if (size >= 10 && !hasSelectId(infos.get(position).sid)) {
                        ToastUtils.showShort("最多添加10个车型!");
                        return;
                    }
                    if (dealCurInfo(infos.get(position))) {
                        addCompareText.setText("取消PK");
                        addCompareText.setSelected(true);
                    } else {
                        addCompareText.setText("加入PK");
                        addCompareText.setSelected(false);
                    }
                    // Called after the cache has been saved, for both add and remove, with null as
                    // the first argument.
                    carCompareCallBack.onAddCompareCallback(null, infos.get(position));

                }
            });
        }

        // Calculator and low-price taps are only passed to the callback; with no callback they do
        // nothing.
        calculatorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (carCompareCallBack != null) {
                    carCompareCallBack.onBuyCarCallback(infos.get(position));
                }
            }
        });
        lowPriceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (carCompareCallBack != null) {
                    carCompareCallBack.onLowPriceCallback(infos.get(position));
                }
            }
        });
        return convertView;
    }

    /**
     * 添加pk
     *
     * @param carStyleInfo
     * @return true 添加成功，false 减少
     */
    private boolean dealCurInfo(CarStyleListBean.CarStyleInfo carStyleInfo) {
        // Finds the first saved entry with the same sid by a linear scan; a match is removed,
        // otherwise the style is appended. Either way the whole list is saved, and the return
        // value tells the caller which label to show. localSaveCompareInfo is never null here
        // because getLocalSaveCompareData always sets it.
        int size = localSaveCompareInfo.size();
        int index = -1;
        boolean add = true;
        for (int i = 0; i < size; i++) {
            if (localSaveCompareInfo.get(i).sid.equals(carStyleInfo.sid)) {
                index = i;
                add = false;
                break;
            }
        }

        //选则的车型不存在
        if (add) {
            localSaveCompareInfo.add(carStyleInfo);
        } else {
            localSaveCompareInfo.remove(index);
        }
        CarCacheHelper.saveCompareCarList(localSaveCompareInfo);
        return add;
    }

    /**
     * 获取本地存储的车型比较的车型
     */
    private void getLocalSaveCompareData() {
        // A null result from the cache becomes a new empty list, so later size() and add() calls
        // have a list to work on.
        List<CarStyleListBean.CarStyleInfo> saveCompare = CarCacheHelper.getCompareCarList();
        if (saveCompare != null) {
            localSaveCompareInfo = saveCompare;
        } else {
            localSaveCompareInfo = new ArrayList<>();
        }
    }

    /**
     * 设置车辆信息
     *
     * @param carId
     * @param carName
     */
    public void setCarData(String carId, String carName) {
        this.carName = carName;
        this.carId = carId;
    }


    /**
     * 在本地存储的数据中查询是否存在
     *
     * @param styleId
     */
    private boolean hasSelectId(String styleId) {
        // A linear scan comparing each saved sid to styleId; a null styleId gives false, but a
        // saved entry with a null sid would throw.
        int size = localSaveCompareInfo == null ? 0 : localSaveCompareInfo.size();
        boolean has = false;
        for (int i = 0; i < size; i++) {
            if (localSaveCompareInfo.get(i).sid.equals(styleId)) {
                has = true;
                break;
            }
        }
        return has;
    }

}
