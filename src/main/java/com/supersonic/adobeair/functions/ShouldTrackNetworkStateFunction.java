/*
 * Toggles network state tracking in the mediation SDK from a boolean AIR argument and hands the
 * SDK the extension context's activity.
 */
package com.supersonic.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class ShouldTrackNetworkStateFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
    	try
    	{
            boolean mShouldTrackNetworkState = args[0].getAsBool();
                        
            final Supersonic mMediationAgent = SupersonicFactory.getInstance();
        	if (mMediationAgent != null){
        		// The host activity from the FRE context goes along with the flag. When there is
        		// no SDK instance, neither is used and the call does nothing.
        		mMediationAgent.shouldTrackNetworkState(context.getActivity(), mShouldTrackNetworkState);
        	}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	
     	return null;
    }
}
