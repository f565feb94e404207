package com.galritix.calendarlibrary.entity;

/**
 * One cell of a month grid.
 * Types: 0 a day that can be chosen, 1 an empty cell before the 1st, 3 the first chosen day,
 * 4 today or a later day (cannot be chosen), 5 a day inside the chosen range, 6 the range's last
 * day, 7 the range's first day.
 */
public class DateEntity {
    private int type;
    private int date;
    private int parentPos;
    private String desc;
    private boolean currentDay;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Day of the month (1-based). */
    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setParentPos(int parentPos) {
        this.parentPos = parentPos;
    }

    /** The lunar date text shown under the day. */
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }
}
