// Stand-in for the Moloco ad SDK (not served): its logger, writing to the Android log.
package com.moloco.sdk.internal

import android.util.Log

object MolocoLogger {
    fun warn(tag: String, message: String, throwable: Throwable? = null) {
        Log.w(tag, message, throwable)
    }
}
