/*
 * Supplies four fixed share targets to a RecyclerView, pairing an icon and a label per row. A tap
 * reports the row's index to a BaseShareItemClickListener. Each holder inflates its row once and
 * caches the child views, which are then filled on every bind.
 */
package com.cyderix.qctt.ui.widget.share.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.share.listener.BaseShareItemClickListener;

/**
 * @功能介绍 长图Rv
 **/
public class LongImageShareAdapter4Car extends RecyclerView.Adapter<LongImageShareAdapter4Car.ViewHolder> {
    private Context context;
    private int[] images;
    private String[] titles;
    private BaseShareItemClickListener listener;

    public LongImageShareAdapter4Car(Context context, BaseShareItemClickListener listener) {
        this.context = context;
        this.listener = listener;

        // Icons and titles are parallel arrays: index 0 is the first icon with the first title,
        // and so on. Both must keep the same order and length.
        images = new int[]{R.mipmap.ic_share_moments,
                R.mipmap.ic_share_wechat,
                R.mipmap.ic_share_sina,
                R.mipmap.ic_share_qq};
        titles = new String[]{"朋友圈", "微信好友", "新浪微博", "QQ好友"};
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_item_horizontal4car, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.iv_img_icon = (ImageView) view.findViewById(R.id.iv_icon);
        viewHolder.tv_icon = (TextView) view.findViewById(R.id.tv_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.iv_img_icon.setBackgroundResource(images[position]);
        holder.tv_icon.setText(titles[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured when the row was bound, 0 to 3 for the current
                    // arrays; with a null listener, taps are ignored.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the icon array only, so an icon array longer than the titles would
        // make onBindViewHolder index past the end of titles.
        return images.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img_icon;
        TextView tv_icon;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
