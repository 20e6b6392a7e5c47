// Stand-in for the Unity Ads SDK (not served): the domain use cases that the project's use cases are written against.
package com.unity3d.ads.core.domain

interface WarmNonInitSignals {
    operator fun invoke()
}

interface SendDiagnosticEvent {
    operator fun invoke(event: String, value: Double? = null, tags: Map<String, String>? = null)
}
