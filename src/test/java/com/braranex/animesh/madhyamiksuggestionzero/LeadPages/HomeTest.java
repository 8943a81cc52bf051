/*
 * Exercises the subject home, MainActivity, reached from the hub's suggestions button. Each test
 * starts with a saved name and gender, the premium flag off and the ad campaign off. The gender
 * and subject feed the chapter URLs, the name feeds the drawer header, and the two flags decide
 * the ads and the header carousel. Subject buttons swap a chapter fragment into layoutToReplace,
 * back pops it, drawer items start their pages, and a Remote Config version above the app's own
 * produces a single update dialog.
 */
package com.braranex.animesh.madhyamiksuggestionzero.LeadPages;

import static com.braranex.animesh.madhyamiksuggestionzero.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.braranex.animesh.madhyamiksuggestionzero.AppTest;
import com.braranex.animesh.madhyamiksuggestionzero.Common.Common;
import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.FragmentSubjects.BengaliFragment;
import com.braranex.animesh.madhyamiksuggestionzero.FragmentSubjects.HistoryFragment;
import com.braranex.animesh.madhyamiksuggestionzero.LaunchingNewDesign;
import com.braranex.animesh.madhyamiksuggestionzero.LeadPages.AccountManagement.MyAccount;
import com.braranex.animesh.madhyamiksuggestionzero.Purchasing.PurchaseApp;
import com.braranex.animesh.madhyamiksuggestionzero.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** J10 (home), J11 (chapter pages) and J13 (update prompt). */
public class HomeTest extends AppTest {
    @Before
    public void setUp() {
        // The gender "Female" shows up in the chapter URL checked below, and the first word of the
        // name in the drawer header.
        prefs().edit().putString("SPUserName", "Asha Roy").putString("userGender", "Female").commit();
        // MyAccountTest notes that this flag follows IsPremium; false keeps the ads and the
        // remove-ads entry showing.
        CommonVariables.GENERAL_USER_TEMP = false;
        Common.AD_CAMPAIGN_TEMPORARY_STATUS = "No";
    }

    /**
     * Goes through the hub every time, so MainActivity is started the way the app starts it.
     */
    private MainActivity home() {
        LaunchingNewDesign hub = open(LaunchingNewDesign.class);
        click(hub, R.id.openSuggestions);
        return open(MainActivity.class, next(hub, MainActivity.class));
    }

    private static String toolbarText(MainActivity home) {
        return ((TextView) home.findViewById(R.id.toolbarSubjectIndicator)).getText().toString();
    }

    private static void drawer(MainActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void subjectButtonsSwapChapterPagesInAndBackPops() {
        MainActivity home = home();
        click(home, R.id.bengali1);
        // The subject page fills layoutToReplace, and both the toolbar and SUBJECT_NAME take the
        // subject's name.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.layoutToReplace) instanceof BengaliFragment);
        assertEquals("Bengali", toolbarText(home));
        assertEquals("Bengali", CommonVariables.SUBJECT_NAME);

        // Back pops the fragment; idle lets the pop finish before the test checks that the
        // container is empty and the toolbar shows its default title.
        home.onBackPressed();
        idle();
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.layoutToReplace));
        assertEquals("Madhyamik Guide", toolbarText(home));

        click(home, R.id.history);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.layoutToReplace) instanceof HistoryFragment);
        assertEquals("History", CommonVariables.SUBJECT_NAME);
    }

    @Test
    public void drawerItemsOpenTheirPages() {
        MainActivity home = home();
        drawer(home, R.id.nav_zero_id);
        next(home, FeedbackPage.class);
        // Opening feedback from the drawer sets this flag, which FeedbackPageTest sets by hand
        // when it opens the page directly.
        assertTrue(FeedbackPage.user_enters_from_another_source);
        drawer(home, R.id.nav_remove_ads);
        next(home, PurchaseApp.class);
        drawer(home, R.id.nav_my_account);
        next(home, MyAccount.class);
        drawer(home, R.id.nav_share);
        // Share wraps the text intent in a chooser, so the real intent is read from EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.braranex.animesh.madhyamiksuggestionzero"));
    }

    @Test
    public void adsAndHeaderFollowPremiumAndCampaign() {
        MainActivity home = home();
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_remove_ads).isVisible());
        assertTrue(((AdView) home.findViewById(R.id.banneradMainActivity)).isLoading());
        // The header shows only the first word of the saved name, "Asha" from "Asha Roy".
        assertEquals("Asha", ((TextView) nav.getHeaderView(0).findViewById(R.id.userNamePreview)).getText().toString());
        assertEquals(View.VISIBLE, nav.getHeaderView(0).findViewById(R.id.logoNavHeader).getVisibility());
        // With the campaign off, the in-page ad slots stay hidden, on the life science page as
        // well.
        assertEquals(View.GONE, home.findViewById(R.id.mainPageAd1).getVisibility());
        click(home, R.id.lfsc);
        assertEquals(View.GONE, home.findViewById(R.id.lifePageAd1).getVisibility());

        // With premium on and the campaign set to "Yes", the remove-ads entry and the banner go
        // away. The header swaps the name for a carousel, and both a carousel item and the main
        // page slot open the campaign's store page.
        CommonVariables.GENERAL_USER_TEMP = true;
        Common.AD_CAMPAIGN_TEMPORARY_STATUS = "Yes";
        // A new MainActivity is needed for the changed flags to be read.
        home = home();
        nav = home.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.nav_remove_ads).isVisible());
        assertFalse(((AdView) home.findViewById(R.id.banneradMainActivity)).isLoading());
        assertEquals(View.GONE, nav.getHeaderView(0).findViewById(R.id.userNamePreview).getVisibility());
        View carousel = nav.getHeaderView(0).findViewById(R.id.carouselView);
        assertEquals(View.VISIBLE, carousel.getVisibility());
        ((android.view.ViewGroup) carousel).getChildAt(0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.chatramitra.science.math&hl=en", shadowOf(home).getNextStartedActivity().getDataString());
        click(home, R.id.mainPageAd1);
        assertEquals("https://play.google.com/store/apps/details?id=com.chatramitra.science.math&hl=en", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void chapterButtonsOpenTheirPages() {
        MainActivity home = home();
        click(home, R.id.bengali1);
        TextView chapter = home.findViewById(R.id.ben1);
        chapter.performClick();
        // The chapter URL is built from a base, the saved gender, the subject and the chapter
        // button's own text.
        assertEquals("https://suggestions.example/ms18@/FinalService/Female/Bengali/" + chapter.getText() + ".html",
                next(home, Webviewer.class).getStringExtra("Mastervarriable"));

        home.onBackPressed();
        click(home, R.id.math);
        TextView previousPapers = home.findViewById(R.id.math1);
        assertEquals("বিগত বছরের প্রশ্নপত্র", previousPapers.getText().toString());
        previousPapers.performClick();
        // The previous-papers entry under math opens a fixed link instead of a built one.
        assertEquals("https://drive.google.com/file/d/116X5WqNn-jT1YsREoTNJTVIBQNKtxxZq/view?usp=sharing",
                next(home, Webviewer.class).getStringExtra("Mastervarriable"));
    }

    @Test
    public void newerVersionShowsOneUpdateDialog() {
        // A latest version of 2 is above the 1 that the same-version test treats as equal, so an
        // update is offered.
        remoteConfig(Collections.<String, Object>singletonMap("LatestVersionCode", 2));
        final MainActivity home = home();
        // The dialog appears only after the config fetch, so the test polls for it up to the limit
        // of 30.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 30);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Zero has a new update.", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The dialog cannot be dismissed without choosing a button.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The update button opens the app's store listing.
        assertEquals("market://details?id=com.braranex.animesh.madhyamiksuggestionzero", shadowOf(home).getNextStartedActivity().getDataString());
        // Only one dialog was ever shown, so the version check does not prompt twice.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        remoteConfig(Collections.<String, Object>singletonMap("LatestVersionCode", 1));
        home();
        // Waits until a fetch has been recorded, so the no-dialog check does not run before the
        // version is compared.
        waitFor("the fetch", () -> FirebaseRemoteConfig.getInstance().getInfo().getLastFetchStatus()
                != FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET, 30);
        // 75 rounds of 20 ms come to about 1.5 seconds, longer than the one-second poll.
        for (int i = 0; i < 75; i++) { // past the next one-second poll
            idle();
            Thread.sleep(20);
        }
        // An equal version leaves updateAvailable false and shows no dialog.
        assertFalse(MainActivity.updateAvailable);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
