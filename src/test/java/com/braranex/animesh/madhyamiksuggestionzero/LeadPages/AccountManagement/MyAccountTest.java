/*
 * Seeds a logged-in premium record and matching preferences, opens My account from the home
 * drawer, and checks the shown name, number and validity before confirming the log-out dialog.
 * Logging out must clear the record's loggedIn flag, leave premiumUser unchanged, empty the
 * preferences and return to the splash screen.
 */
package com.braranex.animesh.madhyamiksuggestionzero.LeadPages.AccountManagement;

import static com.braranex.animesh.madhyamiksuggestionzero.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import com.braranex.animesh.madhyamiksuggestionzero.AppTest;
import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.LeadPages.MainActivity;
import com.braranex.animesh.madhyamiksuggestionzero.R;
import com.braranex.animesh.madhyamiksuggestionzero.splash_screen;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J8: My account from the drawer, and logging out. */
public class MyAccountTest extends AppTest {
    @Test
    public void showsTheAccountAndLogsOut() {
        put("Verified Users/9123456789", user("Asha Roy", "9123456789", true, true));
        // These preferences are what My account displays; the validity string is shown exactly as
        // stored.
        prefs().edit().putString("SPUserName", "Asha Roy").putString("SPUserPhoneNumber", "9123456789")
                .putString("PremiumAccountValidity", "17-12-2027").putBoolean("IsPremium", true).commit();
        CommonVariables.GENERAL_USER_TEMP = true; // as splash_screen loads it from IsPremium

        MainActivity home = open(MainActivity.class);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_account, 0);
        MyAccount account = open(MyAccount.class, next(home, MyAccount.class));
        assertEquals("Asha Roy", ((TextView) account.findViewById(R.id.userNameMyAccount)).getText().toString());
        assertEquals("9123456789", ((TextView) account.findViewById(R.id.userPhoneNumber)).getText().toString());
        assertEquals("17-12-2027", ((TextView) account.findViewById(R.id.showValidity)).getText().toString());

        click(account, R.id.myAccountLogOut);
        // Log-out asks first, and nothing changes until the positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the store writes made on confirmation finish before they are read back.
        idle();
        assertFalse(read("Verified Users/9123456789/loggedIn").getValue(Boolean.class));
        assertTrue(read("Verified Users/9123456789/premiumUser").getValue(Boolean.class));
        // Log-out clears every preference, not only the account ones.
        assertTrue(prefs().getAll().isEmpty());
        next(account, splash_screen.class);
    }
}
