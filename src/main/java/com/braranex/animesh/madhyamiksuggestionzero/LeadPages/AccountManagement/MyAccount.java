/*
 * Shows the signed-in user's name, phone number or e-mail and, for premium users, the validity
 * date, all read from the "MySharedPrefs" values that LogInPage.storeData writes. Logging out
 * needs a network and a confirmation in a dialog. It then sets loggedIn to false on the user's
 * "Verified Users" record, and only when that write succeeds does it clear the local preferences,
 * sign out of Firebase and restart at splash_screen.
 */
package com.braranex.animesh.madhyamiksuggestionzero.LeadPages.AccountManagement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.R;
import com.braranex.animesh.madhyamiksuggestionzero.splash_screen;

import java.util.HashMap;
import java.util.Map;

public class MyAccount extends AppCompatActivity {

    TextView userName, userphoneNumber, showValidity, userGmail;
    Button logOutButton;
    /**
     * After onCreate this holds the database key form of the stored number or e-mail, not the
     * displayed one.
     */
    String phoneNumber;
    SharedPreferences sharedPreferences;
    FirebaseAuth firebaseAuth;
    ImageView finalLine;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        userName = findViewById(R.id.userNameMyAccount);
        userphoneNumber = findViewById(R.id.userPhoneNumber);
        logOutButton = findViewById(R.id.myAccountLogOut);
        showValidity = findViewById(R.id.showValidity);
        finalLine = findViewById(R.id.finalLine);

        sharedPreferences = getSharedPreferences("MySharedPrefs", Context.MODE_PRIVATE);
        logOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkConnected()) {
                    buildWaarningDialogue();
                } else {
                    Toast.makeText(MyAccount.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // GENERAL_USER_TEMP is the premium flag set by LogInPage.storeData. When it is false, both
        // the validity text and the divider below it are hidden. When it is true but no date was
        // stored, "As Not Paid" is shown.
        if (CommonVariables.GENERAL_USER_TEMP) {
            String userholdingValidity = sharedPreferences.getString("PremiumAccountValidity", "As Not Paid");
            showValidity.setText(userholdingValidity);
        } else {
            showValidity.setVisibility(View.GONE);
            finalLine.setVisibility(View.GONE);
        }

        firebaseAuth = FirebaseAuth.getInstance();
        phoneNumber = sharedPreferences.getString("SPUserPhoneNumber", "No Number");
        userName.setText(sharedPreferences.getString("SPUserName", "No Name"));
        userphoneNumber.setText(phoneNumber);
        if (phoneNumber.contains("@")) {
            phoneNumber = phoneNumber.replace(".", ",");
        }
    }

    /**
     * Clears the server-side loggedIn flag for the given key, so that LogInPage will let this
     * account log in again. updateChildren changes only that one field and leaves the rest of the
     * record untouched.
     */
    private void sendDataToServer(String phoneNumber) {
        logOutButton.setText("Please wait...");
        logOutButton.setEnabled(false);
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Verified Users");
        Map<String, Object> map = new HashMap<>();
        map.put("loggedIn", false);
        databaseReference.child(phoneNumber).updateChildren(map).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Local data is cleared only after the server write succeeds, so a failed write
                // leaves the user still signed in on this device.
                SharedPreferences.Editor spEdit = sharedPreferences.edit();
                spEdit.clear();
                spEdit.apply();
                firebaseAuth.signOut();
                Intent intent = new Intent(MyAccount.this, splash_screen.class);
                startActivity(intent);
                // Finishing removes this page from the back stack, so back from the splash screen
                // cannot return to it.
                finish();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // The server's error message is shown and the button is restored so the user can
                // try again.
                Toast.makeText(MyAccount.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                logOutButton.setText("Log Out");
                logOutButton.setEnabled(true);
            }
        });
    }

    private void buildWaarningDialogue() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to logout");
        // Cancelable, so tapping outside the dialog or pressing back dismisses it just as "No"
        // does, without logging out.
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendDataToServer(phoneNumber);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog createAlert = builder.create();
        createAlert.show();
    }

    /**
     * Same check as in LogInPage: false when there is no active network or when it is not
     * connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
}
