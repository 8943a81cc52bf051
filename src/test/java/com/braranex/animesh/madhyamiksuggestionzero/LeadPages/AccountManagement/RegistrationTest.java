/*
 * Covers registration from GetGenderRegistration, where the form is checked first and a dialog
 * then offers phone or Google sign-in. On the phone path the number dialog checks the store for an
 * existing record, then starts EnterCodePage with the number in the "mobile" extra. A correct code
 * writes the full record under "Verified Users/<number>" and fills the preferences; a wrong code
 * writes neither. On the Google path the record is stored under the mail with each "." replaced by
 * ",", and the page moves straight on to LaunchingNewDesign.
 */
package com.braranex.animesh.madhyamiksuggestionzero.LeadPages.AccountManagement;

import static com.braranex.animesh.madhyamiksuggestionzero.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import com.braranex.animesh.madhyamiksuggestionzero.AppTest;
import com.braranex.animesh.madhyamiksuggestionzero.LaunchingNewDesign;
import com.braranex.animesh.madhyamiksuggestionzero.Model.RegisterUser;
import com.braranex.animesh.madhyamiksuggestionzero.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J2 (GetGenderRegistration) and J3 (EnterCodePage after a registration). */
public class RegistrationTest extends AppTest {
    private GetGenderRegistration page;

    @Before
    public void setUp() {
        page = open(GetGenderRegistration.class);
    }

    /**
     * Passing 0 for gender or hobby leaves that box unticked, which the missing-field test uses to
     * reach each warning in turn.
     */
    private void fillForm(String name, int gender, int hobby) {
        type(page, R.id.userFullName, name);
        if (gender != 0) {
            ((CheckBox) page.findViewById(gender)).performClick();
        }
        if (hobby != 0) {
            ((CheckBox) page.findViewById(hobby)).performClick();
        }
        click(page, R.id.createAccountButton);
    }

    /**
     * The latest dialog is the sign-in choice; its phone button opens a second dialog, which is
     * why the latest dialog is fetched again before typing.
     */
    private void choosePhone(String phone) {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.phoneNumberButton).performClick();
        AlertDialog numberDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((android.widget.EditText) numberDialog.findViewById(R.id.userinputPhoneNumber)).setText(phone);
        numberDialog.findViewById(R.id.verifyNumber).performClick();
        // Lets the lookup of the number finish before the test checks for a started activity or a
        // snackbar.
        idle();
    }

    @Test
    public void phoneRegistrationStoresTheWholeRecordAfterTheCode() {
        fillForm("Asha Roy", R.id.chkBoxFemale, R.id.chk_sports);
        choosePhone("9123456789");
        Intent codePage = next(page, EnterCodePage.class);
        // The number reaches the code page only through the "mobile" extra.
        assertEquals("9123456789", codePage.getStringExtra("mobile"));

        EnterCodePage enterCode = open(EnterCodePage.class, codePage);
        idle();
        typeCode(enterCode, sentCode("9123456789"));

        assertEquals("Asha Roy", prefs().getString("SPUserName", null));
        assertEquals("Female", prefs().getString("userGender", null));
        // Each ticked hobby gets its own preference flag, here the sports one.
        assertTrue(prefs().getBoolean("HOBBY_SPORTS", false));
        assertTrue(prefs().getBoolean("VerificationStatus", false));
        RegisterUser stored = read("Verified Users/9123456789").getValue(RegisterUser.class);
        assertEquals("Asha Roy", stored.getUserName());
        assertEquals("Female", stored.getUserGender());
        assertTrue(stored.isSports());
        // The stored record is already marked logged in right after registration.
        assertTrue(stored.isLoggedIn());
        next(enterCode, LaunchingNewDesign.class);
    }

    @Test
    public void wrongCodeEnablesVerifyAgainAndStoresNothing() {
        fillForm("Asha Roy", R.id.chkBoxFemale, R.id.chk_sports);
        choosePhone("9123456789");
        EnterCodePage enterCode = open(EnterCodePage.class, next(page, EnterCodePage.class));
        idle();
        Button verify = enterCode.findViewById(R.id.userVerify);
        // Pressing Verify with no code typed must leave the button usable.
        verify.performClick(); // no code typed yet
        assertTrue(verify.isEnabled());
        String code = sentCode("9123456789");
        // Picks a six-digit code that is sure to differ from the one sent.
        typeCode(enterCode, code.equals("000000") ? "111111" : "000000");

        assertTrue(verify.isEnabled());
        assertEquals("Verify", verify.getText().toString());
        // A wrong code writes neither the preferences nor the record.
        assertFalse(prefs().contains("SPUserName"));
        assertFalse(read("Verified Users/9123456789").exists());
    }

    @Test
    public void eachMissingFieldShowsItsWarningAndGoesNowhere() {
        // The checks run in a fixed order: empty name, single-word name, no gender, then no hobby.
        // Each call fills one more field to reach the next warning.
        fillForm("", 0, 0);
        assertEquals("Please enter your name first", snackbarText(page));
        fillForm("Asha", 0, 0);
        assertEquals("Please enter your full name", snackbarText(page));
        fillForm("Asha Roy", 0, 0);
        assertEquals("Please select your gender first", snackbarText(page));
        fillForm("Asha Roy", R.id.chkBoxFemale, 0);
        assertEquals("Please select at least one hobby", snackbarText(page));
        // None of the four attempts got far enough to show the sign-in choice dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void registeredNumberIsRefused() {
        // A bare userName child under the number is enough for the number to count as registered.
        put("Verified Users/9123456789/userName", "Someone Else");
        fillForm("Asha Roy", R.id.chkBoxFemale, R.id.chk_sports);
        choosePhone("9123456789");
        assertEquals("The number is already registered with us,Please select another one", snackbarText(page));
        assertNull(org.robolectric.Shadows.shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void googleRegistrationStoresTheRecordUnderTheMailName() throws Exception {
        fillForm("Asha Roy", R.id.chkBoxFemale, R.id.chk_sports);
        pressSignIn(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gmailButton));
        signInWithGoogle(page, "asha.roy@gmail.com", "Asha Roy");

        RegisterUser stored = read("Verified Users/asha,roy@gmail,com").getValue(RegisterUser.class);
        // For Google accounts the mail is kept in the record's phone number field.
        assertEquals("asha.roy@gmail.com", stored.getUserPhoneNumber());
        assertEquals("Female", stored.getUserGender());
        assertEquals("asha.roy@gmail.com", prefs().getString("SPUserPhoneNumber", null));
        next(page, LaunchingNewDesign.class);

        // The same name at another domain is another account, not one already registered.
        page = open(GetGenderRegistration.class);
        fillForm("Asha Sen", R.id.chkBoxFemale, R.id.chk_sports);
        pressSignIn(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gmailButton));
        signInWithGoogle(page, "asha.roy@yahoo.com", "Asha Sen");
        next(page, LaunchingNewDesign.class);
        // The second registration leaves the first record's name as it was.
        assertEquals("Asha Roy", read("Verified Users/asha,roy@gmail,com/userName").getValue(String.class));
    }
}
