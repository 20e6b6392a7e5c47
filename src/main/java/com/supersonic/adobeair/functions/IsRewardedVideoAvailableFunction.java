/*
 * Returns an ActionScript true only if an SDK instance exists and reports a rewarded video
 * available. A missing SDK gives false, and a failure to create the result gives null.
 */
package com.supersonic.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class IsRewardedVideoAvailableFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject fo = null;
		try {
            Supersonic sdk = SupersonicFactory.getInstance();
            if (sdk!=null && sdk.isRewardedVideoAvailable()) {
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
