/* Stand-in for Firebase Authentication's AuthCredential: proof of identity that FirebaseAuth checks. */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public abstract class AuthCredential {
    /** The user this credential proves, or the sign-in server's refusal. */
    abstract FirebaseUser verify() throws FirebaseException;
}
