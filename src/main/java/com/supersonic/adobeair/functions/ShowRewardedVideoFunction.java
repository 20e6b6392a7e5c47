/*
 * Asks the mediation SDK singleton to show a rewarded video; no arguments are read and null is
 * returned.
 */
package com.supersonic.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class ShowRewardedVideoFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        final Supersonic mMediationAgent = SupersonicFactory.getInstance();
    	// Nothing here is inside a try block, so any exception thrown by the SDK leaves call.
    	if (mMediationAgent != null){
    		mMediationAgent.showRewardedVideo();
    	}

     	return null;
    }
}
