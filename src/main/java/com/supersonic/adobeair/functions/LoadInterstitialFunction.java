/*
 * Asks the SDK to load an interstitial and returns null, because whether it succeeded arrives
 * later as the onInterstitialReady or onInterstitialLoadFailed event.
 */
package com.supersonic.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class LoadInterstitialFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Supersonic sdk = SupersonicFactory.getInstance();
		if (sdk!=null) {
			sdk.loadInterstitial();
		}
		return null;
	}
}
