/*
 * Plain value holder with a front and a back field for each part of a side: image, text, whether
 * the side is present, alignment string and colour. All fields are public and mutable. The
 * constructor pairs front and back for each property, so swapping two arguments of the same type
 * compiles without error.
 */
package com.eltavex.crossmarktosecure.ui.model;

import android.graphics.Bitmap;

/**
 * The whole card state of both sides, posted when a saved template is restored.
 */
public class CardDataEvent {
    public Bitmap frontBitmap, backBitmap;
    public String frontText, backText;
    public boolean hasFront, hasBack;
    public String frontAlign, backAlign;
    public int frontColor, backColor;

    public CardDataEvent(Bitmap frontBitmap, Bitmap backBitmap, String frontText, String backText,
                         boolean hasFront, boolean hasBack, String frontAlign, String backAlign,
                         int frontColor, int backColor) {
        this.frontBitmap = frontBitmap;
        this.backBitmap = backBitmap;
        this.frontText = frontText;
        this.backText = backText;
        this.hasFront = hasFront;
        this.hasBack = hasBack;
        this.frontAlign = frontAlign;
        this.backAlign = backAlign;
        this.frontColor = frontColor;
        this.backColor = backColor;
    }
}
