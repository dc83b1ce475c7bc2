/*
 * A SwitchCompat that can change its checked state without firing its change listener. It
 * remembers the listener given to setOnCheckedChangeListener; setChecked(checked, false) detaches
 * it, sets the state, then reattaches it.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * 可在设置选中状态时选择是否触发 OnCheckedChangeListener 的开关
 *
 */
public class FixedSwitch extends SwitchCompat {

    /**
     * The latest listener set; null means none, and then the state changes directly.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    public FixedSwitch(Context context) {
        super(context);
    }

    public FixedSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports the CheckBox class name to accessibility services, even though this view is a
        // switch.
        return CheckBox.class.getName();
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     *
     * @param checked 要设置的状态
     * @param dispatchEvent 设置时是否触发监听回调，true 触发 false 不触发
     */
    public void setChecked(boolean checked, boolean dispatchEvent) {
        if(dispatchEvent) {
            super.setChecked(checked);
        }else {
            if(mOnCheckedChangeListener!=null){
                // The super setter is used so the remembered listener survives while it is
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
