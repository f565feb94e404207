package com.talrivex.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The periods the store rankings cover, worked out when the rankings screen opens: the day
 * (yesterday), the week (the 7 days up to yesterday) and the month (the 30 days up to yesterday),
 * each as yyyy-MM-dd, in the same way as the franchisee data screens count their ranges.
 */
public class RAndateUtils {

    public static String dayDate;
    public static String weekFromDate;
    public static String weekToDate;
    public static String monthFromDate;
    public static String monthToDate;

    private static String daysBefore(int n) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -n);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    public static void getTimeday() {
        dayDate = daysBefore(1);
    }

    public static void getTimeweek() {
        weekFromDate = daysBefore(7);
        weekToDate = daysBefore(1);
    }

    public static void getTimemonth() {
        monthFromDate = daysBefore(30);
        monthToDate = daysBefore(1);
    }
}
