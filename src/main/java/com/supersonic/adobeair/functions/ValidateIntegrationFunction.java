/*
 * Runs the SDK's integration check against the extension context's host activity and returns null.
 */
package com.supersonic.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonic.mediationsdk.integration.IntegrationHelper;

public class ValidateIntegrationFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
    	// With no try block, any exception leaves call.
    	IntegrationHelper.validateIntegration(context.getActivity());    	
     	return null;
    }
}
