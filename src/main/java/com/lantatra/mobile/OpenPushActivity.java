/*
 * An invisible activity opened from a tapped push notification. It reports an open event for the
 * push id, starts a viewer for any attached URL, and then finishes itself at once.
 */
package com.lantatra.mobile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belbeza.notifications.ServerNotification;

public class OpenPushActivity extends Activity {
	
    @Override
    protected void onStart() {
        super.onStart();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String pushId = bundle.getString("pushid");
            if (pushId != null && !pushId.equals("")) {
                // Blanking the id stored on the intent stops a later onStart from reporting the
                // same open twice. The local bundle copy still holds the id for the call below.
                getIntent().putExtra("pushid", "");
                ServerNotification.get().sendPushTracking(
                    this,
                    pushId, 
                    ServerNotification.TRACK_EVENT_CD_OPEN
                );
            }
            String url = bundle.getString("url");
            if (url != null && !url.equals("")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        }
        finish();
    }
}
