/*
 * Runs the Crashlytics bridge inside a Robolectric game activity and reads the report files it
 * writes under the app's files directory. A polling helper waits for the asynchronous writers. One
 * test follows a log, user id, key, event and C# exception into the event and user-data files. Two
 * more check the C# stack parser and the JSON-to-Bundle converter directly.
 */
package com.belbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashlyticsTest {

    // Crashlytics keeps its reports on the device (collection is off); finds one of the files.
    private static File reportFile(File dir, String prefix) {
        File[] files = dir.listFiles();
        if (files == null) return null;
        for (File f : files) {
            // Depth-first: a subdirectory is searched before the remaining entries of its parent,
            // and the first file whose name starts with the prefix wins.
            File found = f.isDirectory() ? reportFile(f, prefix) : f.getName().startsWith(prefix) ? f : null;
            if (found != null) return found;
        }
        return null;
    }

    // Waits until Crashlytics' background writer has written the file up to the given end.
    private static String waitForReport(File dir, String prefix, String end) throws Exception {
        String text = null;
        // Up to 200 polls 100 ms apart, about 20 seconds, stopping once the trimmed text ends with
        // the expected end; a file that never completes is still returned, so the caller's content
        // checks report what was written.
        for (int i = 0; i < 200 && (text == null || !text.endsWith(end)); i++) {
            Thread.sleep(100);
            File file = reportFile(dir, prefix);
            text = file == null ? null : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        }
        assertNotNull(prefix, text);
        return text;
    }

    @Test
    public void breadcrumbsKeysUserAndCSharpExceptionReachTheCrashReport() throws Exception {
        UnityPlayerActivity game = Robolectric.setupActivity(UnityPlayerActivity.class);
        // Firebase outlives a test in this process; the game then starts it, as the engine's SDK does.
        for (FirebaseApp app : FirebaseApp.getApps(game)) app.delete();
        FirebaseApp.initializeApp(game, new FirebaseOptions.Builder()
                .setApplicationId("1:1234567890:android:0123456789abcdef").setProjectId("game-local").build());

        Crashlytics.log("level 3 started");
        // Breadcrumbs and exceptions go to the disk on different workers; in play the breadcrumb lands long before.
        waitForReport(game.getFilesDir(), "userlog", "level 3 started");
        Crashlytics.setUserId("player-7");
        Crashlytics.setCustomKey("stage", "forest");
        Crashlytics.logEvent("level_up", "{\"level\":4}");
        Crashlytics.recordException("NullReferenceException: boom",
                "Game.Level.Start () (at Assets/Scripts/Level.cs:42)\nGame.Boot:Run()");

        String event = waitForReport(game.getFilesDir(), "event", "}");
        assertTrue(event, event.contains("\"reason\":\"NullReferenceException: boom\""));
        assertTrue(event, event.contains("\"symbol\":\"Game.Level.Start ()\",\"file\":\"/Scripts/Level.cs\",\"offset\":42"));
        // A frame without an "(at ...)" part keeps its symbol, with the colon turned into a dot,
        // and gets "Unknown File" and offset 0.
        assertTrue(event, event.contains("\"symbol\":\"Game.Boot.Run()\",\"file\":\"Unknown File\",\"offset\":0"));
        assertTrue(event, event.contains("{\"key\":\"stage\",\"value\":\"forest\"}"));
        assertTrue(event, event.contains("level 3 started"));
        assertTrue(waitForReport(game.getFilesDir(), "user-data", "}").contains("\"userId\":\"player-7\""));
    }

    @Test
    public void aCSharpStackLineThatDoesNotParseIsKeptAsIs() {
        List<StackTraceElement> stack = Crashlytics.ParseCSharpCrashStack("Game.Shop.Buy (System.String id) (at Assets/Shop.cs:7)\n--- end ---");

        assertEquals(new StackTraceElement("Game.Shop", "Buy (System.String id)", "/Shop.cs", 7), stack.get(0));
        // A line the parser cannot split becomes the class name as a whole, with method "Parse
        // Failed", an empty file and line -1, so no frame is lost.
        assertEquals(new StackTraceElement("--- end ---", "Parse Failed", "", -1), stack.get(1));
    }

    @Test
    public void analyticsJsonBecomesTypedBundleValues() {
        Bundle bundle = Crashlytics.bundleFromJson("{\"name\":\"fox\",\"level\":4,\"score\":12345678901,\"ratio\":0.5,"
                + "\"won\":true,\"skip\":null,\"items\":[1],\"extra\":{\"coins\":3}}");

        assertEquals("fox", bundle.getString("name"));
        assertEquals(4, bundle.getInt("level"));
        assertEquals(12345678901L, bundle.getLong("score"));
        assertEquals(0.5, bundle.getDouble("ratio"), 0);
        assertTrue(bundle.getBoolean("won"));
        assertEquals(3, bundle.getBundle("extra").getInt("coins"));
        // Six of the eight keys remain: the null value and the array are left out. The nested
        // object becomes a nested Bundle, and 12345678901, too big for an int, is stored as a
        // long.
        assertEquals(6, bundle.size());
        // Input that is not JSON gives an empty Bundle rather than an exception.
        assertEquals(0, Crashlytics.bundleFromJson("not json").size());
    }
}
