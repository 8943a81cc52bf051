/*
 * Stand-in for Firebase Authentication's GoogleAuthProvider: the Google ID token is a JWT, and the
 * account's e-mail and name are read from its payload. The signature is not checked here.
 */
package com.google.firebase.auth;

import android.util.Base64;

import com.google.firebase.FirebaseException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(final String idToken, String accessToken) {
        return new AuthCredential() {
            @Override
            FirebaseUser verify() throws FirebaseException {
                try {
                    String payload = idToken.split("\\.")[1];
                    JsonObject claims = JsonParser.parseString(new String(
                            Base64.decode(payload, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                            StandardCharsets.UTF_8)).getAsJsonObject();
                    String name = claims.has("name") ? claims.get("name").getAsString() : null;
                    return new FirebaseUser(claims.get("email").getAsString(), name);
                } catch (RuntimeException e) {
                    throw new FirebaseException("The supplied auth credential is malformed or has expired.");
                }
            }
        };
    }
}
