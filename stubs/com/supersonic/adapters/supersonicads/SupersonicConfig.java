// Stand-in for the Supersonic mediation SDK (not served): the settings of its own ad network's adapter. It logs them.
package com.supersonic.adapters.supersonicads;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class SupersonicConfig {
    private static final SupersonicConfig configObj = new SupersonicConfig();

    public static SupersonicConfig getConfigObj() {
        return configObj;
    }

    public void setClientSideCallbacks(boolean clientSideCallbacks) {
        Log.i("Supersonic", "client-side callbacks " + clientSideCallbacks);
    }

    public void setRewardedVideoCustomParams(Map<String, String> params) {
        Log.i("Supersonic", "rewarded video params " + new TreeMap<>(params));
    }
}
