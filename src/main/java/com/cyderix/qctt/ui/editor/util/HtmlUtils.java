/*
 * Turns rich-text editor HTML into paragraph markup, tests whether such HTML has any content, and
 * extracts a short plain-text summary. All of this is done with regex replacements on strings.
 */
package com.cyderix.qctt.ui.editor.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * html工具类
 */
public class HtmlUtils {
    private final static Pattern REGULAR_CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static String formatHtml(String sourceString) {
        if (TextUtils.isEmpty(sourceString)) {
            return "<p></p>";
        }
        // This replacement runs before '<br>' becomes a paragraph break, so an empty '<p><br></p>'
        // line stays one blank paragraph instead of splitting apart; 'a<br>b' ends as
        // '<p>a</p><p>b</p>'.
        sourceString = sourceString.replaceAll("<p><br></p>","<p><br/></p>");
        StringBuilder builder = new StringBuilder(sourceString.replaceAll("<br>","</p><p>")
                .replaceAll("<div","<p").replaceAll("</div>","</p>")
                .replaceAll("<p></p>","<p><br/></p>"));
        // The wrap check uses the text after the div and br replacements.
        if (!builder.toString().startsWith("<p>")) {
            builder.insert(0, "<p>");
        }

        if (!builder.toString().endsWith("</p>")) {
            builder.append("</p>");
        }

        return builder.toString();
    }

    public static boolean isEmpty(String html) {
        if (TextUtils.isEmpty(html)) {
            return true;
        }
        // '<br>' is removed before '<p></p>', so '<p><br></p>' collapses and counts as empty;
        // whitespace and other tags are kept, so ' ' is not empty.
        html = html.replaceAll("<br>", "");
        html = html.replaceAll("<br/>", "");
        html = html.replaceAll("<p></p>", "");
        return TextUtils.isEmpty(html);

    }

    /**
     * 摘要生成, 按宽度截断(1个汉字占2个字符), 超出394个字符时加省略号
     */
    public static CharSequence getIntro(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        text = text.replaceAll("^\\s+|\\s+$", "");
        String result = "";
        if (text.indexOf("</p>") < 0) {
            if (text.indexOf("<br>") < 0) {
                result = text.replaceAll("<[^>]*>", "");
            } else {
                // 有的段落开头就是图片, 跳过, 取第一个文字段落做摘要
                String[] lines = text.split("<br>");
                for (int i = 0; i < lines.length; i++) {
                    lines[i] = lines[i].replaceAll("<[^>]*>", "");
                    if (!TextUtils.isEmpty(lines[i].trim())) {
                        result = lines[i];
                        break;
                    }
                }
            }
        } else {
            // 有的段落开头就是图片, 跳过, 取第一个文字段落做摘要
            String[] lines = text.split("</p>");
            for (int i = 0; i < lines.length; i++) {
                lines[i] = lines[i].replaceAll("<[^>]*>", "");
                if (!TextUtils.isEmpty(lines[i].trim())) {
                    result = lines[i];
                    break;
                }
            }
        }
        final int MAX_SUMMARY_LENGTH = 394;
        int sum = 0;
        int pos = 0;
        // The loop stops just after the character that pushes the width past 394, and that
        // character is then dropped; 200 chars in U+4E00–U+9FA5 yield the first 197 plus '...'.
        while (sum <= MAX_SUMMARY_LENGTH && pos < result.length()) {
            char c = result.charAt(pos++);
            if (REGULAR_CHINESE.matcher("" + c).find()) {
                sum += 2;
            } else {
                sum++;
            }
        }
        if (sum > MAX_SUMMARY_LENGTH) {
            result = result.subSequence(0, pos - 1) + "...";
        }
        return result;
    }
}
