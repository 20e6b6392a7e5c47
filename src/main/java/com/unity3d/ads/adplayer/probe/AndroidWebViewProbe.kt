/*
 * Measures whether a newly created WebView can run JavaScript and reports the outcome as a
 * diagnostic event. invoke launches runProbe on the main dispatcher; runProbe builds a WebView,
 * loads an inline page whose script calls back through a JavaScript interface, and waits on a
 * CompletableDeferred that either that callback or the client's error callbacks settle. Success
 * sends the elapsed milliseconds, a timeout sends -1.0, and an error sends a failure event with a
 * reason, each sent on the IO dispatcher. Any WebView that was created is destroyed in the finally
 * block.
 */
package com.unity3d.ads.adplayer.probe

import android.content.Context
import android.graphics.Bitmap
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager
import com.safedk.android.internal.partials.UnityAdsNetworkBridge
import com.safedk.android.utils.Logger
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.extensions.elapsedMillis
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Implements WebViewProbe; the two dispatchers split the work so WebView calls stay on the main
 * thread and event sending goes to the IO dispatcher.
 */
class AndroidWebViewProbe(
    private val context: Context,
    private val sendDiagnosticEvent: SendDiagnosticEvent,
    private val sdkScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
) : WebViewProbe {

    /**
     * Runs one probe end to end; its own try/catch turns errors into failure events instead of
     * rethrowing them.
     */
    private suspend fun runProbe() {
        var webView: WebView? = null
        // Filled in by the error callbacks so the catch block can report the WebView's own error
        // text rather than only the exception message.
        val accessDescription = AtomicReference<String?>(null)
        try {

            // Settled at most once: onSuccess completes it normally, and a main-frame load error
            // completes it exceptionally; whichever comes first wins and later calls are ignored.
            val completableDeferred = CompletableDeferred<Unit>()

            // Started before the WebView is built, so the reported time includes construction,
            // page load and script execution.
            val mark = TimeSource.Monotonic.markNow()

            try {
                webView = WebView(context).apply {
                    settings.javaScriptEnabled = true

                    // When javascript runs successfully, it can notify using this Javascript interface
                    UnityAdsNetworkBridge.webviewAddJavascriptInterface(
                        this,
                        object {
                            // Without this annotation the method would not be visible to page
                            // scripts, onSuccess would never fire and every probe would end in the
                            // timeout.
                            @JavascriptInterface
                            fun onSuccess() {
                                completableDeferred.complete(Unit)
                            }
                        },
                        "WVProbe"
                    )
                    webViewClient = object : WebViewClient() {
                        override fun onLoadResource(view: WebView, url: String) {
                            super.onLoadResource(view, url)
                            CreativeInfoManager.onResourceLoaded(
                                "com.unity3d.ads",
                                view,
                                url
                            )
                        }

                        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                            super.onPageStarted(view, url, favicon)
                            BrandSafetyUtils.onWebViewPageStarted("com.unity3d.ads", view, url)
                        }

                        override fun onReceivedError(
                            view: WebView?,
                            errorCode: Int,
                            description: String?,
                            failingUrl: String?
                        ) {
                            Logger.d("UnityAds|SafeDK: Execution> Lcom/unity3d/ads/adplayer/probe/AndroidWebViewProbe\$runProbe\$2\$2;->onReceivedError(Landroid/webkit/WebView;ILjava/lang/String;Ljava/lang/String;)V")
                            BrandSafetyUtils.onWebViewReceivedError(
                                "com.unity3d.ads",
                                view,
                                errorCode,
                                description,
                                failingUrl
                            )
                            // Stored before completeExceptionally so the value is already set when
                            // await throws and the catch block reads it.
                            accessDescription.set(description)
                            completableDeferred.completeExceptionally(RuntimeException(description))
                        }

                        @RequiresApi
                        override fun onReceivedError(
                            view: WebView?,
                            request: WebResourceRequest,
                            e: WebResourceError
                        ) {
                            Logger.d("UnityAds|SafeDK: Execution> Lcom/unity3d/ads/adplayer/probe/AndroidWebViewProbe\$runProbe\$2\$2;->onReceivedError(Landroid/webkit/WebView;Landroid/webkit/WebResourceRequest;Landroid/webkit/WebResourceError;)V")
                            BrandSafetyUtils.onWebViewReceivedError(
                                "com.unity3d.ads",
                                view,
                                request,
                                e
                            )
                            // This overload also reports failures of subresources; only a failure
                            // of the page itself ends the probe.
                            if (request.isForMainFrame) {
                                val description = e.description.toString()
                                accessDescription.set(description)
                                completableDeferred.completeExceptionally(RuntimeException(description))
                            }
                        }

                        override fun shouldInterceptRequest(
                            view: WebView,
                            request: WebResourceRequest
                        ): WebResourceResponse? {
                            return CreativeInfoManager.onWebViewResponseWithHeaders(
                                "com.unity3d.ads",
                                view,
                                request,
                                super.shouldInterceptRequest(view, request)
                            )
                        }

                        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                            val res = super.shouldOverrideUrlLoading(view, url)
                            BrandSafetyUtils.onShouldOverrideUrlLoading(
                                "com.unity3d.ads",
                                view,
                                url,
                                res
                            )
                            return res
                        }
                    }
                }
                // The inline script calls WVProbe.onSuccess as soon as it runs, so reaching
                // onSuccess shows that JavaScript and the interface bridge both work.
                UnityAdsNetworkBridge.webviewLoadData(
                    webView,
                    """<html><script>if(1+1===2){WVProbe.onSuccess();}</script></html>""",
                    "text/html",
                    "UTF-8"
                )

                // Wait for the script to report success, giving up after the timeout.
                val probeSuccess = withTimeoutOrNull(5L /* seconds */ * 1000L) {
                    // Throws the RuntimeException from an error callback, which goes to the outer
                    // catch; a timeout instead makes the result null.
                    completableDeferred.await()
                }

                // Upon completing measure the time it took.
                val probedTime = if (probeSuccess != null) {
                    // On a timeout the else branch supplies -1.0, so a time event is still sent
                    // but marks that no success arrived.
                    mark.elapsedMillis()
                } else {
                    -1.0
                }

                // Do analytics on a separate thread.
                withContext(ioDispatcher) {
                    // The duration goes out as the event value with no extra tags.
                    sendDiagnosticEvent("native_webview_probe_time", probedTime.toDouble())
                }
            } catch (e: Exception) {
                // Picks the first non-null source, for example a null stored description with
                // exception message "timeout" gives reason "timeout", and if both are null the
                // reason is "unknown".
                val reason: String = accessDescription.get() ?: e.message ?: "unknown"
                withContext(ioDispatcher) {
                    sendDiagnosticEvent("native_webview_probe_failure", null, mapOf(
                        "reason" to reason
                    ))
                }
            }
        } finally {
            // Runs after withContext has returned to the main dispatcher, so the WebView is
            // cleaned up on the thread that created it; the null checks cover a constructor that
            // threw.
            webView?.removeJavascriptInterface("WVProbe")
            webView?.destroy()
        }
    }

    /**
     * Returns at once; the probe runs asynchronously in sdkScope, and callers get no result back.
     */
    override fun invoke() {
        sdkScope.launch(mainDispatcher) {
            runProbe()
        }
    }
}
