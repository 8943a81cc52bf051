/*
 * Seeds preferences as a verified, logged-in account with a name and a number, then opens
 * GetExistingUser. The tests check what the page saves: the record under "Verified
 * Users/<number>", the gender in preferences, and the order of the form's checks. Through AppTest
 * each test starts with empty servers, so no record exists until the page or the test writes one.
 * One test instead reaches the page after logging in through LogInPage and EnterCodePage.
 */
package com.braranex.animesh.madhyamiksuggestionzero.LeadPages.AccountManagement;

import static com.braranex.animesh.madhyamiksuggestionzero.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braranex.animesh.madhyamiksuggestionzero.AppTest;
import com.braranex.animesh.madhyamiksuggestionzero.LaunchingNewDesign;
import com.braranex.animesh.madhyamiksuggestionzero.Model.RegisterUser;
import com.braranex.animesh.madhyamiksuggestionzero.R;

import org.junit.Before;
import org.junit.Test;

/** J7: a verified user with no gender saved completes the profile. */
public class GetExistingUserTest extends AppTest {
    private GetExistingUser page;

    @Before
    public void setUp() {
        // The saved record takes its name and its key from these values.
        prefs().edit().putString("SPUserName", "Ravi Das").putString("SPUserPhoneNumber", "9000000001")
                .putBoolean("IsUserLoggedIn", true).putBoolean("VerificationStatus", true).commit();
        page = open(GetExistingUser.class);
    }

    @Test
    public void genderAndHobbyAreSavedWithTheAccount() {
        // The greeting uses only the first word of the saved name.
        assertEquals("Hi, Ravi please enter the details", ((android.widget.TextView) page.findViewById(R.id.userFullName)).getText().toString());
        click(page, R.id.chkBoxMale);
        click(page, R.id.chk_music_and_movie);
        click(page, R.id.createAccountButton);

        // The stored record holds the seeded full name together with the chosen gender and hobby;
        // hobbies left unchecked stay false.
        RegisterUser stored = read("Verified Users/9000000001").getValue(RegisterUser.class);
        assertEquals("Ravi Das", stored.getUserName());
        assertEquals("Male", stored.getUserGender());
        assertTrue(stored.isMusic_and_movie());
        assertFalse(stored.isSports());
        // The gender is also written to preferences, and splash_screen uses it to route the next
        // launch to the hub.
        assertEquals("Male", prefs().getString("userGender", null));
        next(page, LaunchingNewDesign.class);
    }

    @Test
    public void afterAPhoneLogInTheProfileKeepsTheAccountLoggedIn() {
        put("Verified Users/9123456789", user("Asha Roy", "9123456789", true, false));
        LogInPage logIn = open(LogInPage.class);
        type(logIn, R.id.enterNumberToLogIn, "9123456789");
        click(logIn, R.id.logInButton);
        EnterCodePage enterCode = open(EnterCodePage.class, next(logIn, EnterCodePage.class));
        idle();
        typeCode(enterCode, sentCode("9123456789"));
        // The code page has marked the account logged in. Saving the profile afterwards must keep
        // loggedIn true in the record rather than reset it.
        assertTrue(prefs().getBoolean("IsUserLoggedIn", false));

        GetExistingUser profile = open(GetExistingUser.class);
        click(profile, R.id.chkBoxFemale);
        click(profile, R.id.chk_sports);
        click(profile, R.id.createAccountButton);
        assertTrue(read("Verified Users/9123456789/loggedIn").getValue(Boolean.class));
    }

    @Test
    public void genderThenHobbyAreRequired() {
        // A hobby without a gender gets the gender message first.
        click(page, R.id.chk_music_and_movie);
        click(page, R.id.createAccountButton);
        assertEquals("Please select your gender.", snackbarText(page));

        // This second tap unchecks the hobby box, so the next try has a gender but no hobby.
        click(page, R.id.chk_music_and_movie);
        click(page, R.id.chkBoxMale);
        click(page, R.id.createAccountButton);
        assertEquals("Please select at least one hobby.", snackbarText(page));
        // Neither failed try writes a record.
        assertFalse(read("Verified Users/9000000001").exists());
    }
}
