package com.braranex.animesh.madhyamiksuggestionzero.Common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.braranex.animesh.madhyamiksuggestionzero.Model.RegisterUser;

/**
 * Values shared between screens for the running session.
 */
public class CommonVariables {
    /** True for a premium user (prefs "IsPremium"): no ads, an eleventh quiz question. */
    public static boolean GENERAL_USER_TEMP;
    /** Saved gender (prefs "userGender"), a folder of the chapter page links. */
    public static String USER_GENDER_TEMP = "NoValues";
    public static String SUBJECT_NAME;
    public static String MATH_ID;
    /** The account EnterCodePage stores once its code is verified. */
    public static RegisterUser transferUserDetails;
    /** True when EnterCodePage is reached from a registration, false from a log-in. */
    public static boolean ISRegistration;
    public static boolean ifBeenRetried;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
