package com.talrivex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts.
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Values at or above this are read as a moment (milliseconds since 1970, after 2001-09-09),
     * smaller ones as an elapsed time. Callers pass either the time since a post or the post's
     * timestamp.
     */
    private static final long MOMENT_THRESHOLD = 1000000000000L;

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * How long ago something happened: "刚刚" under a minute, "N分钟前", "N小时前", "N天前" up to
     * 30 days, then the date as yyyy-MM-dd. The argument is the elapsed milliseconds, or the
     * moment itself (see MOMENT_THRESHOLD).
     */
    public static String CalculateTime(long time) {
        long now = System.currentTimeMillis();
        long elapsed;
        long moment;
        if (time >= MOMENT_THRESHOLD) {
            moment = time;
            elapsed = now - time;
        } else {
            elapsed = time;
            moment = now - time;
        }
        if (elapsed < MINUTE) {
            return "刚刚";
        } else if (elapsed < HOUR) {
            return elapsed / MINUTE + "分钟前";
        } else if (elapsed < DAY) {
            return elapsed / HOUR + "小时前";
        } else if (elapsed < 31 * DAY) {
            return elapsed / DAY + "天前";
        }
        return format("yyyy-MM-dd", new Date(moment));
    }

    /**
     * The date n days before today, as yyyy-MM-dd (0 gives today).
     */
    public static String getBeforeDate(int n) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -n);
        return format("yyyy-MM-dd", calendar.getTime());
    }

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getStringDate() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** Today as yyyy-MM-dd. */
    public static String getStringDateShort() {
        return format("yyyy-MM-dd", new Date());
    }

    /** The time of day now as HH:mm. */
    public static String getTimeShort() {
        return format("HH:mm", new Date());
    }

    /**
     * Days from sj2 to sj1 (both yyyy-MM-dd), i.e. sj1 - sj2, as text: "0" for the same day.
     * Returns "" when either date cannot be read.
     */
    public static String getTwoDay(String sj1, String sj2) {
        if (sj1 == null || sj2 == null) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date date1 = formatter.parse(sj1);
            Date date2 = formatter.parse(sj2);
            // Rounded, so a daylight saving shift of an hour does not change the count.
            long days = Math.round((date1.getTime() - date2.getTime()) / (double) DAY);
            return String.valueOf(days);
        } catch (ParseException e) {
            return "";
        }
    }

    /** A moment (milliseconds since 1970) as yyyy-MM-dd HH:mm:ss. */
    public static String longToDate(long time) {
        return format("yyyy-MM-dd HH:mm:ss", new Date(time));
    }

    /**
     * A play position in milliseconds as mm:ss, or H:mm:ss from one hour on. Negative values
     * count as 0.
     */
    public static String playTime(int millis) {
        int totalSeconds = Math.max(millis, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
