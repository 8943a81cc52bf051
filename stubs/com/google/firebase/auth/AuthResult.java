/* Stand-in for Firebase Authentication's AuthResult: what a successful sign-in completes with. */
package com.google.firebase.auth;

public interface AuthResult {
}
