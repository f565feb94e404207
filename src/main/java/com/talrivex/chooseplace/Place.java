/*
 * Serializable region entry ordered by its py key, with "@" keys placed before all others and "#"
 * keys after all others.
 */
package com.talrivex.chooseplace;

import java.io.Serializable;

public class Place implements  Serializable ,Comparable<Place>{
    public String name;
    public String py;
    public String pinyin;
    public int id;
    public Place(String name, String py, String pinyin, int id) {
        this.name = name;
        this.py = py;
        this.pinyin = pinyin;
        this.id = id;
    }
    @Override
    public int compareTo(Place another) {
        if(py.equals(another.py)){
            return 0;
        }
        if(!py.equals("@")&&!another.py.equals("#")){
            if(py.equals("#")||another.py.equals("@")){
                return 1;
            }else{
                return py.compareTo(another.py);
            }
        }else{
            return -1;
        }
    }
}
