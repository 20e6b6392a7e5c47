/*
 * Asks the SDK to fetch offerwall credits and returns null at once, because the answer, if any,
 * reaches ActionScript only through AndroidBridge's offerwall listener events.
 */
package com.supersonic.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class GetOfferwallCreditsFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Supersonic sdk = SupersonicFactory.getInstance();
		if (sdk!=null) {
			sdk.getOfferwallCredits();
		}
		return null;
	}
}
