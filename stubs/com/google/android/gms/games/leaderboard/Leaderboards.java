// Stand-in for Google Play Games services (not served): leaderboards, logged under the tag "Games".
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Leaderboards {
    public Intent getLeaderboardIntent(GoogleSignInAccount account, String leaderboardId) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("leaderboardId", leaderboardId);
    }

    public void submitScoreImmediate(GoogleSignInAccount account, String leaderboardId, long score) {
        Log.i("Games", "score " + leaderboardId + " " + score);
    }
}
