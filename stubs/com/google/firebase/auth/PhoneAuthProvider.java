/*
 * Stand-in for Firebase Authentication's PhoneAuthProvider. There is no SMS gateway here: each
 * verification makes a random six-digit code and "sends" it by writing it to the log (tag
 * PhoneAuthProvider, "SMS to <number>: <code>"); only that code signs in under its verification id.
 */
package com.google.firebase.auth;

import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Keeps every sent code in memory with no expiry or removal, whereas Firebase lets a verification
 * session expire.
 */
public class PhoneAuthProvider {
    private static final String TAG = "PhoneAuthProvider";
    private static PhoneAuthProvider instance;

    private final Map<String, String> codesByVerificationId = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private PhoneAuthProvider() {
    }

    public static synchronized PhoneAuthProvider getInstance() {
        if (instance == null) {
            instance = new PhoneAuthProvider();
        }
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        // As the real client does: a credential needs both a verification id and a code.
        if (verificationId == null || verificationId.isEmpty() || smsCode == null || smsCode.isEmpty()) {
            throw new IllegalArgumentException("A phone credential needs a verification id and an SMS code");
        }
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /**
     * Ignores timeout and unit, and never calls onVerificationCompleted, so unlike Firebase there
     * is no instant verification or SMS auto-retrieval.
     */
    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        if (phoneNumber == null || !phoneNumber.matches("\\+[1-9][0-9]{7,14}")) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    callbacks.onVerificationFailed(new FirebaseException("The format of the phone number provided is incorrect."));
                }
            });
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        synchronized (this) {
            codesByVerificationId.put(verificationId, code);
        }
        Log.i(TAG, "SMS to " + phoneNumber + ": " + code);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    synchronized String codeSentFor(String verificationId) {
        return codesByVerificationId.get(verificationId);
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
        }
    }

    public static class ForceResendingToken {
    }
}
