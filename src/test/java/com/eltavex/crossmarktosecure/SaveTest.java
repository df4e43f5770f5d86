/*
 * Checks that saving a finished card writes a PDF, a PNG thumbnail sheet and a JSON template under
 * cniccross in external storage, that My Cards then lists it, and that templates load back into a
 * new activity. finishSide is static so other tests can share it; it sets the side name and passes
 * a solid bitmap through the filter screen and Done. near compares colours with room for
 * compression, and showsText searches a view tree for visible text.
 */
package com.eltavex.crossmarktosecure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;
import com.eltavex.crossmarktosecure.templates.io.JsonTemplateReader;
import com.eltavex.crossmarktosecure.templates.io.TemplateWriter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Saving a card to its three files, and the My Cards list. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    final File ROOT = Environment.getExternalStorageDirectory();

    Harness harness = new Harness();
    MainActivity activity;

    /** Puts a photo of one colour on a side through the filter screen and Done, as the user does. */
    static void finishSide(Harness harness, MainActivity activity, String side, int color) {
        // The side is set before showFilter, so Done stores the photo on that side.
        activity.side = side;
        activity.showFilter(Harness.solid(600, 388, color));
        harness.settle();
        harness.click(activity.findViewById(R.id.btn_done_main));
    }

    /**
     * Each channel must differ by less than 24: rgb(10, 170, 5) is near rgb(0, 160, 0), while
     * rgb(30, 160, 0) is not.
     */
    static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 24 && Math.abs(Color.green(pixel) - Color.green(color)) < 24
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 24;
    }

    static boolean showsText(View view, String text) {
        // A hidden match returns false for that branch, but the loop below goes on to its
        // siblings; isShown also needs every ancestor visible.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view.isShown();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void savingWithNoSideDoneShowsNoCardsAlert() {
        activity = harness.start(new Intent());
        // The button is made visible so the click reaches it while no side is done.
        activity.saveButton.setVisibility(View.VISIBLE);
        harness.click(activity.saveButton);
        assertEquals(activity.getString(R.string.NoCards), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // With no side done nothing is written, not even the pdfs folder.
        assertFalse(new File(ROOT, "cniccross/pdfs").exists());
    }

    @Test
    public void saveWritesPdfThumbnailAndTemplateThenShowsMyCards() throws Exception {
        activity = harness.start(new Intent());
        finishSide(harness, activity, "Front Side", Color.rgb(0, 160, 0));
        harness.click(activity.saveButton);

        String id = activity.cardId;
        // The id is "CX-" followed by two groups of six digits.
        assertTrue(id.matches("CX-\\d{6}-\\d{6}"));
        byte[] pdf = Files.readAllBytes(new File(ROOT, "cniccross/pdfs/" + id + ".pdf").toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.US_ASCII));
        Bitmap sheet = BitmapFactory.decodeFile(new File(ROOT, "cniccross/thumbnails/" + id + ".png").getPath());
        // The thumbnail is a single 750 by 1080 sheet, and the point (600, 400) falls on the green
        // front photo.
        assertEquals(750, sheet.getWidth());
        assertEquals(1080, sheet.getHeight());
        assertTrue(near(sheet.getPixel(600, 400), Color.rgb(0, 160, 0)));
        // At x 375, the sheet's horizontal centre, the sheet is light grey where no back photo was
        // done.
        assertTrue(near(sheet.getPixel(375, 737), Color.rgb(0xE0, 0xE0, 0xE0)));
        JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(ROOT, "cniccross/templates/" + id + ".json").toPath())));
        assertTrue(json.getBoolean("frontchk"));
        assertFalse(json.getBoolean("backchk"));
        // Front settings left untouched are saved at their defaults: direction tl, colour red and
        // the text "USE ONLY FOR".
        assertEquals("tl", json.getString("frontDirection"));
        assertEquals(Color.RED, json.getInt("frontcolor"));
        assertEquals("USE ONLY FOR", json.getString("fronttext"));
        // The back was never done, so no back image key is written.
        assertFalse(json.has("backimg"));

        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button of the saved dialog leads to the My Cards screen.
        saved.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        harness.settle();
        assertEquals(activity.getString(R.string.MyCards), activity.titleView.getText().toString());
        RecyclerView grid = activity.findViewById(R.id.recyclerViewGallery);
        assertEquals(1, grid.getAdapter().getItemCount());
        TextView name = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.media_name);
        // The list drops the "CX-" prefix: "CX-123456-654321" is shown as "123456-654321".
        assertEquals(id.substring(3), name.getText().toString());
    }

    @Test
    public void emptyAlbumShowsLabelAndSnackbarAndBackFinishes() {
        activity = harness.start(new Intent().putExtra("isAlbum", true));
        // With no thumbnails folder at all, the album shows its empty label.
        assertEquals(View.VISIBLE, activity.getSupportFragmentManager().findFragmentByTag("albumFrag").getView().findViewById(R.id.noposter).getVisibility());
        // An empty thumbnails folder must give the same empty state, including after a recreate.
        assertTrue(new File(ROOT, "cniccross/thumbnails").mkdirs());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isAlbum", true)).setup();
        controller.recreate();
        harness.settle();
        activity = controller.get();
        View album = activity.getSupportFragmentManager().findFragmentByTag("albumFrag").getView();
        assertEquals(View.VISIBLE, album.findViewById(R.id.noposter).getVisibility());
        assertTrue(showsText(album, "No Template Saved"));
        // On the album screen back finishes at once, with no exit dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unwritablePdfIsNotReturnedAsSaved() throws Exception {
        activity = harness.start(new Intent());
        assertTrue(new File(ROOT, "cniccross").mkdirs());
        // A plain file at cniccross/pdfs keeps that folder from being made, so getTempFile returns
        // null rather than a path it can't write.
        assertTrue(new File(ROOT, "cniccross/pdfs").createNewFile());
        assertNull(activity.getTempFile("CX-1"));
    }

    @Test
    public void templateRoundTripWithOneSideAndWithBoth() throws Exception {
        activity = harness.start(new Intent());
        finishSide(harness, activity, "Back Side", Color.BLUE);
        // Align and colour are set after Done and before saving, so the template records them for
        // the back.
        activity.backAlign = "r";
        activity.backColor = Color.YELLOW;
        new TemplateWriter(activity).saveTemplate("one");
        finishSide(harness, activity, "Front Side", Color.GREEN);
        // "both" is saved from the same activity, so it holds the earlier back and the new front.
        new TemplateWriter(activity).saveTemplate("both");

        MainActivity fresh = harness.start(new Intent());
        // Loading a one-sided template leaves the front not done and without a bitmap.
        new JsonTemplateReader(fresh).loadTemplate("one");
        assertFalse(fresh.frontDone);
        assertNull(fresh.frontBitmap);
        assertTrue(fresh.backDone);
        assertEquals("r", fresh.backAlign);
        assertEquals(Color.YELLOW, fresh.backColor);
        assertTrue(near(fresh.backBitmap.getPixel(10, 10), Color.BLUE));

        // Loading "both" into the same activity then fills in the front, with its default
        // alignment tl.
        new JsonTemplateReader(fresh).loadTemplate("both");
        assertTrue(fresh.frontDone && fresh.backDone);
        assertTrue(near(fresh.frontBitmap.getPixel(10, 10), Color.GREEN));
        assertEquals("tl", fresh.frontAlign);
    }
}
