// Stand-in for Firebase Auth (com.google.firebase.auth), written for this project from its callers.
package com.google.firebase.auth;

/** The result of a sign-in: the user it signed in. */
public class AuthResult {
    private final FirebaseUser mUser;

    AuthResult(FirebaseUser user) {
        mUser = user;
    }

    public FirebaseUser getUser() {
        return mUser;
    }
}
