/*
 * Loads and shows a rewarded-offers ad through the shared Unity Ads implementation. The
 * companion's load builds an internal load configuration tagged REWARDED_OFFERS, starts it on the
 * registry's "load_scope" coroutine scope, and wraps the returned AdObject in a RewardedOffersAd
 * for the caller's listener. Each instance watches its AdObject's state and fires onAdExpired when
 * the state becomes EXPIRED. show runs on "show_scope": it records the show configuration and
 * chosen activity on the AdObject, then forwards the SDK's show callbacks to the caller's
 * listener, mapping completion states and show errors into public types.
 */
package com.unity3d.ads

import android.content.Context
import com.unity3d.ads.core.data.datasource.CurrentActivityDataSource
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.model.AdObjectState
import com.unity3d.ads.core.data.model.Listeners
import com.unity3d.ads.core.data.model.LoadAdType
import com.unity3d.ads.core.data.model.LoadConfigurationInternal
import com.unity3d.ads.core.data.model.ShowConfigurationInternal
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.InternalLoadListener
import com.unity3d.ads.core.domain.SafeCallbackInvoke
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.extensions.toUUID
import com.unity3d.services.UnityAdsSDK
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.core.di.ServiceKey
import com.unity3d.services.core.di.ServiceProvider
import com.unity3d.services.core.misc.Utilities
import gatewayprotocol.v1.ErrorOuterClass
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

@UnityAdsExperimental
public class RewardedOffersAd internal constructor(
    private val adObject: AdObject,
    private val safeCallbackInvoke: SafeCallbackInvoke,
) {
    public companion object {
        @JvmStatic
        public fun load(configuration: LoadConfiguration, listener: LoadListener<RewardedOffersAd>) {
            // load returns at once; the actual work runs later inside the coroutine scope
            // registered as "load_scope", and the outcome arrives only through the listener.
            ServiceProvider.getRegistry()
                .resolveService<CoroutineScope>(ServiceKey("load_scope", CoroutineScope::class))
                .launch {
                try {
                    // Banner size, preload data and legacy payload stay null for this ad type;
                    // toMap copies the extras, so later changes to configuration.extras do not
                    // reach this load.
                    val loadConfig = LoadConfigurationInternal(
                        placementId = configuration.placementId,
                        legacyBannerSize = null,
                        preloadData = null,
                        legacyPayload = null,
                        extras = configuration.extras.toMap(),
                        loadAdType = LoadAdType.REWARDED_OFFERS
                    )
                    // Each call gets a fresh random UUID as its objectId, so two loads of the same
                    // placement still carry distinct ids.
                    val loadId = UUID.randomUUID()
                    val loadOptions = UnityAdsLoadOptions().apply {
                        objectId = loadId.toString()
                        loadConfiguration = loadConfig
                    }

                    UnityAdsImplementation.getInstance().load(
                        configuration.placementId,
                        loadOptions,
                        object : InternalLoadListener {
                            // Failure and success both go through listener.onAdLoaded; in each
                            // case one of its two arguments is null.
                            override fun onAdLoadFail(error: UnityAdsError) {
                                listener.onAdLoaded(null, error)
                            }

                            override fun onAdLoaded(adObject: AdObject) {
                                val safeCallbackInvoke: SafeCallbackInvoke =
                                    ServiceProvider.getRegistry().resolveService(
                                        ServiceKey(instanceClass = SafeCallbackInvoke::class)
                                    )
                                // The wrapper receives the loaded AdObject plus a
                                // SafeCallbackInvoke resolved from the registry when the load
                                // succeeds.
                                val interstitialAd =
                                    RewardedOffersAd(adObject, safeCallbackInvoke)
                                listener.onAdLoaded(interstitialAd, null)
                            }
                        }
                    )
                } catch (e: Throwable) {
                    // Any throwable raised while building the options or starting the load is
                    // reported as a load failure with the INIT_UNKNOWN public code and the
                    // exception's message, with the listener call wrapped by wrapCustomerListener.
                    Utilities.wrapCustomerListener {
                        listener.onAdLoaded(
                            null,
                            UnityAdsError(
                                ErrorOuterClass.PublicErrorCode.PUBLIC_ERROR_CODE_INIT_UNKNOWN.number,
                                "Unity Ads SDK load failed due to unexpected error: ${e.message}"
                            )
                        )
                    }
                }
            }
        }
    }
    /**
     * The expiry watch starts only when the AdObject has an adPlayer with a scope; without one,
     * onAdExpired is never called from here. The collection lasts as long as that scope.
     */
    init {
        adObject.adPlayer?.scope?.launch {
            adObject.state
                .filter {
                    it == AdObjectState.EXPIRED
                }
                .collect {
                    safeCallbackInvoke.invoke {
                        // onAdExpired is read when each EXPIRED state arrives, so assigning it
                        // after construction still takes effect.
                        onAdExpired?.onAdExpired(this@RewardedOffersAd)
                    }
                }
        }
    }


    public var onAdExpired: AdExpiredListener<RewardedOffersAd>? = null

    /**
     * Like load, show returns immediately and runs on the "show_scope" coroutine scope; a null
     * listener means every show event is dropped.
     */
    public fun show(
        context: Context?,
        configuration: ShowConfiguration? = null,
        listener: RewardedOffersShowListener? = null
        ) {
        ServiceProvider.getRegistry()
            .resolveService<CoroutineScope>(ServiceKey("show_scope", CoroutineScope::class))
            .launch {
            // With a null configuration, the reward string is null and the extras are an empty
            // map.
            val loadShowConfig = ShowConfigurationInternal(
                configuration?.customRewardString,
                configuration?.extras ?: emptyMap()
            )
            val showOptions = UnityAdsShowOptions().apply {
                // The objectId comes from the AdObject's opportunityId converted with toUUID,
                // which ties this show to the loaded ad.
                objectId = adObject.opportunityId.toUUID().toString()
                showConfiguration = loadShowConfig
            }

            // Both fields are set on the shared AdObject before the SDK show call; the custom
            // reward string is stored as playerServerId.
            adObject.showConfiguration = configuration
            adObject.playerServerId = configuration?.customRewardString

            val currentActivityDataSource: CurrentActivityDataSource =
                ServiceProvider.getRegistry().resolveService(ServiceKey(instanceClass = CurrentActivityDataSource::class))
            val sendDiagnosticEvent: SendDiagnosticEvent =
                ServiceProvider.getRegistry().resolveService(ServiceKey(instanceClass = SendDiagnosticEvent::class))
            val sessionRepository: SessionRepository =
                ServiceProvider.getRegistry().resolveService(ServiceKey(instanceClass = SessionRepository::class))
            // The current activity is fetched once and passed to both commitExtras and
            // resolveEffectiveActivity.
            val currentActivity = currentActivityDataSource.getCurrentActivity()
            commitExtras(context, currentActivity, configuration)

            val activityToUse = resolveEffectiveActivity(
                context,
                currentActivity,
                adObject,
                sendDiagnosticEvent,
                sessionRepository
            )
            // The chosen activity is held only weakly, and the field becomes null when no activity
            // was resolved.
            adObject.activity = activityToUse?.let { WeakReference(it) }

            UnityAdsSDK().show(
                adObject.placementId,
                showOptions,
                object : Listeners {
                    override fun onStart(placementId: String) {
                        listener?.onStarted(this@RewardedOffersAd)
                    }

                    override fun onClick(placementId: String) {
                        listener?.onClicked(this@RewardedOffersAd)
                    }

                    // Rewarded and left-application events are received but not forwarded to the
                    // listener.
                    override fun onRewarded(placementId: String) {

                    }

                    override fun onComplete(
                        placementId: String,
                        completionState: UnityAds.UnityAdsShowCompletionState
                    ) {
                        // The when has no else branch, so it covers the two completion states,
                        // COMPLETED and SKIPPED.
                        val state = when (completionState) {
                            UnityAds.UnityAdsShowCompletionState.COMPLETED -> ShowFinishState.COMPLETED
                            UnityAds.UnityAdsShowCompletionState.SKIPPED -> ShowFinishState.SKIPPED
                        }
                        listener?.onCompleted(this@RewardedOffersAd, state)
                    }

                    override fun onError(
                        placementId: String,
                        error: UnityAds.UnityAdsShowError,
                        message: String
                    ) {
                        // TIMEOUT, EXPIRED and ALREADY_SHOWING map to their matching public codes,
                        // and every other show error becomes SHOW_INTERNAL; for example, EXPIRED
                        // yields PUBLIC_ERROR_CODE_SHOW_EXPIRED and its number.
                        val code = when(error) {
                            UnityAds.UnityAdsShowError.TIMEOUT -> ErrorOuterClass.PublicErrorCode.PUBLIC_ERROR_CODE_TIMEOUT
                            UnityAds.UnityAdsShowError.EXPIRED -> ErrorOuterClass.PublicErrorCode.PUBLIC_ERROR_CODE_SHOW_EXPIRED
                            UnityAds.UnityAdsShowError.ALREADY_SHOWING -> ErrorOuterClass.PublicErrorCode.PUBLIC_ERROR_CODE_SHOW_ALREADY_SHOWN
                            else -> ErrorOuterClass.PublicErrorCode.PUBLIC_ERROR_CODE_SHOW_INTERNAL
                        }
                        // The message passed in by the SDK is not used; the error text comes from
                        // getShowErrorMsg for the mapped code.
                        val mappedError = UnityAdsError(
                            code.number,
                            message = getShowErrorMsg(code)
                        )
                        listener?.onFailed(this@RewardedOffersAd, mappedError)
                    }

                    override fun onLeftApplication(placementId: String) {

                    }
                }
            )

            }
    }

}
