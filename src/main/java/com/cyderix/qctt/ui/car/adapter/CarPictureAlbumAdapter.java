/*
 * Fills a list of car picture albums, one row per picture group. Each row shows the group name
 * followed by its count in full-width parentheses, with only the name styled. A play icon appears
 * for groups of image type "10", and the group's first picture is loaded through ImageLoadHelper
 * as a small rounded cover.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarPictureGroupEntity;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 车仓库图片相册
 */
public class CarPictureAlbumAdapter extends BaseAdapter {
    private Context context;
    private List<CarPictureGroupEntity> dataList;


    public CarPictureAlbumAdapter(Context context, List<CarPictureGroupEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    @Override
    public int getCount() {
        // A null list reports zero rows.
        return dataList == null ? 0 : dataList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as-is, and each child view is looked up by id on every bind.
        View inflate = convertView;
        if (convertView == null) {
            inflate = View.inflate(context, R.layout.item_car_picture_album, null);
        }

        TextView tvName = (TextView) inflate.findViewById(R.id.tv_name);
        ImageView ivPhotoFirst = (ImageView) inflate.findViewById(R.id.iv_photo_first);
        ImageView ivVideoPlay = (ImageView) inflate.findViewById(R.id.iv_video_play);

        CarPictureGroupEntity carPictureGroupEntity = dataList.get(position);

        // Any value other than exactly "10", null included, hides the play icon, so a recycled row
        // never keeps it.
        if (TextUtils.equals(carPictureGroupEntity.getImgType(), "10")) {
            ivVideoPlay.setVisibility(View.VISIBLE);
        } else {
            ivVideoPlay.setVisibility(View.GONE);
        }

        // The three spans cover only the range from 0 to the name length, so the count keeps the
        // TextView's own size, weight and colour. For example, name "外观" with num 12 gives
        // "外观（12）", where only the first two characters are 20dp, bold and black.
        SpannableString contentSb = new SpannableString(carPictureGroupEntity.getName() + "（" + carPictureGroupEntity.getNum() + "）");
// 设置字体大小
        contentSb.setSpan(new AbsoluteSizeSpan(20, true), 0, carPictureGroupEntity.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
// 设置字体加粗
        contentSb.setSpan(new StyleSpan(Typeface.BOLD), 0, carPictureGroupEntity.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
// 设置字体颜色
        contentSb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_black)), 0, carPictureGroupEntity.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvName.setText(contentSb);

        ArrayList<String> photoLists = carPictureGroupEntity.getImg();
        // Only the first image is used as the cover. A null or empty list loads no address, which
        // drops the recycled row's earlier load and shows the default picture.
        String cover = photoLists != null && photoLists.size() > 0 ? photoLists.get(0) : null;
        ImageLoadHelper.loadSmallCornerImage(context, cover, ivPhotoFirst);


        return inflate;
    }

}
