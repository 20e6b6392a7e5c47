/*
 * Runs the coroutine loads for native ad assets and for a VAST ad, with every task bound to the
 * one timeout given to the class. The two list methods start one async task per item in the
 * caller's scope and await them together, so results come back in input order. loadVast starts the
 * VAST load and the freeze-config load side by side. It then stores the outcome in the loader's
 * loadResult and reports it through the callback. showAd waits for the preloader before it
 * schedules a timeout callback.
 */
package com.moloco.sdk.internal.publisher.nativead.parser

import com.facebook.appevents.l
import com.moloco.sdk.internal.Failure
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.Success
import com.moloco.sdk.internal.ilrd.AssetLoadTask
import com.moloco.sdk.internal.publisher.nativead.model.NativeAdAsset
import com.moloco.sdk.internal.services.analytics.VastLoadTask
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoadCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdPreloader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdShowController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.FreezeConfigLoadTask
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.VastAdLoader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.InternalAdLoadError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastAdData
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze.FreezeConfigMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import unnamed.AssetFetcher
import unnamed.AssetLoader
import unnamed.TimeoutCallback
import unnamed.VastAdIoTask

private typealias MultiAdContainer = List<NativeAdAsset>

// Coroutine bodies used while loading native and VAST ads, all bound to one timeout.
internal class NativeAdLoadContinuation(
    private val timeoutMillis: Long
) {
    // Pairs the input asset with the value from l.c, so callers can match each result to its
    // source.
    suspend fun parseSingle(
        nativeAd: NativeAdAsset,
        mp: AssetLoader
    ): Pair<NativeAdAsset, Any?> {
        val parser = l.c(nativeAd, mp, timeoutMillis)
        return nativeAd to parser
    }

    suspend fun parseList(
        scope: CoroutineScope,
        items: MultiAdContainer,
        param: AssetLoader
    ): List<Pair<NativeAdAsset, Any?>> {
        // All tasks are started before any is awaited, so they run concurrently; awaitAll fails as
        // soon as any task fails, and an empty list yields an empty result.
        val jobs = items.map { item ->
            scope.async { parseSingle(item, param) }
        }
        return jobs.awaitAll()
    }

    suspend fun parseListWithCallback(
        scope: CoroutineScope,
        items: MultiAdContainer,
        callback: AssetFetcher
    ): List<Any?> {
        // Same fan-out as parseList, but each task reports through the given AssetFetcher instead
        // of returning a pair.
        val jobs = items.map { item ->
            scope.async(block = AssetLoadTask(item, callback, timeoutMillis, null, 3))
        }
        return jobs.awaitAll()
    }

    suspend fun loadVast(rcb: AdLoadCallback, ad: VastAdLoader, scope: CoroutineScope) {
        // A loader that already succeeded is reported as loaded at once, so a repeated call starts
        // no new work.
        if (ad.loadResult is Success) {
            rcb.onLoaded()
            return
        }
        val vastJob = scope.async(block = VastLoadTask(timeoutMillis, ad, null, 1))
        val assetBox = ad.bid.ext.playerSettings
        val asset = assetBox?.freezeSettings
        // freezeConfig is null when either playerSettings or freezeSettings is missing; the freeze
        // task is still started with that null.
        val freezeConfig = asset?.let { FreezeConfigMapper.toFreezeConfig(it) }
        val loadJob = scope.async(block = FreezeConfigLoadTask(timeoutMillis, freezeConfig, ad, null, 0))

        val vastResult = try {
            vastJob.await()
        } catch (e: TimeoutCancellationException) {
            MolocoLogger.debug("VastAdLoad", "main VAST ad didn't load due to timeout")
            loadJob.cancel()
            val error = InternalAdLoadError.VAST_AD_LOAD_INTERNAL_TIMEOUT_ERROR
            ad.loadResult = Failure(error)
            rcb.onLoadError(error)
            return
        }

        if (vastResult is Success) {
            // The freeze config is only awaited once the main VAST ad has loaded.
            val parsedResult = VastAdData.withFreezeConfig(vastResult.value, loadJob.await())
            ad.loadResult = Success(parsedResult)
            ad.loadToShowTimer = ad.metricsRecorder?.startTimerEvent("vast_show_file_not_exists_load_to_show_ms")
            // The IO step finishes before onLoaded, and isLoaded is set only after the callback
            // returns.
            withContext(Dispatchers.IO, VastAdIoTask(ad, parsedResult, null, 10))
            rcb.onLoaded()
            ad.isLoaded.value = true
        } else if (vastResult is Failure) {
            // The still-running freeze task is passed along with the error.
            VastAdLoader.handleLoadFailure(ad, loadJob, rcb, vastResult.value)
        } else {
            throw NoWhenBranchMatchedException()
        }
    }

    suspend fun showAd(prepareMgr: AdPreloader, loadMgr: AdShowController, rcb: AdLoadCallback) {
        AdPreloader.awaitReady(prepareMgr)
        val scheduler = AdShowController.timeoutSchedulerOf(loadMgr)
        // When no scheduler is returned, no timeout is scheduled.
        scheduler?.schedule(timeoutMillis, TimeoutCallback(24, rcb, loadMgr))
    }
}
