// Stand-in for the Unity Ads SDK (not served): its time extension, the milliseconds passed since a time mark.
package com.unity3d.ads.core.extensions

import kotlin.time.DurationUnit
import kotlin.time.TimeMark

fun TimeMark.elapsedMillis(): Double = elapsedNow().toDouble(DurationUnit.MILLISECONDS)
