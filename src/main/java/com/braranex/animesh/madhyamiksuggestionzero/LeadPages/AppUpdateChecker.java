package com.braranex.animesh.madhyamiksuggestionzero.LeadPages;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.pm.PackageInfoCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Compares the app's version code with remote config's "LatestVersionCode" and raises the flags
 * MainActivity's update poll reads when the remote one is higher.
 */
public class AppUpdateChecker {
    private final Activity activity;

    public AppUpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /** MainActivity passes false; the check does not depend on it. */
    public void checkForUpdate(boolean forced) {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // A failed fetch leaves the last activated or default value, as Webviewer reads it.
                if (remoteConfig.getLong("LatestVersionCode") > installedVersionCode()) {
                    MainActivity.updateAvailable = true;
                    MainActivity.user_canceled = 1;
                }
            }
        });
    }

    private long installedVersionCode() {
        try {
            return PackageInfoCompat.getLongVersionCode(
                    activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return Long.MAX_VALUE;
        }
    }
}
