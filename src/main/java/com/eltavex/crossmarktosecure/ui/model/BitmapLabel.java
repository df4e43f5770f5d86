/*
 * Pairs a bitmap with a text label, both public and set once by the constructor.
 */
package com.eltavex.crossmarktosecure.ui.model;

import android.graphics.Bitmap;

public class BitmapLabel {
    public Bitmap bitmap;

    public String label;

    public BitmapLabel(Bitmap bmp, String label) {
        this.bitmap = bmp;
        this.label = label;
    }
}
