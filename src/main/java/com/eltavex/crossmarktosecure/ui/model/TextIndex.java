/*
 * Holds a text and an integer index, taken from the constructor's key and index arguments.
 */
package com.eltavex.crossmarktosecure.ui.model;

public class TextIndex {

    public String text;
    public int index;

    public TextIndex(String key,String value,int index,String isCustom) {
        this.text = key;
        this.index = index;
    }
}
