// Stand-in for the Unity Ads SDK (not served): the WebView probe that its ad player starts.
package com.unity3d.ads.adplayer.probe

interface WebViewProbe {
    operator fun invoke()
}
