// Stand-in for Google Sign-In GoogleSignInApi: any sign-in result intent reads as a success for the signed-in player.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInApi {
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(GoogleSignInAccount.PLAYER);
    }
}
