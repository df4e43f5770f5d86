/*
 * Tests the editor's mark on a 1200x776 card: the text dialog with its colours, recents, quick
 * purposes and input checks; the placement and colour lists; the date stamp switch; and
 * MainActivity.drawCard and splitLines called directly. Each test starts a fresh MainActivity
 * through Harness and checks the rendered preview pixel by pixel, using near to allow for
 * antialiasing. Recents are stored as a JSON array under recentjson in the recentPrefs
 * preferences.
 */
package com.eltavex.crossmarktosecure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The mark's text, place, colour and date stamp, and the drawCard rules under them. */
@RunWith(RobolectricTestRunner.class)
public class MarkTest {
    // A point just outside the band on its first edge, for each placement of a 1200x776 card.
    static final int[][] EDGE = {{152, 137}, {1047, 137}, {58, 100}, {100, 618}, {1142, 100}};
    /**
     * Placement codes in the same order as EDGE and as the rows of the placement list, so for
     * example row 3 is b and EDGE[3] is its point.
     */
    static final String[] PLACES = {"tl", "tr", "l", "b", "r"};

    Harness harness;
    MainActivity activity;

    @Before
    public void setUp() {
        harness = new Harness();
        activity = harness.start(new Intent());
    }

    /**
     * Returns the bitmap shown in the current side's imv_placing view; the cast fails if that view
     * does not hold a BitmapDrawable.
     */
    Bitmap preview() {
        ImageView view = activity.getCurrentSide().getView().findViewById(R.id.imv_placing);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Allows a difference below 40 per channel and needs alpha above 200. For example, a red value
     * of 230 passes against pure red (255), but 210 does not.
     */
    static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40 && Color.alpha(pixel) > 200;
    }

    /**
     * Clicks the edit button and takes the most recently shown dialog as the text dialog.
     */
    Dialog openTextDialog() {
        harness.click(activity.findViewById(R.id.btn_edit_text));
        return ShadowDialog.getLatestDialog();
    }

    RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Returns null while that row has no bound view, so callers settle or wait first.
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void addedTextIsDrawnInChosenColourAndKeptInRecents() throws Exception {
        SharedPreferences prefs = activity.getSharedPreferences("recentPrefs", 0);
        JSONArray stored = new JSONArray();
        // Eleven stored entries, OLD0 to OLD10, fill the recents before a new entry is added.
        for (int i = 0; i < 11; i++) stored.put("OLD" + i);
        prefs.edit().putString("recentjson", stored.toString()).commit();

        Dialog dialog = openTextDialog();
        harness.click(dialog.findViewById(R.id.btn_blue));
        ((EditText) dialog.findViewById(R.id.inputtext)).setText("BANK");
        harness.click(dialog.findViewById(R.id.btn_add));

        assertFalse(dialog.isShowing());
        // The typed text appears under the fixed prefix USE ONLY FOR, on a new line that starts
        // with a space.
        assertEquals("USE ONLY FOR\n BANK", activity.getCurrentSide().overlayText);
        // On a fresh activity, the default placement's point EDGE[0] must now be blue.
        assertTrue(near(preview().getPixel(EDGE[0][0], EDGE[0][1]), Color.BLUE));
        JSONArray recents = new JSONArray(prefs.getString("recentjson", ""));
        // The length stays 11 after BANK is added: OLD0 is dropped and BANK goes to the end, so
        // the store keeps 11 entries, oldest first.
        assertEquals(11, recents.length());
        assertEquals("OLD1", recents.getString(0));
        assertEquals("BANK", recents.getString(10));

        dialog = openTextDialog();
        harness.click(dialog.findViewById(R.id.btn_recentText));
        RecyclerView recent = dialog.findViewById(R.id.recenttect_recyleview);
        // The recents list shows the newest entry first, the reverse of the stored order.
        assertEquals("BANK", ((TextView) row(recent, 0).itemView).getText().toString());
    }

    @Test
    public void quickPurposesFollowTheInputAndFillIt() throws Exception {
        Dialog dialog = openTextDialog();
        harness.click(dialog.findViewById(R.id.btn_quickText));
        RecyclerView quick = dialog.findViewById(R.id.message_recyleview);
        EditText input = dialog.findViewById(R.id.inputtext);
        // Lower-case bu must match three quick purposes, and picking the first fills the input in
        // upper case.
        input.setText("bu");
        // The list updates asynchronously, so this polls up to 200 times, about 2 seconds, until
        // three items exist and row 2 is laid out.
        for (int i = 0; i < 200 && (quick.getAdapter().getItemCount() != 3 || row(quick, 2) == null); i++) {
            Thread.sleep(10);
            harness.settle();
        }
        assertEquals(3, quick.getAdapter().getItemCount());
        harness.click(row(quick, 0).itemView);
        assertEquals("BUYING CAR", input.getText().toString());
    }

    @Test
    public void badInputShowsErrors() {
        Dialog dialog = openTextDialog();
        EditText input = dialog.findViewById(R.id.inputtext);
        TextInputLayout layout = dialog.findViewById(R.id.input_layout);
        // Blank input shows the writehere error on the layout at once. Add then refuses, puts
        // txt_error on the field and keeps the dialog open.
        input.setText("   ");
        assertEquals(activity.getString(R.string.writehere), layout.getError().toString());
        harness.click(dialog.findViewById(R.id.btn_add));
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.txt_error), input.getError().toString());

        harness.click(dialog.findViewById(R.id.btn_cancel));
        assertFalse(dialog.isShowing());
        dialog = openTextDialog();
        input = dialog.findViewById(R.id.inputtext);
        layout = dialog.findViewById(R.id.input_layout);
        // After 23 letters with no space, the input gains a hyphen and a line break, so 23 letters
        // become 25 characters.
        for (int i = 0; i < 23; i++) input.append("I");
        assertEquals("IIIIIIIIIIIIIIIIIIIIIII-\n", input.getText().toString());
        for (int i = 0; i < 28; i++) input.append("I");
        // 25 + 28 = 53, so no second hyphen is inserted, and the layout shows the maxchars error.
        assertEquals(53, input.length());
        assertEquals(activity.getString(R.string.maxchars), layout.getError().toString());
    }

    @Test
    public void placementTapMovesBandAndHighlightsIcon() {
        RecyclerView places = activity.findViewById(R.id.rv_placing);
        harness.click(row(places, 3).itemView);
        assertEquals("b", activity.getCurrentSide().placement);
        assertEquals(3, activity.getCurrentSide().getPlacementIndex());
        // The band, still in the default red, must now cover the bottom-edge point.
        assertTrue(near(preview().getPixel(EDGE[3][0], EDGE[3][1]), Color.RED));
        // Only the tapped row has a background, so the first row has lost its highlight.
        assertNotNull(row(places, 3).itemView.getBackground());
        assertNull(row(places, 0).itemView.getBackground());
    }

    @Test
    public void colourTapRedrawsAndArrowsScrollToEnds() {
        RecyclerView colours = activity.findViewById(R.id.rv_textcolor);
        // Row 1 of the colour list is blue, and the choice is stored on the current side.
        harness.click(row(colours, 1).itemView);
        assertEquals(Color.BLUE, activity.getCurrentSide().textColor);
        assertTrue(near(preview().getPixel(EDGE[0][0], EDGE[0][1]), Color.BLUE));

        LinearLayoutManager layout = (LinearLayoutManager) colours.getLayoutManager();
        activity.findViewById(R.id.ic_right_color).performClick();
        // Idling three seconds of looper time lets the smooth scroll finish; the right arrow must
        // end with the last position, 10, fully visible, and the left arrow with position 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(10, layout.findLastCompletelyVisibleItemPosition());
        activity.findViewById(R.id.ic_left_color).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, layout.findFirstCompletelyVisibleItemPosition());
    }

    @Test
    public void dateSwitchAddsAndRemovesTheTimestampBox() {
        // The date stamp is on by default, so the first preview already carries it.
        Bitmap stamped = preview();
        Paint paint = new Paint();
        paint.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Arial Narrow Bold.ttf"));
        // Uses the same asset font at 4% of the 776 px card height, about 31 px, to predict the
        // width of the stamp text.
        paint.setTextSize(776 * 0.04f);
        String today = new SimpleDateFormat("dd MMMM yyyy hh:mm a", Locale.ENGLISH).format(new Date());
        Rect bounds = new Rect();
        paint.getTextBounds(today, 0, today.length(), bounds);
        int right = 0;
        while (stamped.getPixel(right + 1, 775) == Color.WHITE) right++;
        assertEquals(12 + bounds.width(), right, 3);

        harness.click(activity.findViewById(R.id.switch_datetime));
        assertFalse(activity.getCurrentSide().getDateStamp());
        // With the stamp off, the bottom-left pixel where the white box was is fully transparent.
        assertEquals(0, Color.alpha(preview().getPixel(3, 775)));

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        harness.settle();
        assertTrue(((Switch) activity.findViewById(R.id.switch_datetime)).isChecked());
        assertFalse(activity.getFrontSide().getDateStamp());
    }

    @Test
    public void drawCardRules() {
        for (int i = 0; i < PLACES.length; i++) {
            // Every placement must put magenta ink at its own first-edge point, and the card must
            // be 1200 px wide.
            Bitmap card = activity.drawCard("USE ONLY FOR", Color.MAGENTA, PLACES[i], false, null);
            assertEquals(1200, card.getWidth());
            assertTrue(PLACES[i], near(card.getPixel(EDGE[i][0], EDGE[i][1]), Color.MAGENTA));
        }
        // One line sits at 0.88h; two lines start at 0.86h, so only they reach row 700.
        assertFalse(rowHasInk(activity.drawCard("USE ONLY FOR", Color.RED, "b", false, null), 700));
        assertTrue(rowHasInk(activity.drawCard("USE ONLY FOR\n BANK", Color.RED, "b", false, null), 700));

        // splitLines stores its result in the private field lines, which is read here by
        // reflection. Thirty characters with no space break after 25 with a hyphen added, while a
        // space after the 25th character breaks there with no hyphen.
        activity.splitLines("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123");
        assertEquals(Arrays.asList("ABCDEFGHIJKLMNOPQRSTUVWXY-", "Z0123"), ReflectionHelpers.getField(activity, "lines"));
        activity.splitLines("ABCDEFGHIJKLMNOPQRSTUVWXY Z0123");
        assertEquals(Arrays.asList("ABCDEFGHIJKLMNOPQRSTUVWXY", "Z0123"), ReflectionHelpers.getField(activity, "lines"));
        // An explicit newline in the text gives two lines.
        activity.splitLines("USE ONLY FOR\n BANK");
        assertEquals(2, ((List<?>) ReflectionHelpers.getField(activity, "lines")).size());
    }

    /**
     * Treats a pixel as red ink when red is above 200 and green below 150, so white and
     * transparent pixels do not count.
     */
    static boolean rowHasInk(Bitmap card, int y) {
        for (int x = 0; x < card.getWidth(); x++)
            if (Color.red(card.getPixel(x, y)) > 200 && Color.green(card.getPixel(x, y)) < 150) return true;
        return false;
    }
}
