/*
 * Drives the SGNMobile AIR context through AirHost, which builds a new app activity and context
 * for every test. Each test calls registered functions by name, as AS3 would. It then checks the
 * returned values, the status events collected by the host, or the Robolectric shadows of the
 * system services those functions used.
 */
package com.lantatra.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import com.mivofen.ane.Extension;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SGNMobileDeviceTest {

    @Test
    public void deviceInfoAndItsReadyEventOnceTheAdvertisingIdIsPreloaded() throws Exception {
        AirHost host = new AirHost();
        JSONObject info = new JSONObject(host.call("getDeviceInfo").getAsString());

        assertEquals("android", info.getString("os"));
        assertEquals("android" + android.os.Build.VERSION.RELEASE, info.getString("osVersion"));
        assertTrue(info.getBoolean("isFirstRunAfterInstall"));
        // Only the length of this value is checked.
        assertEquals(36, info.getString("judi").length());
        // The ready event may arrive later from another thread, so this polls up to 50 times at
        // 100 ms, about 5 seconds.
        for (int i = 0; i < 50 && host.codes("DEVICE_INFO_READY").isEmpty(); i++) Thread.sleep(100);
        assertEquals(1, host.codes("DEVICE_INFO_READY").size());
    }

    @Test
    public void systemInformationGivesStorageAndMemory() throws Exception {
        JSONObject info = new JSONObject(new AirHost().call("getSystemInformation").getAsString());

        assertTrue(info.has("availableBytes") && info.has("totalBytes") && info.has("externalTotalBytes"));
        assertTrue(info.getLong("deviceMemoryRam") > 0);
    }

    @Test
    public void nativeLogAndTheDebugSwitch() throws Exception {
        AirHost host = new AirHost();
        host.call("nativeLog", "hello from AS3");
        host.call("setANEDebug", true);
        // The flag is read between the two calls because the second call turns it off again.
        boolean debugOn = Extension.isDebug();
        host.call("setANEDebug", false);

        assertTrue(ShadowLog.getLogsForTag("ANE").stream().anyMatch(log -> log.msg.equals("hello from AS3") && log.type == Log.INFO));
        assertTrue(debugOn);
        assertFalse(Extension.isDebug());
    }

    @Test
    public void screenMetrics() throws Exception {
        AirHost host = new AirHost();
        double inches = host.call("screenSize").getAsDouble();
        JSONObject inset = new JSONObject(host.call("getSafeAreaInset").getAsString());

        // With the default qualifiers, the diagonal is expected to be between 3 and 6 inches and
        // not count as a tablet.
        assertTrue(inches > 3 && inches < 6);
        assertFalse(host.call("isTablet").getAsBool());
        assertEquals(0, inset.getInt("top") + inset.getInt("bottom") + inset.getInt("left") + inset.getInt("right"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-mdpi")
    public void aScreenOfSixInchesOrMoreIsATablet() throws Exception {
        assertTrue(new AirHost().call("isTablet").getAsBool());
    }

    @Test
    public void clipboardKeepsAnObjectAsJson() throws Exception {
        AirHost host = new AirHost();
        host.call("setPasteboardValue", "general", "{\"code\":\"X7\",\"items\":[\"a\",\"b\"]}");
        JSONObject value = new JSONObject(host.call("getPasteboardValue", "general").getAsString());

        assertEquals("X7", value.getString("code"));
        // Comparing the toString forms of the two arrays checks the items and their order.
        assertEquals(new JSONArray("[\"a\",\"b\"]").toString(), value.getJSONArray("items").toString());
    }

    @Test
    public void settingsAppInstalledVibrateImmersiveMusicAndWriteBytes() throws Exception {
        AirHost host = new AirHost();
        host.call("launchSettingsApp");
        assertEquals("android.settings.SETTINGS", shadowOf(host.activity).getNextStartedActivity().getAction());

        assertFalse(host.call("appInstalled", "com.example.chat").getAsBool());
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        shadowOf(host.activity.getPackageManager()).installPackage(chat);
        assertTrue(host.call("appInstalled", "com.example.chat").getAsBool());

        host.call("vibrate");
        // A call with no arguments is expected to vibrate for 400 ms.
        assertEquals(400, shadowOf((Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        host.call("startImmersiveMode");
        int flags = host.activity.findViewById(android.R.id.content).getSystemUiVisibility();
        // Masking tests only the sticky-immersive bit; other UI flags may be set too.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        assertFalse(host.call("isPlayingExternalMusic").getAsBool());
        shadowOf((AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        assertTrue(host.call("isPlayingExternalMusic").getAsBool());

        File file = new File(host.activity.getFilesDir(), "saves/slot1.bin");
        // A null result means success, and the saves folder is expected to be created. 250 does
        // not fit a signed byte and is stored as 250 − 256 = −6.
        assertNull(host.call("writeBytes", new Object[]{1, 2, 250}, file.getPath()));
        assertEquals("[1, 2, -6]", java.util.Arrays.toString(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void writeBytesReportsAFileThatCannotBeWritten() throws Exception {
        AirHost host = new AirHost();
        File notADirectory = new File(host.activity.getFilesDir(), "plain");
        // "plain" is a regular file, so no path beneath it can be created, and writeBytes returns
        // a non-empty error string instead of null.
        Files.write(notADirectory.toPath(), new byte[]{0});

        String error = host.call("writeBytes", new Object[]{1}, new File(notADirectory, "slot.bin").getPath()).getAsString();
        assertTrue(error.length() > 0);
    }

    @Test
    public void connectivityChangeAndLowMemoryAreSentByThemselves() throws Exception {
        AirHost host = new AirHost();
        ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first broadcast comes before any active network is set; only the later Wi-Fi one is
        // expected to produce a code.
        host.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        host.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // onTrimMemory is called directly, and it is expected to raise exactly one low-memory
        // event.
        host.activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);

        assertEquals("[wi-fi]", host.codes("CONNECTIVITY_CHANGED").toString());
        assertEquals(1, host.codes("LOW_MEMORY_WARNING").size());
    }

    @Test
    public void aCustomSchemeUrlThatOpenedTheAppGoesToAs3() throws Exception {
        AirHost host = new AirHost(new Intent(Intent.ACTION_VIEW, Uri.parse("sgnapp://level/3")));

        assertEquals("sgnapp://level/3", host.flashCallArg("onOpenURL"));
        // The link is expected to be cleared from the intent after it is passed to AS3, so it is
        // not delivered again.
        assertNull(host.activity.getIntent().getData());
    }

    @Test
    public void usageCountersAreKeptAcrossStarts() throws Exception {
        AirHost host = new AirHost();
        SharedPreferences prefs = host.activity.getPreferences(0);
        long installDate = prefs.getLong("SGNInstallDate", 0);
        // A second start on the same activity reuses its preferences, as a relaunch would. The
        // session count should rise to 2 while the install date stays the same.
        host.start();

        assertEquals(2, prefs.getInt("SGNSessionCount", 0));
        assertEquals(installDate, prefs.getLong("SGNInstallDate", -1));
        assertEquals("8.90.210", prefs.getString("SGNInstallVersion", null));
    }
}
