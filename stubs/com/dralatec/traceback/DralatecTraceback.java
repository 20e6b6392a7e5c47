// Stand-in for the traceback SDK core (not served): the process-wide agent. It logs what the app
// hands it (key, settings, user ids, tags, consent); it reports nothing anywhere.
package com.dralatec.traceback;

import android.app.Activity;
import android.util.Log;

import java.util.List;

public class DralatecTraceback {
    private static final String TAG = "DralatecTraceback";
    private static final DralatecTraceback instance = new DralatecTraceback();

    public static DralatecTraceback getInstance() {
        return instance;
    }

    public void initialize(Activity activity, String key, DralatecConfig config) {
        Log.i(TAG, "initialize " + key + " testMode=" + config.testMode + " validateVersions=" + config.validateVersions
                + " user=" + config.userId);
    }

    public void changeUserId(String userId) {
        Log.i(TAG, "user " + userId);
    }

    public void addExtraUserId(String userId) {
        Log.i(TAG, "extra user " + userId);
    }

    public void addTags(List<String> tags) {
        Log.i(TAG, "add tags " + tags);
    }

    public void removeTags(List<String> tags) {
        Log.i(TAG, "remove tags " + tags);
    }

    public void setUserConsent(boolean consent) {
        Log.i(TAG, "consent " + consent);
    }
}
