/*
 * A checkbox that can change its checked state without firing its change listener. It remembers
 * the listener passed to setOnCheckedChangeListener; setChecked(checked, false) detaches that
 * listener, changes the state, then reattaches it.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * 可在设置选中状态时选择是否触发 OnCheckedChangeListener 的 CheckBox
 *
 */
public class FixedCheckBox extends AppCompatCheckBox {

    /**
     * The most recently set listener; null if none was set or it was cleared.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    public FixedCheckBox(Context context) {
        super(context);
    }

    public FixedCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Accessibility services see this view as a plain CheckBox.
        return CheckBox.class.getName();
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setChecked(boolean checked, boolean dispatchEvent) {
        if(dispatchEvent) {
            super.setChecked(checked);
        }else {
            if(mOnCheckedChangeListener!=null){
                // The super setter is used so the remembered listener is kept while it is
                // detached.
                super.setOnCheckedChangeListener(null);
                super.setChecked(checked);
                // Goes through the override, which stores the same listener again and reattaches
                // it.
                setOnCheckedChangeListener(mOnCheckedChangeListener);
            }else {
                super.setChecked(checked);
            }
        }
    }
}
