// Stand-in for the SafeDK runtime (not served): the bridge through which instrumented Unity Ads code makes its
// WebView calls. It makes them directly.
package com.safedk.android.internal.partials;

import android.webkit.WebView;

public final class UnityAdsNetworkBridge {
    private UnityAdsNetworkBridge() {
    }

    public static void webviewAddJavascriptInterface(WebView webView, Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public static void webviewLoadData(WebView webView, String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }
}
