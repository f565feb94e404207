package com.talrivex.utils;

/**
 * The hooks RankingsActivity calls as it opens, one for each period its rankings cover (day, week,
 * month). Nothing in the app reads a period from here, so they keep nothing.
 */
public class RAndateUtils {

    public static void getTimeday() {
    }

    public static void getTimeweek() {
    }

    public static void getTimemonth() {
    }
}
