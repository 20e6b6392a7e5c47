// Stand-in for Google's AdWords conversion-tracking SDK (not served): an ad service, so enabling the
// usage report is only written to the Android log under the tag "AdWordsConversion".
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsAutomatedUsageReporter {
    public static void enableAutomatedUsageReporting(Context context, String conversionId) {
        Log.i("AdWordsConversion", "automated usage reporting " + conversionId);
    }
}
