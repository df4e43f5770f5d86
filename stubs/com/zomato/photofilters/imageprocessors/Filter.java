/* Stand-in for the photofilters library (not served): a chain of sub-filters run in order. */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /** Runs every sub-filter, in the order added, in place on a mutable bitmap, and returns it. */
    public Bitmap processFilter(Bitmap bitmap) {
        for (SubFilter subFilter : subFilters)
            bitmap = subFilter.process(bitmap);
        return bitmap;
    }

    /** Applies a per-channel mapping to every pixel, keeping alpha. */
    public static Bitmap mapPixels(Bitmap bitmap, PixelMap map) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int[] rgb = new int[3];
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            rgb[0] = (p >> 16) & 0xff;
            rgb[1] = (p >> 8) & 0xff;
            rgb[2] = p & 0xff;
            map.map(rgb);
            px[i] = (p & 0xff000000) | (clamp(rgb[0]) << 16) | (clamp(rgb[1]) << 8) | clamp(rgb[2]);
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }

    public interface PixelMap {
        void map(int[] rgb);
    }
}
