/*
 * Renders a VAST ad from an AdRendererConfig and optional VastData. The constructor wires one
 * coroutine scope into an event channel and a BidTokenHandler, and builds an EventProcessor from
 * the config's click, impression and view tracking URLs. Viewability and screen events go to that
 * processor's tracker. A click-through fires click trackers on the first click only, opens the URL
 * through the inline installer and emits a ClickThrough event. getState and reset go to the event
 * channel.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec;

import android.content.Context;

import com.moloco.sdk.acm.eventprocessing.EventProcessor;
import com.moloco.sdk.internal.services.bidtoken.BidTokenHandler;
import com.moloco.sdk.internal.services.events.EventsService;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdRendererConfig;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.RendererAssets;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.RendererState;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ViewabilityTracker;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.InlineInstaller;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.TrackingUtils;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastTracker;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.VastInline;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastData;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.EmitAdEvent;
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ClickPosition;
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ScreenInfo;
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ViewBounds;

import java.util.List;

import unnamed.dh;
import unnamed.ez;
import unnamed.gm1;
import unnamed.ij1;
import unnamed.ik0;
import unnamed.jt;
import unnamed.kx;
import unnamed.m81;
import unnamed.mj0;
import unnamed.nt0;
import unnamed.q6;
import unnamed.tn;

public final class VastRenderer implements VastRenderable, AdRenderer {
    public final AdRendererConfig config;
    public final InlineInstaller inlineInstaller;
    public final dh scope;
    public final mj0 eventChannel;
    public final EventProcessor eventProcessor;
    public final ij1 events;
    public final ij1 eventFlow;
    public final String adUrl;
    public final RendererAssets assets;
    public final BidTokenHandler bidTokenHandler;

    public VastRenderer(
            AdRendererConfig config,
            VastData vastData,
            int priority,
            Context context,
            EventsService eventsService,
            RendererState state,
            InlineInstaller inlineInstaller
    ) {
        super();
        // Each getClass call throws NullPointerException for a null argument, so the required
        // parameters fail before any field is assigned; vastData is the one parameter that may be
        // null.
        config.getClass();
        context.getClass();
        eventsService.getClass();
        state.getClass();
        inlineInstaller.getClass();
        this.config = config;
        this.inlineInstaller = inlineInstaller;
        kx dispatchers = ez.a;
        // One scope is shared by the event channel, the bid-token handler and click-event
        // launches, and destroy passes this same scope to q6.d.
        this.scope = q6.a(nt0.a);
        this.eventChannel = new mj0(priority, this.scope);
        this.eventProcessor = new EventProcessor(
                eventsService,
                tn.Y(config.clickTrackingUrls),
                tn.Y(config.impressionTrackingUrls),
                tn.Y(config.viewTrackingUrls)
        );
        this.events = ik0.c(0, 0, 7);
        // Both fields refer to the same ik0.c(0, 0, 7) instance.
        this.eventFlow = this.events;
        this.adUrl = config.adUrl;
        this.assets = new RendererAssets(
                config.assetUrl,
                config.assetWidth,
                config.assetHeight,
                config.assetType
        );
        // With no VastData, all four bid values are null, so BidTokenHandler receives nulls rather
        // than zeros.
        VastInline inlineData = vastData != null ? vastData.inlineData : null;
        Integer bidLifetime = vastData != null
                ? Integer.valueOf(vastData.bidLifetime)
                : null;
        Integer cacheSize = vastData != null
                ? Integer.valueOf(vastData.cacheSize)
                : null;
        String reservedKey = vastData != null ? vastData.reservedKey : null;
        this.bidTokenHandler = new BidTokenHandler(
                inlineData,
                bidLifetime,
                cacheSize,
                reservedKey,
                this.scope,
                context,
                eventsService,
                state,
                null,
                null
        );
    }

    @Override
    public final void trackEvent(ViewBounds event) {
        // Viewability bounds go to the tracker held by the EventProcessor, the same tracker whose
        // state onClickThrough reads when it fires click trackers.
        event.getClass();
        ((ViewabilityTracker) this.eventProcessor.viewabilityTracker).trackEvent(event);
    }

    public final void onClickThrough(ClickPosition position) {
        position.getClass();
        String clickThrough = this.config.clickThrough;
        // With no click-through URL the whole click is ignored: no trackers fire, nothing opens
        // and no event is emitted.
        if (clickThrough != null) {
            EventProcessor processor = this.eventProcessor;
            List clickTrackingUrls = (List) processor.clickTrackingUrls;
            // Click trackers fire only once
            if (clickTrackingUrls != null) {
                VastTracker tracker = (VastTracker) processor.vastTracker;
                EventsService service = (EventsService) processor.eventsService;
                TrackingUtils.trackClick(tracker, clickTrackingUrls, ((ViewabilityTracker) processor.viewabilityTracker).getViewabilityState(), service, position);
                // Nulling the list on the shared processor is what stops later clicks from
                // tracking, and reset does not restore it. Example: two clicks fire the trackers
                // once, but open the URL and emit ClickThrough twice.
                processor.clickTrackingUrls = null;
            }
            // The URL opens only after tracking, so the viewability state that gets tracked is the
            // one at the moment of the click.
            this.inlineInstaller.open(clickThrough);
            EmitAdEvent emitEvent = new EmitAdEvent(this, AdEvent.ClickThrough, null, 4);
            jt.T(this.scope, null, emitEvent, 3);
        }
    }

    @Override
    public final void destroy() {
        // The scope goes to q6.d before the bid-token handler is destroyed; that handler was built
        // with this same scope.
        q6.d(this.scope, null
        );
        this.bidTokenHandler.destroy();
    }

    @Override
    public final gm1 getState() {
        // State lives in the event channel; this class keeps none of its own.
        return (m81) this.eventChannel.d;
    }

    @Override
    public final void reset() {
        // Only the event channel is reset; the cleared click-tracker list and the bid-token
        // handler keep their state.
        this.eventChannel.reset();
    }

    @Override
    public final void trackScreenEvent(ScreenInfo event) {
        event.getClass();
        ((ViewabilityTracker) this.eventProcessor.viewabilityTracker).trackScreenEvent(event);
    }
}
