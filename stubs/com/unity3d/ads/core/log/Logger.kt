// Stand-in for the Unity Ads SDK (not served): its logger.
package com.unity3d.ads.core.log

interface Logger {
    fun error(message: String, throwable: Throwable?)
}
