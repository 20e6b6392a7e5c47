// Stand-in for the SafeDK runtime (not served): the brand-safety hooks its build instrumentation puts into WebView
// clients. They only log what they are told.
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Each hook writes one debug line under the SafeDK tag, built from the package name, URL and error
 * details. None of them reads the WebView argument.
 */
public final class BrandSafetyUtils {
    private static final String TAG = "SafeDK";

    private BrandSafetyUtils() {
    }

    public static void onWebViewPageStarted(String sdkPackage, WebView view, String url) {
        Log.d(TAG, sdkPackage + " page started: " + url);
    }

    public static void onWebViewReceivedError(String sdkPackage, WebView view, int errorCode, String description, String failingUrl) {
        Log.d(TAG, sdkPackage + " error " + errorCode + " (" + description + "): " + failingUrl);
    }

    public static void onWebViewReceivedError(String sdkPackage, WebView view, WebResourceRequest request, WebResourceError error) {
        Log.d(TAG, sdkPackage + " error " + error.getErrorCode() + " (" + error.getDescription() + "): " + request.getUrl());
    }

    public static void onShouldOverrideUrlLoading(String sdkPackage, WebView view, String url, boolean overridden) {
        Log.d(TAG, sdkPackage + " url loading " + url + (overridden ? " overridden" : ""));
    }
}
