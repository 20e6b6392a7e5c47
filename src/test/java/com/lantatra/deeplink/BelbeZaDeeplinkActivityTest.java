/*
 * Checks that the deeplink activity hands its launch intent on to the Unity game activity. Each
 * test installs a listener on UnityPlayer's static message hook and builds the activity through
 * its full lifecycle with a given intent. It then inspects the next started activity and the
 * captured UnitySendMessage calls. The hook is cleared after every test.
 */
package com.lantatra.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BelbeZaDeeplinkActivityTest {
    /**
     * Each entry is one UnitySendMessage call flattened to "object.method:message", so a whole
     * call compares as one string.
     */
    private final List<String> sent = new ArrayList<>();

    @After
    public void stopListening() {
        // The listener field is static; left set, it would keep appending to this test instance's
        // list from later tests.
        UnityPlayer.messageListener = null;
    }

    private BelbeZaDeeplinkActivity open(Intent intent) {
        // The listener has to be in place before setup(), because the activity is expected to send
        // its message while it is being created.
        UnityPlayer.messageListener = (object, method, message) -> sent.add(object + "." + method + ":" + message);
        return Robolectric.buildActivity(BelbeZaDeeplinkActivity.class, intent).setup().get();
    }

    @Test
    public void aViewLinkStartsTheGameAndReachesUnity() {
        BelbeZaDeeplinkActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("game://reward/42")));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("game://reward/42", started.getDataString());
        assertEquals(List.of("gsUnitySystemServices.DeeplinkCalled:game://reward/42"), sent);
        // getDeeplinks is static and may still hold links from earlier tests, so this checks
        // containment, not equality.
        assertTrue(BelbeZaDeeplinkActivity.getDeeplinks().contains("game://reward/42"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anIntentWithoutALinkOnlyStartsTheGame() {
        BelbeZaDeeplinkActivity activity = open(new Intent(Intent.ACTION_MAIN));

        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With no data on the intent, no message is expected, but the game activity is still
        // started.
        assertTrue(sent.isEmpty());
    }
}
