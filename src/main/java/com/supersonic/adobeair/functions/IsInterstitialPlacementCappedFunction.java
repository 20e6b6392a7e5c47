/*
 * Returns an ActionScript true only when an SDK instance exists and reports the named interstitial
 * placement as capped, and false otherwise, including when there is no SDK.
 */
package com.supersonic.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class IsInterstitialPlacementCappedFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject fo = null;
		try {
			// Without a string first argument, the exception is caught and null is returned
			// instead of a boolean.
			String placementName = args[0].getAsString();
            Supersonic sdk = SupersonicFactory.getInstance();
            if (sdk!=null && sdk.isInterstitialPlacementCapped(placementName)) {
				fo = FREObject.newObject(true);
            } else {
            	fo = FREObject.newObject(false);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fo;
	}
}
