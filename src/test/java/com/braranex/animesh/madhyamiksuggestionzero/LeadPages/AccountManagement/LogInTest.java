/*
 * Drives the log-in page through its phone and Google paths against a seeded "Verified Users"
 * store. Tests seed records with put, act through type and click, follow the started activity with
 * next and open, and check the stored record with read and the saved preferences with prefs. The
 * phone tests go from LogInPage to EnterCodePage, where idle lets the code request run and
 * sentCode supplies the code issued for the number. The Google tests stay on the log-in page and
 * check where it leads afterwards.
 */
package com.braranex.animesh.madhyamiksuggestionzero.LeadPages.AccountManagement;

import static com.braranex.animesh.madhyamiksuggestionzero.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.braranex.animesh.madhyamiksuggestionzero.AppTest;
import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.LaunchingNewDesign;
import com.braranex.animesh.madhyamiksuggestionzero.Model.RegisterUser;
import com.braranex.animesh.madhyamiksuggestionzero.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** J4 (log in by phone, then the code) and J5 (log in with Google). */
public class LogInTest extends AppTest {
    private LogInPage page;

    @Before
    public void setUp() {
        // Every test starts from a fresh log-in page; the code page is opened later from the
        // intent the log-in page starts.
        page = open(LogInPage.class);
    }

    /**
     * Types the number and presses Log In; the tests then expect a field error, a toast or a
     * started EnterCodePage.
     */
    private void logIn(String phone) {
        type(page, R.id.enterNumberToLogIn, phone);
        click(page, R.id.logInButton);
    }

    @Test
    public void registeredNumberLogsInAfterTheCode() {
        // The record has to exist before the press, since refusals shows an unknown number being
        // turned away with a toast.
        put("Verified Users/9123456789", user("Asha Roy", "9123456789", false, false));
        logIn("9123456789");
        Intent codePage = next(page, EnterCodePage.class);

        EnterCodePage enterCode = open(EnterCodePage.class, codePage);
        // Lets the code request finish before sentCode is asked for the code that went to this
        // number.
        idle();
        typeCode(enterCode, sentCode("9123456789"));

        // A correct code marks the record logged in and copies its name into the SPUserName
        // preference.
        assertTrue(read("Verified Users/9123456789/loggedIn").getValue(Boolean.class));
        assertEquals("Asha Roy", read("Verified Users/9123456789/userName").getValue(String.class));
        assertEquals("Asha Roy", prefs().getString("SPUserName", null));
        next(enterCode, LaunchingNewDesign.class);
    }

    @Test
    public void countdownEndsInResendWhoseNewCodeSignsIn() {
        put("Verified Users/9123456789", user("Asha Roy", "9123456789", false, false));
        logIn("9123456789");
        EnterCodePage enterCode = open(EnterCodePage.class, next(page, EnterCodePage.class));
        idle();
        String firstCode = sentCode("9123456789");
        assertEquals(View.GONE, enterCode.findViewById(R.id.sendAgain).getVisibility());
        // Advances the main looper by 19 simulated seconds so the countdown runs out and the
        // resend area is shown.
        ShadowLooper.idleMainLooper(19, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, enterCode.findViewById(R.id.alerterLayout).getVisibility());

        click(enterCode, R.id.sendAgain);
        String newCode = sentCode("9123456789");
        // Pressing resend makes a second request, so two log entries are expected under that tag.
        assertEquals(2, ShadowLog.getLogsForTag("PhoneAuthProvider").size());
        // When the two codes differ, the first code is typed before the new one; when they match,
        // that single code is typed once.
        typeCode(enterCode, newCode.equals(firstCode) ? newCode : firstCode);
        if (!newCode.equals(firstCode)) {
            assertTrue(enterCode.findViewById(R.id.userVerify).isEnabled()); // the old code no longer signs in
            typeCode(enterCode, newCode);
        }
        next(enterCode, LaunchingNewDesign.class);
    }

    @Test
    public void noCodeYetLinkGivesBackTheButtonForASecondTry() {
        put("Verified Users/9123456789", user("Asha Roy", "9123456789", false, false));
        logIn("9123456789");
        // Follows the no-code link back to the log-in page before any code is typed.
        noCodeYetBackTo(page);

        Button logInButton = page.findViewById(R.id.logInButton);
        assertTrue(logInButton.isEnabled());
        assertEquals("Log In", logInButton.getText().toString());
        // Going back this way leaves the retry flag off, so the second press is handled like a
        // first try.
        assertFalse(CommonVariables.ifBeenRetried);
        click(page, R.id.logInButton);
        EnterCodePage second = open(EnterCodePage.class, next(page, EnterCodePage.class));
        idle();
        typeCode(second, sentCode("9123456789"));
        next(second, LaunchingNewDesign.class);
    }

    @Test
    public void refusals() {
        // Five digits fail the length check and set an error on the field instead of starting
        // anything.
        logIn("12345");
        assertEquals("Please enter a valid phone number", ((EditText) page.findViewById(R.id.enterNumberToLogIn)).getError().toString());

        logIn("9000000009");
        assertEquals("Number is not registered", ShadowToast.getTextOfLatestToast());

        // Seeded with both flags true, the record counts as logged in on another device, which
        // blocks the log-in with a toast.
        put("Verified Users/9123456789", user("Asha Roy", "9123456789", true, true));
        logIn("9123456789");
        assertEquals("Your account is already logged in from another device.Please logout first", ShadowToast.getTextOfLatestToast());
        // None of the three refusals started an activity.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void googleAccountLogsInWithItsSavedProfile() throws Exception {
        // The record key is the mail with each "." replaced by ",", while the stored value keeps
        // the dots.
        put("Verified Users/asha,roy@gmail,com", user("Asha Roy", "asha.roy@gmail.com", false, true));
        pressSignIn(page.findViewById(R.id.gmailSignInButton));
        signInWithGoogle(page, "asha.roy@gmail.com", "Asha Roy");

        // After a Google sign-in the mail takes the place of the phone number in
        // SPUserPhoneNumber, and userGender is filled from the seeded record.
        assertEquals("asha.roy@gmail.com", prefs().getString("SPUserPhoneNumber", null));
        assertEquals("Female", prefs().getString("userGender", null));
        next(page, LaunchingNewDesign.class);
    }

    @Test
    public void googleAccountAtAnotherDomainDoesNotOpenTheRegisteredOne() throws Exception {
        GetVerifiedUser signUp = open(GetVerifiedUser.class);
        pressSignIn(signUp.findViewById(R.id.signInButton));
        signInWithGoogle(signUp, "asha@gmail.com", "Asha Roy");
        // Clears what the sign-up wrote, so the null check below sees only what the log-in writes.
        prefs().edit().clear().commit();

        pressSignIn(page.findViewById(R.id.gmailSignInButton));
        signInWithGoogle(page, "asha@yahoo.com", "Asha Sen");
        assertEquals("Number is not registered", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("SPUserPhoneNumber", null));
    }
}
