// Stand-in for Google Sign-In GoogleSignInResult: a successful sign-in with its account and status.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    private final GoogleSignInAccount signInAccount;

    GoogleSignInResult(GoogleSignInAccount signInAccount) {
        this.signInAccount = signInAccount;
    }

    public boolean isSuccess() {
        return signInAccount != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return signInAccount;
    }

    /**
     * Message is null here; the real result carries the sign-in status.
     */
    public Status getStatus() {
        return new Status(null);
    }

    @Override
    public String toString() {
        return "GoogleSignInResult{success=" + isSuccess() + ", account=" + signInAccount + "}";
    }
}
