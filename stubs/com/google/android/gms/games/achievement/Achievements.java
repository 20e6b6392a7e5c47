// Stand-in for Google Play Games services (not served): achievements, logged under the tag "Games".
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Achievements {
    public Intent getAchievementsIntent(GoogleSignInAccount account) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }

    public void unlock(GoogleSignInAccount account, String achievementId) {
        Log.i("Games", "unlock " + achievementId);
    }

    public void incrementImmediate(GoogleSignInAccount account, String achievementId, int steps) {
        Log.i("Games", "increment " + achievementId + " " + steps);
    }
}
