/*
 * Gives the plugin its calls for local and remote notifications. Local notifications are scheduled
 * as AlarmManager broadcasts to the receiver class chosen at construction. Each one is also stored
 * as a stringified NotificationWrapper in the "scheduledLocalNotifications" preferences, keyed by
 * its id, so it can be listed, cancelled and pruned once its fire date has passed. Remote
 * registration and the device token go to an INotificationTokenManager chosen from the SKProvider
 * and EnableAmazonFirebase properties. On API 26 and above it also creates, lists and deletes
 * notification channels, and it reports permission results through the static compatibility object
 * or plugin events.
 */
package com.belbeza.notifications;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.annotation.Nullable;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.context.PluginEvent;
import com.belbeza.notifications.Utils.PendingIntentBuilder;
import com.belbeza.notifications.activities.RequestPermissionActivity;
import com.belbeza.notifications.amazon.NullNotificationTokenManager;
import com.belbeza.notifications.container.NotificationChannelContainer;
import com.belbeza.notifications.container.NotificationContainer;
import com.belbeza.notifications.container.NotificationsPermissionResult;
import com.belbeza.notifications.error.InvalidNotificationChannelException;
import com.belbeza.notifications.firebase.FirebaseNotificationTokenManager;
import com.belbeza.notifications.firebase.FirebaseOptionsValues;
import com.belbeza.utils.ContextUtils;
import com.belbeza.utils.LoggingUtils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NotificationService implements INotificationTokenManager.IRegisteredCallback {
	/**
	 * Preferences file holding scheduled local notifications: each key is a notification id as a
	 * decimal string, and each value is that wrapper's stringify() output.
	 */
	private static final String SCHEDULED_LOCAL_NOTIFICATION = "scheduledLocalNotifications";
	private final INotificationTokenManager remoteNotifications;
	/**
	 * Extras stripped from the activity intent by cleanIntent after getNotification reads it, so a
	 * later call on the same intent finds no "userInfo" and returns null instead of the same
	 * notification again.
	 */
	private final String[] notiExtras = new String[] {
		"fireDate",
		"userInfo",
		"alertBody",
		"alertTitle",
		"image",
		"pushid",
		"color",
		"openApp",
		"bundle",
		"notification"
	};
	/**
	 * Static so AlarmReceiver's background task can reach it through gameWillProcessNotification
	 * without an instance; each constructor overwrites it, so the last one built wins.
	 */
	private static INotificationCompatibility compatibility;
	private ContextUtils utils;
	/**
	 * Also static and overwritten by each constructor, so every instance uses the context of the
	 * most recently constructed one.
	 */
	private static IPluginContext _context;
	/**
	 * Fixed at construction; scheduling and cancelling both build intents for this class, which is
	 * what lets a cancel match the alarm it targets.
	 */
	private final Class<?> intentClass;
	/**
	 * Cached on first successful lookup by getNotificationManagerForChannels only.
	 */
	private NotificationManager notificationManager;

	public NotificationService(IPluginContext context, INotificationCompatibility compatibility) {
		this(context, compatibility, null);
	}

	/**
	 * Order matters: the context must be set before utils is derived from it, and utils before
	 * getAlarmReceiverClass, because isAmazon reads a property through utils.
	 */
	public NotificationService(IPluginContext context, INotificationCompatibility compat, FirebaseOptionsValues firebaseOptionsValues) {
		NotificationService.compatibility = compat;
		this._context = context;
		this.utils = ContextUtils.get(this._context.getActivity().getBaseContext());
		this.intentClass = this.getAlarmReceiverClass();

		// With the AMAZON provider and EnableAmazonFirebase false, remote calls go to
		// NullNotificationTokenManager; every other case uses Firebase, with options that are null
		// when the two-argument constructor is used.
		if (this.isAmazon() && !this.utils.getBooleanProperty("EnableAmazonFirebase")) {
			this.remoteNotifications = new NullNotificationTokenManager();
		} else { // Assume firebase at default
			this.remoteNotifications = new FirebaseNotificationTokenManager(this._context.getActivity().getBaseContext(), firebaseOptionsValues);
		}
	}

	/**
	 * canScheduleExactAlarms exists only from API 31; below that, exact alarms are treated as
	 * always allowed.
	 */
	private static boolean canSetExactTime(AlarmManager aManager)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            return aManager.canScheduleExactAlarms();
        return true;
    }

    /**
     * Removes only the listed keys that are present; an intent without extras is left unchanged.
     */
    private void cleanIntent(Intent intent)
	{
		if (intent.getExtras() != null)
		{
			for (String extra : notiExtras)
			{
				if (intent.hasExtra(extra))
				{
					intent.removeExtra(extra);
				}
			}
		}
	}

	/**
	 * Returns false when no compatibility object has been set, which is also what AlarmReceiver
	 * then puts into its "openApp" extra.
	 */
	public static boolean gameWillProcessNotification(NotificationContainer container) {
		return compatibility != null && compatibility.gameWillProcessNotification(false, container);
	}

	private Class getAlarmReceiverClass() {
    	if(this.isAmazon())
    		return AmazonAlarmReceiver.class;
		return AlarmReceiver.class;
	}

	@Nullable
	public static INotificationCompatibility getCompatibility() {
		return compatibility;
	}

	/**
	 * Returns null below API 26, where channels do not exist; the channel methods treat null as
	 * "do nothing", "no channels" or "channel missing".
	 */
	private NotificationManager getNotificationManagerForChannels()
	{
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
			return null;

		if (this.notificationManager == null) {
			Activity activity = this._context.getActivity();
			this.notificationManager = activity.getSystemService(NotificationManager.class);
			if (this.notificationManager == null) {
				LoggingUtils.error("Couldn't create a NotificationManager");
				return null;
			}
		}

		return this.notificationManager;
	}

	private NotificationManager getNotificationsManager() {
		Activity activity = this._context.getActivity();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		return nm;
	}

	/**
	 * The comparison ignores case, and a null property simply gives false because it is called on
	 * the literal.
	 */
	private boolean isAmazon() {
		String provider = this.utils.getRequiredProperty("SKProvider");
		 return "AMAZON".equalsIgnoreCase(provider);
	}

	/**
	 * Linear scan over all channels; always false below API 26, because the manager is null there.
	 */
	@TargetApi(Build.VERSION_CODES.O)
	private boolean notificationChannelExists(String id) {
		NotificationManager nm = this.getNotificationManagerForChannels();
		if (nm != null) {

			for (NotificationChannel channel : nm.getNotificationChannels()) {
				if (channel.getId().equals(id)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * As in AlarmReceiver, an "extraData" string takes precedence over the individual extras.
	 */
	private NotificationWrapper processLocalNotification(Intent intent) {
		if (intent.hasExtra("extraData")) {
			return new NotificationWrapper(intent.getStringExtra("extraData"));
		}

		return new NotificationWrapper(intent);
	}

	/**
	 * Keyed by id, so saving a wrapper with an existing id overwrites the earlier entry; apply
	 * writes asynchronously.
	 */
	private void saveLocalNotification(NotificationWrapper wrapper) {
		Activity activity = this._context.getActivity();
		SharedPreferences prefs = activity.getSharedPreferences(
				SCHEDULED_LOCAL_NOTIFICATION, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		String key = Integer.toString(wrapper.container.getId());
		LoggingUtils.debug("Saving scheduled local notification. id: %s, fire date: %d", key, wrapper.container.fireDate);
		editor.putString(key, wrapper.stringify());
		editor.apply();
	}

	public void cancelAllLocalNotifications() {
		Activity activity = this._context.getActivity();
		SharedPreferences prefs = activity.getSharedPreferences(
				SCHEDULED_LOCAL_NOTIFICATION, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		AlarmManager am = (AlarmManager) activity.getSystemService(
				Context.ALARM_SERVICE);

		// Each stored entry is used only to recover its id, which is needed to rebuild a broadcast
		// PendingIntent with the same receiver class and id as when it was scheduled. AlarmManager
		// can match that, since PendingIntent matching ignores extras.
		Map<String, ?> alarms = prefs.getAll();
		for (Map.Entry<String, ?> entry : alarms.entrySet()) {
			NotificationWrapper wrapper = new NotificationWrapper(
					(String) entry.getValue());
			Intent intent = new Intent(activity, this.intentClass);
			PendingIntent pi = PendingIntentBuilder.builder()
					.setBroadcast()
					.setContext(activity)
					.setIntent(intent)
					.setId(wrapper.container.getId())
					.setFlags(PendingIntent.FLAG_UPDATE_CURRENT).build();
			am.cancel(pi);
			LoggingUtils.debug("Cancelling all local notifications, current with key %s", entry.getKey());
			editor.remove((String) entry.getKey());
		}

		// All removals queued in the loop are committed together here.
		editor.apply();
	}

	public void cancelLocalNotification(int id) {
		Activity activity = this._context.getActivity();
		AlarmManager am = (AlarmManager) activity.getSystemService(
				Context.ALARM_SERVICE);
		Intent intent = new Intent(activity, this.intentClass);
		// Built with the same receiver class and id as at scheduling, so AlarmManager matches and
		// cancels that alarm.
		PendingIntent pi = PendingIntentBuilder.builder()
				.setBroadcast()
				.setContext(activity)
				.setIntent(intent)
				.setId(id).build();
		am.cancel(pi);
	}

	public void clearBadgeCount() {
		Notifier.clearBadgeCount(this._context.getActivity());
	}

	/**
	 * Drops every stored entry whose fireDate, in epoch milliseconds, is at or before now. For
	 * example, with now at 5000, entries with fireDate 5000 or 4999 are removed and one with 5001
	 * is kept.
	 */
	public void clearOldLocalNotifications() {
		SharedPreferences prefs = this._context.getActivity().getSharedPreferences(
				SCHEDULED_LOCAL_NOTIFICATION, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		Date now = new Date();
		Map<String, ?> alarms = prefs.getAll();
		for (Map.Entry<String, ?> entry : alarms.entrySet()) {
			NotificationWrapper wrapper = new NotificationWrapper(
					(String) entry.getValue());
			Date then = new Date(wrapper.container.fireDate);
			if (now.getTime() >= then.getTime()) {
				LoggingUtils.debug("Removing old local notification with key " + wrapper.container.getId());
				editor.remove((String) entry.getKey());
			}
		}

		editor.apply();
	}

	public void clearShowingNotifications() {
		this.getNotificationsManager().cancelAll();
	}

	@TargetApi(Build.VERSION_CODES.O)
	public void createNotificationChannel(NotificationChannelContainer data) {

		NotificationManager nm = this.getNotificationManagerForChannels();
		if (nm == null)
			return;

		// The group is registered and assigned before the channel is created, so the channel's
		// group id refers to an existing group; with no group the channel is created on its own.
		NotificationChannel channel = data.generateChannel();
		NotificationChannelGroup group = data.generateGroup();

		if (group != null) {
			channel.setGroup(group.getId());
			nm.createNotificationChannelGroup(group);
		}

		nm.createNotificationChannel(channel);
		LoggingUtils.debug("Created channel %s", data.toJson());
	}

	@TargetApi(Build.VERSION_CODES.O)
	public void deleteChannel(String id) {

		NotificationManager nm = this.getNotificationManagerForChannels();
		if (nm == null)
			return;

		nm.deleteNotificationChannel(id);
		LoggingUtils.debug("Deleted channel with id %s", id);
	}

	public List<Integer> getActiveNotificationsIds()
	{
		List<Integer> activeNotifications = new ArrayList<>();
		Iterable<StatusBarNotification> showingNotifications = null;

		NotificationManager mNotificationManager = this.getNotificationsManager();

		// The array is wrapped as an Iterable through the stream's iterator; the result is empty
		// when nothing is showing.
		StatusBarNotification[] activeNotis = mNotificationManager.getActiveNotifications();

		showingNotifications = Arrays.stream(activeNotis)::iterator;

		for (StatusBarNotification showingNotification : showingNotifications)
		{
			if(!"ranker_group".equals(showingNotification.getTag())) // Skip summary notification if exists
				activeNotifications.add(showingNotification.getId());
		}
		return activeNotifications;

	}

	public NotificationWrapper getNotification() {
		Intent intent = this._context.getActivity().getIntent();
		NotificationWrapper msg = null;

		// Only an intent carrying "userInfo" is inspected: with a "pushid" that can build a
		// wrapper it is treated as a remote push and flagged as such, otherwise it is decoded as a
		// local notification.
		if (intent.hasExtra("userInfo")) {
			LoggingUtils.debug("%s", intent.getStringExtra("userInfo"));
			String id = null;
			if(intent.getExtras() != null)
				id = intent.getExtras().getString("pushid");

			if (id != null && NotificationWrapper.canBuildFromIntent(intent)) {
				msg = new NotificationWrapper(intent);
				msg.container.push = true;
			} else {
				msg = this.processLocalNotification(intent);
			}
		}

		// Runs whether or not a notification was found, pruning expired local entries and
		// stripping the notification extras from the activity intent.
		this.clearOldLocalNotifications();
		this.cleanIntent(intent);

		// A wrapper whose container has no userInfo is discarded and null is returned.
		if (msg != null && msg.container.userInfo != null) {
			return msg;
		}

		return null;
	}

	@TargetApi(Build.VERSION_CODES.O)
	public NotificationChannelContainer[] getNotificationChannels() {
		NotificationManager nm = this.getNotificationManagerForChannels();
		if (nm == null)
			return null;

		ArrayList<NotificationChannelContainer> result = new ArrayList<>();

		// For each channel, the group name is found by a linear scan of the groups; it stays null
		// when the channel has no group or no group id matches.
		for (NotificationChannel channel : nm.getNotificationChannels()) {
			String id = channel.getGroup();
			String rawName = null;

			if (id != null) {
				for (NotificationChannelGroup group :
						nm.getNotificationChannelGroups()) {
					if (group.getId().equals(id)) {
						CharSequence name = group.getName();
						rawName = name.toString();
						break;
					}
				}
			}

			result.add(new NotificationChannelContainer(
					channel.getId(), channel.getName().toString(),
					channel.getDescription(), id, rawName));
		}

		return result.toArray(new NotificationChannelContainer[result.size()]);
	}

	public String getRegistrationToken() {
		return this.remoteNotifications.getDeviceToken();
	}

	public List<?> getScheduledLocalNotifications() {
		// Pruning first means only entries whose fire date is still in the future are listed, each
		// converted with getMap().
		this.clearOldLocalNotifications();

		ArrayList<Object> result = new ArrayList<>();

		SharedPreferences prefs = this._context.getActivity().getSharedPreferences(
				SCHEDULED_LOCAL_NOTIFICATION, Activity.MODE_PRIVATE);
		Map<String, ?> alarms = prefs.getAll();

		for (Map.Entry<String, ?> entry : alarms.entrySet()) {
			NotificationWrapper current = new NotificationWrapper(
					(String) entry.getValue());
			result.add(current.getMap());
		}

		return result;
	}

	public boolean notificationsAllowed() {
		return this.getNotificationsManager().areNotificationsEnabled();
	}

	@Override
	public void onPermissionsRequestFinalized(NotificationsPermissionResult notificationsPermissionResult) {
		this._context.event(new PluginEvent("PERMISSION_REQ_FINALIZED", notificationsPermissionResult, null));
	}

	public void registerForRemoteNotifications() {
		this.remoteNotifications.register(this);
	}

	public void requestNotificationsPermission() {
		// From API 33 the result comes from RequestPermissionActivity; below that, it is resolved
		// at once from areNotificationsEnabled, 2 when enabled and 1 otherwise, and handed
		// straight to compatibility.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			Activity activity = this._context.getActivity();
			// Show the permission dialog
			Intent permissionsIntent = new Intent(activity.getBaseContext(), RequestPermissionActivity.class);
			safeStartActivity(activity, permissionsIntent);
		} else {
			int permissionValue = notificationsAllowed() ? 2 : 1;
			compatibility.onNotificationsPermissionResolved(
					new NotificationsPermissionResult(permissionValue)
			);
		}

	}

	public void setBadgeCount(int badgeCount) {
		Notifier.setBadgeCount(this._context.getActivity(), badgeCount);
	}

	/**
	 * On API 26 and above a missing channel throws before anything is saved or scheduled. The
	 * wrapper travels as extras so AlarmReceiver can rebuild it, and FLAG_UPDATE_CURRENT lets
	 * rescheduling the same id replace the alarm's extras.
	 */
	public void setLocalNotification(NotificationWrapper wrapper) {
		Activity activity = this._context.getActivity();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String id = wrapper.container.channelId;
			if (!this.notificationChannelExists(id)) {
				LoggingUtils.error("Notification channel " + id + " does not exist!");
				throw new InvalidNotificationChannelException(id);
			}
		}

		Intent intent = new Intent(activity, this.intentClass);
		intent.putExtras(wrapper.toBundle());

		this.clearOldLocalNotifications();
		this.saveLocalNotification(wrapper);

		PendingIntent pi = PendingIntentBuilder.builder()
				.setBroadcast()
				.setContext(activity)
				.setIntent(intent)
				.setId(wrapper.container.getId())
				.setFlags(PendingIntent.FLAG_UPDATE_CURRENT).build();
		this.setLocalNotification(wrapper.container.fireDate, pi);
	}

	/**
	 * Same channel check, saving and pending-intent identity as the one-shot case, but the alarm
	 * fires first at fireDate and then every intervalMillis.
	 */
	public void setRepeatingLocalNotification(NotificationWrapper wrapper, long intervalMillis) {
		Activity activity = this._context.getActivity();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String id = wrapper.container.channelId;
			if (!this.notificationChannelExists(id)) {
				LoggingUtils.error("Notification channel " + id + " does not exist!");
				throw new InvalidNotificationChannelException(id);
			}
		}

		AlarmManager am = (AlarmManager) activity.getSystemService(
				Context.ALARM_SERVICE);
		Intent intent = new Intent(activity, this.intentClass);
		intent.putExtras(wrapper.toBundle());

		this.clearOldLocalNotifications();
		this.saveLocalNotification(wrapper);

		PendingIntent pi = PendingIntentBuilder.builder()
				.setBroadcast()
				.setContext(activity)
				.setIntent(intent)
				.setId(wrapper.container.getId()).build();

		am.setRepeating(AlarmManager.RTC_WAKEUP, wrapper.container.fireDate, intervalMillis, pi);
	}

	@TargetApi(Build.VERSION_CODES.TIRAMISU)
	public boolean shouldShowRequestPermissionRationale() {
		// Returns false below API 33, as there is no runtime notification permission to explain
		// there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			return false;
		}

		// We'll never actually check the Manifest for notification permissions prior to API 33
		Activity activity = this._context.getActivity();
		return activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
	}

	public void unregisterForRemoteNotifications() {
		this.remoteNotifications.unregister();
	}

	private void setLocalNotification(long fireDate, PendingIntent pi) {
		AlarmManager am = (AlarmManager) this._context.getActivity().getSystemService(Context.ALARM_SERVICE);

        // An exact alarm is used when allowed; otherwise set() schedules an inexact alarm that the
        // system may deliver later than fireDate.
        if(canSetExactTime(am))
        {
            am.setExact(
				AlarmManager.RTC_WAKEUP,
				fireDate,
				pi
            );
        }
        else
        {
			am.set(
				AlarmManager.RTC_WAKEUP,
				fireDate,
				pi
			);
        }
	}

	// Logs the call and starts the activity unless the intent is null
	public static void safeStartActivity(Activity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		activity.startActivity(intent);
	}
}
