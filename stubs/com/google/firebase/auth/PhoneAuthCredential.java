/* Stand-in for Firebase Authentication's PhoneAuthCredential: a verification id and the code typed for it. */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Checks the code against PhoneAuthProvider's memory; the user it signs in has no phone number.
 */
public class PhoneAuthCredential extends AuthCredential {
    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }

    @Override
    FirebaseUser verify() throws FirebaseException {
        if (smsCode == null || !smsCode.equals(PhoneAuthProvider.getInstance().codeSentFor(verificationId))) {
            throw new FirebaseException("The sms verification code used to create the phone auth credential is invalid. Please resend the verification code sms and be sure use the verification code provided by the user.");
        }
        return new FirebaseUser(null, null);
    }
}
