/*
 * Stores a boolean flag from the AIR side in the ads adapter's shared config object, turning
 * client-side callbacks on or off.
 */
package com.supersonic.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonic.adapters.supersonicads.SupersonicConfig;

public class SetSupersonicClientSideCallbacksFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try
    	{
            // A missing or non-boolean argument throws here, so setClientSideCallbacks is never
            // called.
            boolean clientSideCallbacks = args[0].getAsBool();
            
            SupersonicConfig.getConfigObj().setClientSideCallbacks(clientSideCallbacks);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
        
    	return null;
	}
}
