/*
 * Compound view that inflates a layout holding one title TextView and exposes only its text: the
 * title and color come from XML attributes at construction, and setText replaces the text later.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;

public class LabelTextView extends FrameLayout {

    private TextView tvTitle;

    public LabelTextView(Context context) {
        super(context);
        init(null);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * tvTitle is assigned only here, and every constructor runs it before setText can be
     * called.
     */
    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.view_label_text, this);
        tvTitle = findViewById(R.id.tv_title);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LabelTextView);
        // Styleable index 2 supplies the title and index 1 the text color, which defaults to
        // opaque 0xff2a2a2a when the attribute is absent.
        String title = a.getString(2);
        int color = a.getColor(1, 0xff2a2a2a);
        a.recycle();
        tvTitle.setText(title);
        tvTitle.setTextColor(color);

    }

    public void setText(CharSequence text) {
        tvTitle.setText(text);
    }

}
