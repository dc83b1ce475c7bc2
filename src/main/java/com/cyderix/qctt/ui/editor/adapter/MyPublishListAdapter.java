/*
 * Renders the user's published items as a ListView feed, picking a row layout from each
 * MyPublishEntity's article type and filling in the date header, publish time, status, review
 * reason, title and thumbnails. getItemViewType returns the entity's article type. getView uses
 * that value to inflate a fresh row, and the row's click handler uses it again to choose which
 * detail screen to open. Recycled rows reach every bind, so each branch sets the visibility of the
 * views it uses. The constructor keeps the caller's list reference, so the adapter reads whatever
 * that list holds at each call.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.UmengAgent;
import com.cyderix.qctt.ui.editor.entity.MyPublishEntity;
import com.cyderix.qctt.ui.home.activity.MicroNewsDetailActivity;
import com.cyderix.qctt.ui.home.activity.NewsDetailActivity;
import com.cyderix.qctt.ui.video.activity.ShortVideoPagerActivity;
import com.cyderix.qctt.ui.video.activity.VideoDetailActivity;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyPublishListAdapter extends BaseAdapter {
    /**
     * The caller's list, not a copy. getCount, getItem, getItemViewType and the click handler all
     * read it directly.
     */
    private List<MyPublishEntity> dataList;
    private Context context;
    /**
     * Article type codes from MyPublishEntity.getArticleType(). The same values serve as ListView
     * view types.
     */
    public static final int MESSAGE_TYPE_NEWS = 1;
    public static final int MESSAGE_TYPE_VIDEO = 2;
    public static final int MESSAGE_TYPE_MICRO_NEWS = 3;

    public MyPublishListAdapter(Context context, List<MyPublishEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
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
    public int getViewTypeCount() {
        // ListView needs getItemViewType to return a value from 0 to getViewTypeCount() - 1. A
        // count of 4 admits the codes 1 to 3, and no row here uses 0.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {

        // View type equals article type. News and video rows share one layout but are recycled in
        // separate pools.
        return dataList.get(position).getArticleType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // ListView only hands back a recycled view of the same view type, so a reused row already
        // has the layout for its type. A fresh row is inflated with a null parent.
        if (convertView == null) {
            int type = getItemViewType(position);
            switch (type) {
                case MESSAGE_TYPE_NEWS:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_my_publish_list_news, null, false);
                    break;
                case MESSAGE_TYPE_VIDEO:
                    // Video rows use the news layout. The video-only views (play icon, short-video
                    // mark, duration) are shown or hidden further down.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_my_publish_list_news, null, false);
                    break;
                case MESSAGE_TYPE_MICRO_NEWS:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_my_publish_list_micro_news, null, false);
                    break;
            }
        }
        MyPublishEntity entity = dataList.get(position);

        // All lookups run on every bind. Each view is then used only in the branch for the row's
        // article type.
        TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
        TextView tvNewsTime = (TextView) convertView.findViewById(R.id.tv_news_time);
        TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
        TextView tvNewsTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
        TextView tvReason = (TextView) convertView.findViewById(R.id.tv_reason);
        TextView tvVideoTime = (TextView) convertView.findViewById(R.id.tv_video_time);
        ImageView ivImageOne = (ImageView) convertView.findViewById(R.id.iv_image_one);
        ImageView ivImageTwo = (ImageView) convertView.findViewById(R.id.iv_image_two);
        ImageView ivImageThree = (ImageView) convertView.findViewById(R.id.iv_image_three);
        ImageView ivShortVideo = (ImageView) convertView.findViewById(R.id.iv_short_video);
        ImageView ivVideo = (ImageView) convertView.findViewById(R.id.iv_video);
        ImageView ivRcmd = (ImageView) convertView.findViewById(R.id.iv_rcmd);
        TextView tvPicCount = (TextView) convertView.findViewById(R.id.tv_pic_count);
        LinearLayout layoutImage = (LinearLayout) convertView.findViewById(R.id.layout_image);

        // The header shows only for the first row in a run of equal dates. For example, if rows 0
        // and 1 share date A and row 2 has date B, headers appear at rows 0 and 2. Row 0 always
        // shows its header because it has no previous row to compare.
        String date = entity.getDate();
        if (position != 0) {
            if (TextUtils.equals(date, dataList.get(position - 1).getDate())) {
                date = null;
            }
        }
        tvDate.setVisibility(date == null ? View.GONE : View.VISIBLE);
        // The text is always the entity's own date. Clearing the local copy above only decides
        // visibility.
        tvDate.setText(entity.getDate());
        // Only the hour and minute of the publish time are shown; see formatTime.
        tvNewsTime.setText(formatTime(entity.getPublishTime()));
        tvStatus.setText(entity.getStatus());
        // A switch on a String requires getStatus() to be non-null. The offline and rejected
        // statuses are yellow, under-review is blue, and any other value is gray.
        switch (entity.getStatus()) {
            case "已下线":
            case "未通过":
                tvStatus.setTextColor(ContextCompat.getColor(context,R.color.text_yellow_reason));
                break;
            case "审核中":
                tvStatus.setTextColor(ContextCompat.getColor(context,R.color.text_status_blue));
                break;
            default:
                tvStatus.setTextColor(ContextCompat.getColor(context,R.color.text_gray));
                break;
        }

        // A null or empty reason hides the view. Otherwise it is shown with its text.
        if (TextUtils.isEmpty(entity.getReason())) {
            tvReason.setVisibility(View.GONE);
        } else {
            tvReason.setVisibility(View.VISIBLE);
            tvReason.setText(entity.getReason());
        }
        // An empty title falls back to the entity's placeholder text in a disabled gray. A real
        // title is parsed as HTML by UiHelper.fromHtml and drawn in black.
        if(TextUtils.isEmpty(entity.getTitle())){
            tvNewsTitle.setText(entity.getEmptyTitle());
            tvNewsTitle.setTextColor(ContextCompat.getColor(context,R.color.text_gray_disable));
        }else{
            tvNewsTitle.setText(UiHelper.fromHtml(entity.getTitle()));
            tvNewsTitle.setTextColor(ContextCompat.getColor(context,R.color.text_black));
        }

        // Micro-news rows show up to three thumbnails from picUrlList, taken from the first,
        // second and third URLs via StringUtils.
        if (entity.getArticleType() == MESSAGE_TYPE_MICRO_NEWS) {
            if (!TextUtils.isEmpty(StringUtils.getFirstPicUrl(entity.getPicUrlList()))) {
                layoutImage.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadMinCornerImage(context, StringUtils.getFirstPicUrl(entity.getPicUrlList()), ivImageOne);
            } else {
                // Without a first URL the whole image strip is hidden, even if later URLs exist.
                layoutImage.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(StringUtils.getSecondPicUrl(entity.getPicUrlList()))) {
                ivImageTwo.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadMinCornerImage(context, StringUtils.getSecondPicUrl(entity.getPicUrlList()), ivImageTwo);
            } else {
                // INVISIBLE keeps the slot's space, so the remaining thumbnails keep their
                // positions in the strip.
                ivImageTwo.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(StringUtils.getThirdPicUrl(entity.getPicUrlList()))) {
                ivImageThree.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadMinCornerImage(context, StringUtils.getThirdPicUrl(entity.getPicUrlList()), ivImageThree);
            } else {
                ivImageThree.setVisibility(View.INVISIBLE);
            }
            // The count badge appears only above three pictures. Five URLs show "5图"; exactly
            // three hide it.
            if (entity.getPicUrlList().length > 3) {
                tvPicCount.setVisibility(View.VISIBLE);
                tvPicCount.setText(entity.getPicUrlList().length + "图");
            } else {
                tvPicCount.setVisibility(View.GONE);
            }

        } else {
            // News and video rows share the recommend badge. Micro-news rows never touch it.
            ivRcmd.setVisibility(entity.isRcmd() ? View.VISIBLE : View.GONE);
            if (entity.getArticleType() == MESSAGE_TYPE_VIDEO) {
                ivVideo.setVisibility(View.VISIBLE);
                if (entity.isShortVideo()) {
                    ivShortVideo.setVisibility(View.VISIBLE);
                } else {
                    ivShortVideo.setVisibility(View.GONE);
                }
                // The cover comes from the video info's picture when that info exists. Otherwise
                // it falls back to the first URL in picUrlList, and the duration is hidden.
                if (entity.getVideoInfo() != null) {
                    tvVideoTime.setVisibility(View.VISIBLE);
                    tvVideoTime.setText(entity.getVideoInfo().getLasting());
                    ImageLoadHelper.loadMinCornerImage(context, entity.getVideoInfo().getPicUrl(), ivImageOne);
                } else {
                    tvVideoTime.setVisibility(View.GONE);
                    ImageLoadHelper.loadMinCornerImage(context, StringUtils.getFirstPicUrl(entity.getPicUrlList()), ivImageOne);
                }
            } else {
                ivVideo.setVisibility(View.GONE);
                tvVideoTime.setVisibility(View.GONE);
                ivShortVideo.setVisibility(View.GONE);
                // Plain news rows hide all three video views, so a recycled video row does not
                // keep them.
                ImageLoadHelper.loadMinCornerImage(context, StringUtils.getFirstPicUrl(entity.getPicUrlList()), ivImageOne);
            }
        }
        // A new listener is attached on every bind and captures this bind's position. The entity
        // is read again from dataList when the click happens.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPublishEntity entity = dataList.get(position);
                // Only items whose status is "已上线" (online) open a detail screen. Every other
                // status shows a toast instead.
                if(TextUtils.equals(entity.getStatus(),"已上线")){
                    Intent intent=null;
                    switch (getItemViewType(position)){
                        case MESSAGE_TYPE_NEWS:
                            intent = new Intent(context, NewsDetailActivity.class);
                            intent.putExtra("id", entity.getSourceId());
                            intent.putExtra("title", entity.getTitle());
                            intent.putExtra("url", entity.getUrl());
                            break;
                        case MESSAGE_TYPE_VIDEO:
                            // Short videos pass the whole entity serialized to JSON under "data".
                            // Long videos pass the VideoInfo object itself, and only when it is
                            // present, together with a UmengAgent.setVideoMobClickAgent call
                            // carrying its video type.
                            if (entity.isShortVideo()) {
                                intent = new Intent(context, ShortVideoPagerActivity.class);
                                intent.putExtra("id", entity.getSourceId());
                                intent.putExtra("data", JsonUtils.object2Json(entity));
                            } else {
                                intent = new Intent(context, VideoDetailActivity.class);
                                intent.putExtra("id", entity.getSourceId());
                                intent.putExtra("title", entity.getTitle());
                                if(entity.getVideoInfo()!=null){
                                    intent.putExtra("data", entity.getVideoInfo());
                                    UmengAgent.setVideoMobClickAgent(context, entity.getVideoInfo().getVideoType());
                                }
                            }
                            break;
                        case MESSAGE_TYPE_MICRO_NEWS:
                            intent = new Intent(context, MicroNewsDetailActivity.class);
                            intent.putExtra("id", entity.getSourceId());
                            break;
                    }
                    context.startActivity(intent);
                }else{
                    ToastUtils.showShort("未上线内容无法查看详情");
                }

            }
        });
        return convertView;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and reformats it as "HH:mm". A value whose time part
     * is 09:05:30 yields "09:05". Null or empty input returns "".
     */
    private String formatTime(String time) {
        if (TextUtils.isEmpty(time))
            return "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        String dateValue = "";
        try {
            date = dateFormat.parse(time);
            // The formatter is replaced after parsing, so the same variable handles the output
            // pattern.
            dateFormat = new SimpleDateFormat("HH:mm");
            dateValue = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateValue;
    }

}
