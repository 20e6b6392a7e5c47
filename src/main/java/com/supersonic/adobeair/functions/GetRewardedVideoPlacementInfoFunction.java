/*
 * Looks up a rewarded video placement by name and returns its name, reward name and reward amount
 * as a JSON string.
 */
package com.supersonic.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetRewardedVideoPlacementInfoFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// The placement name must be the first argument. If it is missing or not a string, the
			// exception is caught and null is returned.
			String placementName = args[0].getAsString();
            Supersonic sdk = SupersonicFactory.getInstance();
            if (sdk!=null) {
            	Placement rewardedVideoPlacement = sdk.getRewardedVideoPlacementInfo(placementName);
            	if (rewardedVideoPlacement!=null) {
            		Map<String, Object> placementMap = new HashMap<String, Object>();
					placementMap.put("placement_name", rewardedVideoPlacement.getPlacementName());
					placementMap.put("reward_name", rewardedVideoPlacement.getRewardName());
					// The map holds Objects, so the amount is put in unconverted, unlike the
					// string values sent by AndroidBridge.onRewardedVideoAdRewarded under its
					// placement_-prefixed keys.
					placementMap.put("reward_amount", rewardedVideoPlacement.getRewardAmount());

					JSONObject json_data = new JSONObject(placementMap);
					return FREObject.newObject(json_data.toString());
            	}
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached with no SDK instance, an unknown placement or any failure, so ActionScript must
		// handle null.
		return null;
	}
}
