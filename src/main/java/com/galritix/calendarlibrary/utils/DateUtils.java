package com.galritix.calendarlibrary.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Day arithmetic for the calendar.
 */
public class DateUtils {

    /**
     * Whole calendar days from start to end: positive when end is later, 0 on the same day.
     * Only the dates count, not the times of day.
     */
    public static int calcDayOffset(Date start, Date end) {
        return (int) (epochDay(end) - epochDay(start));
    }

    private static long epochDay(Date date) {
        Calendar local = Calendar.getInstance();
        local.setTime(date);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / (24L * 60 * 60 * 1000);
    }
}
