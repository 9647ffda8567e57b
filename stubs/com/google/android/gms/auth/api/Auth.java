// Stand-in for Google Sign-In Auth: its GoogleSignInApi reads a sign-in result that is always a signed-in player.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
