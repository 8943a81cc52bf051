/*
 * Static helpers shared by the app's Robolectric tests. They reset Firebase, seed and read the
 * Realtime Database, drive the main looper, set remote config values, read sent SMS codes from the
 * log, build Google Sign-In results and pick out activities a screen started. Database writes and
 * listener callbacks are delivered through the main looper, so read() and waitFor() idle it before
 * looking at results. waitFor is the common way to wait on asynchronous work: it alternates idling
 * the looper with short real sleeps so that background threads can also progress.
 */
package com.braranex.animesh.madhyamiksuggestionzero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.braranex.animesh.madhyamiksuggestionzero.Model.Question;
import com.braranex.animesh.madhyamiksuggestionzero.Model.RegisterUser;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests share: the servers' state, the SMS and Google answers, and screen helpers. */
public final class TestSupport {
    /**
     * Only static helpers; no instances.
     */
    private TestSupport() {
    }

    /** Empties the database and signs out; the stand-ins keep their state in static fields. */
    public static void resetServers() {
        // Writing null at the root deletes the whole tree.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        FirebaseAuth.getInstance().signOut();
        // the host's FirebaseInitProvider, which Robolectric does not start
        FirebaseApp.clearInstancesForTest();
        // initializeApp must follow the clear, or later getInstance calls would find no default
        // app.
        FirebaseApp.initializeApp(context());
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        // This must be the same preferences file the app reads, or seeded values would go unseen.
        return context().getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);
    }

    /** Stores count questions under "ExamDatabase/<subject>"; the right answers cycle A, B, C, D. */
    public static void putQuestions(String subject, int categoryId, int count) {
        // Each question gets a pushed key, so repeated calls add to a subject rather than replace
        // it. For a count of 6, the answers run A, B, C, D, A, B.
        for (int i = 0; i < count; i++) {
            Question question = new Question();
            question.setQuestionText(subject + " question " + i);
            question.setAnswerA("A) first");
            question.setAnswerB("B) second");
            question.setAnswerC("C) third");
            question.setAnswerD("D) fourth");
            question.setCorrectAnswer(String.valueOf("ABCD".charAt(i % 4)));
            question.setCategoryId(categoryId);
            FirebaseDatabase.getInstance().getReference("ExamDatabase").child(subject).push().setValue(question);
        }
    }

    /** A registered account, as "Verified Users" holds it. */
    public static RegisterUser user(String name, String phone, boolean premium, boolean loggedIn) {
        // Only name, phone, premium and logged-in vary; every other field is fixed for all test
        // users.
        return new RegisterUser(name, phone, premium, loggedIn, "01-01-2026", "Female", "AsNotPaid",
                false, true, false, false, false, false, false, false, false, false);
    }

    public static void put(String path, Object value) {
        // setValue replaces whatever the path held, children included.
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    public static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand the snapshot back out.
        final DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // One idle delivers the callback. If none arrives in that pass, or onCancelled fires, null
        // is returned.
        idle();
        return result[0];
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main thread's work until the condition holds, for at most the given seconds. */
    public static void waitFor(String what, BooleanSupplier condition, int seconds) {
        // Each round idles, checks, then sleeps 20 ms, so the number of seconds times 50 rounds
        // gives about that many seconds: 30 gives 1500 checks.
        for (int i = 0; i < seconds * 50; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than being ignored.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Remote config values, as the server would hand them out (fetches fail here, so defaults serve). */
    public static void remoteConfig(Map<String, Object> values) {
        // The defaults are written asynchronously; waiting for the task keeps screens from opening
        // before they can read them.
        final Task<Void> written = FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
        waitFor("remote config", written::isComplete, 30);
    }

    /** The code the phone stand-in last "sent" to this number. */
    public static String sentCode(String phone) {
        String code = null;
        // Every log entry is scanned and the last match wins, so a resent code replaces an earlier
        // one. The number is matched with the +91 prefix, and the code is the message's last six
        // characters.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        for (ShadowLog.LogItem item : logs) {
            if (item.msg.startsWith("SMS to +91" + phone + ": ")) {
                code = item.msg.substring(item.msg.length() - 6);
            }
        }
        assertNotNull("no code sent to " + phone, code);
        return code;
    }

    public static void typeCode(Activity enterCodePage, String code) {
        int[] boxes = {R.id.enterCode1, R.id.enterCode2, R.id.enterCode3, R.id.enterCode4, R.id.enterCode5, R.id.enterCode6};
        // One character per box; the code must have at least six characters.
        for (int i = 0; i < 6; i++) {
            ((EditText) enterCodePage.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        enterCodePage.findViewById(R.id.userVerify).performClick();
        idle();
    }

    /** What Google Sign-In hands back for this account: its ID token is a JWT naming it. */
    public static Intent googleSignInResult(String email, String name) throws JSONException {
        // The token has three dot-separated parts. The middle one carries the email and name
        // claims, encoded as URL-safe base64 without padding or line breaks.
        String claims = "{\"email\":\"" + email + "\",\"name\":\"" + name + "\"}";
        String token = "eyJhbGciOiJSUzI1NiJ9."
                + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)
                + ".c2ln";
        // The account is built from a JSON description that carries the token, email and display
        // name.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"1\",\"tokenId\":\"" + token + "\",\"email\":\""
                + email + "\",\"displayName\":\"" + name + "\",\"expirationTime\":9999999999,\"obfuscatedIdentifier\":\"o\",\"grantedScopes\":[]}");
        // The account and a success Status go under the extra names from which the sign-in result
        // is read.
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** Presses a Google SignInButton (its inner button takes the clicks). */
    public static void pressSignIn(View signInButton) {
        ((ViewGroup) signInButton).getChildAt(0).performClick();
        idle();
    }

    /** Answers the activity's pending Google sign-in with this account. */
    public static void signInWithGoogle(Activity activity, String email, String name) throws JSONException {
        // The sign-in request the activity started for a result is answered with RESULT_OK.
        Intent request = resultRequest(activity);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, googleSignInResult(email, name));
        idle();
    }

    /** The next activity started for a result (plain starts are passed over). */
    public static Intent resultRequest(Activity activity) {
        ShadowActivity.IntentForResult started;
        // Entries with a negative request code are plain starts recorded in the same queue and are
        // skipped. If the queue runs out, started is null and reading its requestCode throws.
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started.requestCode < 0);
        return started.intent;
    }

    /** The next activity this one started, checked against the expected class. */
    public static Intent next(Activity activity, Class<? extends Activity> expected) {
        // This consumes the next start, and fails if there is none or if it targets a different
        // class.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static String snackbarText(Activity activity) {
        // Idling first lets a pending snackbar appear; null means none is showing.
        idle();
        View text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        // Idling after the click runs whatever the click posted to the main thread.
        activity.findViewById(id).performClick();
        idle();
    }
}
