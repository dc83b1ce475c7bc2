/*
 * Fills a ListView with car owner comments: avatar, nickname, style title, price, place, purchase
 * time, average fuel use, comment text and up to three pictures. Rows are reused through
 * convertView, so each bind sets every view in both branches of every check and leaves nothing
 * from the row it showed before. Empty text fields are shown blank with the ic_text_line drawable
 * at the right as a placeholder. New energy entries hide the fuel section.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarCommentEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.UiHelper;

import java.util.List;

public class CarCommentListAdapter extends BaseAdapter {

    private Context context;
    private List<CarCommentEntity> dataList;


    public CarCommentListAdapter(Context context, List<CarCommentEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    @Override
    public int getCount() {
        // dataList is not null-checked, so the adapter needs a non-null list.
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
        // A new row is inflated only when the list has none to reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_car_comment_list, null);
        }

        ImageView ivUserHead = (ImageView) ViewHolder.get(convertView, R.id.iv_user_head);
        TextView tvUserName = (TextView) ViewHolder.get(convertView, R.id.tv_user_name);
        TextView tvStyleName = (TextView) ViewHolder.get(convertView, R.id.tv_style_name);
        TextView tvPrice = (TextView) ViewHolder.get(convertView, R.id.tv_price);
        TextView tvPlace = (TextView) ViewHolder.get(convertView, R.id.tv_place);
        TextView tvBuyTime = (TextView) ViewHolder.get(convertView, R.id.tv_buy_time);
        TextView tvOilAvg = (TextView) ViewHolder.get(convertView, R.id.tv_oil_avg);
        TextView tvComment = (TextView) ViewHolder.get(convertView, R.id.tv_comment);
        ImageView ivImage0 = (ImageView) ViewHolder.get(convertView, R.id.iv_image0);
        ImageView ivImage1 = (ImageView) ViewHolder.get(convertView, R.id.iv_image1);
        ImageView ivImage2 = (ImageView) ViewHolder.get(convertView, R.id.iv_image2);
        LinearLayout layoutImage = (LinearLayout) ViewHolder.get(convertView, R.id.layout_image);
        View viewOilSplit = ViewHolder.get(convertView, R.id.view_oil_split);
        LinearLayout layoutOil = (LinearLayout) ViewHolder.get(convertView, R.id.layout_oil);

        CarCommentEntity entity = dataList.get(position);

        ImageLoadHelper.loadCircleHeadImage(context, entity.getAvatar(), ivUserHead);
        tvUserName.setText(entity.getNickname());
        tvStyleName.setText(entity.getTitle());

        // New energy cars hide both the fuel value and its separator.
        if (entity.isNewEnergy()) {
            viewOilSplit.setVisibility(View.GONE);
            layoutOil.setVisibility(View.GONE);
        } else {
            viewOilSplit.setVisibility(View.VISIBLE);
            layoutOil.setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty covers both null and "". A price of "12.5" shows as "12.5万", while an
        // empty one shows the placeholder line instead of text.
        if (!TextUtils.isEmpty(entity.getPrice())) {
            tvPrice.setText(entity.getPrice() + "万");
            UiHelper.clearDrawable(context, tvPrice);
        } else {
            tvPrice.setText("");
            UiHelper.addDrawableRight(context, tvPrice, R.mipmap.ic_text_line);
        }

        // Place and purchase time are shown as given, with the same placeholder when empty.
        if (!TextUtils.isEmpty(entity.getPlace())) {
            tvPlace.setText(entity.getPlace());
            UiHelper.clearDrawable(context, tvPlace);
        } else {
            tvPlace.setText("");
            UiHelper.addDrawableRight(context, tvPlace, R.mipmap.ic_text_line);
        }

        if (!TextUtils.isEmpty(entity.getTime())) {
            tvBuyTime.setText(entity.getTime());
            UiHelper.clearDrawable(context, tvBuyTime);
        } else {
            tvBuyTime.setText("");
            UiHelper.addDrawableRight(context, tvBuyTime, R.mipmap.ic_text_line);
        }

        // Fuel use gets an L suffix, so "7.2" shows as "7.2L".
        if (!TextUtils.isEmpty(entity.getOil())) {
            tvOilAvg.setText(entity.getOil() + "L");
            UiHelper.clearDrawable(context, tvOilAvg);
        } else {
            tvOilAvg.setText("");
            UiHelper.addDrawableRight(context, tvOilAvg, R.mipmap.ic_text_line);
        }

        tvComment.setText(entity.getContent());

        // One picture shows only the first image view and two show the first two. Three or more
        // show the first three, and any extra URLs are ignored; for five URLs, images 0 to 2 are
        // loaded.
        if (entity.getImages_url() != null && entity.getImages_url().size() > 0) {

            layoutImage.setVisibility(View.VISIBLE);

            if (entity.getImages_url().size() == 1) {
                ivImage0.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the unused slots taking up space, so the first
                // picture stays in its own slot.
                ivImage1.setVisibility(View.INVISIBLE);
                ivImage2.setVisibility(View.INVISIBLE);

                ImageLoadHelper.loadMinCornerImage(context, entity.getImages_url().get(0), ivImage0);
            } else if (entity.getImages_url().size() == 2) {
                ivImage0.setVisibility(View.VISIBLE);
                ivImage1.setVisibility(View.VISIBLE);
                ivImage2.setVisibility(View.INVISIBLE);

                ImageLoadHelper.loadMinCornerImage(context, entity.getImages_url().get(0), ivImage0);
                ImageLoadHelper.loadMinCornerImage(context, entity.getImages_url().get(1), ivImage1);
            } else if (entity.getImages_url().size() >= 3) {
                ivImage0.setVisibility(View.VISIBLE);
                ivImage1.setVisibility(View.VISIBLE);
                ivImage2.setVisibility(View.VISIBLE);

                ImageLoadHelper.loadMinCornerImage(context, entity.getImages_url().get(0), ivImage0);
                ImageLoadHelper.loadMinCornerImage(context, entity.getImages_url().get(1), ivImage1);
                ImageLoadHelper.loadMinCornerImage(context, entity.getImages_url().get(2), ivImage2);
            }
        } else {
            // With no picture list, or an empty one, the whole picture row is removed from layout.
            layoutImage.setVisibility(View.GONE);
        }

        return convertView;
    }
}
