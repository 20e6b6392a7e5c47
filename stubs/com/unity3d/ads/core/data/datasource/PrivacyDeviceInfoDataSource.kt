// Stand-in for the Unity Ads SDK (not served): the source of the privacy signals that are warmed up.
package com.unity3d.ads.core.data.datasource

interface PrivacyDeviceInfoDataSource {
    suspend fun warmUp()
}
