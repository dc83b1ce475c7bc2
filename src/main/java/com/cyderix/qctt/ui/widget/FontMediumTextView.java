/*
 * An `AppCompatTextView` that, from every constructor, applies the shared typeface held in
 * `App.fontType`. It can stand in for a plain text view wherever that font is wanted.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.cyderix.qctt.app.App;

public class FontMediumTextView extends AppCompatTextView {

    public FontMediumTextView(Context context) {
        super(context);
        init(context);
    }

    public FontMediumTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontMediumTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Reads the static typeface at construction time, so views built before it is assigned get
        // whatever value it held then.
        setTypeface(App.fontType);
    }
}
