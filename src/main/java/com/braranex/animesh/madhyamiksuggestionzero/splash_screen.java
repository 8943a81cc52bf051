/*
 * Copies the premium flag, saved gender and campaign status from "MySharedPrefs" into the shared
 * static fields on every launch, so later screens read them without touching preferences. It then
 * picks the next screen from the verification flag and the presence of a saved gender. After a
 * fixed delay it starts that screen and finishes itself.
 */
package com.braranex.animesh.madhyamiksuggestionzero;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.braranex.animesh.madhyamiksuggestionzero.Common.Common;
import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.LeadPages.AccountManagement.GetExistingUser;
import com.braranex.animesh.madhyamiksuggestionzero.LeadPages.AccountManagement.GetGenderRegistration;

/**
 * Launcher. Loads the saved account state into the shared values, then opens registration for a
 * new user, the profile form for a verified user with no gender saved, or else the home hub.
 */
public class splash_screen extends AppCompatActivity {

    private static final int SPLASH_TIME = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // With nothing saved, the defaults describe a new, non-premium user with no gender and no
        // campaign.
        SharedPreferences prefs = getSharedPreferences("MySharedPrefs", MODE_PRIVATE);
        CommonVariables.GENERAL_USER_TEMP = prefs.getBoolean("IsPremium", false);
        CommonVariables.USER_GENDER_TEMP = prefs.getString("userGender", "NoValues");
        Common.AD_CAMPAIGN_TEMPORARY_STATUS = prefs.getString("IS_CAMPAIGN_STARTED", "No");

        final Class<?> nextPage;
        // An unverified user goes to registration even when a gender is saved.
        if (!prefs.getBoolean("VerificationStatus", false)) {
            nextPage = GetGenderRegistration.class;
        } else if (!prefs.contains("userGender")) {
            nextPage = GetExistingUser.class;
        } else {
            nextPage = LaunchingNewDesign.class;
        }

        // The start is posted to the main looper SPLASH_TIME ms (1.5 s) later. Finishing
        // afterwards keeps Back from returning to the splash.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(splash_screen.this, nextPage));
                finish();
            }
        }, SPLASH_TIME);
    }
}
