/*
 * Runs the phone-number verification screen: onCreate reads the "mobile" extra, asks Firebase to
 * send an SMS code to that number with a +91 prefix, and starts an 18-second countdown after which
 * the resend button and an alert layout appear. The code arrives either typed into six
 * single-character boxes, whose text watchers move focus between them, or through
 * onVerificationCompleted, which fills the boxes itself. Both paths build a credential from
 * mVerificationId, which onCodeSent sets, and sign in with it. A successful sign-in copies the
 * RegisterUser held in CommonVariables into the "MySharedPrefs" preferences. It then either writes
 * the whole user under the "Verified Users" node (registration) or only sets its loggedIn flag
 * (log-in), and opens LaunchingNewDesign.
 */
package com.braranex.animesh.madhyamiksuggestionzero.LeadPages.AccountManagement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bcgdv.asia.lib.ticktock.TickTockView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.braranex.animesh.madhyamiksuggestionzero.Common.Common;
import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.LaunchingNewDesign;
import com.braranex.animesh.madhyamiksuggestionzero.Model.RegisterUser;
import com.braranex.animesh.madhyamiksuggestionzero.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class EnterCodePage extends AppCompatActivity {

    TextView displayNumber;
    /*################################
                 * Verification
                 * ##############################*/
    private String mVerificationId;
    /**
     * Assigned in onCreate and used only when signing in, which happens after a Firebase callback
     * or a button press.
     */
    private FirebaseAuth mAuth;
    EditText code1,code2,code3,code4,code5,code6;
    DatabaseReference databaseReference;
    private static final String TAG = "EnterCodePage";
    private boolean IS_LENGTH_ZERO =false;
    /**
     * Number without the country code, taken from the "mobile" extra; ResendCode sends to it
     * again.
     */
    String mobile;
    Snackbar snackbar;
    Button resend,verifyButton;
    TickTockView tickTockView;
    /**
     * Bounds of the countdown window; startTimer resets both on each start.
     */
    Calendar start,end;
    /**
     * Length of the on-screen countdown in seconds, separate from the 60-second Firebase timeout
     * passed in sendVerificationCode.
     */
    int countdownSeconds = 18;
    /**
     * Kept hidden until the countdown reaches zero; tapping it closes the screen.
     */
    RelativeLayout alerterLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_code_page);
        // Init has to run before startTimer and TickerTextMethod, because both use tickTockView
        // and alerterLayout, which Init looks up.
        Init();
        startTimer();
        TickerTextMethod();
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mAuth=FirebaseAuth.getInstance();
        mobile = getIntent().getStringExtra("mobile");
        Log.e(TAG, "onCreate: "+mobile );


        // When no number was passed, a fixed sample number is shown in a differently colored font
        // tag; otherwise the real number is wrapped in a font tag. Html.fromHtml turns the tags
        // into styled spans.
        String sendingMobileNumberData = (mobile==null)?" <font color='#0053A5'> 9123456789 </font> ":" <font color='#000000'>" + mobile + "</font> ";
        String launchFontNumberHere = "Enter the verification code,we just sent to your mobile " +sendingMobileNumberData ;
        displayNumber.setText(Html.fromHtml(launchFontNumberHere), TextView.BufferType.SPANNABLE);


        // The SMS is requested as soon as the screen opens; mCallbacks is a field initialized when
        // the object is built, so it is ready here.
        sendVerificationCode(mobile);

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // gatherCodes also disables the button; verifyVerificationCode enables it again if
                // there is nothing to verify.
                String getUserCode = gatherCodes();
                verifyVerificationCode(getUserCode);
            }
        });

        // Sets the box watchers last, after the initial text and timer are in place.
        jumperMethod();
    }


    /*############################################
                   * Initiate Tag
                   * ###########################################*/
    private void Init() {
        verifyButton = findViewById(R.id.userVerify);
        code1 = findViewById(R.id.enterCode1);
        code2 = findViewById(R.id.enterCode2);
        code3 = findViewById(R.id.enterCode3);
        code4 = findViewById(R.id.enterCode4);
        code5 = findViewById(R.id.enterCode5);
        code6 = findViewById(R.id.enterCode6);
        resend = findViewById(R.id.sendAgain);
        alerterLayout = findViewById(R.id.alerterLayout);
        // Hidden at start; openGmailLogInHere shows it when the countdown ends.
        alerterLayout.setVisibility(View.GONE);
        tickTockView = findViewById(R.id.tickTokTimeViewEnter);
        displayNumber = findViewById(R.id.displayNumber);
        // The resend button only appears once the countdown reaches zero.
        resend.setVisibility(View.GONE);

        alerterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish does not stop the method, so the flag below is still set after the screen
                // is asked to close.
                finish();
                CommonVariables.ifBeenRetried = true;
            }
        });

    }

    /*#########################################
                    * Compile All Codes
                    * 1. code1
                    * 2. code2
                    * 3. code3
                    * 4. code4
                    * 5. code5
                    * 6. code6
                    * ########################################*/
    private String gatherCodes() {
        String codeNumber1 = code1.getText().toString().trim();
        String codeNumber2 = code2.getText().toString().trim();
        String codeNumber3 = code3.getText().toString().trim();
        String codeNumber4 = code4.getText().toString().trim();
        String codeNumber5 = code5.getText().toString().trim();
        String codeNumber6 = code6.getText().toString().trim();
        // Joins the trimmed boxes in order, e.g. "1","2","3","4","5","6" gives "123456"; an empty
        // box adds nothing, so the result can be shorter than six characters.
        String finalCode = codeNumber1+codeNumber2+codeNumber3+codeNumber4+codeNumber5+codeNumber6;
        // The button stays disabled until a failure path enables it again or the screen is left.
        verifyButton.setText("Please wait...");
        verifyButton.setEnabled(false);
        return finalCode;
    }

    /*#############################################
                   * Jumping from one
                   * to another and vice versa
                   * ###########################################*/
    private void jumperMethod() {
        // Typing starts in the first box.
        code1.requestFocus();
        code1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The first box only moves forward, because there is no box before it to go back
                // to.
                if (code1.getText().toString().length()>0){
                    code2.requestFocus();
                }
            }
        });
        code2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A filled box moves focus forward and an emptied one moves it back, so deleting
                // walks left through the boxes. These watchers also fire on setText, including
                // when onVerificationCompleted fills the boxes.
                if (code2.getText().toString().length()>0){
                    code3.requestFocus();
                }else{
                    code1.requestFocus();
                }
            }
        });
        code3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (code3.getText().toString().length()>0){
                    code4.requestFocus();
                }else{
                    code2.requestFocus();
                }
            }
        });

        code4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (code4.getText().toString().length()>0){
                    code5.requestFocus();
                }else{
                    code3.requestFocus();
                }
            }
        });

        code5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (code5.getText().toString().length()>0){
                    code6.requestFocus();
                }else{
                    code4.requestFocus();
                }
            }
        });

        code6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The last box has no box after it, so it only moves focus back when it becomes
                // empty, checked here in onTextChanged.
                if (charSequence.length()<=0){
                    code5.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /*##########################################
                 * Send mobile number to FIREBASE for VERIFICATION
                 * ########################################*/
    private void sendVerificationCode(String mobile) {
        // Firebase waits up to 60 seconds for automatic retrieval of the code. Running the
        // callbacks on the main thread lets them touch views directly.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                "+91" + mobile,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                TaskExecutors.MAIN_THREAD,               // Executor for the callbacks
                mCallbacks);        // OnVerificationStateChangedCallbacks
    }



    /*############################
                * Ticker Time
                * ############################*/
    private void TickerTextMethod() {
        tickTockView.setOnTickListener(new TickTockView.OnTickListener() {
            @Override
            public String getText(long millisUntilFinished) {
                // Splits the remaining time into parts. For example, 17500 ms gives seconds 17,
                // minutes 0, hours 0 and days 0.
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                int minutes = (int) ((millisUntilFinished / ( 60 * 1000)) % 60);
                int hours = (int) ((millisUntilFinished / ( 60 * 60 * 1000)) % 24);
                int days = (int) (millisUntilFinished / (24 * 60 * 60 * 1000));

                boolean ifDay  = (days>0);

                // In an 18-second window, millisUntilFinished stays under 60000, so seconds is
                // zero only in the final second. That is when the timer hides itself and the
                // resend button and alert appear.
                if (seconds == 0){
                    resend.setVisibility(View.VISIBLE);
                    tickTockView.setVisibility(View.GONE);
                    tickTockView.stop();
                    openGmailLogInHere();
                }



                // With no days, arguments 2, 3, 5 and 6 are minutes, seconds, ":" and "", so 17500
                // ms gives "00:17". With days they are hours, minutes, "h" and ":", giving a form
                // like "05h30:". Arguments 1 and 4 are not used by the pattern.
                return String.format("%2$02d%5$s%3$02d%6$s"
                        , ifDay?days:hours, ifDay?hours:minutes, ifDay?minutes:seconds, ifDay?"d":"h"
                        , ifDay?"h":":", ifDay?":":"");
            }
        });
    }

    private void openGmailLogInHere() {
        alerterLayout.setVisibility(View.VISIBLE);
    }


    /*#############################
                 * Verification Method
                 * ############################*/
    private void verifyVerificationCode(String code) {
        // Uses mVerificationId from onCodeSent. This holds even when called from
        // onVerificationCompleted, where the credential is rebuilt from the id plus the code.
        // Before the code is sent, or with no code typed, there is nothing to verify yet.
        if (mVerificationId == null || code.isEmpty()) {
            Toast.makeText(this, "Please enter the code we sent you", Toast.LENGTH_SHORT).show();
            verifyButton.setText("Verify");
            verifyButton.setEnabled(true);
            return;
        }
        // Combines the verification id from onCodeSent with the typed or auto-read code.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
        // The keyboard is closed before the network sign-in starts.
        closeKeyboard();
        signInWithPhoneAuthCredential(credential);
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // The complete listener is tied to this activity, while the failure listener is not. On a
        // failed sign-in both run: the first enables the button again and the second only logs.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // storeData runs only after Firebase accepts the credential; it then
                            // decides which database write follows.
                            storeData();
                            closeKeyboard();
                        } else {
                            verifyButton.setText("Verify");
                            verifyButton.setEnabled(true);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The message is only compared and logged; the user sees the button become
                        // usable again through the complete listener.
                        String message = e.getLocalizedMessage();
                        boolean INVALID_USER = message.equals("The sms verification code used to create the phone auth credential is invalid. Please resend the verification code sms and be sure use the verification code provided by the user.");

                        Log.e(TAG, "onFailure: "+e.getLocalizedMessage() );
                    }
                });
    }


    /*############################
           * All data stored here
           * ############################*/

    private void storeData() {
        // The user object must already be set in CommonVariables before sign-in succeeds, since
        // isPremiumUser is called on it straight away.
        RegisterUser user = CommonVariables.transferUserDetails;
        boolean premiumUserCheck = user.isPremiumUser();
        if (premiumUserCheck){
            // clearAdCampaign wipes and applies its own edit before this method opens a new
            // editor, so the values written below are kept.
            clearAdCampaign();
        }
        // Stores the premium flag in the shared variable as well as in the preferences below.
        CommonVariables.GENERAL_USER_TEMP = premiumUserCheck;

        SharedPreferences MySharedPrefs = getSharedPreferences("MySharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = MySharedPrefs.edit();


        tickTockView.stop();
        editor.putString("SPUserName",user.getUserName());
        editor.putString("SPUserPhoneNumber",user.getUserPhoneNumber());
        editor.putBoolean("IsPremium",premiumUserCheck);
        editor.putString("RegisteredOn",user.getRegistrationDate());
        editor.putString("PremiumAccountValidity",user.getValidTill());
        // A log-in hands over the stored record, whose loggedIn is still false; this sign-in makes it true.
        editor.putBoolean("IsUserLoggedIn",true);
        editor.putString("userGender",user.getUserGender());
        editor.putBoolean("HOBBY_DIGITAL_GAME",user.isDigital_game());
        editor.putBoolean("HOBBY_FASHION",user.isFashion());
        editor.putBoolean("HOBBY_FITNESS_HEALT",user.isFitness_and_health());
        editor.putBoolean("HOBBY_MUSIC_MOVIE",user.isMusic_and_movie());
        editor.putBoolean("HOBBY_TRAVELLING",user.isTraveling());
        editor.putBoolean("HOBBY_SPORTS", user.isSports());
        editor.putBoolean("HOBBY_BEAUTY_HEALTH",user.isBeauty_and_health());
        editor.putBoolean("HOBBY_FOOD_TASTE",user.isFood_and_taste());
        editor.putBoolean("HOBBY_CHAT_WITH_FRIEND",user.isChat_with_friend());
        editor.putBoolean("HOBBY_BOOK_READING",user.isBook_reading());

        // Marks in the preferences that the phone number has passed verification.
        editor.putBoolean("VerificationStatus",true);


        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();


        // ISRegistration chooses between writing the full user record and only flagging an
        // existing one as logged in.
        if (CommonVariables.ISRegistration)
            sendDataToServer(user);
        else
            sendUserLoggedIn(user.getUserPhoneNumber());
    }

    private void sendDataToServer(RegisterUser user) {

        // The full user object is stored under its phone number as the key, replacing whatever
        // that child held.
        databaseReference = FirebaseDatabase.getInstance().getReference("Verified Users");
        databaseReference.child(user.getUserPhoneNumber())
                .setValue(user).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The next screen opens only after the database write succeeds; on failure a toast
                // shows the message and this screen stays.
                Intent intent = new Intent(EnterCodePage.this,LaunchingNewDesign.class);
                startActivity(intent);
                finish();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(EnterCodePage.this,""+e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void sendUserLoggedIn(String userPhoneNumber) {
        DatabaseReference verifiedUsers = FirebaseDatabase.getInstance().getReference("Verified Users");
        Map<String,Object> mapingHere = new HashMap<>();
        // updateChildren changes only the loggedIn field and leaves the rest of the stored record
        // as it is.
        mapingHere.put("loggedIn",true);
        verifiedUsers.child(userPhoneNumber)
                .updateChildren(mapingHere).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Intent intent = new Intent(EnterCodePage.this,LaunchingNewDesign.class);
                        startActivity(intent);
                        finish();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(EnterCodePage.this,""+e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /*###############################
                  * Callbacks
                  * #################################*/

    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            //This callback will be invoked in two situations:
            //1 - Instant verification. In some cases the phone number can be instantly
            //    verified without needing to send or enter a verification code.
            //2 - Auto-retrieval. On some devices Google Play services can automatically
            //    detect the incoming verification SMS and perform verificaiton without
            //    user action.

            String code = phoneAuthCredential.getSmsCode();

            //sometimes the code is not detected automatically
            //in this case the code will be null
            //so user has to manually enter the code
            if (code != null) {
                // Each of the first six characters goes into its own box, so the code read from
                // the SMS must have at least six characters.
                String code1String = String.valueOf(code.charAt(0));
                String code2String = String.valueOf(code.charAt(1));
                String code3String = String.valueOf(code.charAt(2));
                String code4String = String.valueOf(code.charAt(3));
                String code5String = String.valueOf(code.charAt(4));
                String code6String = String.valueOf(code.charAt(5));

                // Each setText fires that box's watcher and moves focus, so all boxes have their
                // focus cleared afterwards.
                code1.setText(code1String);
                code2.setText(code2String);
                code3.setText(code3String);
                code4.setText(code4String);
                code5.setText(code5String);
                code6.setText(code6String);
                code1.clearFocus();
                code2.clearFocus();
                code3.clearFocus();
                code4.clearFocus();
                code5.clearFocus();
                code6.clearFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // Disabled before verifying so that a tap cannot start a second sign-in with the
                // same code.
                verifyButton.setEnabled(false);
                verifyButton.setText("Verifying..");
                // setLetterSpacing exists only from API 21, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    verifyButton.setLetterSpacing(0);
                }

                //verifying the code
                verifyVerificationCode(code);
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // Shows the Firebase message and enables the button again so the user can try once
            // more.
            Toast.makeText(EnterCodePage.this, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.e(TAG, "onVerificationFailed: "+e.getMessage() );
            verifyButton.setText("Verify");
            verifyButton.setEnabled(true);

        }

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            // Only the id is kept; the resend token is not stored, so ResendCode starts a fresh
            // verification request.
            super.onCodeSent(s, forceResendingToken);
            //once the SMS is sent this method receives the verification id
            mVerificationId = s;
        }
    };

    public void ResendCode(View view) {
        // Shows the number the code will be sent to.
        Toast.makeText(this,""+mobile,Toast.LENGTH_SHORT).show();
        resend.setVisibility(View.GONE);
        // startTimer also hides the alert layout, so the screen returns to its counting state.
        startTimer();
        tickTockView.setVisibility(View.VISIBLE);
        // The countdown restarts from countdownSeconds each time, while Firebase is asked to send
        // a new code.
        sendVerificationCode(mobile);
    }

    private void startTimer() {
        alerterLayout.setVisibility(View.GONE);
        start = Calendar.getInstance();
        end = Calendar.getInstance();
        // The countdown window is now until now + countdownSeconds seconds. For example, 18 gives
        // an 18-second countdown.
        end.add(Calendar.SECOND, countdownSeconds);
        // The tick listener set in TickerTextMethod formats each tick and reacts when the
        // countdown ends.
        tickTockView.start(start, end);
    }

    private void closeKeyboard() {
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
            // Hiding needs the window token of the focused view, which is why the method returns
            // early when no view has focus.
            manager
                    .hideSoftInputFromWindow(
                            view.getWindowToken(), 0);
        }
    }

    private void clearAdCampaign(){
        SharedPreferences MySharedPrefs = getSharedPreferences("MySharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = MySharedPrefs.edit();
        // Sets the shared ad-campaign status to "command" for premium users.
        Common.AD_CAMPAIGN_TEMPORARY_STATUS = "command";
        // clear removes every key in "MySharedPrefs", not only ad-related ones. This is why
        // storeData calls this before writing the user's values.
        editor.clear();
        editor.apply();
    }
}
