package com.cyderix.qctt.ui.widget.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable span that remembers the text it covers (a link, for instance) for its onClick; it
 * leaves the text's look to other spans.
 */
public abstract class SubClickableSpan extends ClickableSpan {

    private final String text;

    public SubClickableSpan(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
