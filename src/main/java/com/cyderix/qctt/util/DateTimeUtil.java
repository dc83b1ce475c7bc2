/*
 * Formats and compares date-times given as Date, Calendar, text or millisecond durations. Text
 * inputs are parsed with the pattern yyyy-MM-dd HH:mm:ss, and a parse failure is printed and
 * replaced by a fallback value instead of being thrown. Each method builds its own
 * SimpleDateFormat, so no formatter is shared between calls or threads. Dates and the current time
 * are formatted in the default time zone, while durations are formatted in GMT so the millisecond
 * count maps straight onto hours, minutes and seconds.
 */
package com.cyderix.qctt.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtil {

    public static String formatTime2mm(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    public static String formatTime2MM(Date date) {
        return new SimpleDateFormat("yyyy-MM").format(date);
    }

    /**
     * Reformats a full timestamp without its seconds. If the text does not parse, including null,
     * the current time is returned instead.
     */
    public static String formatTime2mm(String strDate){
        SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdfOld.parse(strDate);
            return formatTime2mm(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatTime2mm(new Date());
    }

    public static boolean isBeforeNow(Date strDate) {
        return strDate.getTime() <= System.currentTimeMillis();
    }

    /**
     * A time equal to now counts as before. Unparsable text yields false.
     */
    public static boolean isBeforeNow(String strDate){
        SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdfOld.parse(strDate);
            return isBeforeNow(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The comparison is inclusive, so identical strings give true. If either string fails to
     * parse, the answer is false.
     */
    public static boolean isBeforeTime(String startDate, String endDate) {
        SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dateStart = sdfOld.parse(startDate);
            Date dateEnd = sdfOld.parse(endDate);
            return dateStart.getTime() <= dateEnd.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否是今天
     */
    public static boolean isToday(Calendar mCalendar) {
        // Compares day strings in the default time zone, so the Calendar's own time zone plays no
        // part.
        Date date = mCalendar.getTime();
        SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd");
        String startTime = sdfOld.format(date);
        String now = sdfOld.format(new Date());

        return TextUtils.equals(now, startTime);
    }

    public static String formatDateYear(Calendar mCalendar) {
        Date date = mCalendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static String getCurrentSecond() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date());
    }

    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    public static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    public static String getCurrentDatePoint() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(new Date());
    }

    public static String formatDuration2Number(long duration) {
        DecimalFormat df = new DecimalFormat("0");
        // DecimalFormat rounds half-even by default, so 1500 ms gives "2" and 2500 ms also gives
        // "2".
        return df.format(duration / 1000.0);
    }

    public static String formatDuration2Time(long duration) {
        SimpleDateFormat formatter = null;
        // One hour is 3,600,000 ms. At or above it hours are shown, e.g. 3,725,000 gives
        // "01:02:05", while 75,000 gives "01:15". HH is the hour of day, so 24 hours or more wraps
        // around.
        if (duration >= 1000 * 60 * 60) {
            formatter = new SimpleDateFormat("HH:mm:ss");
        } else {
            formatter = new SimpleDateFormat("mm:ss");
        }

        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));// 时区
        return formatter.format(duration);
    }

    public static String formatCutTime(long cutTime) {
        SimpleDateFormat formatter = null;
        // This is a strict greater-than, so exactly 3,600,000 ms takes the minutes pattern. 61,250
        // ms gives "01:01.250".
        if (cutTime > 1000 * 60 * 60) {
            formatter = new SimpleDateFormat("HH:mm:ss.SSS");
        } else {
            formatter = new SimpleDateFormat("mm:ss.SSS");
        }

        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));// 时区
        return formatter.format(cutTime);
    }
}
