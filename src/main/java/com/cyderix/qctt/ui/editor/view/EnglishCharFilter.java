package com.cyderix.qctt.ui.editor.view;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**汉字2, 英字符1
 * @name EnglishCharFilter
 */
/*英文字母英文特殊符号计算1字节  中文字符，中文数字，中文标点计算2个字节*/
public class EnglishCharFilter implements InputFilter {
    /**
     * Upper bound on the weighted length; the filter allows totals equal to it.
     */
    int maxLen = 0;
    /** 2-byte by char */
    private static final Pattern REGULAR_CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    public EnglishCharFilter(int maxLen) {
        this.maxLen = maxLen;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        int len = 0;
        int destLen = 0;
        // Skips the span [dstart, dend) that the edit replaces. The loop stops as soon as the
        // total passes maxLen, so very long existing text is not fully scanned.
        for(int i = 0; len <= maxLen && i < dest.length(); i++) {
            if(i >= dstart && i < dend) continue;
            char ch = dest.charAt(i);
            Matcher matcher = REGULAR_CHINESE.matcher("" + ch);
            if(matcher.find()) {
                len = len + 2;
            } else {
                len = len + 1;
            }
            destLen ++;
        }
        // The remaining text alone is already over the limit, so the whole insertion is dropped.
        if(len > maxLen) {
            return "";
        }
        int sourcePos = 0;
        // sourcePos ends up counting the character that pushed the total over the limit. That
        // character is included in the count.
        for(int i = 0; len <= maxLen && i < source.length(); i++) {
            char ch = source.charAt(i);
            Matcher matcher = REGULAR_CHINESE.matcher("" + ch);
            if(matcher.find()) {
                len = len + 2;
            } else {
                len = len + 1;
            }
            sourcePos ++;
        }
        if(len > maxLen) {
            // The returned prefix drops that last character. For example, with maxLen 10 and
            // existing text weighing 8, source "abc" gives 9, 10, then 11, so sourcePos is 3 and
            // "ab" is kept. If the existing text already weighs exactly 10, the first character
            // overflows and an empty sequence is returned.
            return source.subSequence(0, sourcePos - 1);
        }
        // Null tells InputFilter to accept the source unchanged.
        return null;
    }

}
