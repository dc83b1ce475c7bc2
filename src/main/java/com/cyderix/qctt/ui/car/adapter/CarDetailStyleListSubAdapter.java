/*
 * Binds one group of car styles into list rows and lets each row be toggled in or out of a locally
 * cached compare list. The constructor takes the group's style list and loads the cached compare
 * list into localSaveCompareInfo. getView reads that copy to mark selected rows. A compare tap
 * reloads the copy, toggles the style through dealCurInfo (which saves the whole list back through
 * CarCacheHelper), then notifies the callback. Other taps open the style detail, inquiry,
 * calculator and parameter screens; the parameter screen uses carId and carName, which stay empty
 * strings until setCarData is called, and the row and ask-price taps need the context to be an
 * Activity because they cast it.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.object.CarCacheHelper;
import com.cyderix.qctt.ui.car.activity.CarCalculatorActivity;
import com.cyderix.qctt.ui.car.activity.CarDetailParamActivity;
import com.cyderix.qctt.ui.car.activity.CarInquireActivity;
import com.cyderix.qctt.ui.car.activity.CarStyleDetailActivity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.listener.CarAddCompareCallBack;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 车详情 车型列表
 */

public class CarDetailStyleListSubAdapter extends BaseAdapter {

    private Context context;
    private CarStyleListBean.CarStyleTypeGroup carStyleTypeGroup;
    /**
     * The group's own value list, not a copy; a null list makes the adapter report zero rows.
     */
    private List<CarStyleListBean.CarStyleInfo> infos;
    private final CarAddCompareCallBack carCompareCallBack;
    /**
     * Working copy of the cached compare list; never null after the constructor, and reloaded
     * before every compare tap so that changes saved elsewhere count toward the limit.
     */
    private List<CarStyleListBean.CarStyleInfo> localSaveCompareInfo;
    private String carName = "";
    private String carId = "";

    public CarDetailStyleListSubAdapter(Context context,
                                        CarStyleListBean.CarStyleTypeGroup carStyleTypeGroup, CarAddCompareCallBack listener) {
        this.context = context;
        this.carStyleTypeGroup = carStyleTypeGroup;
        this.infos = carStyleTypeGroup.value;
        this.carCompareCallBack = listener;
        // Loaded here so the first getView can already mark cached styles as selected.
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
        // A recycled row keeps the previous row's visibility, icons, colours and selection, so the
        // code below sets each of these states in every branch instead of relying on the layout
        // defaults.
        View inflate = convertView;
        if (convertView == null) {
            inflate = View.inflate(context,
                    R.layout.item_car_detail_style_list_sub,
                    null);
        }
        TextView tvGroupName = ViewHolder.get(inflate, R.id.tv_group_name);
        TextView tvCarStyle = ViewHolder.get(inflate, R.id.tv_car_style);
        TextView tvOfficialPrice = ViewHolder.get(inflate, R.id.tv_official_price);
        TextView tvReferPrice = ViewHolder.get(inflate, R.id.tv_refer_price);
        TextView tvCarParams = ViewHolder.get(inflate, R.id.tv_car_params);
        final ImageView ivAddCompare = ViewHolder.get(inflate, R.id.iv_add_compare);

        TextView tvHundong = ViewHolder.get(inflate, R.id.tv_hundong);
        TextView tvDiandong = ViewHolder.get(inflate, R.id.tv_diandong);
        TextView tvXuhang = ViewHolder.get(inflate, R.id.tv_xuhang);
        TextView tvAskPrice = ViewHolder.get(inflate, R.id.tv_ask_price);
        LinearLayout layoutEnergy = ViewHolder.get(inflate, R.id.layout_energy);
        ImageView ivCalc = ViewHolder.get(inflate, R.id.iv_calc);


        final CarStyleListBean.CarStyleInfo info = infos.get(position);

        //只在头部显示
        if (position == 0) {
            tvGroupName.setVisibility(View.VISIBLE);
            tvGroupName.setText(carStyleTypeGroup.name);
        } else {
            tvGroupName.setVisibility(View.GONE);
        }
        tvCarStyle.setText(info.name);
        // A style flagged for both levels gets the five-level badge, because that flag is tested
        // first; the else branch clears any badge left on a recycled row.
        if (info.isFiveLevel()) {
            UiHelper.addDrawableRight(context, tvCarStyle, R.mipmap.ic_guowu);
        } else if (info.isSixLevel()) {
            UiHelper.addDrawableRight(context, tvCarStyle, R.mipmap.ic_guoliu);
        } else {
            UiHelper.clearDrawable(context, tvCarStyle);
        }

        // Any fuelType other than 1 and 2 hides the whole energy block; the inner labels are reset
        // only when the block is shown again.
        switch (info.fuelType) {
            case 1: //纯电
                layoutEnergy.setVisibility(View.VISIBLE);
                tvDiandong.setVisibility(View.VISIBLE);
                tvHundong.setVisibility(View.GONE);
                break;
            case 2: //混动
                layoutEnergy.setVisibility(View.VISIBLE);
                tvDiandong.setVisibility(View.GONE);
                tvHundong.setVisibility(View.VISIBLE);
                break;
            default:
                layoutEnergy.setVisibility(View.GONE);
                break;
        }

        // Only the exact string "0" hides the range; any other value is shown as-is, e.g. "400"
        // gives "纯电续航400km".
        if (TextUtils.equals("0", info.endurance)) {
            tvXuhang.setVisibility(View.GONE);
        } else {
            tvXuhang.setVisibility(View.VISIBLE);
            tvXuhang.setText("纯电续航" + info.endurance + "km");
        }
        String official_price = info.official_price;
        tvOfficialPrice.setText("官方价：" + (StringUtils.constant(official_price, "暂无") ? "暂无" : official_price));

        String refer_price = info.refer_price;
        // The placeholder is drawn small, grey and normal, while a real price is drawn at 16sp,
        // bold and yellow with "起" appended. Both branches set all four attributes, so a recycled
        // row never keeps the other style.
        if (StringUtils.constant(refer_price, "暂无")) {
            tvReferPrice.setTextColor(ContextCompat.getColor(context, R.color.text_gray_light));
            tvReferPrice.setTextSize(12);
            tvReferPrice.setText("暂无");
            tvReferPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            tvReferPrice.setTextColor(ContextCompat.getColor(context, R.color.text_yellow));
            tvReferPrice.setTextSize(16);
            tvReferPrice.setText(refer_price + "起");
            tvReferPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // A style marked empty cannot be compared: the button is disabled and unselected whatever
        // the cache holds.
        if (TextUtils.equals(info.empty, "yes")) {
            ivAddCompare.setEnabled(false);
            ivAddCompare.setSelected(false);
        } else {
            ivAddCompare.setEnabled(true);
            // Selection reflects localSaveCompareInfo as last loaded, matched by sid.
            if (hasSelectId(info.sid)) {
                ivAddCompare.setSelected(true);
            } else {
                ivAddCompare.setSelected(false);
            }
        }

        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the row by the position captured at bind time and starts the detail screen
                // with request code 0.
                CarStyleListBean.CarStyleInfo info = infos.get(position);
                Intent intent = new Intent(context, CarStyleDetailActivity.class);
                intent.putExtra("model_style_id", info.sid);
                intent.putExtra("model_id", info.model_id);
                ((Activity) context).startActivityForResult(intent, 0);
            }
        });

        // Without a callback the compare button gets no listener from this adapter, so tapping it
        // changes nothing here.
        if (carCompareCallBack != null) {
            ivAddCompare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reload first so the limit check sees styles added from other pages or
                    // adapters.
                    getLocalSaveCompareData();
                    int size = localSaveCompareInfo == null ? 0 : localSaveCompareInfo.size();
                    // The limit blocks only additions: with 10 saved styles, tapping an unselected
                    // one shows the toast and returns, but tapping a saved one still removes it,
                    // leaving 9.
                    if (size >= 10 && !hasSelectId(infos.get(position).sid)) {
                        ToastUtils.showShort("最多添加10个车型!");
                        return;
                    }
                    // dealCurInfo both toggles and persists, so the button state follows its
                    // result rather than the old selection.
                    if (dealCurInfo(infos.get(position))) {
                        ivAddCompare.setSelected(true);
                    } else {
                        ivAddCompare.setSelected(false);
                    }

                    // Called after the cache is saved, with the button already showing the new
                    // state.
                    carCompareCallBack.onAddCompareCallback(ivAddCompare, infos.get(position));
                }
            });
        }

        tvAskPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarStyleListBean.CarStyleInfo info = infos.get(position);
                Intent intent = new Intent(context, CarInquireActivity.class);
                intent.putExtra("model_style_id", info.getSid());
                intent.putExtra("type", 3);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.dialog_bottom_enter_slow, R.anim.dialog_bottom_exit_slow);
            }
        });

        ivCalc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "SelectCarDetailCalculator");
                Intent intent = new Intent(context, CarCalculatorActivity.class);
                // The whole style object goes to the calculator as a JSON string.
                intent.putExtra("style_info", JsonUtils.object2Json(infos.get(position)));
                context.startActivity(intent);
            }
        });

        tvCarParams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarStyleListBean.CarStyleInfo info = infos.get(position);
                Intent intent = new Intent(context, CarDetailParamActivity.class);
                intent.putExtra("model_id", carId);
                // The page address is the configured comparison base URL with this style's sid
                // appended; model_id and title come from setCarData.
                intent.putExtra("url", ConfigHelper.getSysConfig().getCarstyleduibiUrl() + info.sid);
                intent.putExtra("title", carName);
                context.startActivity(intent);
            }
        });


        return inflate;
    }

    /**
     * 处理当前item点击逻辑
     * true 表示选中，false标识取消
     */
    private boolean dealCurInfo(CarStyleListBean.CarStyleInfo info) {
        // Toggles info in the compare list by sid. If an entry has the same sid, the first such
        // entry is removed; otherwise info is appended. The full list is then saved, and the
        // method returns true only for an addition. It needs localSaveCompareInfo to be non-null,
        // which the constructor ensures.
        boolean add = true;
        int position = -1;
        final int size = localSaveCompareInfo.size();
        //默认是添加操作，当需要取消时进行特殊处理
        for (int currentPosition = 0; currentPosition < size; currentPosition++) {
            CarStyleListBean.CarStyleInfo carStyleInfo = localSaveCompareInfo.get(currentPosition);
            if (carStyleInfo.sid.equals(info.sid)) {
                add = false;
                position = currentPosition;
                break;
            }
        }
        if (add) {
            localSaveCompareInfo.add(info);
        } else {
            // remove(int) drops the entry by index, so it is the matched entry that goes, not one
            // found by object equality.
            localSaveCompareInfo.remove(position);
        }
        CarCacheHelper.saveCompareCarList(localSaveCompareInfo);
        return add;
    }

    private void getLocalSaveCompareData() {
        // A null cache result becomes a fresh empty list, so later size and add calls need no null
        // check.
        List<CarStyleListBean.CarStyleInfo> compareCarList = CarCacheHelper.getCompareCarList();
        if (compareCarList != null) {
            localSaveCompareInfo = compareCarList;
        } else {
            localSaveCompareInfo = new ArrayList<>();
        }
    }


    /**
     * Must be called before the parameter link is tapped, or that screen gets an empty id and
     * title.
     */
    public void setCarData(String carId, String carName) {
        this.carName = carName;
        this.carId = carId;
    }

    private boolean hasSelectId(String id) {
        // Linear scan by sid; a null list or no match gives false.
        boolean result = false;
        int size = localSaveCompareInfo == null ? 0 : localSaveCompareInfo.size();
        for (int currentPosition = 0; currentPosition < size; currentPosition++) {
            CarStyleListBean.CarStyleInfo carStyleInfo = localSaveCompareInfo.get(currentPosition);
            if (carStyleInfo.sid.equals(id)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
