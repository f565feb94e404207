package com.galritix.calendarlibrary.utils;

import android.annotation.TargetApi;
import android.icu.util.ChineseCalendar;
import android.os.Build;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Chinese lunar dates, worked out by the platform's ICU ChineseCalendar (API 24 and later; on
 * older systems no lunar text is given).
 */
public class Lunar {

    /** One ChineseCalendar, reused (an Object so this class loads before API 24 too). */
    private static Object chinese;

    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * The lunar text for a Gregorian date (month 1-based): the lunar month's name on its first
     * day ("正月", "闰四月", ...), otherwise the day ("初二" ... "三十"). "" before API 24.
     */
    public static String getLunarDate(int year, int month, int day) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return "";
        }
        return lunarText(year, month, day);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static synchronized String lunarText(int year, int month, int day) {
        // Noon of that date in China, where the lunar calendar's days are counted.
        GregorianCalendar gregorian = new GregorianCalendar(TimeZone.getTimeZone("Asia/Shanghai"));
        gregorian.clear();
        gregorian.set(year, month - 1, day, 12, 0);
        if (chinese == null) {
            chinese = new ChineseCalendar(android.icu.util.TimeZone.getTimeZone("Asia/Shanghai"));
        }
        ChineseCalendar calendar = (ChineseCalendar) chinese;
        calendar.setTimeInMillis(gregorian.getTimeInMillis());
        int lunarMonth = calendar.get(ChineseCalendar.MONTH); // 0-based
        int lunarDay = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        if (lunarDay == 1) {
            return (leap ? "闰" : "") + MONTHS[lunarMonth];
        }
        return dayName(lunarDay);
    }

    private static String dayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return TENS[day / 10] + UNITS[day % 10 - 1];
    }
}
