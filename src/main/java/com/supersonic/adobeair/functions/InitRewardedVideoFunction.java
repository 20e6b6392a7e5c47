/*
 * Sets the shared event target to the calling context, then starts rewarded video with the app key
 * (first argument) and user id (second argument).
 */
package com.supersonic.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonic.adobeair.AndroidBridge;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class InitRewardedVideoFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			
			// Assigned before reading the arguments, so even if too few are passed, later events
			// from any product go to this context.
			AndroidBridge.extContext = context;
			
			String appKey = args[0].getAsString();
			String userId = args[1].getAsString();

            Supersonic sdk = SupersonicFactory.getInstance();
            if (sdk!=null) {
                sdk.initRewardedVideo(context.getActivity(), appKey, userId);
            }
							
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
