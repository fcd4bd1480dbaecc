// Stand-in for Firebase Auth's signed-in user: a phone user whose uid is "phone:" + the number.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getProviderId() {
        return "phone";
    }
}
