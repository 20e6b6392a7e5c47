/*
 * Hands a gender string from the AIR side to the mediation SDK singleton; the native call always
 * returns null, and errors are only printed.
 */
package com.supersonic.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class SetGenderFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
    	try
    	{
            // The string is passed on unchanged, with no check of its value.
            String gender = args[0].getAsString();
            
            final Supersonic mMediationAgent = SupersonicFactory.getInstance();
        	if (mMediationAgent != null){
        		mMediationAgent.setGender(gender);
        	}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
        
    	return null;
    }
}
