/*
 * RecyclerView that always lays out its items as a vertical list and can draw a colored line
 * between them. Every constructor chains to the three-argument one, which installs a
 * LinearLayoutManager, so a layout manager exists before any adapter is set. setupDivider builds
 * the divider drawable and attaches it as an item decoration.
 */
package com.cyderix.qctt.ui.widget.xpopup.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.xpopup.util.XPopupUtils;

public class VerticalRecyclerView extends RecyclerView {
    public VerticalRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public VerticalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * 添加item之间的分割线
     *
     * @param isDark 是否是适配深色主题
     */
    public void setupDivider(Boolean isDark) {
        SmartDivider divider = new SmartDivider(getContext(), DividerItemDecoration.VERTICAL);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // isDark picks the dark or light color resource, and a null Boolean throws
        // NullPointerException on unboxing. Each call adds one more decoration, so calling it
        // twice stacks two dividers.
        gradientDrawable.setColor(getResources().getColor(isDark ? R.color._xpopup_list_dark_divider : R.color._xpopup_list_divider));
        gradientDrawable.setSize(10, XPopupUtils.dp2px(getContext(), 0.5f));
        divider.setDrawable(gradientDrawable);
        addItemDecoration(divider);
    }

}
