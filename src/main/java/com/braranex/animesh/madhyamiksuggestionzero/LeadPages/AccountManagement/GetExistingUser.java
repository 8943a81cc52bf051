/*
 * Collects gender and hobby choices from a user whose name, phone and account details are already
 * in shared preferences, then saves a full profile to the Firebase "Verified Users" node. onCreate
 * reads the stored values and greets the user by first name, and initViews wires the views. The
 * two gender boxes act as an exclusive pair tracked in seletGender, and the save button checks
 * network, gender and hobbies before building a RegisterUser. transferAndStoreData writes that
 * profile under a phone or e-mail key. Only when the write succeeds are the values copied back
 * into preferences with a verification flag, and the home screen opened.
 */
package com.braranex.animesh.madhyamiksuggestionzero.LeadPages.AccountManagement;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.FirebaseDatabase;
import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.LaunchingNewDesign;
import com.braranex.animesh.madhyamiksuggestionzero.Model.RegisterUser;
import com.braranex.animesh.madhyamiksuggestionzero.R;

import de.mateware.snacky.Snacky;

public class GetExistingUser extends AppCompatActivity {

    /**
     * These six fields are filled from preferences in onCreate and passed unchanged into the
     * RegisterUser built on save.
     */
    String userName;
    String userPhone;
    String registrationDate;
    String registrationValidity;
    boolean premiumStatus;
    boolean isloggedIn;
    /**
     * Recomputed on every save click, so clearing all hobbies after an earlier click is still
     * caught.
     */
    boolean isHobbyChecked = false;
    TextView editFullName;
    CheckBox chkBoxMale, chkBoxFemale;
    ProgressBar validationLoader;        //This is the loader for creating process..
    Button saveUserDetails;
    CheckBox hobbyDigitalGame;
    CheckBox hobbySports;
    CheckBox hobbyFashion;
    CheckBox hobbyBeautyAndHealth;
    CheckBox hobbyFitnessAndHealth;
    CheckBox hobbyFoodAndTaste;
    CheckBox hobbyMusicAndMovie;
    CheckBox hobbyChatWithFriend;
    CheckBox hobbyTravelling;
    CheckBox hobbyBookReading;
    //selected gender value
    String seletGender = null;
    Snackbar warningSnackBar; //warning snack bar..

    /**
     * Kept as a field, but handed to transferAndStoreData as a parameter, and the callbacks use
     * that parameter.
     */
    RegisterUser registeredUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_existing_user);

        //getting data from Shared preference..
        SharedPreferences getPrefData = getSharedPreferences("MySharedPrefs", MODE_PRIVATE);
        // The defaults apply when a key is absent, and they then flow into the saved profile as
        // real values.
        userName = getPrefData.getString("SPUserName","No Name");
        // If no number is stored, "NoNumber" becomes the database key in transferAndStoreData.
        userPhone = getPrefData.getString("SPUserPhoneNumber","NoNumber");
        premiumStatus = getPrefData.getBoolean("IsPremium",false);
        registrationDate = getPrefData.getString("RegisteredOn","NoDate");
        registrationValidity = getPrefData.getString("PremiumAccountValidity","AsNotPaid");
        isloggedIn = getPrefData.getBoolean("IsUserLoggedIn",false);

        // Must run before the greeting is set, since editFullName is only assigned inside
        // initViews.
        initViews();

        //creating Welcome message for User: Get first name.
        String userNameForDisplay = userName;
        // Keeps the text before the first space, e.g. "Ann Lee" gives indexOf 3 and substring(0,
        // 3) = "Ann". A name with no space is used whole, and a leading space yields an empty
        // first name.
        if(userName.contains(" ")){
            userNameForDisplay =   userName.substring(0, userName.indexOf(" "));
        }

        editFullName.setText("Hi, "+userNameForDisplay+" please enter the details");

    }

    private void initViews() {
        editFullName = findViewById(R.id.userFullName);
        validationLoader = findViewById(R.id.validationLoader);
        saveUserDetails = findViewById(R.id.createAccountButton);

        //group boxes
        chkBoxMale = findViewById(R.id.chkBoxMale);
        chkBoxFemale = findViewById(R.id.chkBoxFemale);

        //the progress bar
        validationLoader.setVisibility(View.GONE); //hide initially..

        //hobby group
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

        chkBoxMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    //Uncheck the female part
                    chkBoxFemale.setChecked(false);
                    // Assigned after unchecking the female box, because that uncheck fires the
                    // female listener, which sets seletGender to null. In this order the male
                    // label is the final value.
                    seletGender = buttonView.getText().toString();
                }
                else{
                    // Unchecking the selected box leaves neither checked, so seletGender is null
                    // and save is blocked.
                    seletGender = null;
                }
            }
        });

        chkBoxFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    //Uncheck the male part
                    chkBoxMale.setChecked(false);
                    // Same order as the male listener: the male box's listener clears the value
                    // first, then this label replaces it.
                    seletGender = buttonView.getText().toString();
                }
                else{
                    seletGender = null;
                }
            }
        });

        //save the user details..
        saveUserDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, nothing is validated or saved; only a three-second warning is shown.
                if(CommonVariables.isNetworkConnected(GetExistingUser.this))
                {
                    //save the data to the databases
                    if(hobbyDigitalGame.isChecked() || hobbySports.isChecked() || hobbyFashion.isChecked() ||
                            hobbyBeautyAndHealth.isChecked() || hobbyFitnessAndHealth.isChecked() || hobbyFoodAndTaste.isChecked()
                            || hobbyMusicAndMovie.isChecked() || hobbyChatWithFriend.isChecked() || hobbyTravelling.isChecked()
                            || hobbyBookReading.isChecked())
                    {
                        isHobbyChecked = true;
                    } else{
                        isHobbyChecked = false;
                    }
                    // Gender is checked before hobbies, so a click shows at most one warning.
                    if(seletGender == null)
                    {
                        showWarning("Please select your gender.",2000);
                    }else
                    if(!isHobbyChecked)
                    {
                        showWarning("Please select at least one hobby.",2000);
                    }else{
                        //Show loader
                        validationLoader.setVisibility(View.VISIBLE);
                        // Stored values from onCreate are combined with the current gender label
                        // and the state of each of the ten hobby boxes, in the order the
                        // RegisterUser constructor takes them.
                        registeredUser = new RegisterUser(userName,userPhone,premiumStatus,
                                isloggedIn, registrationDate, seletGender ,registrationValidity,hobbyDigitalGame.isChecked(),hobbySports.isChecked(),
                                hobbyFashion.isChecked(),hobbyBeautyAndHealth.isChecked(),hobbyFitnessAndHealth.isChecked(),hobbyFoodAndTaste.isChecked(),
                                hobbyMusicAndMovie.isChecked(),hobbyChatWithFriend.isChecked(),hobbyTravelling.isChecked(),hobbyBookReading.isChecked()
                        );
                        transferAndStoreData(registeredUser);  //Transfer it to verified user database...
                    }
                }else {
                    showWarning("No internet connection. Please check your network.",3000);
                }

            }
        });
    }

    //transfer the data to the Verified account databases....Once it transferred, it will move to the home page...
    private void transferAndStoreData(final RegisterUser registeredUser) {

        //the key is the phone number, or the e-mail with '.' written as ','
        String keyPhone = registeredUser.getUserPhoneNumber();
        if(keyPhone.contains("@")){
            keyPhone = keyPhone.replace(".", ",");
        }

        // setValue replaces whatever record already sits under this key with the new profile.
        FirebaseDatabase.getInstance().getReference("Verified Users")
                .child(keyPhone)
                .setValue(registeredUser)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        //Store these values in the shared preference
                        //and indicate that account is verified
                        storeDetails(registeredUser);

                        //navigate the flow to the home page
                        Intent intentNewDesign = new Intent(GetExistingUser.this, LaunchingNewDesign.class);
                        // finish() after starting the home screen removes this activity, so Back
                        // does not return to the form.
                        startActivity(intentNewDesign);
                        finish();

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        //display the message
                        validationLoader.setVisibility(View.GONE);
                        // Hides the loader so the user can try again. Appending "" turns a null
                        // message into the text "null".
                        Toast.makeText(GetExistingUser.this,e.getMessage()+"",Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * Writes the same keys onCreate reads, plus the gender and one flag per hobby. The values come
     * from the object just saved remotely, so local and remote copies match.
     */
    private  void storeDetails(RegisterUser registerUser)
    {
        SharedPreferences getPrefData = getSharedPreferences("MySharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = getPrefData.edit();
        editor.putString("SPUserName", registerUser.getUserName());
        editor.putString("SPUserPhoneNumber", registerUser.getUserPhoneNumber());
        editor.putBoolean("IsPremium", registerUser.isPremiumUser());
        editor.putString("RegisteredOn", registerUser.getRegistrationDate());
        editor.putString("PremiumAccountValidity", registerUser.getValidTill());
        editor.putBoolean("IsUserLoggedIn", registerUser.isLoggedIn());

        editor.putString("userGender", registerUser.getUserGender());
        editor.putBoolean("HOBBY_DIGITAL_GAME", registerUser.isDigital_game());
        editor.putBoolean("HOBBY_FASHION", registerUser.isFashion());
        editor.putBoolean("HOBBY_FITNESS_HEALT", registerUser.isFitness_and_health());
        editor.putBoolean("HOBBY_MUSIC_MOVIE", registerUser.isMusic_and_movie());
        editor.putBoolean("HOBBY_TRAVELLING", registerUser.isTraveling());
        editor.putBoolean("HOBBY_SPORTS", registerUser.isSports());
        editor.putBoolean("HOBBY_BEAUTY_HEALTH", registerUser.isBeauty_and_health());
        editor.putBoolean("HOBBY_FOOD_TASTE", registerUser.isFood_and_taste());
        editor.putBoolean("HOBBY_CHAT_WITH_FRIEND", registerUser.isChat_with_friend());
        editor.putBoolean("HOBBY_BOOK_READING", registerUser.isBook_reading());

        // Set only here, so a failed or unfinished remote write never marks the account as
        // verified. apply() saves in the background while navigation continues.
        editor.putBoolean("VerificationStatus", true);
        editor.apply();
    }

    /**
     * Builds a new red snackbar on each call and overwrites the field. The duration is in
     * milliseconds: 2000 for validation messages and 3000 for the network warning.
     */
    private void showWarning(String msg, int timeInMilli) {
        warningSnackBar = Snacky.builder()
                .setActivity(GetExistingUser.this)
                .setText(msg)
                .setDuration(timeInMilli)
                .setBackgroundColor(Color.parseColor("#DD4F43"))
                .build();

        warningSnackBar.show();
    }


}
