/*
 * An edit text that keeps its content to an integer from 0 to 100 through a `TextWatcher` attached
 * to itself. Before each edit, the watcher remembers the last two-digit value of at least 10.
 * After an edit, it checks the new text against a pattern and, when the text fails, rolls it back
 * to that value or to "0" and shows a toast. After every change, the text size is set to 20 when
 * there is text and 12 when the field is empty.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.cyderix.qctt.util.ToastUtils;

import java.util.regex.Pattern;

/**
 * 分数编辑框
 */
public class ScoreEditText extends AppCompatEditText {

    public ScoreEditText(Context context) {
        super(context);
        init();
    }

    public ScoreEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScoreEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The watcher is created for and attached to this same view, so its `setText` calls
        // re-enter the watcher.
        addTextChangedListener(inputWatch(this));
    }

    /**
     * 监听正则
     */
    public TextWatcher inputWatch(final EditText input) {
        return new TextWatcher() {
            // 上一个数值
            private String outStr = "";

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                String curStr = s.toString();
                // Only exactly two characters with a value of 10 or more are remembered, so "57"
                // is stored before a third digit is typed, while "05" is not.
                if (curStr.length() == 2) {
                    if (Integer.parseInt(curStr) >= 10) {
                        outStr = curStr;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String str = charSequence.toString();
                if (!TextUtils.isEmpty(str)) {
                    // ^100$ // 100
                    // ^(\d|[1-9]\d)$  // 0~99
                    Pattern patternNum = Pattern.compile("^100$|^(\\d|[1-9]\\d)$");
                    if (!patternNum.matcher(str).find()) {
                        if ("".equals(str)) {
                            return;
                        }
                        // 当前输入数值不合法
                        if (str.length() > 2) {
                            input.setText(outStr);
                            input.setSelection(outStr.length());
                        } else {
                            input.setText("0");
                            input.setSelection(1);
                        }
                        ToastUtils.showShort("请输入范围在0-100之间的整数");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text is shown at 20 and an empty field at 12, in the sp units that
                // `setTextSize(float)` uses.
                if (!TextUtils.isEmpty(editable.toString())) {
                    ScoreEditText.this.setTextSize(20);
                } else {
                    ScoreEditText.this.setTextSize(12);
                }
            }
        };
    }
}
