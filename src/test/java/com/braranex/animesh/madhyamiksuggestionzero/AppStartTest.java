/*
 * Drives splash_screen under Robolectric with chosen preference values and checks which screen it
 * starts next. It then reads GENERAL_USER_TEMP and USER_GENDER_TEMP to confirm the launch state
 * was loaded. routeFromSplash builds a fresh splash each time, so preferences changed between
 * calls are read again. The first test also opens the registration page and prints the text it
 * shows.
 */
package com.braranex.animesh.madhyamiksuggestionzero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.LeadPages.AccountManagement.GetExistingUser;
import com.braranex.animesh.madhyamiksuggestionzero.LeadPages.AccountManagement.GetGenderRegistration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** J1, and the README's start command: the new user's test prints what the first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void newUserIsSentToRegistration() {
        // With no preferences saved, VerificationStatus defaults to false, so registration is
        // chosen.
        assertEquals(GetGenderRegistration.class.getName(), routeFromSplash());

        Activity registration = Robolectric.buildActivity(GetGenderRegistration.class).setup().get();
        assertTrue(registration.findViewById(R.id.userFullName).isShown());
        assertTrue(registration.findViewById(R.id.createAccountButton).isShown());
        System.out.println("First screen (" + registration.getLocalClassName() + "):");
        printShown(registration.getWindow().getDecorView());
    }

    @Test
    public void savedUserIsSentOnBySavedGenderAndPremiumIsLoaded() {
        // Verified but with no "userGender" key, the profile page is expected, and IsPremium true
        // must reach the shared flag.
        TestSupport.prefs().edit().putBoolean("VerificationStatus", true).putBoolean("IsPremium", true).commit();
        assertEquals(GetExistingUser.class.getName(), routeFromSplash());
        assertTrue(CommonVariables.GENERAL_USER_TEMP);

        // Saving a gender on top of the verified flag sends the next launch to the hub. Setting
        // IsPremium back to false checks that the flag is reloaded rather than kept from the
        // earlier launch.
        TestSupport.prefs().edit().putString("userGender", "Female").putBoolean("IsPremium", false).commit();
        assertEquals(LaunchingNewDesign.class.getName(), routeFromSplash());
        assertFalse(CommonVariables.GENERAL_USER_TEMP);
        assertEquals("Female", CommonVariables.USER_GENDER_TEMP);
    }

    private static String routeFromSplash() {
        Activity splash = Robolectric.buildActivity(splash_screen.class).setup().get();
        // Two seconds of main-looper time passes the 1500 ms delayed start; a shorter idle would
        // leave no started activity to read.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // Robolectric returns the earliest intent the splash started and removes it from its
        // queue.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    private static void printShown(View view) {
        // isShown is false when the view or any ancestor is hidden, so a hidden container skips
        // its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // TextView is checked first, so buttons and edit fields print as text, while leaf views of
        // other kinds print nothing.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint inside brackets instead of a blank.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printShown(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
