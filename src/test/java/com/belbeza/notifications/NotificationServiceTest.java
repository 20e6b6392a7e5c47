/*
 * Exercises NotificationService, AlarmReceiver and RequestPermissionActivity on a Robolectric
 * UnityPlayerActivity, checking results through the shadowed NotificationManager, AlarmManager and
 * package manager. A notification set through the service is stored in the
 * "scheduledLocalNotifications" preferences under its id, the hashCode of its userInfo, and set as
 * an alarm. When the alarm's broadcast reaches AlarmReceiver, the notification is posted, and when
 * the game answers that it will process it, it is also handed to the game. The game interface
 * records handed containers and permission results, and gameActive decides its answer. start
 * resets the ContextUtils singleton and runs AsyncTasks inline before each test builds its
 * service.
 */
package com.belbeza.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationCompat;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.context.PluginCallback;
import com.belbeza.gs.plugin.core.context.PluginEvent;
import com.belbeza.gs.plugin.core.context.PluginLog;
import com.belbeza.notifications.activities.RequestPermissionActivity;
import com.belbeza.notifications.container.NotificationChannelContainer;
import com.belbeza.notifications.container.NotificationContainer;
import com.belbeza.notifications.container.NotificationsPermissionResult;
import com.belbeza.notifications.error.InvalidNotificationChannelException;
import com.belbeza.utils.ContextUtils;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    /**
     * The one channel service() creates. Notifications on other channels are refused, as
     * aNotificationOnAMissingChannelIsRefused shows.
     */
    static final String CHANNEL = "default-channel";

    Activity activity;
    NotificationManager notificationManager;
    ShadowAlarmManager alarms;
    /**
     * Containers the game accepted; it is filled only while gameActive is true.
     */
    final List<NotificationContainer> handedToGame = new ArrayList<>();
    final List<NotificationsPermissionResult> permissionResults = new ArrayList<>();
    /**
     * The game interface's answer, false by default. While false, fired notifications are posted
     * with a tap intent whose openApp is false; set to true, openApp becomes true.
     */
    boolean gameActive;

    final INotificationCompatibility game = new INotificationCompatibility() {
        @Override
        public boolean gameWillProcessNotification(boolean appInBackground, NotificationContainer container) {
            // The return value tells the receiver whether the game takes the notification. Even
            // with true, the notification is still posted, and its tap intent carries openApp
            // true.
            if (gameActive) handedToGame.add(container);
            return gameActive;
        }

        @Override
        public void onNotificationsPermissionResolved(NotificationsPermissionResult result) {
            permissionResults.add(result);
        }
    };

    /**
     * Drops events, callbacks and logs. getActivity reads the field on each call, so it returns
     * the activity that start built for the current test.
     */
    final IPluginContext plugin = new IPluginContext() {
        @Override public void event(PluginEvent event) { }
        @Override public void callback(PluginCallback callback) { }
        @Override public void log(PluginLog log) { }
        @Override public Activity getActivity() { return activity; }
    };

    @Before
    public void start() throws Exception {
        // ContextUtils keeps a static instance. Clearing it first makes this test build it again
        // instead of reusing one left by an earlier test.
        resetContextUtils();
        // AsyncTasks run on the calling thread, so background posting finishes inside the call
        // that started it. The first test swaps this for a queue.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Set up through its full start-up lifecycle. Its NotificationManager and AlarmManager are
        // the shadowed services the assertions read.
        activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        notificationManager = activity.getSystemService(NotificationManager.class);
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    }

    static void resetContextUtils() throws Exception {
        Field instance = ContextUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    NotificationService service() {
        NotificationService service = new NotificationService(plugin, game);
        // The channel is created before any notification is set, since setting one on a missing
        // channel throws InvalidNotificationChannelException.
        service.createNotificationChannel(new NotificationChannelContainer(CHANNEL, "Game", "News", null, null));
        return service;
    }

    /**
     * Builds the map NotificationWrapper reads. badgeCount is the string "3" and reaches the
     * posted notification as number 3. fireDate is a Date whose millisecond time becomes the
     * alarm's trigger time.
     */
    static Map<String, Object> notification(String userInfo, long fireDate) {
        Map<String, Object> map = new HashMap<>();
        map.put("alertTitle", "Lives refilled");
        map.put("alertBody", "Come back and play");
        map.put("channel", CHANNEL);
        map.put("userInfo", userInfo);
        map.put("badgeCount", "3");
        map.put("fireDate", new Date(fireDate));
        return map;
    }

    /**
     * Where scheduled notifications are kept as strings, each keyed by its id in decimal.
     */
    SharedPreferences scheduled() {
        return activity.getSharedPreferences("scheduledLocalNotifications", Context.MODE_PRIVATE);
    }

    @Test
    public void scheduledNotificationIsStoredSetOnTheAlarmAndPostedWhenItFires() throws Exception {
        NotificationService service = service();
        long fireDate = System.currentTimeMillis() + 60_000;
        Map<String, Object> map = notification("{\"level\":7}", fireDate);
        // The colour is the decimal string of a signed int: String.valueOf(0xFFFF0000) is
        // "-65536". The posted notification's color must be that same int.
        map.put("color", String.valueOf(0xFFFF0000));
        NotificationWrapper wrapper = new NotificationWrapper(map, false);

        service.setLocalNotification(wrapper);

        // The id is the hashCode of the userInfo string. It is used both as the stored preference
        // key and as the posted notification's id.
        int id = "{\"level\":7}".hashCode();
        assertTrue(scheduled().contains(Integer.toString(id)));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(fireDate, alarm.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);

        // The alarm fires its broadcast; the manifest's AlarmReceiver posts the notification in the
        // background, and the broadcast stays open until it is posted.
        List<Runnable> background = new ArrayList<>();
        // Background tasks are now queued instead of run, so the test can see the broadcast still
        // open before the notification is posted.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // Sending the alarm's PendingIntent and idling the main looper delivers the broadcast to
        // the AlarmReceiver registered from the manifest.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        BroadcastReceiver receiver = shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .map(ShadowApplication.Wrapper::getBroadcastReceiver).filter(r -> r.getClass() == AlarmReceiver.class).findFirst().get();
        // wentAsync means the receiver called goAsync. Its pending result finishes only after the
        // queued task runs, which keeps the broadcast alive while the notification is posted.
        assertTrue(shadowOf(receiver).wentAsync());
        assertFalse(shadowOf(shadowOf(receiver).getOriginalPendingResult()).getFuture().isDone());
        background.forEach(Runnable::run);
        assertTrue(shadowOf(shadowOf(receiver).getOriginalPendingResult()).getFuture().isDone());

        Notification posted = shadowOf(notificationManager).getNotification(id);
        assertNotNull(posted);
        assertEquals("Lives refilled", posted.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("Come back and play", posted.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString());
        assertEquals(CHANNEL, posted.getChannelId());
        assertEquals(3, posted.number);
        assertEquals(0xFFFF0000, posted.color);
        // A plain notification also carries its body as big text. This is the BigTextStyle that
        // remains when a picture cannot be loaded.
        assertEquals("Come back and play", posted.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString());
        // The game did not take this notification, so the tap intent carries the userInfo and
        // openApp false.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("{\"level\":7}", tap.getStringExtra("userInfo"));
        assertFalse(tap.getBooleanExtra("openApp", true));
    }

    @Test
    public void customLayoutIsKeptInStorageAndShownAndABigPictureComesFromItsUrl() throws Exception {
        NotificationService service = service();
        Map<String, Object> custom = notification("custom", System.currentTimeMillis() + 60_000);
        // Customization JSON with a collapsed list holding a layout entry, whose value names a
        // layout resource, and a coloured text entry. The expanded list is empty.
        custom.put("customizationParams", "{\"collapsed\":[{\"type\":0,\"id\":\"layout\",\"value\":\"jc_cnlc\"},"
                + "{\"type\":2,\"id\":\"text_1\",\"value\":\"Hi\",\"color\":\"#ff0000\"}],\"expanded\":[]}");
        service.setLocalNotification(new NotificationWrapper(custom, false));

        // The stored string is read back with the string constructor and still reports a
        // customized container, so customization survives storage.
        String stored = scheduled().getString(Integer.toString("custom".hashCode()), null);
        assertTrue(new NotificationWrapper(stored).container.isCustomized());
        alarms.getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        Notification customized = shadowOf(notificationManager).getNotification("custom".hashCode());
        // The posted notification's content view uses the layout resource named in the
        // customization.
        assertEquals(air.com.sgn.cookiejam.gp.R.layout.jc_cnlc, customized.contentView.getLayoutId());

        // A local HTTP server on an ephemeral port (0) answers every path with a 4x4 PNG, so the
        // picture download succeeds without a network.
        com.sun.net.httpserver.HttpServer images = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        try {
            Map<String, Object> picture = notification("picture", 5000);
            picture.put("imgurl", "http://127.0.0.1:" + images.getAddress().getPort() + "/event.png");
            // The receiver is called directly with the notification's bundle as extras, with no
            // alarm involved.
            new AlarmReceiver().onReceive(activity, new Intent().putExtras(new NotificationWrapper(picture, false).toBundle()));
        } finally {
            // Stopped in finally, so the server is closed even when onReceive throws.
            images.stop(0);
        }
        Notification big = shadowOf(notificationManager).getNotification("picture".hashCode());
        // A loaded picture switches the posted template to BigPictureStyle.
        assertEquals(NotificationCompat.BigPictureStyle.class.getName(), big.extras.getString(NotificationCompat.EXTRA_COMPAT_TEMPLATE));
    }

    @Test
    public void aPictureThatCannotBeLoadedFromItsPercentEncodedUrlLeavesTheBigTextNotification() {
        service();
        Map<String, Object> picture = notification("missing", 5000);
        // A percent-encoded relative name that cannot be loaded. The notification is still posted,
        // with the BigTextStyle template.
        picture.put("imgurl", "gift%20box.png");
        new AlarmReceiver().onReceive(activity, new Intent().putExtras(new NotificationWrapper(picture, false).toBundle()));

        Notification posted = shadowOf(notificationManager).getNotification("missing".hashCode());
        assertEquals(NotificationCompat.BigTextStyle.class.getName(), posted.extras.getString(NotificationCompat.EXTRA_COMPAT_TEMPLATE));
    }

    @Test
    public void repeatingNotificationRepeatsAtItsInterval() {
        NotificationService service = service();
        long fireDate = System.currentTimeMillis() + 1000;

        // The interval becomes the alarm's repeat interval, and the notification is stored like a
        // one-time one.
        service.setRepeatingLocalNotification(new NotificationWrapper(notification("daily", fireDate), false), AlarmManager.INTERVAL_DAY);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(fireDate, alarm.triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertTrue(scheduled().contains(Integer.toString("daily".hashCode())));
    }

    @Test
    public void cancelsOneOrAllListsTheRestAndPrunesOldOnes() {
        NotificationService service = service();
        long later = System.currentTimeMillis() + 3_600_000;
        service.setLocalNotification(new NotificationWrapper(notification("a", later), false));
        service.setLocalNotification(new NotificationWrapper(notification("b", later), false));
        // An entry written straight into storage under key "1", with fireDate 1000 ms after the
        // epoch, long past.
        scheduled().edit().putString("1", new NotificationWrapper(notification("old", 1000), false).stringify()).commit();

        // Listing returns only the two future notifications, a and b, and removes the past entry
        // from storage, as the check on key "1" shows. Each item is a map with a "title" key
        // rather than the "alertTitle" key given in.
        List<?> listed = service.getScheduledLocalNotifications();
        assertEquals(2, listed.size());
        assertEquals("Lives refilled", ((Map<?, ?>) listed.get(0)).get("title"));
        // A listed notification reads back with its fire date and badge.
        @SuppressWarnings("unchecked")
        NotificationWrapper listedAgain = new NotificationWrapper((Map<String, Object>) listed.get(0), false);
        // The map from the listing is accepted back by NotificationWrapper with its fire date and
        // badge count intact.
        assertEquals(later, listedAgain.container.fireDate);
        assertEquals(3, listedAgain.container.badgeCount);
        assertFalse(scheduled().contains("1"));

        // Cancelling by id, the hashCode of "a", removes one of the two alarms.
        service.cancelLocalNotification("a".hashCode());
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Cancelling all removes every remaining alarm and empties the stored list.
        service.cancelAllLocalNotifications();
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertTrue(service.getScheduledLocalNotifications().isEmpty());
    }

    @Test
    public void clearsShownNotificationsListsActiveIdsAndSetsTheBadge() {
        NotificationService service = service();
        // Posted directly, without the service: one notification with id 11 and no tag, and one
        // with tag "ranker_group" and id 12.
        notificationManager.notify(11, new NotificationCompat.Builder(activity, CHANNEL).setSmallIcon(1).build());
        notificationManager.notify("ranker_group", 12, new NotificationCompat.Builder(activity, CHANNEL).setSmallIcon(1).build());

        // Only the untagged notification is expected among the active ids, while clearing removes
        // both.
        assertEquals(List.of(11), service.getActiveNotificationsIds());
        service.clearShowingNotifications();
        assertEquals(0, notificationManager.getActiveNotifications().length);

        // ShortcutBadger announces the count to the launcher.
        android.content.ComponentName launcher = new android.content.ComponentName("com.launcher", "com.launcher.Badges");
        // A launcher receiver for BADGE_COUNT_UPDATE is registered so the badge broadcast has a
        // receiver to find.
        shadowOf(activity.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(activity.getPackageManager()).addIntentFilterForReceiver(launcher, new android.content.IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        // setBadgeCount and clearBadgeCount each send one broadcast, so the last two carry 5 and 0
        // in badge_count. The -1 is only the default used when the extra is absent.
        service.setBadgeCount(5);
        service.clearBadgeCount();
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals(5, sent.get(sent.size() - 2).getIntExtra("badge_count", -1));
        assertEquals(0, sent.get(sent.size() - 1).getIntExtra("badge_count", -1));
    }

    @Test(expected = InvalidNotificationChannelException.class)
    public void aNotificationOnAMissingChannelIsRefused() {
        // Built without service(), so the channel does not exist and setLocalNotification throws.
        new NotificationService(plugin, game).setLocalNotification(new NotificationWrapper(notification("x", 5000), false));
    }

    @Test
    public void theLaunchingNotificationIsReadOnceAndAFiredOneGoesToARunningGame() {
        NotificationService service = service();
        // The launching notification is read from the activity's own intent, so extras added here
        // are what the service sees as the launch.
        Intent launch = activity.getIntent();
        // a percent sign in the userInfo is no log format
        launch.putExtras(new NotificationWrapper(notification("{\"offer\":\"50% off\"}", 5000), false).toBundle());

        // getNotification returns the launching notification once. The second call returns null,
        // so the extras are consumed when read.
        NotificationWrapper local = service.getNotification();
        assertEquals("{\"offer\":\"50% off\"}", local.container.userInfo);
        assertFalse(local.container.push);
        assertNull(service.getNotification());

        // A pushid extra marks the container as push and is removed from the intent once read.
        launch.putExtras(new NotificationWrapper(notification("{\"push\":2}", 5000), false).toBundle());
        launch.putExtra("pushid", "p-9");
        assertTrue(service.getNotification().container.push);
        assertFalse(launch.hasExtra("pushid"));

        // With gameActive true, the receiver hands the container to the game, and the posted
        // notification's tap intent has openApp true.
        gameActive = true;
        Intent fired = new Intent(activity, AlarmReceiver.class).putExtras(
                new NotificationWrapper(notification("{\"run\":3}", 5000), false).toBundle());
        new AlarmReceiver().onReceive(activity, fired);
        assertEquals("{\"run\":3}", handedToGame.get(0).userInfo);
        Notification posted = shadowOf(notificationManager).getNotification("{\"run\":3}".hashCode());
        assertTrue(shadowOf(posted.contentIntent).getSavedIntent().getBooleanExtra("openApp", false));
    }

    @Test
    public void permissionIsRequestedInItsOwnActivityOnAndroid13() {
        NotificationService service = service();
        // No rationale is expected before the first request.
        assertFalse(service.shouldShowRequestPermissionRationale());

        // The request starts RequestPermissionActivity, which asks for POST_NOTIFICATIONS itself.
        service.requestNotificationsPermission();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<RequestPermissionActivity> request = Robolectric.buildActivity(RequestPermissionActivity.class, started).setup();
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(request.get()).getLastRequestedPermission().requestedPermissions[0]);
        // A grant result of -1, PackageManager.PERMISSION_DENIED, is reported to the game as value
        // 1, and the activity then finishes.
        request.get().onRequestPermissionsResult(shadowOf(request.get()).getLastRequestedPermission().requestCode,
                new String[] {"android.permission.POST_NOTIFICATIONS"}, new int[] {-1});
        assertEquals("{\"value\":1}", permissionResults.get(0).toJson());
        assertTrue(request.get().isFinishing());
    }

    @Test
    @Config(sdk = 32)
    public void beforeAndroid13ThePermissionFollowsTheNotificationSetting() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so at sdk 32 the result
        // follows the NotificationManager's enabled setting: disabled gives value 1 and enabled
        // gives value 2. No channel is created for this path.
        NotificationService service = new NotificationService(plugin, game);
        shadowOf(notificationManager).setNotificationsEnabled(false);
        service.requestNotificationsPermission();
        shadowOf(notificationManager).setNotificationsEnabled(true);
        service.requestNotificationsPermission();

        assertEquals("{\"value\":1}", permissionResults.get(0).toJson());
        assertEquals("{\"value\":2}", permissionResults.get(1).toJson());
    }
}
