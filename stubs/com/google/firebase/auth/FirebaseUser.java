// Stand-in for Firebase Auth (com.google.firebase.auth), written for this project from its callers.
package com.google.firebase.auth;

/** A signed-in user; only anonymous users exist here. */
public class FirebaseUser {
    private final String mUid;

    FirebaseUser(String uid) {
        mUid = uid;
    }

    public String getUid() {
        return mUid;
    }
}
