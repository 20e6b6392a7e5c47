package com.mivofen.ane;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.lantatra.ratings.PopupActivity;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {

    @Test
    public void ratingsAnswerReachesAs3AsStatusEvent() throws Exception {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        FREContext.attachRuntime(activity, (context, code, level) -> events.add(level + ":" + code));

        FREContext ratings = new Extension().createContext("com.lantatra.ratings.Ratings");
        ratings.getFunctions().get("setAppiraterEnabled").call(ratings, new FREObject[] {FREObject.newObject(true)});
        ratings.getFunctions().get("showRatePopup").call(ratings, new FREObject[0]);

        ShadowActivity.IntentForResult popupIntent = shadowOf(activity).getNextStartedActivityForResult();
        Activity popup = Robolectric.buildActivity(PopupActivity.class, popupIntent.intent).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult(popupIntent.requestCode,
                shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());

        assertEquals(List.of("RATE_STATUS:kEventDidDeclineToRate"), events);
    }
}
