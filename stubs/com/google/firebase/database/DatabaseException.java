/* Stand-in for the Firebase Realtime Database client's DatabaseException: a path or value the database refuses. */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
