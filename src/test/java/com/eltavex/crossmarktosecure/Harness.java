/*
 * Test helper that makes the app's asynchronous work run in a fixed order. The constructor routes
 * AsyncTask execution to a PausedExecutorService. settle then alternates between running that
 * executor and idling the main looper until no background task is left, since each side can queue
 * work for the other. start, click and awaitBitmap build on settle, and putPhoto, solid and
 * screenshot create media-store photos, plain bitmaps and PNG snapshots. A Harness must be created
 * before the activity it drives, so the executor override is already in place.
 */
package com.eltavex.crossmarktosecure;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app's activities under Robolectric and runs its AsyncTasks to the end. */
public final class Harness {
    final PausedExecutorService background = new PausedExecutorService();

    public Harness() {
        // This override is global: AsyncTasks started after this line wait in the executor until
        // settle runs them.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    public MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs queued AsyncTasks and main-looper work until neither has any left. */
    public void settle() {
        // The looper is idled last in each pass, so any background task it queues is seen by the
        // loop condition and run in another pass.
        do {
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.hasQueuedTasks());
    }

    /** Waits for Glide, which loads on its own threads, to put a bitmap into view. */
    public void awaitBitmap(ImageView view) throws InterruptedException {
        // Polls at most 250 times with a 20 ms sleep, about 5 seconds, and returns quietly on
        // timeout, so callers must still check the drawable themselves.
        for (int i = 0; i < 250 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            settle();
        }
    }

    public void click(View view) {
        view.performClick();
        settle();
    }

    /** A camera app's photo on the device: a JPEG of one colour in the media store, under relativePath. */
    public static Uri putPhoto(ContentResolver resolver, String relativePath, String name, int color, long taken) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, taken);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // The photo is an 800x500 JPEG of one colour at quality 95. A flat colour keeps
            // compression changes small enough for tolerant colour checks such as near.
            solid(800, 500, color).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return uri;
    }

    public static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Draws a view as it is on screen into target/screens/NAME.png. */
    public static File screenshot(View view, String name) throws Exception {
        // The view must already be laid out, because a width or height of zero makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // Creates target/screens under the working directory if it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
