/*
 * Carries a card photo from the device gallery or the camera into MainActivity, through the
 * scanner activity, onto the filter screen and then onto a card side with Done. setUp clears
 * static library state and grants storage and camera permissions before the Harness is made, so
 * each test's activity finds the permissions already held. tile finds the image view in one row of
 * a list, scan plays the scanner and hands its result back, filterScreen finds the fragment tagged
 * "filterFrag", and pixel reads a shown bitmap at its centre.
 */
package com.eltavex.crossmarktosecure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;
import com.eltavex.crossmarktosecure.cnic.filters.ImageFilterFragment;
import com.eltavex.crossmarktosecure.editor.GalleryFragment;
import com.eltavex.crossmarktosecure.gallery.TemplateInfo;
import com.eltavex.crossmarktosecure.gallery.TemplateScanner;
import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.Dexter;
import com.scanlibrary.ScanActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** A card photo from the gallery or the camera, through the scanner to the filter screen, then Done. */
@RunWith(RobolectricTestRunner.class)
public class PhotoLoadTest {
    Harness harness;
    MainActivity activity;

    @Before
    public void setUp() {
        // Dexter and FileProvider keep static state, which outlives the application Robolectric
        // makes per test; clearing it keeps an earlier test's instance or cached provider paths
        // out of this one.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // With these granted before any activity starts, the app's permission checks pass without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.CAMERA);
        harness = new Harness();
    }

    View tile(int id, int position) {
        RecyclerView list = activity.findViewById(id);
        // Throws a NullPointerException if the position is not laid out, so callers only ask for
        // rows that are on screen.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageview);
    }

    /** Plays the scanner the app started, and hands its result back. */
    void scan() {
        ShadowActivity shadow = shadowOf(activity);
        // The scanner must be the very next activity started for result, and reading it here also
        // takes it off the queue.
        Intent scanIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        // setup runs the scanner through its lifecycle on the app's own intent, and the result it
        // sets goes back to the main activity as if the user had returned.
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();
        shadow.receiveResult(scanIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        harness.settle();
    }

    ImageFilterFragment filterScreen() {
        return (ImageFilterFragment) activity.getSupportFragmentManager().findFragmentByTag("filterFrag");
    }

    static int pixel(ImageView view) {
        // (300, 194) is the centre of a 600 by 388 bitmap, the size every scanned or filtered
        // photo has in these tests.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(300, 194);
    }

    @Test
    public void pickFromGalleryOpensFilterScreen() throws Exception {
        // A reddish JPEG under DCIM/Camera/ gives the gallery a folder to show at tile position 1.
        Harness.putPhoto(RuntimeEnvironment.getApplication().getContentResolver(), "DCIM/Camera/", "card.jpg", Color.rgb(200, 40, 40), 1000);
        activity = harness.start(new Intent());
        harness.click(activity.findViewById(R.id.btn_addcardMain));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameGalleryMain) instanceof GalleryFragment);

        harness.click(tile(R.id.rv_gallerymain, 1));
        // The first tap opens the folder, the second picks its first image.
        harness.click(tile(R.id.recyclerview, 0));
        // The picked path is kept in the current side's extra text; only the prefix is checked, so
        // what follows "card" is left open.
        String path = activity.getCurrentSide().getExtraText();
        assertTrue(path.startsWith(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/card").getPath()));
        scan();

        // The scanner result is 600 by 388; the camera test's 1000 by 640 source also ends up 388
        // high.
        assertEquals(600, activity.frontBitmap.getWidth());
        assertEquals(388, activity.frontBitmap.getHeight());
        int shown = pixel(filterScreen().getView().findViewById(R.id.image_preview));
        // Ranges rather than exact values, since JPEG shifts the colour: rgb(200, 40, 40) must
        // keep red above 180 and green below 70.
        assertTrue(Color.red(shown) > 180 && Color.green(shown) < 70);
    }

    @Test
    public void cameraPhotoGoesThroughScannerToFilterScreen() throws Exception {
        activity = harness.start(new Intent());
        harness.click(activity.findViewById(R.id.btn_gallery_small));
        harness.click(tile(R.id.rv_gallerymain, 0));

        // The camera tile at position 0 launches an image capture whose EXTRA_OUTPUT uri comes
        // from the app's FileProvider authority.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.eltavex.crossmarktosecure.provider", output.getAuthority());
        // A cancelled capture must not start the scanner, so afterwards nothing is pending for
        // result.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        harness.settle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The test writes the photo into outputFile itself, since on RESULT_OK the result intent
        // is null and the app reads the file.
        try (FileOutputStream out = new FileOutputStream(activity.outputFile)) {
            Harness.solid(1000, 640, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        harness.settle();
        scan();

        assertEquals(388, activity.frontBitmap.getHeight());
        int shown = pixel(filterScreen().getView().findViewById(R.id.image_preview));
        // Solid blue after JPEG and scaling must stay above 240 blue and below 20 red.
        assertTrue(Color.blue(shown) > 240 && Color.red(shown) < 20);
    }

    @Test
    public void adjustThenDonePutsFilteredPhotoOnTheSide() {
        activity = harness.start(new Intent());
        // Opens the filter screen directly with a 600 by 388 bitmap of rgb(100, 60, 20), skipping
        // the gallery and the scanner.
        activity.showFilter(Harness.solid(600, 388, Color.rgb(100, 60, 20)));
        harness.settle();
        ImageFilterFragment filters = filterScreen();
        ImageView preview = filters.getView().findViewById(R.id.image_preview);

        SeekBar brightness = activity.findViewById(R.id.seekbar_brightness);
        // The listener is called by hand to play a drag: start, a move, stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(brightness).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(brightness);
        drag.onProgressChanged(brightness, 150, true);
        // Brightness adds progress minus 100 to each channel: at 150 every channel rises by 50,
        // giving rgb(150, 110, 70), and the preview updates during the drag.
        assertEquals(Color.rgb(150, 110, 70), pixel(preview));
        drag.onStopTrackingTouch(brightness);
        // Once the drag stops, the same result is kept in filteredBitmap.
        assertEquals(Color.rgb(150, 110, 70), filters.filteredBitmap.getPixel(0, 0));
        drag.onProgressChanged(brightness, 160, true);
        // At 160 the preview is rgb(160, 120, 80), 60 above the source rather than 10 above the
        // last result, so each move is applied to the unfiltered photo.
        assertEquals(Color.rgb(160, 120, 80), pixel(preview));

        TabLayout tabs = filters.getView().findViewById(R.id.tabs);
        // Tab 1 shows the frame holding the preset list.
        tabs.getTabAt(1).select();
        harness.settle();
        assertEquals(View.VISIBLE, filters.getView().findViewById(R.id.frame_filter_imgs).getVisibility());
        RecyclerView presets = activity.findViewById(R.id.recycler_view);
        // Preset 3 gives a grey picture with equal channels; the test does not fix its exact
        // value.
        harness.click(presets.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.thumbnail));
        int mono = pixel(preview);
        assertTrue(Color.red(mono) == Color.green(mono) && Color.green(mono) == Color.blue(mono));

        // Done marks the front finished and puts the shown image into both frontBitmap and the
        // front side's image holder.
        harness.click(activity.findViewById(R.id.btn_done_main));
        assertTrue(activity.frontDone);
        assertEquals(mono, activity.frontBitmap.getPixel(300, 194));
        ImageView holder = activity.getFrontSide().getView().findViewById(R.id.image_holder);
        assertEquals(mono, pixel(holder));

        // A second photo after the front is done goes to extraFrontBitmap instead of replacing
        // frontBitmap, and the editing controls are shown.
        activity.showFilter(Harness.solid(600, 388, Color.BLUE));
        harness.settle();
        harness.click(activity.findViewById(R.id.btn_done_main));
        Bitmap shot = activity.extraFrontBitmap;
        assertEquals(Color.BLUE, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEditting).getVisibility());
    }

    @Test
    public void galleryListsExistingFoldersWithNewestImageFirst() throws Exception {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Harness.putPhoto(resolver, "Download/", "old.jpg", Color.RED, 1000);
        Harness.putPhoto(resolver, "Download/", "new.jpg", Color.GREEN, 5000);
        // queryTemplates lists newest first: the photo put with 5000 comes before the one put with
        // 1000.
        List<TemplateInfo> images = new TemplateScanner(RuntimeEnvironment.getApplication()).queryTemplates("Download");
        assertTrue(images.get(0).getName().startsWith("new"));
        assertTrue(images.get(1).getName().startsWith("old"));

        activity = harness.start(new Intent());
        activity.showHelp();
        harness.settle();
        RecyclerView grid = activity.findViewById(R.id.rv_gallerymain);
        // Two tiles: the camera tile at 0 and the Download folder at 1.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Download", ((android.widget.TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textview)).getText().toString());
    }

    /** A recycled tile shows only its own folder: the camera's padding and hidden label, or another folder's cover and tap, are not kept. */
    @Test
    public void recycledFolderTilesShowTheirOwnFolder() throws Exception {
        Harness.putPhoto(RuntimeEnvironment.getApplication().getContentResolver(), "Download/", "id.jpg", Color.RED, 1000);
        // An empty Pictures folder adds a tile without an image at position 1, moving Download to
        // 2.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs());
        activity = harness.start(new Intent());
        activity.showHelp();
        harness.settle();
        RecyclerView grid = activity.findViewById(R.id.rv_gallerymain);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(2);
        ImageView cover = holder.itemView.findViewById(R.id.imageview);
        android.widget.TextView label = holder.itemView.findViewById(R.id.textview);
        // Binding the same holder to the camera tile and then to Download shows whether the camera
        // tile's padding and hidden label are reset.
        grid.getAdapter().bindViewHolder(holder, 0);
        grid.getAdapter().bindViewHolder(holder, 2);
        assertEquals(0, cover.getPaddingLeft());
        assertEquals(View.VISIBLE, label.getVisibility());
        // The cover loads asynchronously, so its click listener is checked only after the bitmap
        // is in.
        harness.awaitBitmap(cover);
        assertTrue(cover.hasOnClickListeners());

        // Rebinding to the empty Pictures folder must clear the previous folder's listener and
        // cover bitmap.
        grid.getAdapter().bindViewHolder(holder, 1);
        harness.settle();
        assertEquals("Pictures", label.getText().toString());
        assertFalse(cover.hasOnClickListeners());
        assertFalse(cover.getDrawable() instanceof BitmapDrawable);
    }

    /** An interstitial that fails to show still leads on to the picker, and is not shown again. */
    @Test
    public void pickerOpensWhenTheAdFailsToShow() {
        activity = harness.start(new Intent());
        // The stub reports a failure as soon as the app sets its callback and its show does
        // nothing, so only the failure path can lead on.
        activity.admobInterstitial = new com.google.android.gms.ads.interstitial.InterstitialAd() {
            public void setFullScreenContentCallback(com.google.android.gms.ads.FullScreenContentCallback callback) {
                callback.onAdFailedToShowFullScreenContent(new com.google.android.gms.ads.AdError(0, "Ad failed to show", "test"));
            }

            public void show(Activity host) {
            }
        };
        // The small gallery button must still open the picker and clear the used interstitial.
        harness.click(activity.findViewById(R.id.btn_gallery_small));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameGalleryMain) instanceof GalleryFragment);
        assertNull(activity.admobInterstitial);
    }
}
