/*
 * Stand-in for Firebase Authentication, a sign-in service that can't be reached here. It keeps the
 * signed-in user in memory: there is none until signInAnonymously() is called.
 */
package com.google.firebase.auth;

import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Returns nothing, unlike Firebase's signInAnonymously, which returns a Task.
     */
    public synchronized void signInAnonymously() {
        currentUser = new FirebaseUser(UUID.randomUUID().toString());
    }
}
