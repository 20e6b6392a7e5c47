/*
 * Passes an age from the AIR side to the mediation SDK singleton and always returns null to the
 * caller.
 */
package com.supersonic.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class SetAgeFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
    	try
    	{
            // A missing or non-integer argument throws here and falls into the catch below, so no
            // age is set.
            int age = args[0].getAsInt();
            
            final Supersonic mMediationAgent = SupersonicFactory.getInstance();
        	// If no SDK instance is returned, the call is skipped without error.
        	if (mMediationAgent != null){
        		mMediationAgent.setAge(age);
        	}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
        
    	return null;
    }
}
