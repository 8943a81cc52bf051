package com.braranex.animesh.madhyamiksuggestionzero.Purchasing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.braranex.animesh.madhyamiksuggestionzero.Common.Common;
import com.braranex.animesh.madhyamiksuggestionzero.LeadPages.FeedbackPage;
import com.braranex.animesh.madhyamiksuggestionzero.R;
import com.braranex.animesh.madhyamiksuggestionzero.splash_screen;

import de.mateware.snacky.Snacky;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PurchaseApp extends AppCompatActivity {
    private static  final  String TAG = "PurchaseApp";
    Button purchaseButton;
  /**
   * Request code passed to startActivityForResult and matched in onActivityResult; results with
   * any other code get no handling there.
   */
  final int UPI_PAYMENT = 0;
  /**
   * Set when the premium record write starts and cleared only in that write's success callback, so
   * after a failed write it stays true.
   */
  private boolean ifSendingData = false;

    LottieAnimationView lottieAnimationView;
    LinearLayout mainLayout;
    TextView discountText,priceText;
    Snackbar warningSnackBar;

    /**
     * fetchPrice and startPayment each assign the singleton here before their callbacks read
     * values from it.
     */
    FirebaseRemoteConfig mFirebaseRemoteConfig;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_app);
        purchaseButton = findViewById(R.id.buyNow);
        lottieAnimationView = findViewById(R.id.animationViewProcessingPayment);
        mainLayout = findViewById(R.id.mainLayout);
        discountText = findViewById(R.id.offText);
        priceText = findViewById(R.id.currentPrice);

        // The busy animation starts hidden so the purchase form is shown first.
        lottieAnimationView.setVisibility(View.GONE);
     purchaseButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
             // Offline taps only show a toast and never reach Remote Config or the UPI chooser.
             if(isConnectionAvailable(PurchaseApp.this)){
                 startPayment();
             }else {
                 Toast.makeText(PurchaseApp.this, "No internet connection", Toast.LENGTH_SHORT).show();
             }

         }
     });

      // Runs asynchronously; the price and discount texts keep their layout values until the
      // config callback fills them.
      fetchPrice();


    }



    private void purcaseApp(String amount, String upiId, String name,String note) {
        // Builds a UPI link with payee address (pa), payee name (pn), note (tn), amount (am) and
        // currency fixed to INR; appendQueryParameter encodes each value, so spaces in the name or
        // note are encoded in the link.
        Uri uri = Uri.parse("upi://pay").buildUpon()
                .appendQueryParameter("pa", upiId)
                .appendQueryParameter("pn", name)
                .appendQueryParameter("tn", note)
                .appendQueryParameter("am", amount)
                .appendQueryParameter("cu", "INR")
                .build();

        Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
        upiPayIntent.setData(uri);

        Intent chooser = Intent.createChooser(upiPayIntent, "Pay with");

        // resolveActivity returns null when no installed app handles the link, and then nothing is
        // launched.
        if (null != chooser.resolveActivity(getPackageManager())) {
            startActivityForResult(chooser, UPI_PAYMENT);
        } else {
            Toast.makeText(PurchaseApp.this, "No Upi app found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case UPI_PAYMENT:
                // RESULT_OK and result code 11 both mean data may have come back; every other code
                // is treated as the user leaving without paying.
                if ((RESULT_OK == resultCode) || (resultCode == 11)) {
                    if (intent != null) {
                        // The reply is read from the response extra and may be null;
                        // upiPaymentDataOperation turns null into a cancellation.
                        String txt = intent.getStringExtra("response");
                        Log.d("UPI", "onActivityResult: " + txt);
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add(txt);
                        upiPaymentDataOperation(dataList);
                    } else {
                        Log.d("UPI", "onActivityResult: " + "Return data is null");
                        //when user simply back without payment
                        ArrayList<String> dataList = new ArrayList<>();
                        // The placeholder has no '=', so the parser reports it as a cancelled
                        // payment.
                        dataList.add("nothing");
                        upiPaymentDataOperation(dataList);
                    }
                } else {
                    //when user simply back without payment
                    Log.d("UPI", "onActivityResult: " + "Return data is null");
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add("nothing");
                    upiPaymentDataOperation(dataList);
                }
                break;
        }
    }

    /**
     * Parses a UPI reply made of key=value pairs joined by '&'. Keys are compared
     * case-insensitively: Status sets status in lowercase, and ApprovalRefNo or txnRef sets
     * approvalRefNo. For example, Status=SUCCESS&txnRef=abc gives status success and reference
     * abc. Any segment without an '=' marks the payment as cancelled.
     */
    private void upiPaymentDataOperation(ArrayList<String> data) {
        // Offline, the reply is not parsed, and only the toast in the else branch is shown.
        if (isConnectionAvailable(this)) {
            Log.e(TAG, "upiPaymentDataOperation: " + data.toString());
            String str = data.get(0);
            Log.d("UPIPAY", "upiPaymentDataOperation: "+str);
            String paymentCancel = "";
            // A null reply becomes a value with no '=', so it takes the cancellation path.
            if(str == null) str = "discard";
            String status = "";
            String approvalRefNo = "";
            String response[] = str.split("&");
            for (int i = 0; i < response.length; i++) {
                String equalStr[] = response[i].split("=");
                // Only segments with a key and a value are read; a segment such as nothing or
                // discard splits into one element and sets the cancel message.
                if(equalStr.length >= 2) {
                    if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                        status = equalStr[1].toLowerCase();
                    }
                    else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase()) || equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                        approvalRefNo = equalStr[1];
                    }
                }
                else {
                    paymentCancel = "Payment cancelled by user.";
                }
            }
            Log.e(TAG, "upiPaymentDataOperation: "+status );

            // Success is tested first, so a success status wins even if another segment lacked an
            // '='.
            if (status.equals("success")) {
                //Code to handle successful transaction here.
                Toast.makeText(PurchaseApp.this, "Yayyy!! Transaction successful.", Toast.LENGTH_LONG).show();
               transformToPermium();
                Log.d("UPI", "responseStr: "+approvalRefNo);
            }
            else if("Payment cancelled by user.".equals(paymentCancel)) {
                Toast.makeText(PurchaseApp.this, "Payment cancelled.", Toast.LENGTH_LONG).show();
            }
            else if(status.equals("failure")) {
                Toast.makeText(PurchaseApp.this, "Payment cancelled.", Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(PurchaseApp.this, "Transaction failed.Please try again", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(PurchaseApp.this, "Internet connection is not available. Please check and try again", Toast.LENGTH_SHORT).show();
        }
    }
    
    

    
    /**
     * Reads the key the user is stored under from MySharedPrefs, using No Number when none is
     * saved, and hands it to sendDataToServer.
     */
    private void transformToPermium() {
        SharedPreferences settings = getSharedPreferences("MySharedPrefs", MODE_PRIVATE );
        String phoneNumber= settings.getString("SPUserPhoneNumber" , "No Number");
        // A Google account is stored under its whole e-mail with '.' as ',', as in MyAccount.
        if (phoneNumber.contains("@")) {
            phoneNumber = phoneNumber.replace(".", ",");
        }

        sendDataToServer(phoneNumber);

    }


    /**
     * Returns true only when an active network reports itself connected, connected-or-connecting
     * and available; a missing ConnectivityManager or no active network gives false.
     */
    public static boolean isConnectionAvailable(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if(connectivityManager!=null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null) {
                if(netInfo.isConnected() && netInfo.isConnectedOrConnecting() && netInfo.isAvailable()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hides the form behind the busy animation, then refreshes Remote Config with a one-hour
     * minimum fetch interval, so repeated taps within an hour reuse cached values.
     */
    private void startPayment() {

        mainLayout.setVisibility(View.GONE);
        lottieAnimationView.setVisibility(View.VISIBLE);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // On an unsuccessful fetch the form is restored and a toast shown;
                // fetchAccountDetails is called in both cases.
                if (!task.isSuccessful()) {
                    Toast.makeText(PurchaseApp.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    mainLayout.setVisibility(View.VISIBLE);
                    lottieAnimationView.setVisibility(View.GONE);

                }
                fetchAccountDetails();
            }
        });

    }

    /**
     * Restores the form, reads the payee address, name, amount and note from the active config,
     * and launches the UPI chooser with them.
     */
    private void fetchAccountDetails() {
        mainLayout.setVisibility(View.VISIBLE);
        lottieAnimationView.setVisibility(View.GONE);
        String UPIID = mFirebaseRemoteConfig.getString("UPIID");
        String name = mFirebaseRemoteConfig.getString("UPIName");
        String amount = mFirebaseRemoteConfig.getString("AmountToBeTransferred");
        String note = mFirebaseRemoteConfig.getString("ReasonToPay");

        purcaseApp(amount,UPIID,name,note);
    }

    /**
     * Shows the busy animation and raises ifSendingData, then merges the two values into Verified
     * Users/<key> with updateChildren, which leaves the record's other children as they are.
     */
    private void sendDataToServer(String phoneNumber) {
        mainLayout.setVisibility(View.GONE);
        lottieAnimationView.setVisibility(View.VISIBLE);
        ifSendingData = true;
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Verified Users");
        // Get the current date as a string
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM", Locale.getDefault());
        String date = dateFormat.format(new Date());

        // Get the current year as an integer
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        // The year is formatted and parsed on its own so that one can be added; day and month stay
        // as today's.
        int currentYear = Integer.parseInt(yearFormat.format(new Date()));

        // Add one year to the current year
        int finalYear = currentYear + 1;

        // Combine the date and the final year
        String finalString = date +"-"+ String.valueOf(finalYear);

        // validTill has the form dd-MM-yyyy: today's day and month followed by next year.
        Map<String,Object> addUser = new HashMap<>();
        addUser.put("premiumUser", true);
        addUser.put("validTill",finalString);
        reference.child(phoneNumber).updateChildren(addUser).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                // PremiumAccountValidity stores only the year, not the full validTill string.
                SharedPreferences sharedPreferences = getSharedPreferences("MySharedPrefs", MODE_PRIVATE);
                SharedPreferences sharedPreferences2 = getSharedPreferences("IS_CAMPAIGN_STARTED", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                editor.putBoolean("IsPremium", true);
                editor.putString("PremiumAccountValidity", String.valueOf(finalYear));
                editor.apply();
                // Sets a static flag in Common to command and wipes every entry in the
                // IS_CAMPAIGN_STARTED preferences file.
                Common.AD_CAMPAIGN_TEMPORARY_STATUS = "command";
                editor2.clear();
                editor2.apply();
                ifSendingData = false;
                // Opening splash_screen and finishing this activity takes the purchase screen off
                // the back stack.
                Intent intent = new Intent(PurchaseApp.this,splash_screen.class);
                startActivity(intent);
                PurchaseApp.this.finish();

            }
        })
                .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // The busy animation and ifSendingData both stay set here; the snackbar action
                // leads to FeedbackPage.
                showWarning("Something went wrong,please contact us immediately",R.drawable.ic_payment_error,"Contact Now");
            }
        });

    }
    @Override
    public void onBackPressed() {
        // The animation is checked first: while it shows, back hides it and restores the form
        // instead of leaving. The toast is reached only when ifSendingData is true and the
        // animation is already hidden.
        if (lottieAnimationView.getVisibility() == View.VISIBLE) {
            lottieAnimationView.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        } else if (ifSendingData) {
            Toast.makeText(this, "Don't go back,during payment", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }


  /**
   * Builds a Snacky warning with the given text, icon and action label, shown for 2000 ms on a
   * fixed background colour; tapping the action opens FeedbackPage and finishes this activity.
   */
  private void showWarning(String txt,int iconId, String actionText){
      warningSnackBar  = Snacky.builder()
              .setActivity(this)
              .setText(txt)
              .setDuration(2000)
              .setIcon(iconId)
              .setActionText(actionText)
              .setBackgroundColor(Color.parseColor("#DD4F43"))
              .setActionClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      Intent intent = new Intent(PurchaseApp.this, FeedbackPage.class);
                      startActivity(intent);
                      PurchaseApp.this.finish();
                  }
              })
              .warning();
      warningSnackBar.show();
  }

    /**
     * Clears FeedbackPage.user_enters_from_another_source before opening it, and leaves this
     * activity running.
     */
    public void OpenFeeback(View view) {
        Intent intent = new Intent(PurchaseApp.this, FeedbackPage.class);
        FeedbackPage.user_enters_from_another_source = false;
        startActivity(intent);
    }

    /**
     * Uses the same one-hour interval as startPayment; fetchCurrentRate runs whether or not the
     * fetch succeeded, and shows the values active at that moment.
     */
    private void fetchPrice() {

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                fetchCurrentRate();
            }
        });


    }

    private void fetchCurrentRate() {
        // Both values are shown as raw strings, with no currency or percent formatting added here.
        String currentDiscount = mFirebaseRemoteConfig.getString("currentDiscount");
        String currentPrice = mFirebaseRemoteConfig.getString("currentPrice");
        discountText.setText(currentDiscount);
        priceText.setText(currentPrice);

    }
}
