/*
 * Gives a MediaParser the log session id of a player. When the player's id equals
 * LOG_SESSION_ID_NONE, the parser is left untouched.
 */
package unnamed;

import android.media.MediaParser;
import android.media.metrics.LogSessionId;

import androidx.annotation.DoNotInline;

import com.google.android.exoplayer2.analytics.PlayerId;

public abstract class MediaParserLogSession {

    @DoNotInline
    public static void setLogSessionId(MediaParser mediaParser, PlayerId playerId) {
        LogSessionId logSessionId = playerId.getLogSessionId();
        if (!LogSessionId.LOG_SESSION_ID_NONE.equals(logSessionId)) {
            mediaParser.setLogSessionId(logSessionId);
        }
    }
}
