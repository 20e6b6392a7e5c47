// Stand-in for Google's AdWords conversion-tracking SDK (not served): an ad service, so each report
// is only written to the Android log under the tag "AdWordsConversion".
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {
    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
        Log.i("AdWordsConversion", "conversion " + conversionId + " " + label + " " + value + " repeatable=" + isRepeatable);
    }
}
