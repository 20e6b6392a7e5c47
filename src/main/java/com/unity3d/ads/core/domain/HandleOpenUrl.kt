/*
 * Declares how a URL is opened for an ad, defaulting to the view intent action with no extras.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.core.data.model.AdObject

interface HandleOpenUrl {
    suspend operator fun invoke(
        adObject: AdObject,
        url: String,
        referrer: String?,
        action: String? = "android.intent.action.VIEW",
        extras: Map<String, Any>? = null,
        trackingOnly: Boolean = false
    )
}
