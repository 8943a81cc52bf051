/*
 * Signs a returning user in by looking up their record under "Verified Users" in the Firebase
 * Realtime Database, using either a typed phone number or the e-mail of a Google account. On the
 * phone path the input is checked, then findAndLogIn reads the record once and, when it is found,
 * passes it to EnterCodePage through CommonVariables with the number as an extra. On the Google
 * path the Google account chooser runs, its ID token becomes a Firebase sign-in, and findAndLogIn
 * gets the account e-mail; a found record is saved by storeData and LaunchingNewDesign opens. The
 * log-in button is disabled during a phone lookup and is re-enabled on each outcome that stays on
 * this page.
 */
package com.braranex.animesh.madhyamiksuggestionzero.LeadPages.AccountManagement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.LaunchingNewDesign;
import com.braranex.animesh.madhyamiksuggestionzero.LeadPages.FeedbackPage;
import com.braranex.animesh.madhyamiksuggestionzero.Model.RegisterUser;
import com.braranex.animesh.madhyamiksuggestionzero.R;

public class LogInPage extends AppCompatActivity {

    EditText registeredPhoneNumber;
    Button logIn;
    TextView logInTextView, problemLogInTextView, greetingUserGeneral, greetinguser;
    DatabaseReference databaseReference;
    ProgressBar validationLoader;
    private FirebaseAuth mAuth;
    LinearLayout mainLayout;
    GoogleSignInClient mGoogleSingInClient;
    SignInButton signInButton;
    private final static String TAG = "LogInPage";
    /**
     * Request code for the Google sign-in activity, matched again in onActivityResult to pick out
     * its result.
     */
    int RC_SIGN_IN = 1;
    /**
     * Number from the "mobileIfSend" extra. When it is present it pre-fills the phone field so the
     * user does not retype it.
     */
    String data_1 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in_page);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            data_1 = extras.getString("mobileIfSend");
        }
        logIn = findViewById(R.id.logInButton);
        registeredPhoneNumber = findViewById(R.id.enterNumberToLogIn);
        mainLayout = findViewById(R.id.mainLinear);
        signInButton = findViewById(R.id.gmailSignInButton);
        validationLoader = findViewById(R.id.validationLoader);
        // The loader is shown only while the Google path is in progress, and is hidden on each
        // Google failure and when no record is found.
        validationLoader.setVisibility(View.GONE);
        // The ID token is requested with the web client id because firebaseAuthWithGoogle
        // exchanges it for a Firebase credential. The e-mail is requested because it becomes the
        // database lookup key.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSingInClient = GoogleSignIn.getClient(this, gso);
        mAuth = FirebaseAuth.getInstance();
        if (data_1 != null) {
            registeredPhoneNumber.setText(data_1);
        }

        logInTextView = findViewById(R.id.textViewLogIn);
        problemLogInTextView = findViewById(R.id.problemLogIN);
        String htmlTextWithColor = "Don't have an account ? " + "<font color='#000000'>" + "Register here" + "  </font> ";
        logInTextView.setText(Html.fromHtml(htmlTextWithColor), TextView.BufferType.SPANNABLE);
        problemLogInTextView.setText(Html.fromHtml("লগ ইন করতে সমস্যা হলে <font color='#000000'> এখানে জানাও</font>"), TextView.BufferType.SPANNABLE);
        logIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkConnected()) {
                    String enteredNumber = registeredPhoneNumber.getText().toString().trim();
                    // matches() tests the whole trimmed string, so it must be ten or more digits
                    // and nothing else. "9876543210" passes; "98765 43210" and "+919876543210"
                    // fail because of the space and the plus sign.
                    if (!enteredNumber.matches("[0-9]{10,}")) {
                        registeredPhoneNumber.setError("Please enter a valid phone number");
                        return;
                    }
                    closekeyboard();
                    // Disabling the button stops a second tap from starting another lookup while
                    // the first is in progress. It is enabled again by findAndLogIn's stay-on-page
                    // branches or by onRestart.
                    logIn.setEnabled(false);
                    logIn.setText("Please wait...");
                    findAndLogIn(enteredNumber);
                } else {
                    Toast.makeText(LogInPage.this, "No internet Connection, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkConnected()) {
                    validationLoader.setVisibility(View.VISIBLE);
                    // Signing out of the Google client first makes the chooser show every time,
                    // instead of silently reusing the last account.
                    mGoogleSingInClient.signOut();
                    Intent singInIntent = mGoogleSingInClient.getSignInIntent();
                    startActivityForResult(singInIntent, RC_SIGN_IN);
                } else {
                    Toast.makeText(LogInPage.this, "No internet connection", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from EnterCodePage's "No code yet" link: the button is usable again for a new try.
        if (CommonVariables.ifBeenRetried) {
            CommonVariables.ifBeenRetried = false;
            logIn.setEnabled(true);
            logIn.setText("Log In");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the user cancels the chooser or Google
                // sign-in fails. The catch hides the loader so the page is usable again.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.e(TAG, "firebaseAuthWithGoogle:" + account.getId());
                firebaseAuthWithGoogle(account.getIdToken());
            } catch (ApiException e) {
                Log.e(TAG, "Google sign in failed" + e.getMessage());
                validationLoader.setVisibility(View.GONE);
                Toast.makeText(LogInPage.this, "Google sign in failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns the Google ID token into a Firebase credential and signs in with it. On success the
     * account e-mail goes on to the same lookup the phone path uses; on failure the loader is
     * hidden and a toast is shown.
     */
    private void firebaseAuthWithGoogle(String idToken) {
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    FirebaseUser user = mAuth.getCurrentUser();
                    // An e-mail is passed even though the variable is named for a phone number.
                    // findAndLogIn tells the two apart by the "@".
                    String userPhoneNumber = user.getEmail();
                    findAndLogIn(userPhoneNumber);
                } else {
                    validationLoader.setVisibility(View.GONE);
                    Toast.makeText(LogInPage.this, "Google sign in failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads the "Verified Users" record keyed by a phone number or an encoded e-mail exactly once,
     * then picks the next screen. Because a single-value listener is used, later changes to the
     * record do not fire this again.
     */
    private void findAndLogIn(final String phoneNumber) {
        // Google sign-in passes an e-mail; the key is the whole e-mail with '.' written as ','
        String userEmailId = "";
        if (phoneNumber.contains("@")) {
            userEmailId = phoneNumber.replace(".", ",");
        } else {
            userEmailId = phoneNumber;
        }
        Toast.makeText(this, ""+userEmailId, Toast.LENGTH_SHORT).show();
        databaseReference = FirebaseDatabase.getInstance().getReference("Verified Users").child(userEmailId);
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    RegisterUser userInfo = snapshot.getValue(RegisterUser.class);
                    // Phone log-ins go on to code entry. E-mail log-ins skip that step and store
                    // the profile at once, without checking the logged-in flag.
                    if (!phoneNumber.contains("@")) {
                        if (userInfo.isPremiumUser()) {
                            // Premium accounts are refused while their loggedIn flag is true.
                            // MyAccount sets this flag back to false when the user logs out.
                            if (!userInfo.isLoggedIn()) {
                                // The record and the log-in mode are handed to EnterCodePage
                                // through static fields in CommonVariables, not through the
                                // intent.
                                CommonVariables.transferUserDetails = userInfo;
                                CommonVariables.ISRegistration = false;
                                Log.e(TAG, "onDataChange: " + userInfo.isPremiumUser());
                                Intent thisIntent = new Intent(LogInPage.this, EnterCodePage.class);
                                thisIntent.putExtra("mobile", phoneNumber);
                                startActivity(thisIntent);
                            } else {
                                logIn.setEnabled(true);
                                logIn.setText("Log In");
                                closekeyboard();
                                Toast.makeText(LogInPage.this, "Your account is already logged in from another device.Please logout first", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Non-premium accounts go to code entry whether or not they are
                            // already logged in elsewhere.
                            CommonVariables.transferUserDetails = userInfo;
                            CommonVariables.ISRegistration = false;
                            Intent thisIntent = new Intent(LogInPage.this, EnterCodePage.class);
                            thisIntent.putExtra("mobile", phoneNumber);
                            startActivity(thisIntent);
                        }
                    } else {
                        storeData(userInfo);
                    }
                } else {
                    // No record exists under the key. The page is reset and focus returns to the
                    // phone field so a corrected number can be typed.
                    validationLoader.setVisibility(View.GONE);
                    logIn.setEnabled(true);
                    logIn.setText("Log In");
                    openkeyboard();
                    registeredPhoneNumber.requestFocus();
                    Toast.makeText(LogInPage.this, "Number is not registered", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read only restores the button; the loader and the keyboard are left
                // as they are.
                logIn.setEnabled(true);
                logIn.setText("Log In");
            }
        });
    }

    /**
     * Copies the account record into the "MySharedPrefs" preferences, which MyAccount later reads,
     * and marks the device as verified.
     */
    private void storeData(RegisterUser userInfo) {
        // This static flag is what MyAccount checks to decide whether to show the premium validity
        // date.
        CommonVariables.GENERAL_USER_TEMP = userInfo.isPremiumUser();
        SharedPreferences sharedPreferences = getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = sharedPreferences.edit();
        spEdit.putString("SPUserName", userInfo.getUserName());
        spEdit.putString("SPUserPhoneNumber", userInfo.getUserPhoneNumber());
        spEdit.putBoolean("IsPremium", userInfo.isPremiumUser());
        spEdit.putString("RegisteredOn", userInfo.getRegistrationDate());
        spEdit.putString("PremiumAccountValidity", userInfo.getValidTill());
        spEdit.putBoolean("IsUserLoggedIn", userInfo.isLoggedIn());
        spEdit.putString("userGender", userInfo.getUserGender());
        spEdit.putBoolean("HOBBY_DIGITAL_GAME", userInfo.isDigital_game());
        spEdit.putBoolean("HOBBY_FASHION", userInfo.isFashion());
        spEdit.putBoolean("HOBBY_FITNESS_HEALT", userInfo.isFitness_and_health());
        spEdit.putBoolean("HOBBY_MUSIC_MOVIE", userInfo.isMusic_and_movie());
        spEdit.putBoolean("HOBBY_TRAVELLING", userInfo.isTraveling());
        spEdit.putBoolean("HOBBY_SPORTS", userInfo.isSports());
        spEdit.putBoolean("HOBBY_BEAUTY_HEALTH", userInfo.isBeauty_and_health());
        spEdit.putBoolean("HOBBY_FOOD_TASTE", userInfo.isFood_and_taste());
        spEdit.putBoolean("HOBBY_CHAT_WITH_FRIEND", userInfo.isChat_with_friend());
        spEdit.putBoolean("HOBBY_BOOK_READING", userInfo.isBook_reading());
        spEdit.putBoolean("VerificationStatus", true);
        // apply() updates the in-memory preferences straight away and writes to disk in the
        // background, so the next activity already sees these values.
        spEdit.apply();
        startActivity(new Intent(LogInPage.this, LaunchingNewDesign.class));
    }

    /**
     * Opens the feedback page and leaves this page open. The static flag is set before the start
     * so FeedbackPage can read it.
     */
    public void OpenFeeback(View view) {
        Intent intent = new Intent(LogInPage.this, FeedbackPage.class);
        FeedbackPage.user_enters_from_another_source = false;
        startActivity(intent);
    }

    /**
     * Finishes this page so that going back from registration does not return here.
     */
    public void OpenRegisterPage(View view) {
        startActivity(new Intent(LogInPage.this, GetVerifiedUser.class));
        finish();
    }

    /**
     * Returns true only if there is an active network that reports itself connected. With no
     * network at all, getActiveNetworkInfo returns null and the result is false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Nothing is done when no view has focus, because there is no window token to hide the
     * keyboard from.
     */
    private void closekeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Forces the soft keyboard to show, using the main layout's window token, so a new number can
     * be typed at once.
     */
    private void openkeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(mainLayout.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }
}
