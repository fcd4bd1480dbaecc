// Stand-in for Firebase Auth: signs in a phone user when the credential carries the code that was sent.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** A code is good once: a wrong or reused code fails with FirebaseAuthInvalidCredentialsException. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String[] sent = credential.verificationId == null ? null : PhoneAuthProvider.SENT.get(credential.verificationId);
        if (sent == null || !sent[1].equals(credential.code)
                || !PhoneAuthProvider.SENT.remove(credential.verificationId, sent)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The verification code is invalid."));
        }
        final FirebaseUser user = new FirebaseUser("phone:" + sent[0]);
        // The task is already complete when it is returned, unlike the real call, which finishes
        // after a server round trip.
        return Tasks.forResult((AuthResult) () -> user);
    }
}
