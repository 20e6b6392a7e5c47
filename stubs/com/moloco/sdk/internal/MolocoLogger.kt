// Stand-in for the Moloco ad SDK (not served): its logger, writing to the Android log.
package com.moloco.sdk.internal

import android.util.Log

object MolocoLogger {
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun warn(tag: String, message: String, throwable: Throwable? = null) {
        Log.w(tag, message, throwable)
    }

    fun error(tag: String, msg: String, th: Throwable? = null) {
        Log.e(tag, msg, th)
    }
}
