/*
 * Drives MainActivity under Robolectric through its help dialog, the navigation drawer menu, the
 * privacy screen, activity recreation and the back button, asserting on titles, fragments and
 * started intents. Each test gets its activity from the Harness in setUp. title reads the toolbar
 * text the app changes per screen, and choose fires a drawer menu item and returns whatever
 * activity it started. Every click or menu action is followed by harness.settle before assertions,
 * and the drawer needs animate before it actually moves.
 */
package com.eltavex.crossmarktosecure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;
import com.eltavex.crossmarktosecure.editor.EditorFragment;
import com.eltavex.crossmarktosecure.editor.ImagesFragment;
import com.eltavex.crossmarktosecure.editor.PrivacyFragment;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Help, the drawer menu with the privacy screen, and back. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own Harness.
     */
    Harness harness = new Harness();
    MainActivity activity;

    @Before
    public void setUp() {
        // An empty Intent carries no extras, so the activity opens on its main screen, titled
        // apptitle as later tests assert.
        activity = harness.start(new Intent());
    }

    String title() {
        return activity.titleView.getText().toString();
    }

    @Test
    public void helpListsNineActionsAndGotItCloses() {
        harness.click(activity.findViewById(R.id.btn_help));
        // The help dialog is registered under the tag "SaveDialog"; any other tag returns null and
        // the next line fails.
        DialogFragment help = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SaveDialog");
        RecyclerView items = help.getDialog().findViewById(R.id.itemsRecyclerView);
        // This is the adapter count, not the laid-out rows, so it holds even if some rows are off
        // screen.
        assertEquals(9, items.getAdapter().getItemCount());
        TextView first = items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemTitleTextView);
        assertEquals(activity.getString(R.string.help_save), first.getText().toString());
        // A count of one means the first title fits its row without wrapping.
        assertEquals(1, first.getLineCount());
        // The dialog window is stretched to the full display width rather than the narrower
        // default dialog width.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, help.getDialog().getWindow().getDecorView().getWidth());
        View gotIt = help.getDialog().findViewById(R.id.btn_got_it);
        // Got it must have real height and end inside its parent, so the nine rows do not push it
        // out of view.
        assertTrue(gotIt.getHeight() > 0 && gotIt.getBottom() <= ((View) gotIt.getParent()).getHeight());
        harness.click(gotIt);
        // Either outcome counts as closed: on dismiss the DialogFragment may drop its dialog or
        // keep a hidden one.
        assertTrue(help.getDialog() == null || !help.getDialog().isShowing());
    }

    /** Plays the drawer's slide: it moves only while the window is drawn, frame by frame. */
    void animate() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            // Sixty steps of 16 ms advance the main looper by 960 ms, enough for the slide to
            // finish before isDrawerOpen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    Intent choose(int item) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The item runs through the menu, so the activity's navigation handler deals with it as it
        // would with a tap.
        nav.getMenu().performIdentifierAction(item, 0);
        harness.settle();
        // Returns null when the item started no activity, as for the privacy entry, whose result
        // the tests ignore.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerMenuActions() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        harness.click(activity.findViewById(R.id.btn_drawer));
        animate();
        // Open is checked only after animate, since the drawer is not counted open until its slide
        // has played.
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // Feedback sends a mailto intent with a fixed subject, and also closes the drawer, which
        // the next animate lets finish.
        Intent mail = choose(R.id.nav_feedback);
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("CNIC Card Cross Marker", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        animate();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Rate us opens the market scheme with this app's package as the id.
        assertEquals("market://details?id=com.eltavex.crossmarktosecure", choose(R.id.nav_rateus).getDataString());
        Intent share = choose(R.id.nav_shareapp);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share wraps its text intent in a chooser, so the text is read from the inner
        // EXTRA_INTENT.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith(activity.getString(R.string.share_main)));
        assertTrue(choose(R.id.nav_moreapps).getDataString().contains("/store/apps/dev"));

        // The privacy item starts no activity; it shows a PrivacyFragment tagged "ppFrag" and
        // changes the toolbar title.
        choose(R.id.nav_pp);
        assertEquals(activity.getString(R.string.Privacypolicy), title());
        PrivacyFragment privacy = (PrivacyFragment) activity.getSupportFragmentManager().findFragmentByTag("ppFrag");
        // The link opens the policy URL as a new activity rather than inside the fragment.
        privacy.getView().findViewById(R.id.link_tv).performClick();
        assertEquals(activity.getString(R.string.privacy_url), shadowOf(activity).getNextStartedActivity().getDataString());
        // Agree removes the fragment outright and restores the main title, leaving no ppFrag
        // behind.
        harness.click(privacy.getView().findViewById(R.id.agree));
        assertEquals(activity.getString(R.string.apptitle), title());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ppFrag"));
    }

    /** A rotation recreates the activity: each open screen comes back once and still works. */
    @Test
    public void recreatedActivityKeepsItsScreens() throws Exception {
        // One photo under Download/ gives the picker a folder tile at position 1 to tap later.
        Harness.putPhoto(activity.getContentResolver(), "Download/", "id.jpg", Color.RED, 1);
        // Built through a controller rather than harness.start, because recreate needs the
        // ActivityController.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        harness.settle();
        activity = controller.get();
        choose(R.id.nav_pp);
        harness.click(activity.findViewById(R.id.btn_help));
        // The recreate runs with both the privacy screen and the help dialog open, so both must be
        // restored.
        controller.recreate();
        harness.settle();
        activity = controller.get();

        // The count catches a second EditorFragment added on recreate alongside the restored one.
        int editors = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof EditorFragment) editors++;
        assertEquals(1, editors);
        DialogFragment help = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SaveDialog");
        assertEquals(9, ((RecyclerView) help.getDialog().findViewById(R.id.itemsRecyclerView)).getAdapter().getItemCount());
        harness.click(help.getDialog().findViewById(R.id.btn_got_it));
        harness.click(activity.findViewById(R.id.agree));
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ppFrag"));
        harness.click(activity.findViewById(R.id.btn_edit_text));
        // The text entry is a plain Dialog, so it is fetched as the latest dialog rather than by a
        // fragment tag.
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.inputtext)).setText("BANK");
        harness.click(text.findViewById(R.id.btn_add));
        // The overlay keeps its fixed first line and adds a newline, a space and the typed word:
        // "BANK" becomes "USE ONLY FOR\n BANK".
        assertEquals("USE ONLY FOR\n BANK", activity.getCurrentSide().overlayText);
        assertTrue(activity.getCurrentSide().isVisible());

        activity.showHelp();
        harness.settle();
        RecyclerView folders = activity.findViewById(R.id.rv_gallerymain);
        // Tile 1 is the Download folder made above; tapping it puts an ImagesFragment in
        // frameTemp, which must survive the second recreate.
        harness.click(folders.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageview));
        controller.recreate();
        harness.settle();
        activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameTemp) instanceof ImagesFragment);
        // Back from the restored images screen returns to the folder list, which still has two
        // tiles: the camera tile and Download.
        activity.onBackPressed();
        harness.settle();
        folders = activity.findViewById(R.id.rv_gallerymain);
        assertEquals(2, folders.getAdapter().getItemCount());
    }

    @Test
    public void backPopsScreensThenAsksToExit() {
        activity.showHelp();
        harness.settle();
        // showHelp opens the image picker screen, titled choseimg; one back pops it and leaves the
        // back stack empty.
        assertEquals(activity.getString(R.string.choseimg), title());
        activity.onBackPressed();
        harness.settle();
        assertEquals(activity.getString(R.string.apptitle), title());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // With the back stack already empty, back asks before leaving instead of finishing at
        // once.
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.Exit), shadowOf(exit).getTitle().toString());
        // Only the positive button finishes the activity.
        harness.click(exit.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }
}
