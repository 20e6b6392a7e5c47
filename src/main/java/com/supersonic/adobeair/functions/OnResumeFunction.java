/*
 * Passes the resume of the current AIR activity on to the SDK, doing nothing if there is no SDK
 * instance, and always returns null.
 */
package com.supersonic.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class OnResumeFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Supersonic sdk = SupersonicFactory.getInstance();
		if (sdk!=null) {
			sdk.onResume(context.getActivity());
		}
		return null;
	}
}
