/*
 * Covers MainActivity's start-up permission request, its denial dialog, the exit screen reached by
 * back, the Facebook interstitial loaded once AdMob fails, and the promoted-app lists kept hidden.
 * launch() clears the started-activity queue, so each test checks only the intents it causes
 * itself.
 */
package com.bravarex.maxvideoplayer.videoplayer.maxactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.bravarex.maxvideoplayer.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Checks that start-up asked for permission with request code 1, which the denial test
     * answers.
     */
    private MainActivity launch() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Media.idle();
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        // Emptying the queue keeps the permission request from being mistaken for a screen a test
        // starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the permission request, answered by each test
        }
        return home;
    }

    /** Lets Volley's worker threads answer, then runs what they posted to the main thread. */
    private void settle() throws InterruptedException {
        Thread.sleep(300);
        Media.idle();
    }

    @Test
    public void homeScreenShowsVideoAndAudioButtons() {
        MainActivity home = launch();
        assertEquals(View.VISIBLE, home.findViewById(R.id.videoplay).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.audioplay).getVisibility());
    }

    @Test
    public void denialShowsDialogWhoseGrantOpensAppSettings() {
        MainActivity home = launch();
        // Answers request 1 as denied, which must bring up the dialog.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Granting from the dialog must open this package's app details page, show the toast and
        // close the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Media.idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
        assertEquals("Go to Permissions to Grant Storage", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The permission is still not granted, so the video button must start nothing.
        home.findViewById(R.id.videoplay).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void exitScreenYesFinishesBothNoFinishesItselfBackDoesNothing() {
        MainActivity home = launch();
        home.onBackPressed();
        AppRecyclerActivity exit = Media.open(home, AppRecyclerActivity.class);
        // The exit screen ignores back; only its buttons close it.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        // "No" finishes only the exit screen, while "yes" below finishes it and the home screen
        // too.
        exit.findViewById(R.id.nopopup).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        exit = Media.open(home, AppRecyclerActivity.class);
        exit.findViewById(R.id.yespopup).performClick();
        assertTrue(exit.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void facebookInterstitialLoadsAfterAdMobFails() {
        // Cleared first, because a static field can keep a value from an earlier test; the later
        // non-null check then proves this launch set it.
        MainActivity.facebookInterstitial = null;
        MainActivity home = launch();
        // Granting lets the audio button open the folder list with MEDIA_TYPE "audio".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNotNull(MainActivity.facebookInterstitial);
        home.findViewById(R.id.audioplay).performClick();
        assertEquals("audio", Media.started(home, MediaFoldersList.class).getStringExtra("MEDIA_TYPE"));
    }

    @Test
    public void promotedAppsStayHiddenWithNoListAddress() throws Exception {
        MainActivity home = launch();
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.recyclerapps).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.trendingapps).getVisibility());

        // commit writes the value before the next launch reads it, so the second run sees a cached
        // list under "avxdt".
        RuntimeEnvironment.getApplication().getSharedPreferences(home.getPackageName(), Context.MODE_PRIVATE)
                .edit().putString("avxdt", "stored").commit();
        home = launch();
        home.onBackPressed();
        AppRecyclerActivity exit = Media.open(home, AppRecyclerActivity.class);
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.recyclerapps).getVisibility());
        // Even with a stored list, the exit screen's app list stays hidden and gets no adapter.
        assertEquals(View.GONE, exit.recyclerView.getVisibility());
        assertEquals(View.GONE, exit.trendingTitle.getVisibility());
        assertNull(exit.recyclerView.getAdapter());
    }
}
