/*
 * Shows user entries as swipeable rows; only status 3 rows offer a reject button. The button opens
 * a dialog for a reason, and confirming sends status 4 with that reason through
 * doUpdateUserStatus. A row tap opens the user preview instead. As in the other list adapters, the
 * constructor's list is shared, and a successful request either changes the entry's status or
 * removes it before the list redraws.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.editor.activity.TtkUserPreviewActivity;
import com.cyderix.qctt.ui.editor.entity.DraftResult;
import com.cyderix.qctt.ui.editor.entity.TtkUserEntity;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.UiHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 头条K用户列表
 *
 */
public class TtkUserListAdapter extends BaseSwipeAdapter {

    /**
     * Also cast to Activity to start the preview and to hide the keyboard, so it must be an
     * Activity.
     */
    private Context context;

    /**
     * Kept by reference, so removals after a rejection change the caller's list.
     */
    private List<TtkUserEntity> dataList;

    /**
     * If empty, a rejected entry stays with status 4; otherwise it stays only if this text
     * contains "4".
     */
    private String statusStr;

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public TtkUserListAdapter(Context context, List<TtkUserEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public View generateView(final int position, ViewGroup viewGroup) {
        // Only inflates the row; fillValues binds it again each time it is reused.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ttk_user_list, null, false);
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
        final TtkUserEntity entity = dataList.get(position);
        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
        TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
        TextView tv_author = (TextView) view.findViewById(R.id.tv_author);
        TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));

        // Only status 3 rows can be swiped open; other rows keep the 审核拒绝 button out of reach.
        if (entity.getStatus() == 3) {
            swipeLayout.setSwipeEnabled(true);
            tv_delete.setText("审核拒绝");
        } else {
            swipeLayout.setSwipeEnabled(false);
        }
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the entry at click time, so the dialog acts on the entry now at this
                // position.
                final TtkUserEntity entity = dataList.get(position);
                showRefuseInputDialog(entity);
            }
        });

        String currentDate = entity.getDate();
        // The header shows only where the date differs from the previous row's date. For dates A,
        // B, B it shows at positions 0 and 1.
        String perDate = position == 0 ? null : dataList.get(position - 1).getDate();
        tv_date.setVisibility(currentDate != null && !TextUtils.equals(currentDate, perDate) ? View.VISIBLE:View.GONE);

        tv_date.setText(entity.getDate());
        tv_status.setText(entity.getStatusStr());

        tv_author.setText(UiHelper.fromHtml(entity.getAuthorName()));
        ImageLoadHelper.loadCircleHeadImage(context, entity.getAvatar(),iv_head);

        swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TtkUserEntity entity = dataList.get(position);
                // The preview gets only the author id and status.
                DraftResult draftResult = new DraftResult(entity.getAuthorId(),  entity.getStatus());
                Intent intent = new Intent(context, TtkUserPreviewActivity.class);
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
        // Ids are positions and shift when an earlier entry is removed.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    private void showRefuseInputDialog(final TtkUserEntity entity) {
        // The dialog is made 300dp wide.
        final Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_editor_refuse);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtils.dp2px(300.0F);
        window.setAttributes(lp);

        final TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        final TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
        final EditText et_reason = (EditText) dialog.findViewById(R.id.et_reason);
        // Confirm starts disabled and is enabled only while the reason field holds text.
        tv_sure.setEnabled(false);
        et_reason.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Checks the raw length, so a reason of only spaces enables confirm and is then
                // sent as an empty string after trim.
                boolean isEmpty = s.length() <= 0;
                tv_sure.setEnabled(!isEmpty);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before dismissing; the dismiss listener below also runs.
                UiHelper.hideSoftKeyboard((Activity) context);
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.hideSoftKeyboard((Activity) context);

                String reason = et_reason.getText().toString().trim();
                // The request is sent before the dialog closes; its result comes back later
                // through the subscriber.
                doUpdateUserStatus(entity, reason);
                dialog.dismiss();
            }
        });

        // Runs on cancel, on confirm and on any other dismissal, so open rows are closed each
        // time.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                closeAllItems();
                UiHelper.hideSoftKeyboard((Activity) context);
            }
        });
        // Shows the keyboard for the reason field as soon as the dialog opens.
        UiHelper.showSoftKeyboard(et_reason);
    }

    /**
     * 拒绝
     *
     */
    private void doUpdateUserStatus(final TtkUserEntity entity, String reason) {
        // Sends status 4, type 3, the author id as id, and the trimmed reason.
        HashMap<String, String> params = new HashMap<>(8);
        params.put("status", String.valueOf(4));
        params.put("type", String.valueOf(3));
        params.put("id", entity.getAuthorId());
        params.put("reason", reason);

        EditorApi api = ApiFactory.create(EditorApi.class);
        ApiClient.requestResult(api.updateTtkArticleStatus(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                // With statusStr "3", the entry now at 4 fails the check and is removed. With
                // "3,4" or an empty value it stays and shows status 4.
                if (TextUtils.isEmpty(statusStr) || statusStr.contains("4")) {
                    entity.setStatus(4);
                } else {
                    dataList.remove(entity);
                }
                // Redraws so the new status text or the removal shows, and the row can no longer
                // be swiped.
                notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }
}
