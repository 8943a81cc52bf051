/*
 * Reaches GetVerifiedUser through LogInPage's register link and covers its sign-up paths. These
 * are phone registration finished on EnterCodePage, a retry after the "No code yet" link, refusal
 * of a number already registered, field checks, and Google sign-up. Each test starts with empty
 * servers through AppTest, so any existing account is put there by the test itself. Records are
 * read back from "Verified Users/<key>", where the key is the phone number or, for Google, the
 * account address with dots turned into commas.
 */
package com.braranex.animesh.madhyamiksuggestionzero.LeadPages.AccountManagement;

import static com.braranex.animesh.madhyamiksuggestionzero.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

/** J6: the older sign-up, reached from LogInPage's "Register here". */
public class GetVerifiedUserTest extends AppTest {
    private GetVerifiedUser page;

    @Before
    public void setUp() {
        LogInPage logIn = open(LogInPage.class);
        click(logIn, R.id.textViewLogIn);
        // The page under test is opened from the intent that the register link actually started.
        page = open(GetVerifiedUser.class, next(logIn, GetVerifiedUser.class));
    }

    private void register(String name, String phone) {
        // The first tap only reveals the name and number fields, which start hidden; the second
        // tap, after typing, submits them.
        click(page, R.id.verifiCationMainButton);
        type(page, R.id.userNameOnVerification, name);
        type(page, R.id.enterMobileNumber, phone);
        click(page, R.id.verifiCationMainButton);
    }

    @Test
    public void newNumberIsRegisteredAfterTheCode() {
        assertEquals(View.GONE, page.findViewById(R.id.enterMobileNumber).getVisibility());
        register("Ravi Das", "9000000001");
        Intent codePage = next(page, EnterCodePage.class);
        // The number reaches the code page in the "mobile" extra.
        assertEquals("9000000001", codePage.getStringExtra("mobile"));

        EnterCodePage enterCode = open(EnterCodePage.class, codePage);
        idle();
        typeCode(enterCode, sentCode("9000000001"));

        // The record is written once the code is accepted; it is valid "AsNotPaid" and marked
        // logged in.
        RegisterUser stored = read("Verified Users/9000000001").getValue(RegisterUser.class);
        assertEquals("Ravi Das", stored.getUserName());
        assertEquals("9000000001", stored.getUserPhoneNumber());
        assertEquals("AsNotPaid", stored.getValidTill());
        assertTrue(stored.isLoggedIn());
        // This path saves no gender, so the profile details are still to be asked for.
        assertFalse(prefs().contains("userGender"));
        next(enterCode, LaunchingNewDesign.class);
    }

    @Test
    public void noCodeYetLinkGivesBackTheButtonForASecondTry() {
        register("Ravi Das", "9000000001");
        // The helper waits out the code page's countdown, taps its link, and brings this page back
        // to the front.
        noCodeYetBackTo(page);

        Button verify = page.findViewById(R.id.verifiCationMainButton);
        // After the retry the button is enabled again with its registration label, and the retry
        // flag is cleared.
        assertTrue(verify.isEnabled());
        assertEquals("Register with phone number", verify.getText().toString());
        assertFalse(CommonVariables.ifBeenRetried);
        // One tap is enough this time, because the fields are already shown and filled; it opens a
        // second code page for the same number.
        click(page, R.id.verifiCationMainButton);
        EnterCodePage second = open(EnterCodePage.class, next(page, EnterCodePage.class));
        idle();
        typeCode(second, sentCode("9000000001"));
        assertEquals("Ravi Das", read("Verified Users/9000000001/userName").getValue(String.class));
        next(second, LaunchingNewDesign.class);
    }

    @Test
    public void registeredNumberGetsTheLogInOffer() {
        // A userName child under the number is enough for the page to treat the number as
        // registered.
        put("Verified Users/9000000001/userName", "Ravi Das");
        register("Ravi Das", "9000000001");
        assertEquals("Looks like you have an account already,do you want to log in ?", snackbarText(page));
        assertEquals("The number is already registered", ((EditText) page.findViewById(R.id.enterMobileNumber)).getError().toString());
        // A refused number starts no activity.
        assertNull(org.robolectric.Shadows.shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void nameAndNumberAreChecked() {
        // A five-digit number is refused even when the full name is valid.
        register("Ravi Das", "90000");
        assertEquals("Please enter a valid phone number", ((EditText) page.findViewById(R.id.enterMobileNumber)).getError().toString());
        // A one-word name is refused as not a full name, even with a valid number.
        register("Ravi", "9000000001");
        assertEquals("Please enter your full name", ((EditText) page.findViewById(R.id.userNameOnVerification)).getError().toString());
        assertNull(org.robolectric.Shadows.shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void googleSignUpWritesTheRecord() throws Exception {
        pressSignIn(page.findViewById(R.id.signInButton));
        signInWithGoogle(page, "ravi.das@gmail.com", "Ravi Das");

        RegisterUser stored = read("Verified Users/ravi,das@gmail,com").getValue(RegisterUser.class);
        assertEquals("Ravi Das", stored.getUserName());
        assertEquals("ravi.das@gmail.com", stored.getUserPhoneNumber());
        // The account name is also saved to preferences.
        assertEquals("Ravi Das", prefs().getString("SPUserName", null));
        next(page, LaunchingNewDesign.class);

        // Signing up again with the same account keeps its record and offers the log-in.
        put("Verified Users/ravi,das@gmail,com/premiumUser", true);
        // A fresh page is opened without an intent, because the earlier one has moved on to the
        // hub.
        page = open(GetVerifiedUser.class);
        pressSignIn(page.findViewById(R.id.signInButton));
        signInWithGoogle(page, "ravi.das@gmail.com", "Ravi Das");
        // premiumUser was set to true before the second sign-in and is still true, so the existing
        // record is kept rather than overwritten.
        assertTrue(read("Verified Users/ravi,das@gmail,com/premiumUser").getValue(Boolean.class));
        assertEquals("Looks like you have an account already,do you want to log in ?", snackbarText(page));
    }
}
