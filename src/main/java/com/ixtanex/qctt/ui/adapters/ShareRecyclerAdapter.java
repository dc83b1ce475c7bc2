/*
 * Supplies a RecyclerView of share targets, each an icon with a caption, from two parallel arrays
 * of drawable ids and titles. The single-argument constructor fills in a fixed set of six; the
 * other takes the caller's arrays and falls back to two icons when images is null. The item count
 * is kept at the shorter array's length, so indexes in onBindViewHolder stay within both arrays.
 * Item taps go to OnItemClickLitener.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;

public class ShareRecyclerAdapter extends RecyclerView.Adapter<ShareRecyclerAdapter.ViewHolder> {


    private Context context;
    private ShareRecyclerAdapter adapter;
    private String[] titles;
    private int[] images;
    private int count;
    private LayoutInflater mInflater;

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * images and titles line up index by index: the icon at i is shown with the title at i.
     */
    public ShareRecyclerAdapter(Context context) {

        this.context = context;
        adapter = this;
        mInflater = LayoutInflater.from(context);

        images = new int[]{
                R.drawable.weibo,
                R.drawable.wechat,
                R.drawable.friends,
                R.drawable.qq,
                R.drawable.qzone,
                R.drawable.url
        };
        titles = new String[]{
                "新浪微博", "微信好友", "微信朋友圈",
                "QQ好友", "QQ空间", "复制链接",
        };

        setSize();
    }

    /**
     * titles may be null, and setSize then gives a count of 0. With null images and three titles,
     * the count is min(2, 3) = 2.
     */
    public ShareRecyclerAdapter(Context context, String[] titles, int[] images) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        if (images == null) {
            this.images = new int[]{
                    R.drawable.share_zan,
                    R.drawable.share_shoucang
            };
        } else {
            this.images = images;
        }

        this.titles = titles;

        setSize();
    }

    /**
     * count is min(images.length, titles.length), with a null array counting as 0. For example, 6
     * icons and 5 titles give 5 items.
     */
    private void setSize() {
        int picSize = images == null ? 0 : images.length;
        int titleSize = titles == null ? 0 : titles.length;
        count = picSize < titleSize ? picSize : titleSize;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.view_share_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.ivImageIcon = (ImageView) view.findViewById(R.id.iv_img_icon);
        viewHolder.tvName = (TextView) view.findViewById(R.id.tv_icon);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvName.setText(titles[position]);
        holder.ivImageIcon.setImageResource(images[position]);
        // The click listener is attached only if one is set when the row is bound, so set it
        // before the list is shown. Rows bound earlier get no listener until they are bound again.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        return count;
    }

    public String[] getTitles() {
        return titles;
    }

    public int[] getImages() {
        return images;
    }

    /**
     * Recomputes count but does not notify the RecyclerView; call notifyDataSetChanged to redraw.
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
        setSize();
    }

    public void setImages(int[] images) {
        this.images = images;
        setSize();
    }


    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImageIcon;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

}
