/*
 * Registers a new user in an Android activity in two stages: a form, then a choice of phone number
 * or Google sign-in. The create-account handler checks for a full name, one gender and at least
 * one hobby. It builds the shared newUser record and then shows a dialog for the sign-in choice.
 * The phone path validates a number in a second dialog. The Google path signs in through Firebase
 * Auth and uses the account's email as the contact id. Both paths meet in verifyUser, which looks
 * up the "Verified Users" node in Firebase Realtime Database. A new phone user is handed to
 * EnterCodePage, while a new email user is written to the database, saved to SharedPreferences and
 * sent on to LaunchingNewDesign. validationLoader is the single busy indicator that every step
 * shows or hides.
 */
package com.braranex.animesh.madhyamiksuggestionzero.LeadPages.AccountManagement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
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
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.LaunchingNewDesign;
import com.braranex.animesh.madhyamiksuggestionzero.Model.RegisterUser;
import com.braranex.animesh.madhyamiksuggestionzero.R;

import de.mateware.snacky.Snacky;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetGenderRegistration extends AppCompatActivity {

    public static final String nullPrefs = "No value";

    Snackbar warningSnackBar;
    EditText editFullName;
    Button createAccountButton;
    ProgressBar validationLoader;
    CheckBox chkBoxMale,chkBoxFemale,hobbyDigitalGame,hobbySports,hobbyFashion,
            hobbyBeautyAndHealth,hobbyFitnessAndHealth,hobbyFoodAndTaste,
            hobbyMusicAndMovie,hobbyChatWithFriend,hobbyTravelling,
            hobbyBookReading;


    /**
     * Recomputed on every create-account tap from the ten hobby boxes, so a stale value from an
     * earlier tap is never used.
     */
    boolean isHobbyChecked = false;
    /**
     * Holds the label text of whichever gender box is checked; null means neither is checked and
     * blocks account creation.
     */
    String selectedGender = null;
    /***
     * Keeps the number that was already found on the server, so it can be shown again on the number entry screen
     * when the user wants to edit it.
     */
    String numberExistsOnServer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_gender_registration);
        InitViews();
        registerListners();
    }
    /** CHECK IF THE USER IS ALREADY REGISTERED WITH THE SUPPLIED NUMBER OR MAIL */
    private  void  verifyUser(RegisterUser user)
    {
        validationLoader.setVisibility(View.VISIBLE);

        String userPhoneNumber = user.getUserPhoneNumber();
        //If it is mail the whole mail is the id, with '.' (not allowed in a key) written as ','
        if (userPhoneNumber.contains("@"))
        {
            userPhoneNumber = userPhoneNumber.replace(".", ",");
        }
        // A copy that can be captured by the anonymous listener below, which needs an effectively
        // final variable.
        final String finalPhoneNumber = userPhoneNumber;
        // Reads the key once and does not stay subscribed, so later changes to the node never
        // re-trigger registration.
        FirebaseDatabase.getInstance().getReference().child("Verified Users").child(userPhoneNumber)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists())//account already exists and ask for different number
                        {

                            showWarning("The number is already registered with us,Please select another one",3500);
                            // Remembered so the number dialog can prefill it; for an email key it
                            // is later skipped by the length check there.
                            numberExistsOnServer = finalPhoneNumber;
                            validationLoader.setVisibility(View.GONE);
                            // Clears the chosen Google account so a later Google attempt can pick
                            // a different one.
                            mGoogleSingInClient.signOut();
                        }
                        else
                        {
                            sendUserforVerification(user);
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // A failed read ends the attempt: the loader is hidden and the message is
                        // shown, with no retry.
                        Log.e(TAG, "onCancelled: "+error.getDetails() );
                        validationLoader.setVisibility(View.GONE);
                        showWarning(error.getMessage(),2000);
                    }
                });
    }
    /** Store a new mail user inside firebase, or send a phone user to code verification */
    private  void  sendUserforVerification(RegisterUser user)
    {
        validationLoader.setVisibility(View.VISIBLE);

        // Rebuilt here because this method is also reached directly with the raw contact id from
        // the user record.
        String userPhoneNumber = user.getUserPhoneNumber();
        //If it is mail the whole mail is the id, with '.' (not allowed in a key) written as ','
        if (userPhoneNumber.contains("@"))
        {
            userPhoneNumber = userPhoneNumber.replace(".", ",");
        }

        if (user.getUserPhoneNumber().contains("@"))//signed in with a mail id, no code verification needed
        {
            // Only the email path writes the record itself; the loader stays visible until the
            // next screen replaces this one.
            FirebaseDatabase.getInstance().getReference()
                    .child("Verified Users")
                    .child(userPhoneNumber)
                    .setValue(user)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // Local copy is saved only after the server write succeeds, so a
                            // failed write leaves no local login state.
                            storeDetails(user);

                            Intent launchIntent = new Intent(GetGenderRegistration.this, LaunchingNewDesign.class);
                            startActivity(launchIntent);
                            // Finishing removes this form from the back stack once the account
                            // exists.
                            finish();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(GetGenderRegistration.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
        else//phone number, verify it with a code
        {
            // The record travels through static shared state rather than the intent, and
            // ISRegistration tells the code screen this is a sign-up and not a login.
            CommonVariables.transferUserDetails = user;
            CommonVariables.ISRegistration = true;
            Intent intent = new Intent(this,EnterCodePage.class);
            // For a phone contact no '@' is present, so this is the digits exactly as entered.
            intent.putExtra("mobile",userPhoneNumber);
            startActivity(intent);
        }



    }

    /**
     * Mirrors the registered record into private preferences and marks VerificationStatus true.
     * The key strings are what other reads depend on, so they must stay unchanged. apply() updates
     * the in-memory values at once and writes to disk in the background.
     */
    private void storeDetails(RegisterUser user)
    {
        //  LOCAL STORAGE
        SharedPreferences preferences = getSharedPreferences("MySharedPrefs",MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("SPUserName",user.getUserName());
        editor.putString("SPUserPhoneNumber",user.getUserPhoneNumber());
        editor.putBoolean("IsPremium",user.isPremiumUser());
        editor.putString("RegisteredOn",user.getRegistrationDate());
        editor.putString("PremiumAccountValidity",user.getValidTill());
        editor.putBoolean("IsUserLoggedIn",user.isLoggedIn());
        editor.putString("userGender",user.getUserGender());

         editor.putBoolean("HOBBY_DIGITAL_GAME",user.isDigital_game());
         editor.putBoolean("HOBBY_FASHION",user.isFashion());
         editor.putBoolean("HOBBY_FITNESS_HEALT",user.isFitness_and_health());
         editor.putBoolean("HOBBY_MUSIC_MOVIE",user.isMusic_and_movie());
         editor.putBoolean("HOBBY_TRAVELLING",user.isTraveling());
         editor.putBoolean("HOBBY_SPORTS",user.isSports());
         editor.putBoolean("HOBBY_BEAUTY_HEALTH",user.isBeauty_and_health());
         editor.putBoolean("HOBBY_FOOD_TASTE",user.isFood_and_taste());
         editor.putBoolean("HOBBY_CHAT_WITH_FRIEND",user.isChat_with_friend());
         editor.putBoolean("HOBBY_BOOK_READING",user.isBook_reading());

        editor.putBoolean("VerificationStatus",true);
        editor.apply();
    }
    private void closekeyboard()
    {
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        View view = this.getCurrentFocus();
        if (view != null)
        {
            InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }
    /**SHOW THE POPUP TO CHOOSE BETWEEN PHONE NUMBER AND GMAIL SIGN IN */
    AlertDialog alertDialog;
    private void showpopup()
    {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialogue,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        final Button button = view.findViewById(R.id.phoneNumberButton);
        final SignInButton gmailButton = view.findViewById(R.id.gmailButton);
        builder.setCancelable(true);
        // Backing out of the choice dialog hides the shared loader, since this single view stands
        // for whichever task was running.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //stop loading task
                if (validationLoader.getVisibility() == View.VISIBLE)
                {
                    validationLoader.setVisibility(View.GONE);// all the loaders can be stopped by this
                }
            }
        });

         // Kept in a field so the button listeners created below can dismiss it.
         alertDialog = builder.create();
         gmailButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 //user wants to login via gmail
                 if (CommonVariables.isNetworkConnected(GetGenderRegistration.this))
                 {
                     // The choice dialog closes only when online; offline it stays open and a
                     // warning is shown instead.
                     alertDialog.dismiss();
                     validationLoader.setVisibility(View.VISIBLE);
                     // Signing out first stops the client from silently reusing the last account,
                     // so the account picker is offered again.
                     mGoogleSingInClient.signOut();
                     Intent signInIntent = mGoogleSingInClient.getSignInIntent();
                     // The result comes back in onActivityResult with request code RC_SIGN_IN.
                     startActivityForResult(signInIntent,RC_SIGN_IN);




                 }
                 else
                 {
                     showWarning("No internet connection.",2000);
                 }


             }
         });

         //phone verification logic here
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                showNumberEntry();

            }
        });

        alertDialog.show();

    }
    /**
     * Shows a number-entry dialog that only its verify button closes. A valid number is stored in
     * newUser and passed to verifyUser, which may later send the user back here with
     * numberExistsOnServer set.
     */
    private void showNumberEntry()
    {
        View view = LayoutInflater.from(this).inflate(R.layout.enter_number_custom_dialogue,null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog numberDialog = builder.create();
        numberDialog.setTitle("Enter Number");
        final EditText phoneNumber = view.findViewById(R.id.userinputPhoneNumber);
        Button button = view.findViewById(R.id.verifyNumber);

        phoneNumber.requestFocus();
        if (numberExistsOnServer!=null)//user wants to edit number means number exists on server already
        {
            // Only ids of ten characters or fewer are prefilled. A rejected 10-digit number is put
            // back, while an email key or a longer number leaves the field empty.
            if (numberExistsOnServer.length()<=10)
            {
                phoneNumber.setText(numberExistsOnServer);
                // Puts the cursor after the prefilled digits so the user can edit from the end.
                phoneNumber.setSelection(numberExistsOnServer.length());
            }
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonVariables.isNetworkConnected(GetGenderRegistration.this))
                {
                    String phone = phoneNumber.getText().toString().trim();
                    // Requires only digits and at least ten of them. "9876543210" passes, while
                    // "98765 43210" and "+919876543210" fail because of the space and the '+'.
                    if (!phone.matches("[0-9]{10,}"))
                    {
                        phoneNumber.setError("Enter a valid phone number");
                    }
                    else
                    {
                        // newUser was created by the create-account handler before this dialog
                        // could be opened, so it is not null here.
                        newUser.setUserPhoneNumber(phone);
                        // The dialog is closed before the lookup so the loader shown by verifyUser
                        // is visible.
                        numberDialog.cancel();
                        closekeyboard();
                        editFullName.clearFocus();
                        verifyUser(newUser);
                    }
                }
                else
                {
                    showWarning("No internet connection.",2000);
                }
            }
        });
        // Back press and outside taps cannot close this dialog, so the verify button's success
        // path is the way out.
        numberDialog.setCancelable(false);
        numberDialog.show();
    }
    /**
     * The record being registered. It is null until the form passes validation, and its contact id
     * is filled in later by the phone dialog or the Google path.
     */
    RegisterUser newUser;

    private  void buildBannerAd()
    {
        // Initialises the ads SDK with the banner unit string before the banner request is made.
        MobileAds.initialize(this,getString(R.string.banner_ad_unit));
        AdView adView = findViewById(R.id.banneradRegistration);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Binds every view and sets up the ad, the Google client and Firebase Auth. onCreate calls
     * this before registerListners, whose handlers use these fields.
     */
    private  void InitViews()
    {
        editFullName = findViewById(R.id.userFullName);
        validationLoader = findViewById(R.id.validationLoader);
        createAccountButton = findViewById(R.id.createAccountButton);
        chkBoxMale = findViewById(R.id.chkBoxMale);
        chkBoxFemale = findViewById(R.id.chkBoxFemale);
        hobbyDigitalGame = findViewById(R.id.chk_digital_game);
        hobbySports = findViewById(R.id.chk_sports);
        hobbyFashion = findViewById(R.id.chk_fashion);
        hobbyBeautyAndHealth = findViewById(R.id.beauty_and_health);
        hobbyFitnessAndHealth = findViewById(R.id.chk_fitness_and_health);
        hobbyFoodAndTaste = findViewById(R.id.chk_food_and_taste);
        hobbyMusicAndMovie = findViewById(R.id.chk_music_and_movie);
        hobbyChatWithFriend = findViewById(R.id.chk_chat_with_friend);
        hobbyTravelling = findViewById(R.id.chk_travelling);
        hobbyBookReading = findViewById(R.id.chk_book_reading);
        // The loader starts hidden and is shown only while a check or sign-in runs.
        validationLoader.setVisibility(View.GONE);
        editFullName.requestFocus();

        buildBannerAd();
        // The ID token request is needed to build the Firebase credential, and the email request
        // supplies the contact id used as the database key.
        mGoogleSingInClient = GoogleSignIn.getClient(this,new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build());
       mAuth = FirebaseAuth.getInstance();




    }

    /**
     * Shows a centred white-on-red Snacky bar for the given number of milliseconds and keeps the
     * latest one in warningSnackBar.
     */
    private void showWarning(String text,int duration)
    {
        warningSnackBar = Snacky.builder()
                .setActivity(GetGenderRegistration.this)
                .setText(text)
                .setDuration(duration)
                .setTextColor(Color.parseColor("#FFFFFF"))
                .centerText()
                .setBackgroundColor(Color.parseColor("#DD4F43"))
                .build();
        warningSnackBar.show();

    }
    private  void registerListners()
    {


        changeCheckBox();
        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any one of the ten hobby boxes is enough to pass.
                if (hobbyDigitalGame.isChecked() || hobbySports.isChecked() ||
                    hobbyFashion.isChecked() || hobbyBeautyAndHealth.isChecked() ||
                    hobbyFitnessAndHealth.isChecked() || hobbyFoodAndTaste.isChecked() ||
                    hobbyMusicAndMovie.isChecked() || hobbyChatWithFriend.isChecked() ||
                    hobbyTravelling.isChecked() || hobbyBookReading.isChecked())
                {
                    isHobbyChecked = true;
                }
                else {
                    isHobbyChecked = false;
                }



                String userFullName = editFullName.getText().toString().trim();
                // The checks run in a fixed order and stop at the first failure, so only one
                // warning shows per tap: name, then full name, then gender, then hobby.
                if (userFullName.equals(""))
                {
                    editFullName.requestFocus();
                    showWarning("Please enter your name first",2000);
                }
                else if (!userFullName.contains(" "))
                {
                    showWarning("Please enter your full name",2000);
                }
                else if (selectedGender==null)
                {
                    showWarning("Please select your gender first",2000);
                }

                else if (!isHobbyChecked)
                {
                    showWarning("Please select at least one hobby",2000);
                }
                else
                {
                    closekeyboard();
                    // Stores the registration date as day-month-year text with two-digit day and
                    // month in the device locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    String format = sdf.format(new Date());
                    //USER FILLED ALL THE DETAILS, SHOW POPUP TO CHOOSE HOW TO SIGN IN

                   newUser = new RegisterUser(userFullName, null, false, true, format, selectedGender, "AsNotPaid",
                           hobbyDigitalGame.isChecked(),
                           hobbySports.isChecked(),
                           hobbyFashion.isChecked(),
                           hobbyBeautyAndHealth.isChecked(),
                           hobbyFitnessAndHealth.isChecked(),
                           hobbyFoodAndTaste.isChecked(),
                           hobbyMusicAndMovie.isChecked(),
                           hobbyChatWithFriend.isChecked(),
                           hobbyTravelling.isChecked(),
                           hobbyBookReading.isChecked());
                    showpopup();

                }
            }
        });
    }
    /**
     * Makes the two gender boxes act like a pair where at most one is checked, and keeps
     * selectedGender in step with them.
     */
    private  void changeCheckBox()
    {
        chkBoxMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    // Unchecking the other box first matters. Its listener sets selectedGender to
                    // null, and this line then overwrites it with the new label. Reversing the
                    // order would leave the gender null while a box is still checked.
                    chkBoxFemale.setChecked(false);
                    selectedGender = buttonView.getText().toString();
                }
                else
                {
                    // Unchecking the only checked box leaves no gender, which the create-account
                    // check then rejects.
                    selectedGender = null;
                }

            }
        });
        chkBoxFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Same order as in the male listener: the other box is cleared before the
                    // label is stored.
                    chkBoxMale.setChecked(false);
                    selectedGender = buttonView.getText().toString();
                } else {
                    selectedGender = null;
                }
            }

        }
        );
    }

    GoogleSignInClient mGoogleSingInClient;

    private static final String TAG = "GetGenderRegistration";
    /**
     * Request code that ties the Google sign-in intent to the result handled in onActivityResult.
     */
    int RC_SIGN_IN  = 1;
    private FirebaseAuth mAuth;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN)
        {
            Task<GoogleSignInAccount> signIn = GoogleSignIn.getSignedInAccountFromIntent(data);
            try
            {
                // getResult throws ApiException when sign-in did not produce an account, including
                // when the user closes the picker. The catch block then hides the loader and
                // warns.
                GoogleSignInAccount signInAccount = signIn.getResult(ApiException.class);
                Log.e(TAG, "firebaseAuthWithGoogle:" + signInAccount.getId());
                // The ID token is available because the sign-in options requested it with the web
                // client id.
                firebaseAuthWithGoogle(signInAccount.getIdToken());
            }
            catch (ApiException e)
            {
                Log.e(TAG, "Google sign in failed"+ e.getMessage());
                validationLoader.setVisibility(View.GONE);
                showWarning("Google sign in failed",2000);

            }
        }
    }

    private void firebaseAuthWithGoogle(String idToken) {
        // No access token is passed; the ID token alone is enough for a Google credential.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = mAuth.getCurrentUser();
                            // The email becomes the contact id, so verifyUser and
                            // sendUserforVerification take their email branch and skip code
                            // verification.
                            String email = user.getEmail();
                            //update the userModel here for registering him to the server
                            newUser.setUserPhoneNumber(email);

                            verifyUser(newUser);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Failures are handled here rather than in onComplete, which only acts on
                        // success.
                        Log.e(TAG, "onFailure: "+e.getMessage() );
                        validationLoader.setVisibility(View.GONE);
                        showWarning(""+e.getMessage(),2000);
                    }
                });
    }
    /**
     * Takes a View so it can act as an onClick handler named in a layout, and opens the login
     * screen on top of this one.
     */
    public void nvaigateToLogin(View view)
    {
        startActivity(new Intent(GetGenderRegistration.this,LogInPage.class));


    }


    @Override
    public void onBackPressed() {
        // Closes this activity and every activity below it in the task, so back leaves the app
        // instead of returning to an earlier screen.
        finishAffinity();
    }
}
