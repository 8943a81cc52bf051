/*
 * Opens the exam dates page from the hub on a device with Wi-Fi but no mobile network info. It
 * then checks that the page loads the bundled exam_date.html asset and that its countdown text has
 * the expected shape while staying hidden.
 */
package com.braranex.animesh.madhyamiksuggestionzero.LeadPages;

import static com.braranex.animesh.madhyamiksuggestionzero.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.braranex.animesh.madhyamiksuggestionzero.AppTest;
import com.braranex.animesh.madhyamiksuggestionzero.LaunchingNewDesign;
import com.braranex.animesh.madhyamiksuggestionzero.R;

import org.junit.Test;

/** J14: the exam dates page, from the hub. */
public class ExamDatesTest extends AppTest {
    @Test
    public void showsTheBundledPageAndTheCountdown() {
        // A Wi-Fi-only device: there is no mobile network at all.
        ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes Wi-Fi the active network and removes the mobile entry, so any lookup of mobile
        // info returns null and the page has to run without it.
        shadowOf(network).setActiveNetworkInfo(network.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        LaunchingNewDesign hub = open(LaunchingNewDesign.class);
        click(hub, R.id.openExamDates);
        Exam_dates_web page = open(Exam_dates_web.class, next(hub, Exam_dates_web.class));
        assertEquals("file:///android_asset/exam_date.html", shadowOf((WebView) page.findViewById(R.id.web1)).getLastLoadedUrl());
        // Past the February 2020 exam days the countdown towards them is hidden.
        TextView countdown = page.findViewById(R.id.count_down);
        // The day count can be negative once the dates have passed, so the pattern allows a
        // leading minus.
        assertTrue(countdown.getText().toString().matches("-?\\d+ Days Remaining"));
        assertEquals(View.INVISIBLE, countdown.getVisibility());
    }
}
