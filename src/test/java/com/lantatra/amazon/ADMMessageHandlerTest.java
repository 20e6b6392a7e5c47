/*
 * Tests the Amazon push handler end to end. A local HttpServer on a free port takes the tracking
 * requests, whose URLs are set through system properties, and queues each request URI in tracked.
 * Setup clears the ContextUtils singleton by reflection, starts a UnityPlayerActivity, gives
 * NotificationService a plugin context that records log messages and a decider that returns
 * gameActive, creates "default-channel", and only then builds the ADMMessageHandler service. Tests
 * feed ADM intents to onMessage and check the notification, the tracking requests, the tap path
 * through OpenPushActivity and stored preferences; teardown clears the properties and stops the
 * server.
 */
package com.lantatra.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.context.PluginCallback;
import com.belbeza.gs.plugin.core.context.PluginEvent;
import com.belbeza.gs.plugin.core.context.PluginLog;
import com.belbeza.gs.plugin.core.logger.Logger;
import com.belbeza.notifications.NotificationService;
import com.belbeza.notifications.ServerNotification;
import com.belbeza.notifications.container.NotificationChannelContainer;
import com.belbeza.utils.ContextUtils;
import com.lantatra.mobile.OpenPushActivity;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ADMMessageHandlerTest {
    Activity activity;
    ADMMessageHandler handler;
    HttpServer server;
    /**
     * Filled on the server's thread, so tests wait on it with poll and a timeout.
     */
    final BlockingQueue<Uri> tracked = new LinkedBlockingQueue<>();
    /**
     * Read by the decider on every push, so a test can switch it between pushes.
     */
    boolean gameActive;
    IPluginContext plugin;
    final List<String> logged = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Clears the static instance so no ContextUtils from an earlier test is reused.
        Field instance = ContextUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        // Port 0 lets the system pick a free port, read back just below for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            tracked.add(Uri.parse(exchange.getRequestURI().toString()));
            // Requests to "/missing" get 404, everything else 200; -1 means no response body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both tracking URLs point at the local server.
        System.setProperty(ServerNotification.TRACKPUSH_URL_PROPERTY, base + "/save_pushes.php");
        System.setProperty(ServerNotification.TRACK_LOCAL_URL_PROPERTY, base + "/events/local/send");

        activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        plugin = new IPluginContext() {
            @Override public void event(PluginEvent event) { }
            @Override public void callback(PluginCallback callback) { }
            @Override public void log(PluginLog log) { logged.add(log.getMessage()); }
            @Override public Activity getActivity() { return activity; }
        };
        // The decider ignores its arguments and answers gameActive.
        new NotificationService(plugin, (inBackground, container) -> gameActive)
                .createNotificationChannel(new NotificationChannelContainer("default-channel", "Game", null, null, null));
        handler = Robolectric.buildService(ADMMessageHandler.class).create().get();
    }

    @After
    public void stop() {
        System.clearProperty(ServerNotification.TRACKPUSH_URL_PROPERTY);
        System.clearProperty(ServerNotification.TRACK_LOCAL_URL_PROPERTY);
        server.stop(0);
    }

    /**
     * The userInfo string also sets the notification id: the test looks it up by that string's
     * hashCode.
     */
    static Intent push(String body) {
        return new Intent("com.amazon.device.messaging.intent.RECEIVE")
                .putExtra("alertTitle", "Tournament")
                .putExtra("alertBody", body)
                .putExtra("channel", "default-channel")
                .putExtra("userInfo", "{\"t\":1}")
                .putExtra("bundle", "https://game.example/tournament")
                .putExtra("pushid", "p-1");
    }

    @Test
    public void aPushIsShownTrackedAndOpensItsUrlThroughThePushOpenActivity() throws Exception {
        handler.onMessage(push("Starts now"));

        // The notification id is the hashCode of the userInfo JSON string.
        Notification shown = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification("{\"t\":1}".hashCode());
        assertNotNull(shown);
        Uri send = tracked.poll(10, TimeUnit.SECONDS);
        assertEquals("/save_pushes.php", send.getPath());
        assertEquals("p-1", send.getQueryParameter("pushid"));
        assertEquals("SEND_PUSH", send.getQueryParameter("event_cd"));
        // No app id is configured here, and the request carries "0".
        assertEquals("0", send.getQueryParameter("appid"));

        // The tap intent is read back from the notification's PendingIntent and must target
        // OpenPushActivity.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(OpenPushActivity.class.getName(), tap.getComponent().getClassName());
        OpenPushActivity open = Robolectric.buildActivity(OpenPushActivity.class, tap).setup().get();
        Intent view = shadowOf(open).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://game.example/tournament", view.getDataString());
        // OpenPushActivity opens the bundle URL with ACTION_VIEW and finishes itself.
        assertTrue("no blank screen is left behind", open.isFinishing());
        assertEquals("OPEN_PUSH", tracked.poll(10, TimeUnit.SECONDS).getQueryParameter("event_cd"));
    }

    @Test
    public void aRunningGameTakesThePushAndAnEmptyOneIsDropped() throws Exception {
        gameActive = true;
        handler.onMessage(push("For the game"));
        // With the game active the push is still tracked as SEND_PUSH.
        assertEquals("SEND_PUSH", tracked.poll(10, TimeUnit.SECONDS).getQueryParameter("event_cd"));

        gameActive = false;
        handler.onMessage(push(""));
        // Neither push posted a notification: the active game's went to the game, and the
        // empty-body one was dropped.
        assertEquals(0, shadowOf(activity.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void registrationStoresTheAmazonDeviceId() {
        // The registration id is kept in the "GCMInfo" preferences under "AmazonDeviceId".
        handler.onRegistered("amzn1.adm-registration.v3.x");

        assertEquals("amzn1.adm-registration.v3.x",
                activity.getSharedPreferences("GCMInfo", Context.MODE_PRIVATE).getString("AmazonDeviceId", null));
    }

    @Test
    public void aTrackingRequestTheServerRefusesIsOnlyLogged() throws Exception {
        // Routes Logger output to the plugin, so messages land in logged.
        Logger.initialize(plugin);
        // the refused URL, percent-encoded, is in the exception's message, which must not be taken as a format
        ServerNotification.get().sendGetRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/missing", "pushid", "p 7");

        // The 404 throws nothing out of sendGetRequest; a log message ends with the encoded URL,
        // space as %20.
        assertTrue(logged.toString(), logged.stream().anyMatch(message -> message.endsWith("/missing?pushid=p%207")));
    }

    @Test
    public void localNotificationTrackingGoesToTheConfiguredServer() throws Exception {
        Map<String, Object> userInfo = new HashMap<>();
        // The event type id is an Integer, and the request carries it as the text "42".
        userInfo.put("eventTypeId", 42);

        ServerNotification.get().trackEDMSLocalNotification(activity, userInfo);

        Uri local = tracked.poll(10, TimeUnit.SECONDS);
        assertEquals("/events/local/send", local.getPath());
        assertEquals("42", local.getQueryParameter("eventTypeId"));
        // The request includes an idfa parameter; its value is not checked.
        assertTrue(local.getQueryParameterNames().contains("idfa"));
    }
}
