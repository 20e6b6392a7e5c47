/*
 * Runs a one-shot permission prompt. It reads permission keys and an optional callback hash from
 * the launching intent, translates the keys through RuntimePermissions and requests them. Once the
 * platform answers, it reports back to SGNMobile.activeInstance and then closes itself.
 */
package com.lantatra.mobile.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.lantatra.mobile.SGNMobile;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RuntimePermissionsActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code that ties the prompt started in onCreate to the matching branch of
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 10002;

    /**
     * Stays null when the intent has no callback_hash extra; it is handed back unchanged in the
     * result callback.
     */
    private String callbackHash;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        final String[] permissions = intent.getStringArrayExtra("permissions");
        if(intent.hasExtra("callback_hash")){
            this.callbackHash = intent.getStringExtra("callback_hash");
        }

        List<String> nativePermissions=new ArrayList<String>();
        for(int i=0;i<permissions.length;i++){
            nativePermissions.add(RuntimePermissions.getNativePermission(permissions[i]));
        }

        ActivityCompat.requestPermissions(this,nativePermissions.toArray(new String[0]),REQUEST_CODE_PERMISSIONS);
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS:
                // Only the callback hash is forwarded here; the grant results themselves are not
                // passed on.
                SGNMobile.activeInstance.onPermissionsResult(this.callbackHash);

                break;
            default:
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }


        // Schedules finish on a Timer thread with zero delay, so it runs after this callback
        // returns. The task then cancels the timer so that its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                RuntimePermissionsActivity.this.finish();
                timer.cancel();
            }
        }, 0);

    }
}
