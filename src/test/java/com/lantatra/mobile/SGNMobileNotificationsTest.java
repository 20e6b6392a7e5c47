/*
 * Robolectric tests for the notification functions of the mobile context, each driven through a
 * fresh AirHost. Assertions read two places: the shadowed Android services (alarms, posted
 * notifications, started services) and the async flash calls that AS3 would receive. Local
 * notifications are scheduled as alarms, posted when the alarm fires, and handed back to the game
 * when tapped or when they arrive while it runs. The `@Before` hook makes AsyncTask work finish
 * before the test goes on. The `@After` hook clears the tracking URL property that the ADM test
 * sets.
 */
package com.lantatra.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationCompat;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.belbeza.notifications.AlarmReceiver;
import com.belbeza.notifications.NotificationWrapper;
import com.belbeza.notifications.ServerNotification;
import com.belbeza.notifications.activities.RequestPermissionActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.lantatra.amazon.ADMMessageHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashMap;
import java.util.Map;

/** The notification functions that AS3 calls on the mobile context, and what the game gets back. */
@RunWith(RobolectricTestRunner.class)
public class SGNMobileNotificationsTest {

    @Before
    public void runTasksInline() {
        // AsyncTask work runs synchronously on the calling thread, so whatever a call starts in
        // the background is already done by the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The JSON of the last notification handed to AS3's onNotification. */
    private static String notificationJson(AirHost host) throws Exception {
        // Stays null when no onNotification call was recorded, and callers then fail when parsing
        // it.
        String json = null;
        // The calls are scanned in recorded order and json is overwritten on each match, so the
        // last onNotification wins.
        for (String code : host.codes(com.mivofen.ane.Context.ASYNC_FLASH_CALL)) {
            JSONObject call = new JSONObject(code);
            // Each recorded code is a JSON object with method and args; the notification JSON sits
            // at args index 1.
            if (call.getString("method").equals("onNotification")) json = call.getJSONArray("args").getString(1);
        }
        return json;
    }

    /**
     * The userInfo string also identifies the notification: the first test looks up the posted
     * notification by `userInfo.hashCode()`.
     */
    private static String notification(String userInfo) throws Exception {
        return new JSONObject().put("alertTitle", "Lives refilled").put("alertBody", "Come back and play")
                .put("channel", "default-channel").put("userInfo", userInfo).toString();
    }

    @After
    public void clearTracking() {
        // The property is process-wide, so leaving it set would leak the tracking URL into later
        // tests.
        System.clearProperty(ServerNotification.TRACKPUSH_URL_PROPERTY);
    }

    @Test
    public void presentedNotificationIsPostedWhenItFiresAndItsTapBringsTitleAndBodyToTheGame() throws Exception {
        AirHost host = new AirHost();
        // The channel is created first because the posted notification is expected on
        // "default-channel".
        host.call("createDefaultNotificationChannel", "Game", "News");

        host.call("presentLocalNotificationNow", notification("{\"lives\":5}"));

        ShadowAlarmManager alarms = shadowOf(host.activity.getSystemService(AlarmManager.class));
        // Sending the alarm's PendingIntent does what the alarm would do when it fires.
        alarms.getNextScheduledAlarm().operation.send();
        // The receiver posts on the main looper, so the looper has to be idled before the
        // notification exists.
        ShadowLooper.idleMainLooper();
        // The notification id is expected to be the hashCode of its userInfo string.
        Notification posted = shadowOf(host.activity.getSystemService(NotificationManager.class)).getNotification("{\"lives\":5}".hashCode());
        assertEquals("Lives refilled", posted.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("default-channel", posted.getChannelId());

        // The tap is replayed by starting a second AirHost with the intent saved in the content
        // intent, as if the tap had launched the app.
        JSONObject launched = new JSONObject(notificationJson(new AirHost(shadowOf(posted.contentIntent).getSavedIntent())));
        assertEquals("Lives refilled", launched.getString("alertTitle"));
        assertEquals("Come back and play", launched.getString("alertBody"));
    }

    @Test
    public void aNotificationScheduledFromAirIsSetForItsDate() throws Exception {
        AirHost host = new AirHost();
        host.call("createDefaultNotificationChannel", "Game", "News");
        // fireDate is sent as text in this pattern, so it must carry the zone and full date.
        java.text.SimpleDateFormat as3 = new java.text.SimpleDateFormat("EEE MMM d HH:mm:ss 'GMT'Z yyyy", java.util.Locale.US);
        // The time is rounded down to whole seconds because the text format drops milliseconds;
        // with now = 1234567 ms this gives (1234 + 3600) * 1000 = 4834000.
        long fireAt = (System.currentTimeMillis() / 1000 + 3600) * 1000;
        host.call("scheduleLocalNotification", new JSONObject(notification("{\"later\":1}")).put("fireDate", as3.format(new java.util.Date(fireAt))).toString());
        assertEquals(fireAt, shadowOf(host.activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void storedNotificationsAreListedAndCancelled() throws Exception {
        AirHost host = new AirHost();
        Map<String, Object> earlier = new HashMap<>();
        earlier.put("alertTitle", "Event");
        earlier.put("userInfo", "{\"e\":1}");
        earlier.put("fireDate", new java.util.Date(System.currentTimeMillis() + 3_600_000));
        // The entry is written straight into the stored schedule under key "1", so listing has to
        // come from storage and not from any scheduling call; commit() writes synchronously.
        host.activity.getSharedPreferences("scheduledLocalNotifications", Context.MODE_PRIVATE).edit()
                .putString("1", new NotificationWrapper(earlier, false).stringify()).commit();

        JSONArray listed = new JSONArray(host.call("scheduledLocalNotifications").getAsString());
        // The listing exposes the title as "title", not "alertTitle".
        assertEquals("Event", listed.getJSONObject(0).getString("title"));

        // Only the empty state after both cancels is asserted, not the effect of the single cancel
        // alone.
        host.call("cancelLocalNotification", new JSONObject().put("userInfo", "{\"e\":1}").toString());
        host.call("cancelAllLocalNotifications");
        assertEquals(0, new JSONArray(host.call("scheduledLocalNotifications").getAsString()).length());
    }

    @Test
    public void settingTheScheduledListReplacesTheScheduledNotifications() throws Exception {
        AirHost host = new AirHost();
        host.call("createDefaultNotificationChannel", "Game", "News");
        java.text.SimpleDateFormat as3 = new java.text.SimpleDateFormat("EEE MMM d HH:mm:ss 'GMT'Z yyyy", java.util.Locale.US);
        String later = as3.format(new java.util.Date(System.currentTimeMillis() + 3_600_000));
        // An older notification is scheduled first so the replacement can be checked.
        host.call("scheduleLocalNotification", new JSONObject(notification("{\"old\":1}")).put("fireDate", later).toString());

        host.call("setScheduledLocalNotifications", new JSONArray()
                .put(new JSONObject(notification("{\"gift\":1}")).put("fireDate", later))
                .put(new JSONObject(notification("{\"gift\":2}")).put("fireDate", later)).toString());

        JSONArray listed = new JSONArray(host.call("scheduledLocalNotifications").getAsString());
        assertEquals(2, listed.length());
        // No trace of the old entry may remain in the list.
        assertFalse(listed.toString().contains("old"));
        // Exactly two alarms remain, so the old notification's alarm was cancelled along with its
        // stored entry.
        assertEquals(2, shadowOf(host.activity.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void theBadgeNumberSetFromAirIsKeptAcrossStarts() throws Exception {
        // The badge is set on one host and read from a second, new host, so the value must outlast
        // the first.
        new AirHost().call("setApplicationIconBadgeNumber", 5);

        assertEquals(5, new AirHost().call("applicationIconBadgeNumber").getAsInt());
    }

    @Test
    public void channelsAreCreatedListedAndDeleted() throws Exception {
        AirHost host = new AirHost();
        host.call("createDefaultNotificationChannel", "Game", "News");
        // The channel JSON carries a group, and groupName is expected back in the listing.
        host.call("createNotificationChannel", "{\"id\":\"events\",\"name\":\"Events\",\"description\":\"Live\",\"groupId\":\"news\",\"groupName\":\"News\"}");

        JSONArray channels = new JSONArray(host.call("getNotificationChannels").getAsString());
        assertEquals(2, channels.length());
        // The order of the listed channels is not assumed.
        JSONObject events = channels.getJSONObject(0).getString("id").equals("events") ? channels.getJSONObject(0) : channels.getJSONObject(1);
        assertEquals("News", events.getString("groupName"));

        host.call("deleteNotificationChannel", "events");
        assertEquals(1, new JSONArray(host.call("getNotificationChannels").getAsString()).length());
    }

    @Test
    public void theNotificationThatOpenedTheAppAndOneFiredWhileItRunsGoToTheGame() throws Exception {
        Map<String, Object> tapped = new HashMap<>();
        tapped.put("alertTitle", "Gift");
        tapped.put("userInfo", "{\"gift\":1}");
        tapped.put("channel", "default-channel");
        // The launch intent carries the notification bundle plus a pushid extra, and this start is
        // expected to report REMOTE_NOTIFICATION.
        Intent launch = new Intent().putExtras(new NotificationWrapper(tapped, false).toBundle()).putExtra("pushid", "p-7");
        AirHost host = new AirHost(launch);

        assertEquals("REMOTE_NOTIFICATION", host.flashCallArg("onNotification"));
        assertEquals("{\"gift\":1}", new JSONObject(notificationJson(host)).getString("userInfo"));

        // The channel exists before the receiver runs, because the running-app notification is
        // delivered through the channel path.
        host.call("createDefaultNotificationChannel", "Game", "News");
        // Reusing the map with a new userInfo gives a notification distinct from the one that
        // launched the app.
        tapped.put("userInfo", "{\"run\":2}");
        // Delivering through AlarmReceiver while the host runs is expected to report
        // LOCAL_NOTIFICATION.
        new AlarmReceiver().onReceive(host.activity, new Intent().putExtras(new NotificationWrapper(tapped, false).toBundle()));
        ShadowLooper.idleMainLooper();
        assertEquals("LOCAL_NOTIFICATION", host.flashCallArg("onNotification"));
    }

    @Test
    public void anAdmPushBroadcastReachesTheRunningGameAsARemoteNotification() throws Exception {
        AirHost host = new AirHost();
        System.setProperty(ServerNotification.TRACKPUSH_URL_PROPERTY, "http://127.0.0.1:1/save_pushes.php");
        Intent push = new Intent(ADMMessageHandlerBase.ACTION_RECEIVE).putExtra("alertTitle", "Tournament")
                .putExtra("alertBody", "Starts now").putExtra("userInfo", "{\"t\":1}").putExtra("pushid", "p-1");

        // The broadcast receiver only starts a service, so the test takes the started service
        // intent and runs that service itself.
        new ADMMessageHandler.Receiver().onReceive(host.activity, push);
        Intent handed = shadowOf(host.activity.getApplication()).getNextStartedService();
        Robolectric.buildService(ADMMessageHandler.class, handed).create().startCommand(0, 1);

        // Delivery happens off the test thread, so the test polls for up to 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && host.flashCallArg("onNotification") == null; i++) Thread.sleep(50);
        assertEquals("REMOTE_NOTIFICATION", host.flashCallArg("onNotification"));
    }

    @Test
    public void theContextIsCreatedOnceTheGameHasStartedFirebase() throws Exception {
        AirHost host = new AirHost();
        // FirebaseApp is initialized with minimal options before start(), which is the condition
        // under which the context is expected to be created.
        FirebaseApp.initializeApp(host.activity, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("placeholder-key").setProjectId("placeholder").build());

        host.start();
        assertNotNull(host.context);
    }

    @Test
    public void theAnswerToTheNotificationPermissionRequestGoesToTheGame() throws Exception {
        AirHost host = new AirHost();
        // Setting up the activity makes it ask for the permission; the request is then read back
        // from its shadow.
        RequestPermissionActivity request = Robolectric.setupActivity(RequestPermissionActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(request).getLastRequestedPermission();

        // Answering with a denial must still produce PERMISSION_REQ_FINALIZED, with a value of 1
        // in Data.
        request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        JSONObject event = new JSONObject((String) host.flashCallArg("onEventReceived"));
        assertEquals("PERMISSION_REQ_FINALIZED", event.getString("Event"));
        assertEquals(1, new JSONObject(event.getString("Data")).getInt("value"));
    }

    @Test
    public void remotePushRegistrationReportsItsEventAndLeavesNoTokenWithoutFirebase() throws Exception {
        AirHost host = new AirHost();

        // No call is made first, so simply starting the host has already run a registration that
        // reports this event.
        JSONObject event = new JSONObject((String) host.flashCallArg("onEventReceived"));
        assertEquals("PERMISSION_REQ_FINALIZED", event.getString("Event"));
        // Without Firebase set up, the device info carries no deviceToken.
        assertFalse(new JSONObject(host.call("getDeviceInfo").getAsString()).has("deviceToken"));
        host.call("unregisterRemoteNotifications");
        host.call("registerForNotifications", new Object[0]);
        boolean failed = false;
        // The manual registration is expected to fail, and the failure shows up only in the log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) failed |= item.msg.contains("manual notifications registration");
        assertTrue(failed);
    }

    @Test
    public void afterUnregisteringTheNextStartDoesNotRegisterForPushAgain() throws Exception {
        // Unregistering on one host must be remembered by the next one, which then sends no
        // onEventReceived at start.
        new AirHost().call("unregisterRemoteNotifications");

        assertNull(new AirHost().flashCallArg("onEventReceived"));
    }
}
