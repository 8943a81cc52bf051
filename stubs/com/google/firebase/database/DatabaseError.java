/*
 * Stand-in for the Firebase Realtime Database client's DatabaseError. The in-memory database
 * never refuses a read, so nothing here makes one; the app's onCancelled handlers read these.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;
    private final String details;

    DatabaseError(String message, String details) {
        this.message = message;
        this.details = details;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }
}
