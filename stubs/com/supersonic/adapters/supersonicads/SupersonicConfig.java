// Stand-in for the Supersonic mediation SDK (not served): the settings of its own ad network's adapter.
package com.supersonic.adapters.supersonicads;

import java.util.HashMap;
import java.util.Map;

public class SupersonicConfig {
    private static final SupersonicConfig configObj = new SupersonicConfig();

    private boolean clientSideCallbacks;
    private Map<String, String> rewardedVideoCustomParams = new HashMap<>();

    public static SupersonicConfig getConfigObj() {
        return configObj;
    }

    public synchronized void setClientSideCallbacks(boolean clientSideCallbacks) {
        this.clientSideCallbacks = clientSideCallbacks;
    }

    public synchronized boolean getClientSideCallbacks() {
        return clientSideCallbacks;
    }

    public synchronized void setRewardedVideoCustomParams(Map<String, String> params) {
        rewardedVideoCustomParams = new HashMap<>(params);
    }

    public synchronized Map<String, String> getRewardedVideoCustomParams() {
        return new HashMap<>(rewardedVideoCustomParams);
    }
}
