/*
 * Text view that applies the shared typeface held in `App.fontType` from every constructor, so
 * inflated and code-created instances render the same font.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyderix.qctt.app.App;

public class FontDinMediumTextView extends AppCompatTextView {
    public FontDinMediumTextView(Context context) {
        super(context);
        init(context);
    }

    public FontDinMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontDinMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setTypeface(App.fontType);
    }
}
