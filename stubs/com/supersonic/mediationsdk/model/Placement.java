// Stand-in for the Supersonic mediation SDK (not served): a placement from the server's configuration; with no
// server there are none.
package com.supersonic.mediationsdk.model;

public class Placement {
    private final int placementId;
    private final String placementName;
    private final String rewardName;
    private final int rewardAmount;

    public Placement(int placementId, String placementName, String rewardName, int rewardAmount) {
        this.placementId = placementId;
        this.placementName = placementName;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public int getPlacementId() {
        return placementId;
    }

    public String getPlacementName() {
        return placementName;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
