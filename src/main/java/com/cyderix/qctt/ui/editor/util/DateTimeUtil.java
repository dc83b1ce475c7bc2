/*
 * Converts between Date, Calendar, timestamp strings and millisecond durations for display, using
 * a new SimpleDateFormat on each call. Except for formatDuration2Time, which forces UTC, all
 * formats use the default time zone. The two string-parsing methods never throw:
 * formatTime2mm(String) falls back to the current time and isBeforeNow(String) falls back to
 * false.
 */
package com.cyderix.qctt.ui.editor.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * @Description: 日期时间转换工具
 */
public class DateTimeUtil {

    /**
     * 将Date类型转换成yyyy-MM-dd HH:mm
     */
    public static String formatTime2mm(Date date) {
        // A fresh formatter per call means no formatter instance is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }


    /**
     * 将时间类型转换成yyyy-MM-dd HH:mm
     *
     * @param timestamp 瞬时时间
     */
    public static String formatTime2mm(String timestamp) {
        // The input must match this seconds-precision pattern; the seconds are dropped in the
        // output.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(timestamp);
            return formatTime2mm(date);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, including null input, yields the current time, so callers cannot
            // tell bad input from a real timestamp.
            return formatTime2mm(new Date());
        }
    }

    public static boolean isBeforeNow(Date date) {
        // A time equal to now also counts as before now.
        return date.getTime() <= System.currentTimeMillis();
    }

    public static boolean isBeforeNow(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(timestamp);
            return isBeforeNow(date);
        } catch (Exception e) {
            e.printStackTrace();
            // Unparseable input is reported as not yet reached.
            return false;
        }
    }

    /**
     * Compares only the calendar-day strings, so any two times on the same local day match.
     */
    public static boolean isToday(Calendar calendarDate) {
        Date now = calendarDate.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String timeStr = simpleDateFormat.format(now);
        String dateStr = simpleDateFormat.format(new Date());
        return TextUtils.equals(dateStr, timeStr);
    }

    /**
     * 格式化日期为yyyy-MM-dd
     */
    public static String formatDateYear(Calendar calendarDate) {
        Date date = calendarDate.getTime();
        SimpleDateFormat starTime = new SimpleDateFormat("yyyy-MM-dd");
        return starTime.format(date);
    }

    /**
     * 获取当前时间
     *
     * @return yyyyMMddHHmmss
     */
    public static String getCurrentSecond() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return simpleDateFormat.format(new Date());
    }

    /**
     * @param duration 毫秒
     * @return 毫秒转换为秒  保留两位小数。
     */
    public static String formatDuration2Number(long duration) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Divides by 1000.0 to get fractional seconds, so 1500 ms gives "1.50" and 999 ms gives
        // "1.00".
        return df.format(duration / 1000.0);
    }

    public static String formatDuration2Time(long duration) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        // UTC removes the zone offset, so the duration maps straight to minutes and seconds: 75000
        // ms gives "01:15". Hours are not shown, so 3600000 ms wraps to "00:00".
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date time = new Date();
        time.setTime(duration);
        return simpleDateFormat.format(time);
    }
}
