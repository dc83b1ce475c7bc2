package com.cyderix.qctt.util;

import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import com.cyderix.qctt.http.ServerConfig;

import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");

    /**
     * True when text contains part, e.g. constant("轿车SUV", "SUV"). Null on either side gives
     * false.
     */
    public static boolean constant(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    /**
     * Whole number with thousands separators: 123456 gives "123,456".
     */
    public static String formatNumber(long number) {
        return new DecimalFormat("#,##0").format(number);
    }

    /**
     * The number in the string, or 0 when it is empty or not a whole number.
     */
    public static int parseInt(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Same as parseInt: a count or score string as an int, 0 when it is not a number.
     */
    public static int formatStrToInt(String str) {
        return parseInt(str);
    }

    /**
     * The count one higher: "5" gives "6", a non-number gives "1".
     */
    public static String addCount(String count) {
        return String.valueOf(parseInt(count) + 1);
    }

    /**
     * The count one lower, never below zero: "5" gives "4", "0" gives "0".
     */
    public static String delCount(String count) {
        return String.valueOf(Math.max(parseInt(count) - 1, 0));
    }

    /**
     * Same as addCount, for a count known to be numeric.
     */
    public static String increaseStrNum(String count) {
        return addCount(count);
    }

    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    /**
     * A fraction as a whole percent, truncated: 0.427 gives "42%".
     */
    public static String parsePercent(double progress) {
        return (int) (progress * 100) + "%";
    }

    /**
     * Length where each Chinese character counts as one and every two other characters count as
     * one, rounded up: "汽车ab" gives 3, "abc" gives 2.
     */
    public static int getEnglishChatCount(String str) {
        if (str == null) {
            return 0;
        }
        int chinese = 0;
        int other = 0;
        for (int i = 0; i < str.length(); i++) {
            if (CHINESE.matcher(String.valueOf(str.charAt(i))).matches()) {
                chinese++;
            } else {
                other++;
            }
        }
        return chinese + (other + 1) / 2;
    }

    public static boolean hasChineseChar(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    public static boolean isMobile(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    /**
     * An 11-digit number with its middle four digits hidden: "13812345678" gives "138****5678".
     * Anything else is returned as it is.
     */
    public static String getHidePhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * The sys_token sent with an SMS code request: the MD5 of the phone number.
     */
    public static String getMixStr(String str) {
        return Md5Encoder.encode(str);
    }

    /**
     * A coordinate as sent in the "s" and "h" parameters: the Base64 (no wrap) of its text.
     */
    public static String getMixedLongLat(String value) {
        if (value == null) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * Indexes of the digits in the string, in order: "共12条" gives [1, 2]. Empty for a null
     * string.
     */
    public static List<Integer> getStringNumPosition(String str) {
        List<Integer> list = new ArrayList<>();
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                if (Character.isDigit(str.charAt(i))) {
                    list.add(i);
                }
            }
        }
        return list;
    }

    private static String getPicUrl(String[] urls, int index) {
        return urls != null && urls.length > index ? urls[index] : "";
    }

    /**
     * First picture of a list, or "" when there is none.
     */
    public static String getFirstPicUrl(String[] urls) {
        return getPicUrl(urls, 0);
    }

    public static String getSecondPicUrl(String[] urls) {
        return getPicUrl(urls, 1);
    }

    public static String getThirdPicUrl(String[] urls) {
        return getPicUrl(urls, 2);
    }

    public static boolean isTelUrl(String url) {
        return url != null && url.startsWith("tel:");
    }

    /**
     * An http or https address.
     */
    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url);
    }

    /**
     * A data URL holding a Base64 image, e.g. "data:image/png;base64,iVBOR...".
     */
    public static boolean isValidBase64Url(String url) {
        return url != null && url.startsWith("data:image") && url.contains("base64,");
    }

    /**
     * True when the array holds the suffix, ignoring case.
     */
    public static boolean suffixContains(String[] suffixArr, String suffix) {
        if (suffixArr == null || suffix == null) {
            return false;
        }
        for (String item : suffixArr) {
            if (item.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * HTTP log lines are written only in debug mode, and blank lines are skipped.
     */
    public static boolean isNeedLog(String message) {
        return ServerConfig.DEBUG && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(message.trim());
    }
}
