/*
 * Shows the entries of a LiveRoomDetailBean, reached through data.getData().getList(), as two
 * kinds of row. Entries whose list_type is "news" get a post row with optional text, an optional
 * voice clip, an optional picture grid, author details, and like and comment counts. Every other
 * entry gets an ad row. getItemViewType picks the kind for each position, and getView inflates or
 * reuses the matching holder before binding. User actions are only forwarded to a
 * LiveAdapterViewListener. Each click reads the listener field when it fires, so a listener set
 * later through setViewListener also reaches rows that are already bound.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.LiveRoomBean;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.view.MyGridView;
import com.ixtanex.qctt.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

public class LiveAdapter extends BaseAdapter {
    private static final String TAG = "LiveAdapter";
    private Context context;
    /**
     * getCount treats a null bean as empty. getItem, getView and getItemViewType all read through
     * it without a check.
     */
    private LiveRoomBean.LiveRoomDetailBean data;

    public void setViewListener(LiveAdapterViewListener viewListener) {
        this.viewListener = viewListener;
    }

    //接口回调
    private LiveAdapterViewListener viewListener;


    public LiveRoomBean.LiveRoomDetailBean getData() {
        return data;
    }

    public void setData(LiveRoomBean.LiveRoomDetailBean data) {
        this.data = data;
    }

    public LiveAdapter(Context context, LiveRoomBean.LiveRoomDetailBean data, LiveAdapterViewListener viewListener) {
        this.context = context;
        this.data = data;
        this.viewListener = viewListener;
    }

    @Override
    public int getCount() {
        // Counts only the bean itself as possibly null. Its getData() and getList() results must
        // be non-null whenever the bean is set.
        return  data == null ? 0 : data.getData().getList().size();
    }



    @Override
    public Object getItem(int position) {
        return data.getData().getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderNormal holder_normal = null;
        ViewHolderAD holder_ad = null;
        // The type is worked out before anything else. ListView only hands back a convertView
        // built for the same view type, which keeps the holder casts below matched to the tag's
        // class.
        final int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_NORMAL:

                    convertView = LayoutInflater.from(context).inflate(R.layout.item_liveroom_detail, parent, false);
                    holder_normal = new ViewHolderNormal();

                    holder_normal.time_tv = (TextView) convertView.findViewById(R.id.item_liveroom_detail_createtime_tv);
                    holder_normal.userName_tv = (TextView) convertView.findViewById(R.id.item_liveroom_detail_author_tv);
                    holder_normal.zan_tv = (TextView) convertView.findViewById(R.id.item_liveroom_detail_zan_tv);
                    holder_normal.zan_iv = (ImageView) convertView.findViewById(R.id.item_liveroom_detail_zan_iv);
                    holder_normal.pinLun_iv = (ImageView) convertView.findViewById(R.id.item_liveroom_detail_pinlun_iv);
                    holder_normal.headPic_iv = (ImageView) convertView.findViewById(R.id.item_liveroom_detail_author_iv);
                    holder_normal.pinLun_tv = (TextView) convertView.findViewById(R.id.item_liveroom_detail_pinlun_tv);
                    holder_normal.pinglun_ll = (LinearLayout) convertView.findViewById(R.id.item_liveroom_detail_ll);
                    holder_normal.content_tv = (TextView) convertView.findViewById(R.id.item_liveroom_detail_content_tv);
                    holder_normal.yuyin_ll = (RelativeLayout) convertView.findViewById(R.id.item_liveroom_detail_yuyin_ll);
                    holder_normal.voice_layout = (RelativeLayout) convertView.findViewById(R.id.voice_layout);
                    holder_normal.voice_seconds = (TextView) convertView.findViewById(R.id.voice_seconds);
                    holder_normal.id_recorder_anim = convertView.findViewById(R.id.id_recorder_anim);
                    holder_normal.duotu_ll = (LinearLayout) convertView.findViewById(R.id.item_liveroom_detail_duotu_ll);
                    holder_normal.duotu_mgv = (MyGridView) convertView.findViewById(R.id.part_item_Liveroom_detail_duotu_mgv);
                    convertView.setTag(holder_normal);

                    holder_normal.yuyin_ll.setTag(position);
                    break;
                case TYPE_AD:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_ad, parent, false);
                    holder_ad = new ViewHolderAD();
                    holder_ad.ad_iv = (ImageView) convertView.findViewById(R.id.iv_pic);
                    holder_ad.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder_ad.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

                    // Ad images fill the width from ScreenUtils at half that height, e.g. 1080 by
                    // 540. This is set only when the row is inflated, because a recycled ad row
                    // keeps its layout params.
                    ViewGroup.LayoutParams layoutParams = holder_ad.ad_iv.getLayoutParams();
                    layoutParams.height = ScreenUtils.getWindowswidth() / 2;
                    layoutParams.width = ScreenUtils.getWindowswidth();
                    holder_ad.ad_iv.setLayoutParams(layoutParams);

                    convertView.setTag(holder_ad);

                    break;

                default:
                    break;
            }
        } else {
            if (type == TYPE_NORMAL) {
                holder_normal = (ViewHolderNormal) convertView.getTag();
            }
            if (type == TYPE_AD) {
                holder_ad = (ViewHolderAD) convertView.getTag();
            }
        }
        switch (type) {
            case TYPE_NORMAL:
                // The text is shown only for a non-null, non-empty title. Otherwise it is hidden
                // with GONE so no blank space remains. Both branches set visibility because a
                // recycled row may carry the other state.
                if (data.getData().getList().get(position).getTitle() != null && data.getData().getList().get(position).getTitle().length() >= 1) {
                    holder_normal.content_tv.setVisibility(View.VISIBLE);
                    holder_normal.content_tv.setText(data.getData().getList().get(position).getTitle());
                } else
                    holder_normal.content_tv.setVisibility(View.GONE);

                // The voice area appears only when the voice field is non-null and passes
                // QcttGlobal.isValidUrl. Its duration gets the seconds suffix, so lasting 12
                // displays as 12秒. When hidden, the area is GONE and receives no clicks, so any
                // listener left from an earlier bind cannot fire.
                if (data.getData().getList().get(position).getVoice() != null && QcttGlobal.isValidUrl(data.getData().getList().get(position).getVoice())) {
                    holder_normal.yuyin_ll.setVisibility(View.VISIBLE);
                    holder_normal.voice_seconds.setText(data.getData().getList().get(position).getLasting() + "秒");

                    holder_normal.yuyin_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (viewListener != null)
                                viewListener.playVoice(v, data.getData().getList().get(position));
                        }
                    });
                } else {
                    holder_normal.yuyin_ll.setVisibility(View.GONE);
                }

                // A new PingLunTuAdapter is built on every bind from this entry's picture list, so
                // the grid never shows a recycled row's pictures.
                if (data.getData().getList().get(position).getPic() != null && data.getData().getList().get(position).getPic().size() >= 1) {

                    holder_normal.duotu_ll.setVisibility(View.VISIBLE);
                    final PingLunTuAdapter adapter = new PingLunTuAdapter(context, data.getData().getList().get(position).getPic(), new PingLunTuClickPicListenerImpl());
                    holder_normal.duotu_mgv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    holder_normal.duotu_mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // This position is the grid cell that was tapped, not the list row,
                            // because the lambda parameter shadows the outer one. The URLs come
                            // from the grid's own adapter.
                            if (viewListener != null)
                                viewListener.OnClickCommentPicListener(context, adapter.getUrls(), position);
                        }
                    });
                } else {
                    holder_normal.duotu_ll.setVisibility(View.GONE);
                }

                holder_normal = (ViewHolderNormal) convertView.getTag();
                holder_normal.pinLun_tv.setText(data.getData().getList().get(position).getComment_count() + "");
                holder_normal.time_tv.setText(data.getData().getList().get(position).getCreatetime());
                holder_normal.userName_tv.setText(data.getData().getList().get(position).getUsername());
                holder_normal.zan_tv.setText(data.getData().getList().get(position).getZan() + "");
                // The author avatar loads with BaseApplication.optionsCircle. The ad picture below
                // uses BaseApplication.options.
                ImageLoader.getInstance().displayImage(data.getData().getList().get(position).getUserheaderlogo(), holder_normal.headPic_iv, BaseApplication.optionsCircle);
                boolean isZan;
                // is_zan 0 means not liked. Any other value counts as liked and selects the praise
                // icon instead of praise_no.
                if (data.getData().getList().get(position).getIs_zan() == 0) {
                    isZan = false;
                } else {
                    isZan = true;
                }

                if (isZan) {
                    holder_normal.zan_iv.setImageResource(R.drawable.praise);
                } else {
                    holder_normal.zan_iv.setImageResource(R.drawable.praise_no);
                }
                // Final copies let the click hand this row's own like icon and count views to
                // OnZanListener, so the listener can update them in place.
                final ImageView zan_iv = holder_normal.zan_iv;
                final TextView zan_tv = holder_normal.zan_tv;
                holder_normal.zan_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewListener != null)
                            viewListener.OnZanListener(zan_iv, zan_tv, data.getData().getList().get(position));
                    }
                });
                // The comment icon and the comment area both open the same comment detail for this
                // entry.
                holder_normal.pinLun_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewListener != null)
                            viewListener.JumpToCommentDetail(context, data.getData().getList().get(position));
                    }
                });
                holder_normal.pinglun_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewListener != null)
                            viewListener.JumpToCommentDetail(context, data.getData().getList().get(position));
                    }
                });
                break;
            case TYPE_AD:

                // An ad entry must carry at least one picture, because element 0 of its pic list
                // is read without a size check.
                LiveRoomBean.LiveRoomDetailBean.Data.DataList tempInfo = data.getData().getList().get(position);
                holder_ad.tv_title.setText(tempInfo.getTitle());
                holder_ad.tv_content.setText(tempInfo.getLink_excerpt());
                ImageLoader.getInstance().displayImage(tempInfo.getPic().get(0), holder_ad.ad_iv, BaseApplication.options);

                // Only the ad image is clickable. It opens the ad detail through JumpToADDetail.
                holder_ad.ad_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewListener != null) {
                            viewListener.JumpToADDetail(context, data.getData().getList().get(position));
                        }
                    }
                });
                break;

            default:
                break;
        }

        return convertView;
    }

    /**
     * ListView requires every value from getItemViewType to lie in 0 to TYPE_COUNT − 1. Here that
     * means the two values 0 and 1.
     */
    private static final int TYPE_COUNT = 2;
    private static final int TYPE_NORMAL = 0x00;
    private static final int TYPE_AD = 0x01;

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {

        // The comparison is exact and case-sensitive. Only "news" gives a post row, and any other
        // value, including an unknown one, gives an ad row. list_type must be non-null here.
        String type = data.getData().getList().get(position).getList_type();
        return type.equals("news") ? TYPE_NORMAL : TYPE_AD;
    }

    /**
     * Passes picture taps reported by PingLunTuAdapter itself to the same
     * OnClickCommentPicListener used by the grid's item clicks.
     */
    class PingLunTuClickPicListenerImpl implements PingLunTuAdapter.PingLunTuClickPicListener {

        @Override
        public void onClickPicListener(View v, List<String> picUri, final int position) {
            if (viewListener != null)
                viewListener.OnClickCommentPicListener(context, picUri, position);
        }
    }

    /*对外接口*/
    public interface LiveAdapterViewListener {
        void playVoice(View v, LiveRoomBean.LiveRoomDetailBean.Data.DataList dataList);

        void OnClickCommentPicListener(Context context, List<String> urls, int position);

        /**
         * Receives the row's like icon and count views along with the entry, so the implementation
         * can change both without rebinding the list.
         */
        void OnZanListener(ImageView zan_iv, TextView zan_tv, LiveRoomBean.LiveRoomDetailBean.Data.DataList dataList);

        void JumpToCommentDetail(Context context, LiveRoomBean.LiveRoomDetailBean.Data.DataList dataList);

        void JumpToADDetail(Context context, LiveRoomBean.LiveRoomDetailBean.Data.DataList dataList);

    }

    /**
     * Child views of a post row, found once when the row is inflated and kept in its tag.
     */
    class ViewHolderNormal {
        TextView time_tv, userName_tv, zan_tv, pinLun_tv, content_tv, voice_seconds;
        ImageView zan_iv, pinLun_iv, headPic_iv;
        LinearLayout pinglun_ll, duotu_ll;
        View id_recorder_anim;
        RelativeLayout yuyin_ll, voice_layout;
        MyGridView duotu_mgv;
    }

    /**
     * Child views of an ad row, found once when the row is inflated and kept in its tag.
     */
    class ViewHolderAD {
        TextView tv_title, tv_content;
        ImageView ad_iv;
    }
}
