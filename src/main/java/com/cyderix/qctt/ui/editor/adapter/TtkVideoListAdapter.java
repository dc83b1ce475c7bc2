/*
 * Shows video entries as swipeable rows with a cover image, duration and short-video tag. The row
 * button moves an entry between status 1 and status 5 on the server. generateView inflates each
 * row, and fillValues binds it, sending a tap to the video preview and the button to a confirm
 * dialog that calls doUpdateStatus. After a successful request, doUpdateStatus changes the status
 * of, or removes, the entry in the list shared with the caller, then redraws.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.editor.activity.TtkVideoPreviewActivity;
import com.cyderix.qctt.ui.editor.entity.DraftResult;
import com.cyderix.qctt.ui.editor.entity.TtkVideoEntity;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.UiHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 头条K视频列表
 *
 */
public class TtkVideoListAdapter extends BaseSwipeAdapter {

    /**
     * Cast to Activity when a row is tapped, so it must be an Activity.
     */
    private Context context;

    /**
     * Kept by reference; removals after a status change affect the caller's list.
     */
    private List<TtkVideoEntity> dataList;
    /**
     * If empty, an updated entry always stays; otherwise it stays only if this text contains its
     * new status digit.
     */
    private  String statusStr;

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public TtkVideoListAdapter(Context context, List<TtkVideoEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public View generateView(final int position, ViewGroup viewGroup) {
        // Only inflates the row; fillValues rebinds it on every reuse.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ttk_video_list, null, false);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {

            }
        });
        return view;
    }

    @Override
    public void fillValues(final int position, final View view) {
        final TtkVideoEntity entity = dataList.get(position);

        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
        TextView tv_author = (TextView) view.findViewById(R.id.tv_author);
        TextView tv_recommend = (TextView) view.findViewById(R.id.tv_recommend);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);

        TextView tv_duration = (TextView) view.findViewById(R.id.tv_duration);
        TextView tv_short_video = (TextView) view.findViewById(R.id.tv_short_video);

        ImageView iv_video_bg = (ImageView) view.findViewById(R.id.iv_video_bg);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));

        // Hidden first because a reused row may still show the tag from an earlier status 1 entry.
        tv_recommend.setVisibility(View.GONE);

        // Only status 1 and 5 rows can be swiped, labelled 下线 and 上线; other statuses keep the
        // button out of reach.
        if (entity.getStatus() == 1) {
            swipeLayout.setSwipeEnabled(true);
            tv_delete.setText("下线");
            tv_recommend.setVisibility(entity.hasRecommend() ? View.VISIBLE:View.GONE);
        } else if (entity.getStatus() == 5){
            swipeLayout.setSwipeEnabled(true);
            tv_delete.setText("上线");
        } else {
            swipeLayout.setSwipeEnabled(false);
        }
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the entry at click time, so the tip text and request use the entry now
                // at this position.
                final TtkVideoEntity entity = dataList.get(position);

               String  tips = entity.getStatus() == 1?"确认下线吗？":"确认上线吗？";
                DialogUtils.showOkCancelDialog(context, "", tips, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeAllItems();
                        doUpdateStatus(entity);
                    }
                });

            }
        });

        String currentDate = entity.getDate();
        String perDate = position == 0 ? null : dataList.get(position - 1).getDate();
        // Same header rule as the other lists, written the other way round: hidden for a null date
        // or a date equal to the previous row's. For A, A, B it shows at positions 0 and 2.
        tv_date.setVisibility(currentDate == null || TextUtils.equals(currentDate, perDate) ? View.GONE : View.VISIBLE);
        tv_date.setText(entity.getDate());
        tv_time.setText(formatTime(entity.getPublishTime()));
        tv_status .setText(entity.getStatusStr());
        tv_author .setText(UiHelper.fromHtml(entity.getOwnerName()));
        // Every entry must have video info, because it is read here and again on tap with no null
        // check.
        ImageLoadHelper.loadImage(context, entity.getVideoInfo().getPicUrl(), iv_video_bg);
        tv_duration.setText(entity.getVideoInfo().getLasting());

        if (TextUtils.isEmpty(entity.getTitle())) {
            tv_title.setText("无标题");
        } else {
            tv_title.setText(UiHelper.fromHtml(entity.getTitle()));
        }

        //是否是短视频(隐藏或显示）
        if (entity.isShortVideo()){
            // Set in both branches because a reused row may still show the tag from another entry.
            tv_short_video.setVisibility(View.VISIBLE);
        }else {
            tv_short_video.setVisibility(View.GONE);
        }

        swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TtkVideoEntity entity = dataList.get(position);

                // Uses the source id, not an entry id, together with the video URL and status.
                DraftResult draftResult = new DraftResult(entity.getSourceId(), entity.getVideoInfo().getVideoUrl(), entity.getStatus());
                draftResult.setPicUrl(entity.getVideoInfo().getPicUrl());
                draftResult.setIsRecommend(entity.getIsRecommend());

                Intent intent = new Intent(context, TtkVideoPreviewActivity.class);
                intent.putExtra("data", draftResult);
                // Sends type 0 along with the draft data.
                intent.putExtra("type", 0);
                ((Activity) context).startActivityForResult(intent, 0);
            }
        });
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
        // Ids are positions and shift when an earlier entry is removed.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id.
        return R.id.swipe;
    }

    /**
     * Turns a yyyy-MM-dd HH:mm:ss string into HH:mm; 18:40:00 gives 18:40. Empty input gives an
     * empty string.
     */
    private String formatTime(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return "";
        }
        String time = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(timeStr);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            time = sdf.format(date);
        } catch (Exception e) {
            // On a parse error the stack trace is printed and an empty string is returned.
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 上线下线
     *
     */
    private void doUpdateStatus(final TtkVideoEntity entity) {
        HashMap<String, String> params = new HashMap<>(8);
        // Status 1 becomes 5 and any other status becomes 1.
        int newStatus = entity.getStatus() == 1 ? 5 : 1;
        params.put("status", String.valueOf(newStatus));
        // Sends type 2, with the source id as the id, matching the id used for the preview.
        params.put("type", String.valueOf(2));
        params.put("id", entity.getSourceId());

        EditorApi api = ApiFactory.create(EditorApi.class);
        ApiClient.requestResult(api.updateTtkArticleStatus(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                // The entry still holds its old status, so this tells which way the change went.
                if (entity.getStatus() == 1) {
                    // With statusStr "1", an entry going from 1 to 5 is removed. With "1,5" or an
                    // empty value it stays as status 5.
                    if (TextUtils.isEmpty(statusStr) || statusStr.contains("5")){
                        entity.setStatus(5);
                    }else {
                        dataList.remove(entity);
                    }
                } else {
                    if (TextUtils.isEmpty(statusStr) || statusStr.contains("1")){
                        entity.setStatus(1);
                    }else {
                        dataList.remove(entity);
                    }
                }
                // Redraws so the new label, swipe state or removal shows.
                notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }
}
