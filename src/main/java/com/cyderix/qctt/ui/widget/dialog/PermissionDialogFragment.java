/*
 * Shows a permission explanation dialog. newInstance stores the title and description in the
 * fragment arguments, and getView inflates the layout and fills its two text views from them.
 * Because the values live in the arguments, they come back with them if the system recreates the
 * fragment.
 */
package com.cyderix.qctt.ui.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseDialogFragment;

public class PermissionDialogFragment extends BaseDialogFragment {


    public static PermissionDialogFragment newInstance(String title, String desc) {
        PermissionDialogFragment fragment = new PermissionDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("desc", desc);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.permission_dialog, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        String title = getArguments().getString("title");
        // A null or empty value shows fixed placeholder text instead; getArguments must be
        // non-null, so the fragment has to be created through newInstance.
        tvTitle.setText(TextUtils.isEmpty(title) ? "不全权限名称" : title);
        TextView tvDesc = view.findViewById(R.id.tvDesc);
        String desc = getArguments().getString("desc");
        tvDesc.setText(TextUtils.isEmpty(desc) ? "补全权限说明文案" : desc);

    }
}
