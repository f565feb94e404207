package com.galritix.calendarlibrary.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A month of the calendar: its title and its cells (empty cells first, then the days).
 */
public class MonthEntity {
    private int year;
    /** 0-based, as in Calendar. */
    private int month;
    private String title;
    private List<DateEntity> list = new ArrayList<>();

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DateEntity> getList() {
        return list;
    }

    public void setList(List<DateEntity> list) {
        this.list = list;
    }
}
