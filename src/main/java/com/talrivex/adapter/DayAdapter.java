package com.talrivex.adapter;

//每天
public class DayAdapter{
}
