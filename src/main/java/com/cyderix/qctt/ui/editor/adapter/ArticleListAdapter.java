/*
 * Binds ArticleEntity items to swipeable list rows, using the article or video layout according to
 * each item's article type. Whether a row can swipe depends on its status and on the user info
 * read once at construction. The revealed action button asks for confirmation and then sends a
 * status change. Its success handler edits the shared list in place and refreshes. A second button
 * opens a star-rating dialog that posts a distribution request. Tapping a row opens a preview
 * screen for result. The filter string given to setStatusStr decides whether a changed item stays
 * in the list or is dropped.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.editor.activity.OriginalArticlePreviewActivity;
import com.cyderix.qctt.ui.editor.activity.TtkVideoPreviewActivity;
import com.cyderix.qctt.ui.editor.entity.ArticleEntity;
import com.cyderix.qctt.ui.editor.entity.DraftResult;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章列表、视频列表适配器
 */

public class ArticleListAdapter extends BaseSwipeAdapter {

    /**
     * These values are compared with ArticleEntity.getArticleType(), which getItemViewType returns
     * unchanged.
     */
    public static final int VIEW_TYPE_ARTICLE = 1;
    public static final int VIEW_TYPE_VIDEO = 2;
    private Context context;
    private List<ArticleEntity> dataList;
    /**
     * Read once in the constructor, so every role check in fillValues uses this copy until a new
     * adapter is built.
     */
    private UserInfoEntity userInfoEntity;
    /**
     * doUpdateStatus checks this with a substring test for "1" or "5" to keep a changed item; null
     * or empty keeps it.
     */
    private String statusStr;

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    /**
     * The list is kept by reference, so removals in doUpdateStatus change the caller's list too.
     */
    public ArticleListAdapter(Context context, List<ArticleEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
        userInfoEntity = UserHelper.getUserInfo();
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        View convertView;
        // Any type other than VIEW_TYPE_VIDEO falls back to the article layout.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ARTICLE:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_original_article_list, null, false);
                break;
            case VIEW_TYPE_VIDEO:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_original_video_list, null, false);
                break;
            default:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_original_article_list, null, false);
        }

        // Both row layouts must contain R.id.swipe, since getSwipeLayoutResourceId returns it for
        // every position.
        SwipeLayout swipe = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
        swipe.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {

            }
        });
        return convertView;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        // Rows are reused, so each status branch below sets swipe enabled or disabled explicitly
        // rather than relying on the previous row's state.
        final ArticleEntity articleInfo = dataList.get(position);
        TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
        TextView tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
        TextView tvOwner = (TextView) convertView.findViewById(R.id.tv_owner);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
        TextView tvProgram = (TextView) convertView.findViewById(R.id.tv_program);
        TextView tvCategory = (TextView) convertView.findViewById(R.id.tv_category);
        TextView shortVideo = (TextView) convertView.findViewById(R.id.tv_short_video);
        ImageView ivVideoBg = (ImageView) convertView.findViewById(R.id.iv_video_bg);
        TextView tvDuration = (TextView) convertView.findViewById(R.id.tv_duration);

        SwipeLayout swipelayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));


        // Status 1 swipes for a checker of this item type or an editor, and shows the program
        // button only when the label is 已上线 (online). Status 5 swipes for the same roles but only
        // on video rows. Status 2 swipes for a checker or the item's own author. Every other
        // status cannot swipe.
        if (articleInfo.getStatus() == 1) {
            if (!userInfoEntity.isChecker(getItemViewType(position)) && !userInfoEntity.isEditor()) {
                swipelayout.setSwipeEnabled(false);
            } else {
                swipelayout.setSwipeEnabled(true);
                if (TextUtils.equals(articleInfo.getStatusStr(), "已上线")) {
                    tvProgram.setVisibility(View.VISIBLE);
                } else {
                    tvProgram.setVisibility(View.GONE);
                }
                tvDelete.setText("下线");
            }
        } else if (articleInfo.getStatus() == 5) {
            if (!userInfoEntity.isChecker(getItemViewType(position)) && !userInfoEntity.isEditor()) {
                swipelayout.setSwipeEnabled(false);
            } else {
                if (getItemViewType(position) == VIEW_TYPE_VIDEO) {
                    swipelayout.setSwipeEnabled(true);
                    tvDelete.setText("上线");
                    tvProgram.setVisibility(View.GONE);
                } else {
                    swipelayout.setSwipeEnabled(false);
                }
            }
        } else if (articleInfo.getStatus() == 2) {
            if (userInfoEntity.isChecker(getItemViewType(position)) || TextUtils.equals(userInfoEntity.getUserId(), articleInfo.getAuthorId())) {
                swipelayout.setSwipeEnabled(true);
                tvDelete.setText("删除");
                tvProgram.setVisibility(View.GONE);
            } else {
                swipelayout.setSwipeEnabled(false);
            }
        } else {
            swipelayout.setSwipeEnabled(false);
        }

        // The click reads the entity by position when the click happens, not at bind time. The
        // prompt is picked by status: 1 offline, 2 delete, 5 online. Any other status leaves it
        // empty.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArticleEntity entity = dataList.get(position);
                String msg = "";
                switch (entity.getStatus()) {
                    case 1:
                        msg = "确认下线吗？";
                        break;
                    case 2:
                        msg = "确认删除吗？";
                        break;
                    case 5:
                        msg = "确认上线吗？";
                        break;
                    default:
                        break;
                }
                DialogUtils.showOkCancelDialog(context, "", msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rows collapse before the request is sent, whatever its result.
                        closeAllItems();
                        doUpdateStatus(entity);
                    }
                });
            }
        });

        tvProgram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleEntity info = dataList.get(position);
                showProgramDialog(info);
            }
        });

        // A date header appears on the first row and wherever the date differs from the previous
        // row. For example, dates A, A, B show headers on rows 0 and 2. This groups correctly only
        // when the list is ordered by date.
        final String date = articleInfo.getDate();
        String showDate = null;
        if (position == 0) {
            showDate = date;
        } else {
            ArticleEntity preInfo = dataList.get(position - 1);
            if (!TextUtils.equals(date, preInfo.getDate())) {
                showDate = date;
            }
        }
        tvDate.setVisibility(showDate == null ? View.GONE : View.VISIBLE);
        tvDate.setText(articleInfo.getDate());
        // Only the time of day is shown here, because the date is carried by the header.
        tvTime.setText(formatTime(articleInfo.getPublishTime()));
        tvStatus.setText(articleInfo.getStatusStr());
        tvAuthor.setText(articleInfo.getEditorName());
        tvOwner.setText("归属：" + articleInfo.getOwnerName());

        if (TextUtils.isEmpty(articleInfo.getTitle())) {
            tvTitle.setText("无标题");
        } else {
            tvTitle.setText(UiHelper.fromHtml(articleInfo.getTitle()));
        }

        // Only video rows read getVideoInfo(), so video items need a non-null video info, and only
        // the video layout needs the category, picture and duration views.
        if (getItemViewType(position) == VIEW_TYPE_VIDEO) {
            if (TextUtils.isEmpty(articleInfo.getCategoryStr())) {
                tvCategory.setVisibility(View.GONE);
            } else {
                tvCategory.setVisibility(View.VISIBLE);
                tvCategory.setText(articleInfo.getCategoryStr());
            }

            ImageLoadHelper.loadImage(context, articleInfo.getVideoInfo().getPicUrl(), ivVideoBg);

            tvDuration.setText(articleInfo.getVideoInfo().getLasting());
        }
        // This runs for both types, so both layouts need tv_short_video.
        if (articleInfo.isShortVideo()) {
            shortVideo.setVisibility(View.VISIBLE);
        } else {
            shortVideo.setVisibility(View.GONE);
        }

        // Article rows (type 1) open the article preview with the item's id, url and status. The
        // label 待上线 overrides that status with 10. Other rows show a toast and stop on status 8;
        // otherwise they open the video preview using getRealStatus() and the video url. The cast
        // to Activity means the adapter must be built with an Activity context.
        swipelayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleEntity articleInfo = dataList.get(position);
                if (articleInfo.getArticleType() == 1) {
                    DraftResult draftResult = new DraftResult(articleInfo.getId(), articleInfo.getUrl(), articleInfo.getStatus());
                    if (TextUtils.equals(articleInfo.getStatusStr(), "待上线")) {
                        draftResult.setStatus(10);
                    }
                    Intent intent = new Intent(context, OriginalArticlePreviewActivity.class);
                    intent.putExtra("data", draftResult);
                    ((Activity) context).startActivityForResult(intent, 0);
                } else {
                    if (articleInfo.getStatus() == 8) {
                        ToastUtils.showShort("视频转码中");
                        return;
                    }
                    DraftResult draftResult = new DraftResult(articleInfo.getId(), articleInfo.getVideoInfo().getVideoUrl(), articleInfo.getRealStatus());
                    draftResult.setPicUrl(articleInfo.getVideoInfo().getPicUrl());
                    draftResult.setReason(articleInfo.getReason());
                    draftResult.setShortVideo(articleInfo.isShortVideo());
                    draftResult.setIsRecommend(articleInfo.getIsRecommend());
                    Intent intent = new Intent(context, TtkVideoPreviewActivity.class);
                    intent.putExtra("data", draftResult);
                    intent.putExtra("type", 1);
                    ((Activity) context).startActivityForResult(intent, 0);
                }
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
        // Ids are positions, so they shift whenever doUpdateStatus removes an item.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView expects types in 0 to getViewTypeCount()-1. Here that is 0 to 2, which covers
        // both constants.
        return dataList.get(position).getArticleType();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    private String formatTime(String publishTime) {
        // Null or empty input gives "". Unparseable input also gives "", after printing the stack
        // trace.
        if (TextUtils.isEmpty(publishTime)) {
            return "";
        }
        // Both formatters use the default time zone, so the clock time is not shifted. For
        // example, a value ending in 14:05:30 yields "14:05".
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strTime = "";
        try {
            Date date = formatter1.parse(publishTime);
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            strTime = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strTime;
    }

    /**
     * The requested status comes from the current one: 1 becomes 5, 5 becomes 1, 2 becomes 0, and
     * anything else becomes 0. The local entity is not changed until the server reports success.
     */
    private void doUpdateStatus(final ArticleEntity articleEntity) {
        Map<String, String> map = new HashMap<>(8);
        int status;
        switch (articleEntity.getStatus()) {
            case 1:
                status = 5;
                break;
            case 2:
                status = 0;
                break;
            case 5:
                status = 1;
                break;
            default:
                status = 0;
        }
        // All three fields are sent as strings: the target status, the item id and its article
        // type.
        map.put("status", "" + status);
        map.put("id", articleEntity.getId());
        map.put("type", "" + articleEntity.getArticleType());
        ApiClient.requestResult(ApiFactory.create(EditorApi.class).updateOriginalArticleStatus(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                final ArticleEntity articleInfo = articleEntity;
                // The entity still holds its old status here. For example, with filter "1" and an
                // item at status 1, the request is for 5. The filter lacks "5", so the item is
                // removed. With no filter, it becomes 5 and its star count resets to 0.
                if (articleInfo.getStatus() == 1) {
                    if (TextUtils.isEmpty(statusStr)) {
                        articleInfo.setStatus(5);
                        articleInfo.setStarNum(0);
                    } else {
                        if (statusStr.contains("5")) {
                            articleInfo.setStatus(5);
                            articleInfo.setStarNum(0);
                        } else {
                            dataList.remove(articleInfo);
                        }
                    }
                } else if (articleInfo.getStatus() == 5) {
                    if (TextUtils.isEmpty(statusStr)) {
                        articleInfo.setStatus(1);
                    } else {
                        if (statusStr.contains("1")) {
                            articleInfo.setStatus(1);
                        } else {
                            dataList.remove(articleInfo);
                        }
                    }
                } else {
                    // Status 2 and any other status remove the item locally after success.
                    dataList.remove(articleInfo);
                }
                notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 显示小程序操作弹窗
     */
    private void showProgramDialog(final ArticleEntity info) {
        // Width is fixed at 300dp and converted to pixels before the window attributes are
        // applied.
        final Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_mini_program);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.dp2px(300);
        window.setAttributes(params);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
        final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup);
        // The current star count pre-checks a button: 3 checks the first child, 2 the second and 1
        // the third. Any other value checks none. The group's first three children must be
        // RadioButtons in that order.
        int starNum = info.getStarNum();
        switch (starNum) {
            case 3:
                ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
                break;
            case 2:
                ((RadioButton) radioGroup.getChildAt(1)).setChecked(true);
                break;
            case 1:
                ((RadioButton) radioGroup.getChildAt(2)).setChecked(true);
                break;
            default:
                break;
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The checked button maps back to a count: rb_high 3, rb_middle 2, rb_low 1.
                // Nothing checked sends 0.
                int id = radioGroup.getCheckedRadioButtonId();
                int starNum = 0;
                switch (id) {
                    case R.id.rb_high:
                        starNum = 3;
                        break;
                    case R.id.rb_middle:
                        starNum = 2;
                        break;
                    case R.id.rb_low:
                        starNum = 1;
                        break;
                    default:
                        break;
                }
                Map<String, String> params = new HashMap<>(8);
                params.put("id", info.getId());
                params.put("articlesType", "" + info.getArticleType());
                params.put("starNum", "" + starNum);
                final int finalStarNum = starNum;
                ApiClient.requestResult(ApiFactory.create(EditorApi.class).articlesDistribute(params), new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String msg) {
                        // The new star count is stored only after success. Only the rows are
                        // collapsed; no refresh is called.
                        info.setStarNum(finalStarNum);
                        closeAllItems();
                        ToastUtils.showShort("操作成功");
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
            }
        });
    }
}
