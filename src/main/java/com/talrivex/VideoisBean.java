/*
 * Holds a boolean flag and a float value, set together by the constructor and read or replaced one
 * at a time through accessors.
 */
package com.talrivex;

public class VideoisBean {
    private boolean isstart;
    private float number;

    public VideoisBean(boolean isstart, float number) {
        this.isstart=isstart;
        this.number = number;
    }

    public boolean isIsstart() {
        return isstart;
    }

    public void setIsstart(boolean isstart) {
        this.isstart = isstart;
    }

    public float getNumber() {
        return number;
    }

    public void setNumber(float number) {
        this.number = number;
    }
}
