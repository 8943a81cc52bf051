/*
 * Robolectric tests of buying premium on PurchaseApp, which is reached from the MainActivity
 * drawer item. Setup seeds the remote config prices and payee, a verified, non-premium user record
 * keyed by the stored login, and the prefs that name that login. buyWithUpiApp registers a chooser
 * so that Buy Now can start a payment request, and the test then answers it as a UPI app would: a
 * result code plus a "response" extra such as "Status=SUCCESS&ApprovalRefNo=1". On success,
 * premiumUser and a validTill one year ahead must be written to the user's record, IsPremium set,
 * and the splash screen started. A cancel or a failure must change none of these.
 */
package com.braranex.animesh.madhyamiksuggestionzero.Purchasing;

import static com.braranex.animesh.madhyamiksuggestionzero.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.braranex.animesh.madhyamiksuggestionzero.AppTest;
import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.LeadPages.MainActivity;
import com.braranex.animesh.madhyamiksuggestionzero.R;
import com.braranex.animesh.madhyamiksuggestionzero.splash_screen;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** J17: buying premium. The UPI apps are the host's; here the test answers as one would. */
public class PurchaseTest extends AppTest {
    @Before
    public void setUp() {
        // These keys are read by the page: the discount and price feed its two labels, while the
        // payee and amount go into the UPI request.
        Map<String, Object> config = new HashMap<>();
        config.put("currentDiscount", "50% off");
        config.put("currentPrice", "Rs 49");
        config.put("UPIID", "zero@upi");
        config.put("AmountToBeTransferred", "49");
        remoteConfig(config);
        // The record's key has to equal the SPUserPhoneNumber stored below, or the payment would
        // be written to a different node. The record starts as non-premium and logged in.
        put("Verified Users/9123456789", user("Asha Roy", "9123456789", false, true));
        prefs().edit().putString("SPUserPhoneNumber", "9123456789").putString("SPUserName", "Asha Roy")
                .putString("userGender", "Female").putBoolean("VerificationStatus", true).commit();
        CommonVariables.GENERAL_USER_TEMP = false;
    }

    /**
     * Triggers the drawer item through the menu directly, with no drawer opening, then opens the
     * PurchaseApp that MainActivity started.
     */
    private PurchaseApp purchasePage() {
        MainActivity home = open(MainActivity.class);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_remove_ads, 0);
        PurchaseApp page = open(PurchaseApp.class, next(home, PurchaseApp.class));
        // Prices come in asynchronously from remote config; a non-empty price label marks the page
        // as ready.
        waitFor("the prices", () -> ((TextView) page.findViewById(R.id.currentPrice)).getText().length() > 0, 30);
        return page;
    }

    /** Buy Now, with a UPI app installed: the host's chooser offers it. */
    private Intent buyWithUpiApp(PurchaseApp page) {
        // Buy Now shows "No Upi app found" when the chooser cannot be resolved, as the last test
        // shows without this step. Registering a chooser activity and filter makes it resolve.
        IntentFilter chooser = new IntentFilter(Intent.ACTION_CHOOSER);
        chooser.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName chooserActivity = new ComponentName("android", "ChooserActivity");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(chooserActivity);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(chooserActivity, chooser);
        // Earlier result-starts are drained so that the request read afterwards is the one caused
        // by this click.
        while (shadowOf(page).getNextStartedActivityForResult() != null) {
            // passes over what was started before
        }
        click(page, R.id.buyNow);
        // peek leaves the entry in place, so the get on the next line still returns it.
        waitFor("the payment request", () -> shadowOf(page).peekNextStartedActivityForResult() != null, 30);
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        // The chooser wraps the real UPI intent in EXTRA_INTENT. Its URI must use the upi scheme
        // and carry the configured payee as the "pa" parameter.
        Intent upi = request.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("upi", upi.getData().getScheme());
        assertEquals("zero@upi", upi.getData().getQueryParameter("pa"));
        return request;
    }

    @Test
    public void successfulPaymentMakesThePremiumUser() {
        PurchaseApp page = purchasePage();
        assertEquals("50% off", ((TextView) page.findViewById(R.id.offText)).getText().toString());
        assertEquals("Rs 49", ((TextView) page.findViewById(R.id.currentPrice)).getText().toString());

        Intent request = buyWithUpiApp(page);
        // This result reaches the page's onActivityResult as a UPI app's success reply.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("response", "Status=SUCCESS&ApprovalRefNo=1"));
        idle();

        // Calendar.add keeps the day and month and moves the year on by one. A 29 February rolls
        // to 28 February, so this matches whatever the app stores on such a day.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        assertTrue(read("Verified Users/9123456789/premiumUser").getValue(Boolean.class));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(nextYear.getTime()),
                read("Verified Users/9123456789/validTill").getValue(String.class));
        // The local flag has to be set alongside the database record.
        assertTrue(prefs().getBoolean("IsPremium", false));
        // A successful payment restarts through the splash screen.
        Intent splash = next(page, splash_screen.class);

        Activity splashScreen = open(splash_screen.class, splash);
        // Two seconds of main-looper time let the splash's delayed step run. The activity it
        // starts is consumed and discarded, and home is then opened directly.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        shadowOf(splashScreen).getNextStartedActivity();
        MainActivity home = open(MainActivity.class);
        // For a premium user the home banner must not be loading an ad.
        assertFalse(((AdView) home.findViewById(R.id.banneradMainActivity)).isLoading());
    }

    @Test
    public void googleUsersPaymentLandsOnTheirAccount() {
        // Realtime Database keys may not contain '.', so a Google user's key is the email with
        // each dot replaced by a comma.
        put("Verified Users/asha,roy@gmail,com", user("Asha Roy", "asha.roy@gmail.com", false, true));
        prefs().edit().putString("SPUserPhoneNumber", "asha.roy@gmail.com").commit();
        PurchaseApp page = purchasePage();
        Intent request = buyWithUpiApp(page);
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("response", "Status=SUCCESS&ApprovalRefNo=1"));
        idle();

        assertTrue(read("Verified Users/asha,roy@gmail,com/premiumUser").getValue(Boolean.class));
        // Only the year at the end of the date is checked here; the first test checks the full
        // format.
        assertTrue(read("Verified Users/asha,roy@gmail,com/validTill").getValue(String.class).endsWith(
                String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1)));
    }

    @Test
    public void noUpiAppCancelledOrFailedPaysNothing() {
        PurchaseApp page = purchasePage();
        // No chooser is registered yet, so this click only produces the toast.
        click(page, R.id.buyNow);
        waitFor("the answer", () -> "No Upi app found".equals(ShadowToast.getTextOfLatestToast()), 30);

        // The same request is answered twice below, first cancelled and then failed.
        Intent request = buyWithUpiApp(page);
        shadowOf(page).receiveResult(request, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Payment cancelled.", ShadowToast.getTextOfLatestToast());

        // The reset keeps the next assertion from passing on the toast left over from the cancel.
        ShadowToast.reset();
        // A reply with a status other than success is treated the same as a cancel.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("response", "Status=FAILURE"));
        idle();
        assertEquals("Payment cancelled.", ShadowToast.getTextOfLatestToast());

        // The record still holds the false it was seeded with.
        assertFalse(read("Verified Users/9123456789/premiumUser").getValue(Boolean.class));
        assertFalse(prefs().getBoolean("IsPremium", false));
        // Every remaining start is drained; only chooser intents may appear, which shows that the
        // splash screen was never started.
        for (Intent started; (started = shadowOf(page).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_CHOOSER, started.getAction()); // no splash_screen
        }
    }
}
