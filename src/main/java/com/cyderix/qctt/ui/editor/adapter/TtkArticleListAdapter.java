/*
 * Shows article entries as swipeable rows whose hidden button moves an entry between status 1 and
 * status 5 on the server. The base swipe adapter inflates a row in generateView and binds it in
 * fillValues. fillValues sends a tap to the preview screen and the button to a confirm dialog that
 * calls doUpdateStatus. The list given to the constructor is shared: after a successful request,
 * doUpdateStatus changes an entry's status or removes the entry from that list, then redraws.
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
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.editor.activity.TtkArticlePreviewActivity;
import com.cyderix.qctt.ui.editor.entity.ArticleEntity;
import com.cyderix.qctt.ui.editor.entity.DraftResult;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.UiHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 头条K文章列表
 *
 */
public class TtkArticleListAdapter extends BaseSwipeAdapter {

    /**
     * Used to inflate rows, show dialogs and start the preview; a row tap casts it to Activity, so
     * it must be an Activity.
     */
    private Context context;

    /**
     * Stored as given, not copied, so removals in doUpdateStatus also change the caller's list.
     */
    private List<ArticleEntity> dataList;

    /**
     * If empty, an updated entry always stays in the list; otherwise it stays only if this text
     * contains the digit of its new status.
     */
    private String statusStr;

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public TtkArticleListAdapter(Context context, List<ArticleEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public View generateView(final int position, ViewGroup viewGroup) {
        // Only inflates the row. fillValues binds the data and runs again each time the row is
        // reused for another position.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ttk_article_list, null, false);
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
        final ArticleEntity entity = dataList.get(position);

        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
        TextView tv_author = (TextView) view.findViewById(R.id.tv_author);
        TextView tv_recommend = (TextView) view.findViewById(R.id.tv_recommend);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));

        // Hidden first because a reused row may still show the tag from an earlier status 1 entry.
        tv_recommend.setVisibility(View.GONE);
        // Only status 1 and 5 rows can be swiped open, labelled 下线 and 上线; any other status keeps
        // the button out of reach.
        if (entity.getStatus() == 1) {
            swipeLayout.setSwipeEnabled(true);
            tv_delete.setText("下线");

            tv_recommend.setVisibility(entity.hasRecommend() ? View.VISIBLE : View.GONE);
        } else if (entity.getStatus() == 5) {
            swipeLayout.setSwipeEnabled(true);
            tv_delete.setText("上线");
        } else {
            swipeLayout.setSwipeEnabled(false);
        }
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the entry by position when clicked, so the tip text and the request use
                // the entry now at that position.
                final ArticleEntity entity = dataList.get(position);
                String tips = entity.getStatus() == 1 ? "确认下线吗？" : "确认上线吗？";
                DialogUtils.showOkCancelDialog(context, "", tips, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes open rows before the request; row content changes only when the
                        // request succeeds.
                        closeAllItems();
                        doUpdateStatus(entity);
                    }
                });
            }
        });

        String currentDate = entity.getDate();
        // A date header shows only on the first row of a run of equal dates. With dates A, A, B it
        // shows at positions 0 and 2, and a null date never shows one. Equal dates must be
        // adjacent to get one header per date.
        String perDate = position == 0 ? null : dataList.get(position - 1).getDate();
        tv_date.setVisibility(currentDate != null && !TextUtils.equals(currentDate, perDate) ? View.VISIBLE : View.GONE);

        tv_date.setText(entity.getDate());
        tv_time.setText(formatTime(entity.getPublishTime()));
        tv_status.setText(entity.getStatusStr());
        tv_author.setText(UiHelper.fromHtml(entity.getOwnerName()));

        if (TextUtils.isEmpty(entity.getTitle())) {
            tv_title.setText("无标题");
        } else {
            tv_title.setText(UiHelper.fromHtml(entity.getTitle()));
        }
        swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleEntity entity = dataList.get(position);
                DraftResult draftResult = new DraftResult(entity.getId(), entity.getUrl(), entity.getStatus());
                // A 待上线 label replaces the numeric status with 10 in the data sent to the preview.
                if (TextUtils.equals(entity.getStatusStr(), "待上线")) {
                    draftResult.setStatus(10);
                }
                draftResult.setIsRecommend(entity.getIsRecommend());
                draftResult.setIsToHome(entity.getIsToHome());
                Intent intent = new Intent(context, TtkArticlePreviewActivity.class);
                intent.putExtra("data", draftResult);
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
        // Ids are positions, so an entry's id shifts when an earlier entry is removed.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id.
        return R.id.swipe;
    }

    /**
     * Turns a yyyy-MM-dd HH:mm:ss string into HH:mm; a time part of 09:05:30 gives 09:05. Empty
     * input gives an empty string.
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
            // On a parse error the stack trace is printed and the empty default is returned.
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 上线下线
     *
     */
    private void doUpdateStatus(final ArticleEntity entity) {
        HashMap<String, String> params = new HashMap<>(8);
        params.put("id", entity.getId());
        params.put("type", String.valueOf(1));
        // Status 1 becomes 5 and any other status becomes 1; the button only appears for 1 or 5.
        int newStatus = entity.getStatus() == 1 ? 5 : 1;
        params.put("status", String.valueOf(newStatus));

        EditorApi api = ApiFactory.create(EditorApi.class);
        ApiClient.requestResult(api.updateTtkArticleStatus(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                // The entry still holds its old status here, so this tells which way the change
                // went.
                if (entity.getStatus() == 1) {
                    // With statusStr "1", an entry going from 1 to 5 fails the check and is
                    // removed. With an empty statusStr it stays as status 5. contains matches any
                    // substring, so "15" keeps both cases.
                    if (TextUtils.isEmpty(statusStr) || statusStr.contains("5")) {
                        entity.setStatus(5);
                    } else {
                        dataList.remove(entity);
                    }
                } else {
                    if (TextUtils.isEmpty(statusStr) || statusStr.contains("1")) {
                        entity.setStatus(1);
                    } else {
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
