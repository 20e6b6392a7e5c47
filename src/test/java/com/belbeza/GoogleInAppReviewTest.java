/*
 * Drives the in-app review singleton from a Robolectric game activity and records each listener
 * call as "success|error". Without a Play Store the request fails and its error message is passed
 * on. With the private manager swapped for the Play Core fake, the flow completes and reports
 * success with an empty error.
 */
package com.belbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.play.core.review.testing.FakeReviewManager;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleInAppReviewTest {
    private final List<String> results = new ArrayList<>();
    private UnityPlayerActivity game;

    @Before
    public void startUnity() {
        game = Robolectric.setupActivity(UnityPlayerActivity.class);
    }

    private void review() {
        GoogleInAppReview.instance().PerformInAppReview((success, error) -> results.add(success + "|" + error));
        // Idling the main looper runs any callbacks queued on it, so the listener has been called
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutAPlayStoreTheFailureReachesTheListener() {
        review();

        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("false|RequestReviewFlow failed. Message: "));
        assertTrue(results.get(0), results.get(0).contains("Review Error(-1)"));
    }

    @Test
    public void aGrantedRequestLaunchesTheFlowAndReportsSuccess() throws Exception {
        Field manager = GoogleInAppReview.class.getDeclaredField("_manager");
        manager.setAccessible(true);
        Object playStoreManager = manager.get(GoogleInAppReview.instance());
        // The singleton outlives this test, so the original manager is put back in finally even if
        // the review throws.
        manager.set(GoogleInAppReview.instance(), new FakeReviewManager(game));
        try {
            review();
        } finally {
            manager.set(GoogleInAppReview.instance(), playStoreManager);
        }

        assertEquals(List.of("true|"), results);
    }
}
