/*
 * Registers a user by one of two paths and keeps the record under the "Verified Users" node of
 * Firebase Realtime Database. The phone path validates the form and reads the node keyed by the
 * number. When that node is absent, it parks a UserDetails in CommonVariables and opens
 * EnterCodePage with the number. The Google path signs in through Google and Firebase Auth and
 * reads the node keyed by the e-mail; when that is absent, it saves the record to the
 * "MySharedPrefs" preferences, writes it to the database and opens LaunchingNewDesign. Either path
 * offers LogInPage instead when a record already exists, and the stored name read in onCreate
 * decides whether the form asks for a name or greets a returning user.
 */
package com.braranex.animesh.madhyamiksuggestionzero.LeadPages.AccountManagement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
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
import com.braranex.animesh.madhyamiksuggestionzero.Model.UserDetails;
import com.braranex.animesh.madhyamiksuggestionzero.R;

import de.mateware.snacky.Snacky;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetVerifiedUser extends AppCompatActivity {

    EditText userNameEdit;
    EditText phoneNumber;
    Button verificationMain;
    TextView logInTextView, problemLogInTextView, greetinguser, greetingUserGeneral;
    /**
     * Holds the button label captured just before it becomes "Please wait..."; stays null until
     * the first submit passes validation, and is what the phone path's failure branches and
     * onRestart put back.
     */
    String wasButtonText = null;
    /**
     * True for 2000 ms after the first back press; a second press inside that window leaves the
     * screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    LinearLayout mainLayout;
    Snackbar warningSnackBar;
    SignInButton logInWithGoogle;
    LottieAnimationView loadingBlack;
    GoogleSignInClient mGoogleSingInClient;
    private FirebaseAuth mAuth;
    /**
     * Request code sent with the Google sign-in intent and matched in onActivityResult to pick out
     * its result.
     */
    int RC_SIGN_IN = 1;
    private static final String TAG = "GetVerifiedUser";
    DatabaseReference databaseReference;
    /**
     * userNamePrevious drives the greeting and the reveal step of the main button, while
     * userNamePreviousFull picks the validation branch and is the name sent for a returning user.
     */
    String userNamePrevious, userNamePreviousFull;
    ImageView singleLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_user_verified);
        // Views must be bound before PrepareForExistingUser, which sets their text and visibility.
        InitViews();
        PrepareForExistingUser();
        verificationMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the phone field is shown for both new and returning users once the form is open
                if (phoneNumber.getVisibility() == View.VISIBLE) {
                    // Offline, the typed values stay in place and the snackbar's Retry action
                    // reruns the same check.
                    if (isNetworkConnected()) {
                        checkProcessAfterInternet();

                    } else {
                        closekeyboard();
                        showWarning("No internet Connection,Please try again .", R.drawable.ic_no_internet, "Retry");
                    }
                }
                else {
                    // The first tap only reveals the form: a returning user gets the phone field
                    // alone, a new user the name field too; the next tap, with the phone field now
                    // visible, submits.
                    if (!userNamePrevious.equals("No Name")) {
                        phoneNumber.setVisibility(View.VISIBLE);
                        singleLine.setVisibility(View.VISIBLE);

                    } else {
                        userNameEdit.setVisibility(View.VISIBLE);
                        phoneNumber.setVisibility(View.VISIBLE);
                        singleLine.setVisibility(View.VISIBLE);

                    }
                }

            }
        });
        logInWithGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInWithGoogle();
            }
        });


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from EnterCodePage's "No code yet" link: the button is usable again for a new try.
        if (CommonVariables.ifBeenRetried) {
            CommonVariables.ifBeenRetried = false;
            verificationMain.setEnabled(true);
            verificationMain.setText(wasButtonText);
        }
    }

    private void signInWithGoogle() {
        // Any open phone form is collapsed first, so the Google path starts from the bare screen.
        if (isNetworkConnected()) {
            if (phoneNumber.getVisibility()==View.VISIBLE){
                phoneNumber.setVisibility(View.GONE);
                userNameEdit.setVisibility(View.GONE);
                singleLine.setVisibility(View.GONE);
            }

            Intent signnInIntent = mGoogleSingInClient.getSignInIntent();
            // The chosen account comes back through onActivityResult under RC_SIGN_IN.
            startActivityForResult(signnInIntent, RC_SIGN_IN);

        } else {
            // Offline, nothing is launched and only a 2000 ms warning appears; unlike showWarning
            // it offers no Retry action.
            warningSnackBar = Snacky.builder().setActivity(GetVerifiedUser.this).setText("No internet connection,Please try again.").setDuration(2000).setIcon(R.drawable.ic_no_internet).setBackgroundColor(Color.parseColor("#DD4F43")).warning();
            warningSnackBar.show();
        }
    }

    private void checkProcessAfterInternet() {
        // "No Name" means a new user who must type a name; any other stored value means the name
        // comes from preferences and only the phone is checked.
        if (userNamePreviousFull.equals("No Name")) {
            String phoneNumberText = phoneNumber.getText().toString().trim();
            String nameText = userNameEdit.getText().toString().trim();
            // Day-month-year with two-digit day and month and four-digit year, formatted in the
            // device locale.
            String registrationDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
            // 10 or more digits pass; the number becomes a database key.
            if (!phoneNumberText.matches("[0-9]{10,}")) {
                // matches() tests the whole string, so "9876543210" passes while "98765 43210" or
                // "+919876543210" fail. Checks run phone first, then empty name, then a missing
                // space, so only the first failing field is flagged: "Ravi" gets the full-name
                // error, "Ravi Kumar" passes.
                phoneNumber.setError("Please enter a valid phone number");
                phoneNumber.requestFocus();
            } else if (nameText.isEmpty()) {
                userNameEdit.setError("Please enter your name first");
                userNameEdit.requestFocus();
            } else if (!nameText.contains(" ")) {
                userNameEdit.setError("Please enter your full name");
                userNameEdit.requestFocus();
            } else {
                phoneNumber.setError(null);
                userNameEdit.setError(null);
                closekeyboard();
                // The label is saved before it is replaced; the disabled button blocks a second
                // lookup while one is pending.
                wasButtonText = verificationMain.getText().toString();
                verificationMain.setEnabled(false);
                verificationMain.setText("Please wait...");
                VerifyUser(phoneNumberText, registrationDate, nameText);
            }
        } else {
            String phoneNumberText = phoneNumber.getText().toString().trim();
            // A returning user's full stored name is sent, not the first-word greeting form.
            String nameText = userNamePreviousFull;
            String registrationDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
            // Same digits-only, at-least-ten check as for a new user; the hidden name field is not
            // validated.
            if (!phoneNumberText.matches("[0-9]{10,}")) {
                phoneNumber.setError("Please enter a valid phone number");
                phoneNumber.requestFocus();
            } else {
                phoneNumber.setError(null);
                userNameEdit.setError(null);
                closekeyboard();
                wasButtonText = verificationMain.getText().toString();
                verificationMain.setEnabled(false);
                verificationMain.setText("Please wait...");
                VerifyUser(phoneNumberText, registrationDate, nameText);
            }

        }
    }

    /**
     * "No Name" is the default when "SPUserName" is missing and is treated as "no stored user". Both
     * fields read the same key; only userNamePrevious is later cut down.
     */
    private void PrepareForExistingUser() {
        SharedPreferences sharedPreferences = getSharedPreferences("MySharedPrefs", MODE_PRIVATE);
        userNamePrevious = sharedPreferences.getString("SPUserName", "No Name");
        userNamePreviousFull = sharedPreferences.getString("SPUserName", "No Name");

        if (!userNamePrevious.equals("No Name")) {
            // For a stored "Ravi Kumar" the greeting reads "Hi Ravi"; a single-word name is kept
            // whole.
            if (userNamePrevious.contains(" ")) {
                userNamePrevious = userNamePrevious.substring(0, userNamePrevious.indexOf(' '));
            }
            String displayName = "Hi " + userNamePrevious;
            greetinguser.setText(displayName);
            // The name field is hidden because the name will come from preferences.
            verificationMain.setText("Verify");
            userNameEdit.setVisibility(View.GONE);
            phoneNumber.requestFocus();
        } else {
            // With no stored user both greeting lines are hidden; the name field stays hidden
            // until the first button tap.
            greetinguser.setVisibility(View.GONE);
            greetingUserGeneral.setVisibility(View.GONE);

        }

    }

    private void InitViews() {

        userNameEdit = findViewById(R.id.userNameOnVerification);
        phoneNumber = findViewById(R.id.enterMobileNumber);
        verificationMain = findViewById(R.id.verifiCationMainButton);
        logInTextView = findViewById(R.id.textViewLogIn);
        problemLogInTextView = findViewById(R.id.problemLogIN);
        greetinguser = findViewById(R.id.textViewGreetingUser);
        greetingUserGeneral = findViewById(R.id.textViewGreetingUserGeneral);
        mainLayout = findViewById(R.id.verifyRegistrationLinear);
        logInWithGoogle = findViewById(R.id.signInButton);
        loadingBlack = findViewById(R.id.animationViewloadingBlack);
        singleLine=findViewById(R.id.singleLineTop);
        //Get details for google sign in
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // The screen starts collapsed; only the main button's first tap opens the fields.
        userNameEdit.setVisibility(View.GONE);
        phoneNumber.setVisibility(View.GONE);
        singleLine.setVisibility(View.GONE);
        // The requested ID token, tied to the web client id, is what firebaseAuthWithGoogle
        // exchanges for a Firebase credential; without requestIdToken, getIdToken() returns null.
        mGoogleSingInClient = GoogleSignIn.getClient(this, googleSignInOptions);
        mAuth = FirebaseAuth.getInstance();

        String text = "Already have an account ? " + "<font color='#000000'>" + "Log In here" + "  </font> ";
        // Html.fromHtml renders the font tag, so only the "Log In here" phrase is drawn in black.
        logInTextView.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);

        String textHindii = "লগ ইন করতে সমস্যা হলে <font color='#000000'> এখানে জানাও </font>";
        // Same pattern: the tagged trailing phrase is drawn in black.
        problemLogInTextView.setText(Html.fromHtml(textHindii), TextView.BufferType.SPANNABLE);

    }

    public void VerifyUser(String phoneNumberText, final String registrationDate, String nameText) {
        // The lookup is keyed by the raw digits and reads once without staying subscribed.
        DatabaseReference databaseReferenceVerifiedUsers = FirebaseDatabase.getInstance().getReference("Verified Users");
        databaseReferenceVerifiedUsers.child(phoneNumberText).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // An existing number re-enables the form, restores the label and offers LogInPage
                // instead of registering again.
                if (snapshot.exists()) {
                    Toast.makeText(GetVerifiedUser.this, "The number is already registered with us", Toast.LENGTH_SHORT).show();
                    verificationMain.setEnabled(true);
                    phoneNumber.requestFocus();
                    showAccountExistsWarning("Looks like you have an account already,do you want to log in ?", R.drawable.ic_account_vector, "Log In");
                    phoneNumber.setError("The number is already registered");
                    verificationMain.setText(wasButtonText);

                } else {
                    closekeyboard();
                    // Nothing is written to the database here. The details travel to EnterCodePage
                    // through CommonVariables, with ISRegistration marking a registration. The
                    // button stays disabled; only onRestart with ifBeenRetried set re-enables it.
                    UserDetails newDetails = new UserDetails(nameText, phoneNumberText, false, true, registrationDate, "AsNotPaid");
                    CommonVariables.ISRegistration = true;
                    CommonVariables.transferUserDetails = newDetails;
                    sendUserDataToServer(newDetails);


                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read restores the button and keyboard so the user can resubmit; the
                // "" + prefix shows "null" if the message is null.
                verificationMain.setEnabled(true);
                verificationMain.setText(wasButtonText);
                phoneNumber.requestFocus();
                openkeyboard();
                Toast.makeText(GetVerifiedUser.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void sendUserDataToServer(UserDetails newDetails) {
        String number = newDetails.getUserPhoneNumber();
        // Sets the same object VerifyUser already stored, so the shared copy matches the number
        // EnterCodePage receives.
        CommonVariables.transferUserDetails = newDetails;
        Intent intent = new Intent(GetVerifiedUser.this, EnterCodePage.class);
        // EnterCodePage gets the number as the "mobile" extra.
        intent.putExtra("mobile", number);
        startActivity(intent);

    }

    /**
     * The View parameter fits the signature Android requires of a handler named in a layout's
     * onClick attribute.
     */
    public void OpenLogInPage(View view) {
        sendLogIn();
    }


    public void OpenFeeback(View view) {
        Intent feedBack = new Intent(GetVerifiedUser.this, FeedbackPage.class);
        // The static flag is set before the launch and marks this entry as not coming from another
        // source.
        FeedbackPage.user_enters_from_another_source = false;
        startActivity(feedBack);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // True only when an active network exists and reports connected; a null network counts as
        // offline.
        return (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected());

    }

    private void closekeyboard() {
        // this will give us the view
        // which is currently focus
        // in this layout
        View view = this.getCurrentFocus();
        // if nothing is currently
        // focus then this will protect
        // the app from crash
        if (view != null) {
            // now assign the system
            // service to InputMethodManager
            InputMethodManager manager
                    = (InputMethodManager)
                    getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            manager
                    .hideSoftInputFromWindow(
                            view.getWindowToken(), 0);
        }
    }

    private void openkeyboard() {


        InputMethodManager manager
                = (InputMethodManager)
                getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // Uses the main layout's window token; SHOW_FORCED keeps the keyboard up until it is
        // explicitly hidden.
        manager
                .toggleSoftInputFromWindow(
                        mainLayout.getApplicationWindowToken(),
                        InputMethodManager.SHOW_FORCED, 0);

    }


    private void showWarning(String text, int icon, String view) {
        // Used for the main button's offline case. Its action reruns checkProcessAfterInternet
        // when back online, and the snackbar is dismissed on both outcomes.
        warningSnackBar = Snacky.builder()
                .setActivity(GetVerifiedUser.this)
                .setText(text)
                .setDuration(2000)
                .setIcon(icon)
                .setActionText(view)
                .setBackgroundColor(Color.parseColor("#DD4F43"))
                .setActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNetworkConnected()) {
                            checkProcessAfterInternet();
                        } else {
                            closekeyboard();
                            warningSnackBar.dismiss();
                        }
                        warningSnackBar.dismiss();
                    }
                })
                .warning();
        warningSnackBar.show();
    }

    private void showAccountExistsWarning(String text, int icon, String view) {

        // Shared by the phone and Google paths when a record exists. It stays for 5000 ms, longer
        // than the offline warning, and its action opens LogInPage.
        warningSnackBar = Snacky.builder()
                .setActivity(GetVerifiedUser.this)
                .setText(text)
                .setDuration(5000)
                .setIcon(icon)
                .setActionText(view)
                .setBackgroundColor(Color.parseColor("#DD4F43"))
                .setActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendLogIn();
                        warningSnackBar.dismiss();

                    }
                })
                .warning();
        warningSnackBar.show();
    }

    private void sendLogIn() {
        // Passes the trimmed phone field as "mobileIfSend"; on the Google path that field is
        // hidden, so the value may be empty.
        String entNumber = phoneNumber.getText().toString().trim();
        Intent i = new Intent(GetVerifiedUser.this, LogInPage.class);
        i.putExtra("mobileIfSend", entNumber);
        startActivity(i);

    }


    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // finishAffinity finishes this activity and those below it in the task that share its
            // affinity.
            finishAffinity();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click back again to exit", Toast.LENGTH_SHORT).show();

        // Handler() binds to the current thread's looper, here the main thread, and clears the
        // flag after 2000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.e(TAG, "firebaseAuthWithGoogle:" + account.getId());
                // account.getId() is only logged; the ID token alone drives the Firebase sign-in.
                firebaseAuthWithGoogle(account.getIdToken());

            } catch (ApiException e) {
                // Google Sign In failed
                Log.e(TAG, "Google sign in failed", e);
                Toast.makeText(GetVerifiedUser.this, "Google sign in failed", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void firebaseAuthWithGoogle(String idToken) {
        // The loader is hidden on each failure and on an existing account. For a new account it
        // stays up through the write and the screen change.
        loadingBlack.setVisibility(View.VISIBLE);
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        // The activity-scoped listener is removed when the activity stops, so the callback does
        // not run against a stopped screen.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, store the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");
                            // After a successful sign-in the current user is the one just
                            // authenticated; its display name and e-mail become the record.
                            FirebaseUser user = mAuth.getCurrentUser();
                            String getName = user.getDisplayName();
                            String getEmail = user.getEmail();
                            // An account already stored keeps its record; its owner is offered the log-in.
                            FirebaseDatabase.getInstance().getReference("Verified Users").child(getEmail.replace(".", ","))
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                            if (snapshot.exists()) {
                                                loadingBlack.setVisibility(View.GONE);
                                                showAccountExistsWarning("Looks like you have an account already,do you want to log in ?", R.drawable.ic_account_vector, "Log In");
                                            } else {
                                                storeData(getName,getEmail);
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {
                                            loadingBlack.setVisibility(View.GONE);
                                            Toast.makeText(GetVerifiedUser.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });


                        } else {
                            // Sign in failed
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            // A failed Firebase sign-in leaves the form as it was and only drops
                            // the loader.
                            loadingBlack.setVisibility(View.GONE);
                            Toast.makeText(GetVerifiedUser.this, "Google sign in failed", Toast.LENGTH_SHORT).show();


                        }
                    }
                });
    }

    /**
     * Builds UserDetails with the email in the phone-number position, and saves it under the prefs
     * keys ("SPUserName" and the rest) PrepareForExistingUser reads.
     */
    private void storeData(String getName, String getEmail) {
        //adding user's details to offline memory of the mobile
        String registrationDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        // No database check happens here; the caller has already found no record for this e-mail.
        UserDetails userDetails = new UserDetails(getName, getEmail, false, true, registrationDate, "AsNotPaid");

        // The static copy is set first so it matches the "IsPremium" value written below.
        CommonVariables.GENERAL_USER_TEMP = userDetails.isPremiumUser();
        SharedPreferences sp = getSharedPreferences("MySharedPrefs", 0);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.putString("SPUserName", userDetails.getUserName());
        Ed.putString("SPUserPhoneNumber", userDetails.getUserPhoneNumber());
        Ed.putBoolean("IsPremium", CommonVariables.GENERAL_USER_TEMP);
        Ed.putString("RegisteredOn", userDetails.getRegistrationDate());
        Ed.putString("PremiumAccountValidity", userDetails.getValidTill());
        Ed.putBoolean("IsUserLoggedIn", userDetails.isLoggedIn());
        Ed.putBoolean("VerificationStatus", true);
        // apply() updates memory at once and disk in the background, so the read-back below
        // already sees the new values.
        Ed.apply();
        SharedPreferences debugSP = getSharedPreferences("MySharedPrefs", MODE_PRIVATE);
        Log.e("GetVerifiedUser", "Stored data: " + debugSP.getBoolean("IsPremium", false));
        // Preferences are saved before the database write and are kept even if that write fails.
        sendDataToServer(userDetails);
    }

    private void sendDataToServer(UserDetails userDetails) {//Sending to server

        // This local phoneNumber hides the EditText field of the same name inside this method.
        String phoneNumber = userDetails.getUserPhoneNumber();
        // The whole e-mail is the key, with '.' (not allowed in a key) written as ','.
        phoneNumber = phoneNumber.replace(".", ",");
        Log.e(TAG, "sendDataToServer: "+phoneNumber);
        databaseReference = FirebaseDatabase.getInstance().getReference("Verified Users");
        // setValue replaces whatever sits at that child with this record.
        databaseReference.child(phoneNumber).setValue(userDetails)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        // On success the screen finishes after opening LaunchingNewDesign, so back
                        // does not return here.
                        Intent i = new Intent(GetVerifiedUser.this, LaunchingNewDesign.class);
                        startActivity(i);
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // On failure the user stays here with the loader hidden; the saved
                        // preferences are not undone.
                        loadingBlack.setVisibility(View.GONE);
                        Toast.makeText(GetVerifiedUser.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
