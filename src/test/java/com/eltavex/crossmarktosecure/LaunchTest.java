/*
 * Drives the normal launch: SplashScreen must start MainActivity and finish, and the editor must
 * then show two side tabs, its title and a first-run guide dialog. Screenshots of the editor and
 * the guide are written to target/screens for viewing only and are not asserted on.
 */
package com.eltavex.crossmarktosecure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;
import com.eltavex.crossmarktosecure.cnic.activity.SplashScreen;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The README's start command: the launcher opens the editor with its first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensEditorWithGuide() throws Exception {
        // The Harness is created before any activity, so its AsyncTask override covers the whole
        // start-up.
        Harness harness = new Harness();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity activity = harness.start(next);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Front Side", tabs.getTabAt(0).getText().toString());
        assertEquals("Back Side", tabs.getTabAt(1).getText().toString());
        assertEquals("Card Cross Marker", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // The guide is taken as the latest dialog shown, so a different dialog opened later in
        // start-up would be picked up instead.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        Harness.screenshot(activity.getWindow().getDecorView(), "editor");
        Harness.screenshot(guide.getWindow().getDecorView(), "guide");
    }
}
