/*
 * Keeps a clear icon in the right compound-drawable slot in step with the field's state. Every
 * text change, focus change, enable change and setShowClear call recomputes whether the icon
 * shows. A finger lifted over the right-hand strip the icon occupies empties the text, and the
 * text watcher then hides the icon again.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.cyderix.qctt.util.DisplayUtils;

/**
 * EditText with a clear button at its right end, shown while it has focus and text; a tap on
 * the button empties the field. setShowClear(false) turns the button off.
 */
public class ClearAbleEditText extends AppCompatEditText {

    /**
     * Sized once in init to 18dp square. onTouchEvent uses the width of its bounds as the width of
     * the tap area.
     */
    private Drawable mClearDrawable;
    private boolean showClear = true;

    public ClearAbleEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearAbleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = DisplayUtils.dp2px(18);
        // setCompoundDrawables uses these bounds as they are, unlike the intrinsic-bounds variant,
        // so they must be set before the drawable is first placed.
        mClearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // Sets the starting state, so a field built without focus or text shows no icon.
        updateClearIcon();
    }

    public void setShowClear(boolean showClear) {
        this.showClear = showClear;
        updateClearIcon();
    }

    private void updateClearIcon() {
        // All four conditions must hold; for example a focused field holding "ab" that is disabled
        // shows no icon.
        boolean visible = showClear && isEnabled() && hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The other three slots are passed back unchanged, so drawables set on them elsewhere
        // survive.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // setEnabled can run from the superclass constructor before init has loaded the drawable,
        // and this check skips the update until then.
        if (mClearDrawable != null) {
            updateClearIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only while the icon shows. The tap area is an icon-wide strip
        // just inside the right padding; for example width 300, paddingRight 10 and icon width 54
        // accept x >= 236.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            // Emptying the text fires afterTextChanged, which hides the icon because length()
            // becomes 0.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
