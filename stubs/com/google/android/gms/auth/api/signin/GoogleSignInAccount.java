// Stand-in for Google Sign-In GoogleSignInAccount: the one local player, signed in from the start.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    static final GoogleSignInAccount PLAYER = new GoogleSignInAccount("local-player");

    private final String id;

    GoogleSignInAccount(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + id + "}";
    }
}
