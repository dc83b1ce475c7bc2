/*
 * Feeds the label entries in a PublicTestBean.Lable into an AdapterView, one inflated item per
 * element of data.getData(). Each item shows the entry's title, an image loaded through the shared
 * ImageLoader with BaseApplication.options_bg, and a state badge that reads edited or pending. A
 * tap on the image or the title hands that entry back through OnChoiceListener. setData swaps the
 * backing object but does not refresh the view by itself.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.domain.PublicTestBean;
import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

public class PublicTestLabelAdapter extends BaseAdapter {

    private Context context;

    private PublicTestBean.Lable data;

    private OnChoiceListener listener;

    public PublicTestLabelAdapter(Context context, PublicTestBean.Lable data, OnChoiceListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Null-safe: a missing Lable or a missing inner list both count as zero items, so the view
        // can be built before the data arrives.
        return data != null && data.getData() != null ? data.getData().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this assumes the Lable and its list are present, so callers must stay
        // below getCount.
        return data.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Holder pattern: child views are looked up once, when an item is first inflated, and kept
        // in the tag, so recycled items skip findViewById.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_pite_lable, null);

            holder.item_pite_root_fl = (FrameLayout) convertView.findViewById(R.id.item_pite_root_fl);

            holder.title_tv = (TextView) convertView.findViewById(R.id.item_pite_lable_title_tv);

            holder.pic_iv = (ImageView) convertView.findViewById(R.id.item_pite_lable_pic_iv);

            holder.state_ll = (LinearLayout) convertView.findViewById(R.id.item_pite_lable_state_ll);

            holder.state_tv = (TextView) convertView.findViewById(R.id.item_pite_lable_state_tv);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        // The root height is recomputed on every bind as (screen width − 40dp) / 3. For example,
        // on a 1080px screen where dip2px gives 120, the height is (1080 − 120) / 3 = 320px.
        ViewGroup.LayoutParams layoutParams = holder.item_pite_root_fl.getLayoutParams();
        //设置图片高度
        int windowswidth = ScreenUtils.getWindowswidth();
        int h = (windowswidth - PictureUtils.dip2px(context, 40.0F)) / 3;
        layoutParams.height = h;
        holder.item_pite_root_fl.setLayoutParams(layoutParams);


        holder.title_tv.setText(data.getData().get(position).getTitle());

        // Both branches set the label text and the badge background, so a recycled view never
        // keeps the previous entry's state.
        if (data.getData().get(position).isEdited()) {
            holder.state_tv.setText("已编辑");
            holder.state_ll.setBackgroundResource(R.drawable.yiwanc3x);
        } else {
            holder.state_tv.setText("待编辑");
            holder.state_ll.setBackgroundResource(R.drawable.weibianji3x);
        }

        ImageLoader.getInstance().displayImage(data.getData().get(position).getImg(), holder.pic_iv, BaseApplication.options_bg);

        // Listeners are replaced on each bind so they capture the current position. The listener
        // field is checked at tap time, so a null listener simply ignores taps.
        holder.pic_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChoiced(data.getData().get(position));
                }
            }
        });

        holder.title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChoiced(data.getData().get(position));
                }
            }
        });

        return convertView;
    }

    class ViewHolder {

        LinearLayout state_ll;

        TextView state_tv;

        FrameLayout item_pite_root_fl;

        TextView title_tv;

        ImageView pic_iv;

    }

    public PublicTestBean.Lable getData() {
        return data;
    }

    /**
     * Only the reference is replaced; call notifyDataSetChanged afterwards for the list to redraw.
     */
    public void setData(PublicTestBean.Lable data) {
        this.data = data;
    }

    public interface OnChoiceListener {

        /**
         * Receives the tapped entry itself, read from the current data at tap time.
         */
        void onChoiced(PublicTestBean.Lable.Data data);

    }

}
