// Stand-in for the SafeDK runtime (not served): the creative-info hooks of instrumented WebView clients. A loaded
// resource is only logged; an intercepted response passes through unchanged.
package com.safedk.android.analytics.brandsafety.creatives;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public final class CreativeInfoManager {
    private CreativeInfoManager() {
    }

    public static void onResourceLoaded(String sdkPackage, WebView view, String url) {
        Log.d("SafeDK", sdkPackage + " resource loaded: " + url);
    }

    public static WebResourceResponse onWebViewResponseWithHeaders(String sdkPackage, WebView view, WebResourceRequest request, WebResourceResponse response) {
        return response;
    }
}
