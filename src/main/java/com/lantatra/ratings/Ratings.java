/*
 * Decides when to ask the user to rate the app and handles the answer, keeping its counters in a
 * SharedPreferences file named after the package plus .appirater. Launches are counted on init and
 * on each return from the background, and significant events are counted on request. evaluate
 * compares both counts and the elapsed days against RT properties, then starts PopupActivity for a
 * result. onActivityResult stores the answer: rating or declining sets a flag that stops all later
 * prompts, while remind later stamps a time that restarts the wait.
 */
package com.lantatra.ratings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.mivofen.ane.Context;
import com.mivofen.ane.Extension;

@SuppressLint("UseValueOf")
public class Ratings extends Context
{
	/**
	 * %APP_NAME% is replaced with the app label; used only when there is neither custom text nor
	 * an RTRateText property.
	 */
	final private String DEFAULT_RATE_TEXT = "If you enjoy using %APP_NAME%, please take a moment to rate it. Thanks for your support!";

	private static final String PREF_DONT_SHOW = "dontshow";
	private static final String PREF_RATE_CLICKED = "rateclicked";
	
	private static final String PREF_LAUNCH_COUNT = "launch_count";
	private static final String PREF_DATE_FIRST_LAUNCHED = "date_firstlaunch";
	private static final String PREF_SIG_EVENT = "sig_event";
	private static final String PREF_APP_VERSION_CODE = "versioncode";
	private static final String PREF_DATE_REMINDER_PRESSED = "date_reminder_pressed";

	/**
	 * Request code passed to startActivityForResult; onActivityResult ignores results with any
	 * other code.
	 */
	private static final int POPUP_RESULT = 1; 
	
	private android.content.Context mContext;

	/**
	 * Starts false, so canShowPopup returns false and no events are counted until
	 * setAppiraterEnabled(true).
	 */
	private boolean enabled = false;
	private String customRateText;
	
	/**
	 * Set by _onDeactivate so that _onActivate counts a launch only on a return from the
	 * background, not on every activation.
	 */
	private boolean onBackground = false;

	public Ratings()
	{
		registerFunction("userDidSignificantEvent");
		registerFunction("resetSignificantEvents");
		registerFunction("rateApp");
		registerFunction("showRatePopup");
		registerFunction("isAppiraterEnabled");
		registerFunction("setAppiraterEnabled");
		registerFunction("getCustomRateText");
		registerFunction("setCustomRateText");
		registerFunction("_onActivate");
		registerFunction("_onDeactivate");
	}

	@SuppressLint("UseValueOf")
	@Override
	protected void initContext()
	{
		mContext = getActivity();
		
		// In test mode the dialog opens on every init, ignoring the stored flags and counters;
		// otherwise, while neither flag is set, init counts one launch without evaluating.
		Boolean testMode = getBooleanProperty("RTTestMode");
		
		SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".appirater", 0);
		if (testMode || !prefs.getBoolean(PREF_DONT_SHOW, false) && !prefs.getBoolean(PREF_RATE_CLICKED, false))
		{
			if (testMode)
			{
				Extension.debug("ANE Ratings TEST MODE" );
				showRateDialog(mContext);
			} else {
				incrementUseCount();
			}
		}
	}

	private void incrementUseCount()
	{
		SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".appirater", 0);
		
		// Increment the launch counter on this version of the app (or reset it if the version has changed).
		if (!prefs.getBoolean(PREF_DONT_SHOW, false) && !prefs.getBoolean(PREF_RATE_CLICKED, false))
		{

			SharedPreferences.Editor editor = prefs.edit();

			long launch_count = prefs.getLong(PREF_LAUNCH_COUNT, 0);
			long date_firstLaunch = prefs.getLong(PREF_DATE_FIRST_LAUNCHED, 0);
			
			try
			{
				PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
				int appVersionCode = packageInfo.versionCode;
				int savedVersionCode = prefs.getInt(PREF_APP_VERSION_CODE, 0);

				// Reset count if the version has changed
				if (savedVersionCode != appVersionCode)
				{
					launch_count = 0;
				}

				editor.putInt(PREF_APP_VERSION_CODE, appVersionCode);				
				
			}
			catch (Exception e)
			{
				Extension.debug("ANE Ratings Exception: %s", e.getMessage());
			}


			// Runs even when the package lookup failed, so the count keeps growing from its stored
			// value; after a version reset it stores 1.
			launch_count++;
			editor.putLong(PREF_LAUNCH_COUNT, launch_count);
			
			// Get date of first launch
			if (date_firstLaunch == 0)
			{
				// 0 marks a first launch not yet recorded; once set, the date is kept across
				// version changes.
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong(PREF_DATE_FIRST_LAUNCHED, date_firstLaunch);
				
				Extension.debug("ANE Ratings - setting date firstLaunch: %s" , Long.toString(date_firstLaunch)); 
			}
			
			editor.commit();
		}		
	}
	
	public void _onActivate() {
		if (onBackground) {
			onBackground = false;
			
			// Counts the return as a launch and then checks at once whether the prompt is due.
			incrementUseCount();
			evaluate();
		}
	}

	public void _onDeactivate() {
		onBackground = true;
	}

	public void dispose()
	{
		super.dispose();
	}

	public void userDidSignificantEvent()
	{
		SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".appirater", 0);
		// Counted only while prompting is possible, so events before enabling or after a rate or
		// decline answer are dropped.
		if (canShowPopup())
		{
			SharedPreferences.Editor editor = prefs.edit();
			
			long sig_events = prefs.getLong(PREF_SIG_EVENT, 0) + 1;
			editor.putLong(PREF_SIG_EVENT, sig_events);
			editor.commit();
			evaluate();
		}
	}

	private SharedPreferences getPrefs() {
		return mContext.getSharedPreferences(mContext.getPackageName() + ".appirater", 0);
	}
	
	private boolean canShowPopup() {
			SharedPreferences prefs = getPrefs();
			// Requires the in-memory enabled flag and that neither a rate nor a decline answer has
			// been recorded.
			return enabled && !prefs.getBoolean(PREF_DONT_SHOW, false) && !prefs.getBoolean(PREF_RATE_CLICKED, false);
	}

	private boolean hasEvaluationProperty(String property) {
		if (getProperty(property) == null){
			Extension.warn("Ratings - Missing evaluation property %s", property);
			return false;
		} else {
			return true;
		}
	}
	
	private boolean evaluationValuesDefined() {
		// Stops at the first missing property, so at most one warning is logged per call.
		return hasEvaluationProperty("RTUsesUntilPrompt") &&
				hasEvaluationProperty("RTDaysUntilPrompt") && 
				hasEvaluationProperty("RTSigEventsUntilPrompt") && 
				hasEvaluationProperty("RTTimeBeforeReminding");
	}
	
	private void evaluate() {
		// Does nothing unless prompting is allowed and all four timing properties are present; the
		// values are parsed as integers on every call.
		if (canShowPopup() && evaluationValuesDefined())
		{
			SharedPreferences prefs = getPrefs();

			long sig_events = prefs.getLong(PREF_SIG_EVENT, 0);
			long launch_count = prefs.getLong(PREF_LAUNCH_COUNT, 0);
			long date_firstLaunch = prefs.getLong(PREF_DATE_FIRST_LAUNCHED, 0);
			long date_reminder_pressed = prefs.getLong(PREF_DATE_REMINDER_PRESSED, 0);

			int launchesUntilPrompt = Integer.parseInt(getProperty("RTUsesUntilPrompt"));
			int daysUntilPrompt = Integer.parseInt(getProperty("RTDaysUntilPrompt"));
			int sigEventsUntilPrompt = Integer.parseInt(getProperty("RTSigEventsUntilPrompt"));
			int daysBeforePrompt = Integer.parseInt(getProperty("RTTimeBeforeReminding"));
						

			// Example: with RTUsesUntilPrompt 5 and RTSigEventsUntilPrompt 2, a fifth launch with
			// 2 events passes; RTDaysUntilPrompt 3 then waits 3 × 86,400,000 = 259,200,000 ms
			// after the first launch.
			if (sig_events >= sigEventsUntilPrompt && launch_count >= launchesUntilPrompt)
			{
				// Have we passed the due date?
				long millisecondsToWait = daysUntilPrompt * 24 * 60 * 60 * 1000L;
				if (System.currentTimeMillis() >= date_firstLaunch + millisecondsToWait)
				{

					// We have not been reminded yet
					if (date_reminder_pressed == 0) {
						showRateDialog(mContext);
					} else {
						// After a remind-later answer, the RTTimeBeforeReminding wait counts from
						// the moment it was pressed, not from the first launch.
						long remindMillisecondsToWait = daysBeforePrompt * 24 * 60 * 60 * 1000L;
						if (System.currentTimeMillis() >= remindMillisecondsToWait + date_reminder_pressed){
							// Wait is up, let's prompt 
							showRateDialog(mContext);
						}
					}
				}
			}

		}
	}

	public void resetSignificantEvents() {
		SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".appirater", 0);
		if (canShowPopup())
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(PREF_SIG_EVENT, 0);
			editor.commit();
		}
	}
	
	public void rateApp()
	{
		String marketURL = getProperty("RTMarketURL");
		if (marketURL != null)
		{
			SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".appirater", 0);
			SharedPreferences.Editor editor = prefs.edit();
			// Set before the store opens, so canShowPopup blocks every later prompt even if the
			// user never rates.
			editor.putBoolean(PREF_RATE_CLICKED, true);
			editor.commit();

			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketURL)));
		}
	}

	public boolean isAppiraterEnabled() {
		return enabled;
	}
	
	public void setAppiraterEnabled(boolean appiraterEnabled) {
		this.enabled = appiraterEnabled;
		if (enabled){
			// Enabling re-checks immediately, so a prompt that is already due can open here.
			evaluate();
		}
	}

	public String getCustomRateText() {
		return customRateText;
	}

	public void setCustomRateText(String text) {
		this.customRateText = text;		
	}
	
	public void showRatePopup() {
		// Shows the dialog whenever prompting is allowed, skipping the count and date checks in
		// evaluate.
		if (canShowPopup())
		{
			showRateDialog(mContext);
		}
	}
	
	@SuppressLint("NewApi")
	private String getApplicationName() {
		int nameId = mContext.getApplicationInfo().labelRes;
		// labelRes is 0 when the label is not a string resource, so the label is loaded directly
		// instead.
		return nameId == 0 ? mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString() : mContext.getString(nameId);
	}
	
	private void showRateDialog(android.content.Context mContext) {
		Extension.debug("ANE Ratings - Show rate Dialog");

		String appName = this.getApplicationName();
		String rateText;
		
		// Text is chosen in this order: non-empty custom text, then the RTRateText property, then
		// DEFAULT_RATE_TEXT.
		if (this.customRateText != null && !this.customRateText.isEmpty())
		{
			rateText = this.customRateText;
		} else {
			rateText = getProperty("RTRateText") == null ? DEFAULT_RATE_TEXT : getProperty("RTRateText");			
		}

		rateText = rateText.replaceAll("%APP_NAME%", appName);
		
		Intent popupActivity = new Intent(mContext, PopupActivity.class);
		popupActivity.putExtra("title", appName);
		popupActivity.putExtra("message", rateText);

		// Started from the activity with POPUP_RESULT, so the answer comes back through
		// onActivityResult.
		getActivity().startActivityForResult(popupActivity, POPUP_RESULT);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == POPUP_RESULT && resultCode == Activity.RESULT_OK)
		{
			SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".appirater", 0);
			SharedPreferences.Editor editor = prefs.edit();
			// A missing answer extra is treated as remind later.
			switch (data.getIntExtra("answer", PopupActivity.POPUP_RESULT_LATER))
			{
				case PopupActivity.POPUP_RESULT_ACCEPTED:
					// rateApp also commits this flag, but only when RTMarketURL is set; the commit
					// below records it either way.
					editor.putBoolean(PREF_RATE_CLICKED, true);
					
					rateApp();
					
					dispatchStatusEventAsync("kEventDidOptToRate", "RATE_STATUS");
					break;
					
				case PopupActivity.POPUP_RESULT_LATER:
					// Restarts the reminder wait that evaluate checks.
					editor.putLong(PREF_DATE_REMINDER_PRESSED, System.currentTimeMillis());
					dispatchStatusEventAsync("kEventDidOptToRemindLater", "RATE_STATUS");
					break;
			
				case PopupActivity.POPUP_RESULT_DECLINED:
					// Blocks every later prompt through canShowPopup.
					editor.putBoolean(PREF_DONT_SHOW, true);
					dispatchStatusEventAsync("kEventDidDeclineToRate", "RATE_STATUS");
					break;
			
			}	
			editor.commit();
		} 
	}

}
