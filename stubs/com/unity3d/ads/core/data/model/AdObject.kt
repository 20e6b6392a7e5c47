// Stand-in for the Unity Ads SDK (not served): the loaded ad that its use cases act on.
package com.unity3d.ads.core.data.model

interface AdObject
