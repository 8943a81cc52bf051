/*
 * Checks that FeedbackPage files each submission under a node that depends on where the page was
 * opened from. Reached from LogInPage it writes to "Log In Help", and reached from the home drawer
 * it writes to "Student's Feedback". send fills the four fields and presses submit, and only reads
 * a node and requires exactly one record in it. The second test shows that a missing mail or a
 * nine-digit number stops the write with a field error.
 */
package com.braranex.animesh.madhyamiksuggestionzero.LeadPages;

import static com.braranex.animesh.madhyamiksuggestionzero.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.braranex.animesh.madhyamiksuggestionzero.AppTest;
import com.braranex.animesh.madhyamiksuggestionzero.LeadPages.AccountManagement.LogInPage;
import com.braranex.animesh.madhyamiksuggestionzero.Model.Students;
import com.braranex.animesh.madhyamiksuggestionzero.R;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;

import org.junit.Test;

/** J9: feedback from the drawer, and log-in help from LogInPage. */
public class FeedbackPageTest extends AppTest {
    private static void send(Activity page, String name, String mail, String phone, String text) {
        type(page, R.id.edit_name, name);
        type(page, R.id.edit_gmail, mail);
        type(page, R.id.edit_mobile, phone);
        type(page, R.id.edit_feed, text);
        click(page, R.id.register);
    }

    /**
     * Walks every child of the node, counting them and keeping the last one; the count must be 1,
     * so a duplicate write or a write to the wrong node fails here.
     */
    private static Students only(String node) {
        DataSnapshot records = read(node);
        int count = 0;
        Students last = null;
        for (DataSnapshot record : records.getChildren()) {
            last = record.getValue(Students.class);
            count++;
        }
        assertEquals(1, count);
        return last;
    }

    @Test
    public void logInHelpAndDrawerFeedbackGoToTheirOwnNodes() {
        LogInPage logIn = open(LogInPage.class);
        click(logIn, R.id.problemLogIN);
        Activity help = open(FeedbackPage.class, next(logIn, FeedbackPage.class));
        send(help, "Asha Roy", "asha.roy@gmail.com", "9123456789", "The code never came");
        // Opened from the log-in help link, the feedback lands under "Log In Help".
        assertEquals("The code never came", only("Log In Help").getStudentFeedback());

        MainActivity home = open(MainActivity.class);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_zero_id, 0);
        Activity feedback = open(FeedbackPage.class, next(home, FeedbackPage.class));
        send(feedback, "Ravi Das", "ravi.das@gmail.com", "9000000001", "More history notes please");

        Students record = only("Student's Feedback");
        assertEquals("Ravi Das", record.getStudentName());
        assertEquals("9000000001", record.getStudentPhonenumber());
        // Each record carries the app version and a time stamp that begins with "Date: ".
        assertEquals("1.0", record.getUsesVersion());
        assertTrue(record.getDateTime().startsWith("Date: "));
        // The feedback box is emptied after a successful send.
        assertEquals("", ((EditText) feedback.findViewById(R.id.edit_feed)).getText().toString());
        // The drawer feedback added nothing to the help node, which still holds its single entry.
        assertEquals(1, read("Log In Help").getValue(java.util.Map.class).size());
    }

    @Test
    public void emptyFieldOrShortNumberWritesNothing() {
        // Set by hand because the page is opened directly here; HomeTest shows that the drawer
        // sets it to true.
        FeedbackPage.user_enters_from_another_source = true;
        Activity page = open(FeedbackPage.class);
        send(page, "Ravi Das", "", "9000000001", "Hello");
        assertEquals("Enter your gmail ", ((EditText) page.findViewById(R.id.edit_gmail)).getError().toString());
        // "900000000" has nine digits and is refused as a phone number.
        send(page, "Ravi Das", "ravi.das@gmail.com", "900000000", "Hello");
        assertEquals("Please enter a valid phone number", ((EditText) page.findViewById(R.id.edit_mobile)).getError().toString());
        // Neither refused attempt wrote a record.
        assertFalse(read("Student's Feedback").exists());
    }
}
