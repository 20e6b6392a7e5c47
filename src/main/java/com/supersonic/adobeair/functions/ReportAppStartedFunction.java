/*
 * Reports app start with the current activity through SSAFactory's advertiser instance, not
 * through the mediation SDK the other functions use, and returns null.
 */
package com.supersonic.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonicads.sdk.SSAFactory;

public class ReportAppStartedFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		SSAFactory.getAdvertiserInstance().reportAppStarted(context.getActivity());
		return null;
	}
}
