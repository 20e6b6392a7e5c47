// Stand-in for the Adobe AIR runtime (not served): the runtime's activity, which hands the results
// of the activities that extensions start to the activity wrapper.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

public class AppEntry extends Activity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult(requestCode, resultCode, data);
    }
}
