/*
 * Subclasses supply the content through getView. onCreateView removes the title bar before
 * returning that view. onStart runs once the dialog window exists; it clears the window
 * background, applies the stored gravity and stretches the width to match the parent.
 * show(manager, gravity) stores the gravity before showing, so onStart picks it up, and tags the
 * fragment with the subclass's simple name.
 */
package com.cyderix.qctt.ui.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog fragment whose content is the view of getView, full width and placed at the gravity
 * given to show (centre by default), on a transparent window.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Stays centred when the inherited show is used; only show(manager, gravity) changes it.
     */
    private int gravity = Gravity.CENTER;

    public abstract View getView(LayoutInflater inflater, ViewGroup container);

    public void show(FragmentManager manager, int gravity) {
        this.gravity = gravity;
        show(manager, getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // getDialog or its window can be null, for example when the fragment is not shown as a
        // dialog, so the title request is skipped in that case.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return getView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same guard as in onCreateView: without a window there is nothing to size or place.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        // The attributes are read, changed and written back, because the new width takes effect
        // only through setAttributes.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
