/*
 * Passes a user id string from the AIR side to the mediation SDK and reports whether it was
 * accepted, as an ActionScript Boolean.
 */
package com.supersonic.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class SetDynamicUserIdFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
    	FREObject newObject = null;
    	
    	try
    	{
            String userId = args[0].getAsString();
                        
            final Supersonic mMediationAgent = SupersonicFactory.getInstance();
        	// A null instance short-circuits to false without calling setDynamicUserId; otherwise
        	// the method's own boolean result picks true or false.
        	if (mMediationAgent != null && mMediationAgent.setDynamicUserId(userId)){
    			newObject = FREObject.newObject(true);
    		} else {
    			newObject = FREObject.newObject(false);
    		}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		// An error reaches the caller as null rather than false, which sets it apart from a
    		// rejected id.
    		newObject = null;
    	}
    	
     	return newObject;
    }
}
