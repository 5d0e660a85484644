// Stand-in for Firebase Auth (com.google.firebase.auth), written for this project from its callers.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Anonymous sign-in without a network: the user id is a random UUID made on the first sign-in
 * and kept in memory for the life of the process.
 */
public final class FirebaseAuth {
    private static final String TAG = "FirebaseAuth";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser mCurrentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null before signInAnonymously. */
    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    /** Succeeds at once; keeps the current user if one is signed in already. */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (mCurrentUser == null) {
            mCurrentUser = new FirebaseUser(UUID.randomUUID().toString());
            Log.i(TAG, "Signed in anonymously as " + mCurrentUser.getUid());
        }
        return new Task<>(new AuthResult(mCurrentUser), null);
    }
}
