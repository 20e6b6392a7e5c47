// Stand-in for Google Play Games services (not served): a sign-in and games service, so leaderboards
// and achievements answer from this process and write what they are sent to the Android log under
// the tag "Games".
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();

    private Games() {
    }
}
