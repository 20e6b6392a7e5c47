/*
 * Sets the mediation segment name on the SDK singleton from the first AIR argument, skipping the
 * call when no instance is available, and returns null.
 */
package com.supersonic.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class SetMediationSegmentFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
    	try
    	{
            String segmentName = args[0].getAsString();
            
            final Supersonic mMediationAgent = SupersonicFactory.getInstance();
        	if (mMediationAgent != null){
        		mMediationAgent.setMediationSegment(segmentName);
        	}
    	}
    	catch(Exception e)
    	{
    		// A missing argument or failed conversion is printed here only, so the AIR caller
    		// still gets null and sees no error.
    		e.printStackTrace();
    	}
        
    	return null;
    }
}
