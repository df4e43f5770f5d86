/*
 * Decodes whatever ContentResolver.openInputStream yields for the Uri, so a test sees the pixels
 * it stored and not a blank image.
 */
package com.eltavex.crossmarktosecure.host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.IOException;
import java.io.InputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Replaces Robolectric's ShadowMediaStore.ShadowImages.ShadowMedia, whose getBitmap() returns a blank
 *  100x100 bitmap under NATIVE graphics, with the real AOSP behaviour (decode the stream). */
@Implements(MediaStore.Images.Media.class)
public class ShadowMediaStoreImagesMedia {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        // A Uri that can't be opened throws from openInputStream; data BitmapFactory can't decode
        // gives null, not an exception.
        try (InputStream in = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
