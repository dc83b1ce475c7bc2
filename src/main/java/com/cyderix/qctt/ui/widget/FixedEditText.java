/*
 * An EditText that keeps track of its TextWatchers so setText can run without firing them. Each
 * added watcher is recorded in a list. setText(text, false) detaches every watcher, sets the text,
 * then reattaches them in the order they were added.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已添加的 TextWatcher，可在 setText 时选择是否触发这些监听
 *
 */
public class FixedEditText extends AppCompatEditText {

    /**
     * Every watcher added through this view goes here. removeTextChangedListener takes a
     * watcher out of this list as well.
     */
    private List<TextWatcher> watchers=new ArrayList<>();

    public FixedEditText(Context context) {
        super(context);
    }

    public FixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        watchers.remove(watcher);
        super.removeTextChangedListener(watcher);
    }

    /**
     * Detaches the watchers from the view but leaves the list intact, so they can be reattached;
     * called on its own, it leaves them detached and never notified.
     */
    public void removeAllTextChangedListener(){
        for(TextWatcher watcher:watchers){
            super.removeTextChangedListener(watcher);
        }
    }

    public void setText(CharSequence text, boolean dispatchEvent) {
        if(dispatchEvent) {
            // Watchers stay attached and fire as usual.
            super.setText(text);
        }else {
            removeAllTextChangedListener();
            super.setText(text);
            for(TextWatcher watcher:watchers){
                // The super method is used so each watcher is not added to the list a second time.
                super.addTextChangedListener(watcher);
            }

        }
    }

}
