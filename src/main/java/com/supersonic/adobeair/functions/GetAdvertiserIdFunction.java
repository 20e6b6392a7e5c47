/*
 * Fetches the advertiser id on a separate thread and returns it as an ActionScript string, waiting
 * at most one second for it.
 */
package com.supersonic.adobeair.functions;

import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class GetAdvertiserIdFunction implements FREFunction {
	@Override
	public FREObject call(final FREContext freContext, FREObject[] args) {
		FREObject fo = null;
		FutureTask<String> futureTask = new FutureTask<String>(new Callable<String>() {
			@Override
			public String call() throws Exception {
				Supersonic sdk = SupersonicFactory.getInstance();
				if (sdk!=null) {
					Context context = freContext.getActivity();
					
					return sdk.getAdvertiserId(context);
				}
				// With no SDK instance the task yields "", so ActionScript gets an empty string
				// rather than null.
				return "";
			}
		});
		
		// The task runs on its own thread, so get() waits for it at most one second.
		new Thread(futureTask).start();

		try {

			// A timeout, an interruption or an exception inside the task all land in the catch,
			// leaving fo null. A timed-out task is not cancelled and keeps running on its thread.
			fo = FREObject.newObject(futureTask.get(1L, TimeUnit.SECONDS));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return fo;
	}
}
