/*
 * Signs the player into Google Play Games and works with one leaderboard whose id comes from
 * resources. startSignInIntent either tries a silent sign-in, which on success stores the account
 * and submits the score, or launches the interactive sign-in screen. The hosting activity must
 * forward that screen's result to onActivityResult, which stores the account and opens the
 * leaderboard when the request code is LOGIN_CODE. The account is held only in memory in
 * signedInAccount, which isSignedIn, showLeaderboard and submitScore all read.
 */
package solvanix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.dorlario.okey.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import utility.GamePreferences;

public class LeaderBoardLogin {

    private GoogleSignInAccount signedInAccount;

    /**
     * Request code for a sign-in the user asked for; a successful result opens the leaderboard.
     */
    public static final int LOGIN_CODE = 1000;
    /**
     * Request code for the fallback sign-in after a failed silent attempt; a successful result
     * only stores the account.
     */
    public static final int NEW_LOGIN_CODE = 1004;
    private Activity mActivity;
    public static String LeaderBoardTag = "LeaderBoardTag";

    public LeaderBoardLogin(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public GoogleSignInAccount getSignedInAccount(){
        return signedInAccount;
    }

    public boolean isSignedIn(){
        return signedInAccount != null;
    }

    /**
     * The caller must pass the data and request code from its own onActivityResult; on failure a
     * dialog shows the status message, or the sign_in_failed string when that message is null or
     * empty.
     */
    public void onActivityResult(Intent data,int Request_Code){
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        Log.d(LeaderBoardTag, "on Activity Result : " + result.toString());
        if (result.isSuccess()) {
            // The signed in account is stored in the result.
            signedInAccount = result.getSignInAccount();

            if (Request_Code == LOGIN_CODE) {
                showLeaderboard(signedInAccount);
            }
        } else {
            String message = result.getStatus().getStatusMessage();
            if (message == null || message.isEmpty()) {
                message = mActivity.getString(R.string.sign_in_failed);
            }
            new AlertDialog.Builder(mActivity).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    /**
     * The leaderboard intent arrives asynchronously and is launched with request code 0, which
     * matches neither sign-in code, so its result opens nothing further.
     */
    public void showLeaderboard(GoogleSignInAccount account) {
        Games.getLeaderboardsClient(mActivity, account)
                .getLeaderboardIntent(mActivity.getString(R.string.google_leaderboard_id))
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        if (intent != null && mActivity != null) {
                            mActivity.startActivityForResult(intent, 0);
                        }
                    }
                });
    }

    /**
     * Does nothing when there is no activity or it is finishing, since both paths need it to
     * launch screens.
     */
    public void startSignInIntent(boolean silent) {
        if (mActivity != null && !mActivity.isFinishing()) {

            GoogleSignInClient signInClient = GoogleSignIn.getClient(mActivity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);

            if (silent) {
                signInClient.silentSignIn().addOnCompleteListener(mActivity,
                        new OnCompleteListener<GoogleSignInAccount>() {
                            @Override
                            public void onComplete(Task<GoogleSignInAccount> task) {
                                // A successful silent sign-in submits the score at once without
                                // showing any screen.
                                if (task.isSuccessful()) {
                                    signedInAccount = task.getResult();
                                    Log.d(LeaderBoardTag, "on SilentSign in Complete: " + signedInAccount.toString());
                                    submitScore();
                                } else {
                                    Log.d(LeaderBoardTag, "on SilentSign in Failed: " );
                                    // If silent sign-in fails, the interactive screen is launched
                                    // under NEW_LOGIN_CODE, so its success stores the account but
                                    // does not open the leaderboard.
                                    Intent intent = signInClient.getSignInIntent();
                                    mActivity.startActivityForResult(intent, NEW_LOGIN_CODE);
                                }
                            }
                        });
            } else {
                Log.d(LeaderBoardTag, "on SilentSign Ask For Login: " );
                Intent intent = signInClient.getSignInIntent();
                // LOGIN_CODE makes onActivityResult open the leaderboard once sign-in succeeds.
                mActivity.startActivityForResult(intent, LOGIN_CODE);
            }

        }
    }

    /**
     * Submits GamePreferences.getHighestChipsLevel() to the leaderboard immediately; its listeners
     * only log, and any exception thrown while setting up the request is caught and printed, so
     * callers never see a failure.
     */
    public void submitScore() {
        try {
            GoogleSignInAccount signInAccount = null;
            if (isSignedIn()) {
                signInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);
            } else {
                signInAccount = getSignedInAccount();
            }

            // Nothing is sent when no account is found.
            if(signInAccount != null) {
                Log.d(LeaderBoardTag, "OnChips Update:--- ");
                Games.getLeaderboardsClient(mActivity.getApplicationContext(), signInAccount)
                        .submitScoreImmediate(mActivity.getResources().getString(R.string.google_leaderboard_id),
                                GamePreferences.getHighestChipsLevel())
                        .addOnCompleteListener(new OnCompleteListener<ScoreSubmissionData>() {
                            @Override
                            public void onComplete(Task<ScoreSubmissionData> task) {
                                Log.d(LeaderBoardTag, "onComplete: ");
                            }
                        })
                        .addOnCanceledListener(new OnCanceledListener() {
                            @Override
                            public void onCanceled() {
                                Log.d(LeaderBoardTag, "onCanceled: ");
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.d(LeaderBoardTag, "onFailure: " + e.getMessage());
                            }
                        })
                        .addOnSuccessListener(new OnSuccessListener<ScoreSubmissionData>() {
                            @Override
                            public void onSuccess(ScoreSubmissionData result) {
                                Log.d(LeaderBoardTag, "onSuccess: " + result.getLeaderboardId());
                                Log.d(LeaderBoardTag, "onSuccess: " + result.getPlayerId());
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
