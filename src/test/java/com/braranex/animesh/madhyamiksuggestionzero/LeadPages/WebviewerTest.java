/*
 * Robolectric tests of the Webviewer screen. Each test opens the screen with an intent that
 * carries one URL under the "Mastervarriable" extra, then reads back what its WebView was last
 * asked to load. The tests cover the normal load, the offline error page and its tap-to-retry, the
 * orientation lock button, and the install dialog switched on by remote config. They also cover
 * back handling with and without a stored rating, and the offline poller's replacement and
 * shutdown. Before each test the static CommonVariables.GENERAL_USER_TEMP flag is reset, because
 * it outlives any one screen.
 */
package com.braranex.animesh.madhyamiksuggestionzero.LeadPages;

import static com.braranex.animesh.madhyamiksuggestionzero.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

import com.braranex.animesh.madhyamiksuggestionzero.AppTest;
import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.ScheduledExecutorService;

/** J12: the page viewer. */
public class WebviewerTest extends AppTest {
    /**
     * The tests only compare this string with what the WebView was told to load, so it has to
     * match character for character.
     */
    private static final String PAGE = "https://suggestions.example/ms18@/FinalService/Female/Bengali/Poem.html";

    @Before
    public void setUp() {
        // A static field keeps its value across tests in the same JVM, so an earlier test that set
        // it true would change how this screen behaves.
        CommonVariables.GENERAL_USER_TEMP = false;
    }

    /**
     * A fresh intent per call, so no extras carry over from one opening to the next.
     */
    private static Intent page() {
        return new Intent(context(), Webviewer.class).putExtra("Mastervarriable", PAGE);
    }

    private Webviewer viewer() {
        return open(Webviewer.class, page());
    }

    /**
     * Robolectric's WebView shadow never fetches anything; the last URL passed to loadUrl is the
     * only thing a test can observe.
     */
    private static String loaded(Webviewer viewer) {
        return shadowOf((WebView) viewer.findViewById(R.id.web1)).getLastLoadedUrl();
    }

    @Test
    public void loadsThePage() {
        assertEquals(PAGE, loaded(viewer()));
    }

    @Test
    public void offlineShowsTheErrorPageAndItsTapRetries() {
        // With no active network, ConnectivityManager reports the device as offline. This must
        // happen before the screen opens so that its start-up check already sees no connection.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Webviewer viewer = viewer();
        assertEquals("file:///android_asset/error_page.html", loaded(viewer));
        View noInternet = viewer.findViewById(R.id.noInternettextView);
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        // The network is still null here, yet the tap must load the real page again, so the retry
        // does not wait for connectivity.
        noInternet.performClick();
        assertEquals(PAGE, loaded(viewer));
    }

    @Test
    public void rotationButtonLocksAndUnlocks() {
        Webviewer viewer = viewer();
        ImageButton lock = viewer.findViewById(R.id.fab);
        // The first tap locks to portrait and shows the locked icon; the second goes back to
        // sensor rotation and the open-lock icon.
        lock.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, viewer.getRequestedOrientation());
        // getCreatedFromResId tells which drawable resource the button currently shows, since
        // Drawable objects cannot be compared directly.
        assertEquals(R.drawable.ic_locked, shadowOf(lock.getDrawable()).getCreatedFromResId());
        lock.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, viewer.getRequestedOrientation());
        assertEquals(R.drawable.ic_lock_open, shadowOf(lock.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void chatraMitraDialogShowsOnSomeOpeningsWhenSwitchedOn() {
        // Only this key is set; remoteConfig installs it as a default, which is what the screen
        // reads when fetches fail.
        remoteConfig(Collections.<String, Object>singletonMap("AdChatraMitra", "On"));
        AlertDialog dialog = null;
        // The dialog appears only on some openings, so up to 40 fresh screens are opened and the
        // loop stops at the first one that shows it.
        for (int opening = 0; opening < 40 && dialog == null; opening++) {
            Webviewer viewer = viewer();
            // shouldAdLoaded stays null until the remote config answer arrives; the dialog
            // decision can only be checked after that, within 30 seconds.
            waitFor("the remote config answer", () -> viewer.shouldAdLoaded != null, 30);
            if (ShadowDialog.getLatestDialog() != null) {
                dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                // The install button must start a view of the store listing; idle lets the click's
                // startActivity be recorded before it is read.
                dialog.findViewById(R.id.installButton).performClick();
                idle();
                assertEquals("https://play.google.com/store/apps/details?id=com.chatramitra.science.math",
                        shadowOf(viewer).getNextStartedActivity().getDataString());
            }
        }
        assertTrue("no opening showed the dialog", dialog != null);
    }

    @Test
    public void backFinishesForAUserWhoHasRated() {
        // With the rated flag already stored, back skips any review prompt and finishes at once.
        prefs().edit().putBoolean("HasUserRatedMadhyamikSuggestion", true).commit();
        Webviewer viewer = viewer();
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void backFinishesWhenNoReviewCanBeShown() {
        Webviewer viewer = viewer();
        // No review flow answers in tests, so reviewInfo stays null, and back must still finish
        // rather than wait for a review.
        assertNull(viewer.reviewInfo);
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void offlinePollerIsReplacedOnAnotherErrorAndStopsWithTheScreen() {
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<Webviewer> screen = Robolectric.buildActivity(Webviewer.class, page()).setup();
        // The executor is captured now, because a second error is expected to replace the field
        // with a new one.
        ScheduledExecutorService first = screen.get().offlinePoller;
        WebView web = screen.get().findViewById(R.id.web1);
        // A second load error, delivered through the WebViewClient the screen registered, must
        // shut down the earlier poller so that two never run at once.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", PAGE);
        assertTrue(first.isShutdown());

        // Destroying the screen must shut down whichever poller is current, not only the first.
        screen.pause().stop().destroy();
        assertTrue(screen.get().offlinePoller.isShutdown());
    }
}
