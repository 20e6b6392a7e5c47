/*
 * Shows a rewarded video for a named placement, taken from the first AIR argument, when the
 * mediation SDK instance exists; the function always returns null.
 */
package com.supersonic.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class ShowRewardedVideoWithPlacementFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		try
    	{
            // The placement name is passed as given; a conversion error is printed and no video is
            // requested.
            String place = args[0].getAsString();
            final Supersonic mMediationAgent = SupersonicFactory.getInstance();
            
            if (mMediationAgent != null)
            	mMediationAgent.showRewardedVideo(place);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}

     	return null;
	}
}
