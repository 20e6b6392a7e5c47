/*
 * Bridges the Chartboost ad SDK to the extension context: the constructor registers each public
 * method by name, initContext starts the SDK from the "CBAppID" and "CBSignature" properties and
 * installs the delegate, and dispose ends the SDK lifecycle. The boolean fields are changed
 * through the setters and read by the delegate whenever the SDK asks whether to request or display
 * an interstitial or the more-apps page. The delegate's event callbacks send interstitial events
 * through asyncFlashCall and more-apps events through dispatchStatusEventAsync. If either property
 * is null, the SDK is not started and the delegate is never set.
 */
package com.mivofen.chartboost;

import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.mivofen.ane.Context;
import com.mivofen.ane.Extension;

public class ChartboostLib extends Context
{
	// Delegate values are kept here and handed to Chartboost by the delegate below; the loading-view
	// and first-session values are also passed to Chartboost by their setters.
	private boolean mayRequestInterstitial = true;
	private boolean mayDisplayInterstitial = true;
	private boolean mayRequestMoreApps = true;
	private boolean mayDisplayLoadingViewForMoreApps = true;
	private boolean mayDisplayMoreApps = true;
	private boolean mayRequestInterstitialsInFirstSession = true;
	
	/**
	 * The should* methods read the fields at call time, so a setter change applies to the next
	 * request or display without registering the delegate again.
	 */
	private final ChartboostDelegate delegate = new ChartboostDelegate() {
		@Override
		public boolean shouldRequestInterstitial(String location)
		{
			return mayRequestInterstitial;
		}
		
		@Override
		public boolean shouldDisplayInterstitial(String location)
		{
			return mayDisplayInterstitial;
		}
		
		@Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) 
		{
			// Only failures carry detail, as error.toString(); the other interstitial events pass
			// a fixed "unknown" as the last argument.
			asyncFlashCall(null, null, "interstitialEvent", "INTERSTITIAL_FAILED", error.toString());
		}
		
		@Override
		public void didCloseInterstitial(String location)
		{
			asyncFlashCall(null, null, "interstitialEvent", "INTERSTITIAL_CLOSED", "unknown");
		}

		@Override
		public void didDismissInterstitial(String location)
		{
			asyncFlashCall(null, null, "interstitialEvent", "INTERSTITIAL_DISMISSED", "unknown");
		}

		@Override
		public void didClickInterstitial(String location)
		{
			asyncFlashCall(null, null, "interstitialEvent", "INTERSTITIAL_CLICKED", "unknown");
		}
		
		@Override
		public boolean shouldRequestMoreApps(String location)
		{
			return mayRequestMoreApps;
		}

		@Override
		public boolean shouldDisplayMoreApps(String location)
		{
			return mayDisplayMoreApps;
		}

		@Override
		public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error)
		{
			// More-apps events use dispatchStatusEventAsync with the level "MORE_APPS", not
			// asyncFlashCall, and the failure's error value is dropped.
			dispatchStatusEventAsync("MORE_APPS_FAILED", "MORE_APPS");
		}
		
		@Override
		public void didDismissMoreApps(String location)
		{
			dispatchStatusEventAsync("MORE_APPS_DISMISSED", "MORE_APPS");
		}

		@Override
		public void didCloseMoreApps(String location)
		{
			dispatchStatusEventAsync("MORE_APPS_CLOSED", "MORE_APPS");
		}

		@Override
		public void didClickMoreApps(String location)
		{
			dispatchStatusEventAsync("MORE_APPS_CLICKED", "MORE_APPS");
		}
	};
	
	/**
	 * Each of the 18 registered names matches a public method below: six actions, six getters and
	 * six setters.
	 */
	public ChartboostLib()
	{
		registerFunction("init");
		registerFunction("cacheInterstitial");
		registerFunction("showInterstitial");
		registerFunction("hasCachedInterstitial");
		registerFunction("cacheMoreApps");
		registerFunction("showMoreApps");
		registerFunction("mayRequestInterstitial");
		registerFunction("mayDisplayInterstitial");
		registerFunction("mayRequestMoreApps");
		registerFunction("mayDisplayLoadingViewForMoreApps");
		registerFunction("mayDisplayMoreApps");
		registerFunction("mayRequestInterstitialsInFirstSession");
		
		registerFunction("setMayRequestInterstitial");
		registerFunction("setMayDisplayInterstitial");
		registerFunction("setMayRequestMoreApps");
		registerFunction("setMayDisplayLoadingViewForMoreApps");
		registerFunction("setMayDisplayMoreApps");
		registerFunction("setMayRequestInterstitialsInFirstSession");
	}
	
	@Override
	protected void initContext()
	{
		String app = getProperty("CBAppID");
		String sig = getProperty("CBSignature");
		
		// Both values must be present; with either one null, the SDK calls below are skipped and
		// only a warning is logged.
		if(app != null && sig != null)
		{
			// The SDK is started, optionally set to full logging, given the delegate, then sent
			// onCreate and onStart for the same activity, in that order.
			Chartboost.startWithAppId(getActivity(), app, sig);
			// Full logging is turned on only when the extension reports debug mode.
			if(Extension.isDebug())
			{
				Chartboost.setLoggingLevel(CBLogging.Level.ALL);
			}
			Chartboost.setDelegate(delegate);
			Chartboost.onCreate(getActivity());
	        Chartboost.onStart(getActivity());
		}
		else
		{
			Log.w("ANE", "*** Chartboost ANE: Chartboost AppID and Signature are not defined in the descriptor ***");
		}
	}
	
	@Override
	public void dispose()
	{
		// onStop and onDestroy undo onCreate and onStart in reverse order, and run even when
		// initContext skipped startup.
		Chartboost.onStop(getActivity());
		Chartboost.onDestroy(getActivity());
	}
	
	/**
	 * Left empty; the SDK is started in initContext, not here.
	 */
	public void init()
	{
	}
	
	public void cacheInterstitial(String location)
	{
		// A location that already holds a cached interstitial is not cached again.
		if(!hasCachedInterstitial(location))
		{
			Chartboost.cacheInterstitial(location);
		}
	}
	
	
	public void showInterstitial(String location)
	{
		// No cache check is made here, unlike cacheInterstitial.
		Chartboost.showInterstitial(location);
	}
	
	public boolean hasCachedInterstitial(String location)
	{
		return Chartboost.hasInterstitial(location);
	}
	
	public void cacheMoreApps(String location)
	{
		Chartboost.cacheMoreApps(location);
	}
	
	public void showMoreApps(String location)
	{
		Chartboost.showMoreApps(location);
	}
	
	
	/**
	 * The getters return the locally kept flags and do not query Chartboost.
	 */
	public boolean mayRequestInterstitial()
	{
		return mayRequestInterstitial;
	}
	
	
	public boolean mayDisplayInterstitial()
	{
		return mayDisplayInterstitial;
	}
	
	
	public boolean mayRequestMoreApps()
	{
		return mayRequestMoreApps;
	}
	
	
	public boolean mayDisplayLoadingViewForMoreApps()
	{
		return mayDisplayLoadingViewForMoreApps;
	}
	
	
	public boolean mayDisplayMoreApps()
	{
		return mayDisplayMoreApps;
	}
	
	
	public boolean mayRequestInterstitialsInFirstSession()
	{
		return mayRequestInterstitialsInFirstSession;
	}
	
	
	public void setMayRequestInterstitial(boolean mayRequestInterstitial)
	{
		this.mayRequestInterstitial = mayRequestInterstitial;
	}
	
	
	public void setMayDisplayInterstitial(boolean mayDisplayInterstitial)
	{
		this.mayDisplayInterstitial = mayDisplayInterstitial;
	}
	
	
	public void setMayRequestMoreApps(boolean mayRequestMoreApps)
	{
		this.mayRequestMoreApps = mayRequestMoreApps;
	}
	
	
	public void setMayDisplayLoadingViewForMoreApps(boolean mayDisplayLoadingViewForMoreApps)
	{
		this.mayDisplayLoadingViewForMoreApps = mayDisplayLoadingViewForMoreApps;
		Chartboost.setShouldDisplayLoadingViewForMoreApps(mayDisplayLoadingViewForMoreApps);
	}
	
	
	public void setMayDisplayMoreApps(boolean mayDisplayMoreApps)
	{
		this.mayDisplayMoreApps = mayDisplayMoreApps;
	}
	
	
	/**
	 * Unlike the delegate-backed flags, this value is also pushed to Chartboost at once; the field
	 * only keeps it for the matching getter.
	 */
	public void setMayRequestInterstitialsInFirstSession(boolean mayRequestInterstitialsInFirstSession)
	{
		this.mayRequestInterstitialsInFirstSession = mayRequestInterstitialsInFirstSession;
		Chartboost.setShouldRequestInterstitialsInFirstSession(mayRequestInterstitialsInFirstSession);
	}
	
	
}
