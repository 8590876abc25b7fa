/* Stand-in for a Firebase Realtime Database error; the in-memory FirebaseDatabase never fails. */
package com.google.firebase.database;

public class DatabaseError {
}
