/*
 * Hosts a runtime permission request. It reads short permission keys from its launching intent,
 * converts them to Android names and asks the system for them. It then reports the outcome for
 * each permission to the MobileAdditions callbacks and closes itself.
 */
package com.belbeza.gsma.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.util.Log;

import com.belbeza.gs.plugin.core.logger.Logger;
import com.belbeza.gsma.MobileAdditions;
import com.belbeza.gsma.utils.IMobileAdditionsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class RuntimePermissionsActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback  {
	
	private static final String TAG = "GSMA RuntimePermission";
	
	public static final int REQUEST_CODE_PERMISSIONS = 10002;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // MobileAdditions.requestPlatformPermissions writes the "permissions" extra as a String
        // array of short keys.
        String[] permissions =  this.getIntent().getStringArrayExtra("permissions");
        
        // Before Android 6.0 permissions are granted at install time, so there is nothing to ask
        // for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
	    {
        	Logger.debug(String.format(Locale.ENGLISH, "Android %d doesn't require to request permissions in runtime", Build.VERSION.SDK_INT));
	        this.finish();
	    }
        
        List<String> nativePermissions = new ArrayList<String>();
        for(String permission : permissions){
        	nativePermissions.add(RuntimePermissions.getNativePermission(permission));
        }
        
        // requestPermissions takes a String[], so the list is converted to an array; each name is
        // logged for debugging.
        String[] perms = nativePermissions.toArray(new String[nativePermissions.size()]);
        for(String perm : perms){
        	Log.d(TAG, perm);
        }
        // The fixed request code lets onRequestPermissionsResult tell this request apart from any
        // other.
        ActivityCompat.requestPermissions(RuntimePermissionsActivity.this, nativePermissions.toArray(perms), REQUEST_CODE_PERMISSIONS);
    }
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		// Keys are the Android names returned by the system, not the short keys the caller passed;
		// for example, android.permission.CAMERA maps to true when granted.
		HashMap<String, Boolean> results = new HashMap<String, Boolean>();
		for(int i =0; i<permissions.length; i++){
			results.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
		}
		
		IMobileAdditionsCallback callbacks;
		
	    switch (requestCode)
	    {
	    	case REQUEST_CODE_PERMISSIONS:
	    		
	    		// The static lookup reaches the most recently built MobileAdditions, since this
	    		// activity holds no reference to it.
	    		callbacks = MobileAdditions.getCallbacks();
	    		if(callbacks != null){
	    			callbacks.requestPermissionCallback(results);
	    		}
	    		
	    		break;
	        default:
	            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	            break;
	    }
	    
        // A zero-delay timer closes the activity from a timer thread, and cancelling it afterwards
        // stops that timer's background thread.
        final Timer timer = new Timer();
        timer.schedule( 
                new TimerTask() {
                    @Override
                    public void run() {
                        RuntimePermissionsActivity.this.finish();
                        timer.cancel();
                    }
                }, 
                0L 
        );
	}
}
