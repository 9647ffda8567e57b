// Stand-in for Play Games LeaderboardsClient: keeps the scores submitted, per leaderboard; the leaderboard intent opens nothing.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    /** The last score submitted to each leaderboard id. */
    public static final Map<String, Long> submittedScores = new HashMap<>();

    private final Context context;

    LeaderboardsClient(Context context) {
        this.context = context;
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return new Task<>(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS").setPackage(context.getPackageName()));
    }

    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        submittedScores.put(leaderboardId, score);
        return new Task<>(new ScoreSubmissionData(leaderboardId, "local-player"));
    }
}
