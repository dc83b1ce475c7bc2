/*
 * Builds a bottom-anchored, full-width menu dialog from a text array. The Builder inflates the
 * menu layout, turns every entry except the last into a clickable row and puts the last entry on a
 * separate bottom text view. create builds a new dialog on each call and wires clicks through
 * setListener. Any click reports its index to the OnDialogItemClickListener and then dismisses the
 * dialog.
 */
package com.cyderix.qctt.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyderix.qctt.R;

/**
 * Description:通用底部弹出菜单Dialog
 */
public class BottomMenuDialog extends Dialog {

    public BottomMenuDialog(Context context) {
        super(context);
    }

    public BottomMenuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private OnDialogItemClickListener listener;
        private CharSequence[] menuArr;//菜单item内容(最后一个为底部中心提示内容)
        TextView itemView;
        LinearLayout itemLayout;
        private LinearLayout layoutContainer;
        private TextView tvBottom;
        /**
         * Set by create; the click handlers dismiss whatever dialog this field holds when the
         * click happens.
         */
        public BottomMenuDialog dialog;

        public Builder(Context context, CharSequence[] menu, OnDialogItemClickListener listener) {
            this.context = context;
            this.menuArr = menu;
            this.listener = listener;
        }

        public BottomMenuDialog create() {
            View layout = View.inflate(context, R.layout.dialog_bottom_menu, null);
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            layoutContainer = layout.findViewById(R.id.ll_container);
            tvBottom = layout.findViewById(R.id.tv_bottom);
            //根据传入的字符串数组，生成菜单item
            if (menuArr != null && menuArr.length > 1) {
                layoutContainer.removeAllViews();
                for (int i = 0; i < menuArr.length - 1; i++) {
                    itemLayout = (LinearLayout) View.inflate(context, R.layout.dialog_bottom_menu_item, null);
                    itemView = itemLayout.findViewById(R.id.itemView);
                    itemView.setText(menuArr[i]);
                    layoutContainer.addView(itemLayout);
                }
                tvBottom.setText(menuArr[menuArr.length - 1]);
            }
            dialog = new BottomMenuDialog(context, R.style.dialog_custom);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.anim_dialog_bottom);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            // Must run after the rows are added, since it attaches a listener to each child now
            // inside layoutContainer.
            setListener();
            return dialog;
        }

        /**
         * 添加监听器
         */
        private void setListener() {
            // Child order matches menu order, so the loop index is the position reported; it is
            // copied into a final local so each handler keeps its own value.
            for (int i = 0; i < layoutContainer.getChildCount(); i++) {
                final int index = i;
                layoutContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClickListener(index);
                        }
                        dialog.dismiss();
                    }
                });
            }
            tvBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Reports the last array index, for example 2 for a three-entry menu.
                        listener.onItemClickListener(menuArr.length - 1);
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}
