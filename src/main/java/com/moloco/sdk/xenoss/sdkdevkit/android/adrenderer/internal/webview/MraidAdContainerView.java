/*
 * Builds the full-screen container view for an MRAID ad: an AdContainerLayout fills a black
 * FrameLayout, and the constructor keeps the web view, callbacks and other renderer parts in
 * fields. While attached to a window the view owns a coroutine scope on the main dispatcher
 * combined with the UI dispatcher, starting a ContainerUpdateJob on attach and cancelling the
 * scope on detach. Each touch event is reported to DetectTouchUtils before normal dispatch.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.moloco.sdk.internal.error.crash.delivery.CrashDeliveryHandler;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererConfig;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.AdContainerLayout;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdRenderer;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdState;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import unnamed.ActionCallback;
import unnamed.ContainerUpdateJob;
import unnamed.DispatcherProvider;
import unnamed.MraidCallbacks;
import unnamed.ViewFactory;

public final class MraidAdContainerView extends FrameLayout {
    /**
     * Non-null only between attach and detach; a fresh scope is made on each attach.
     */
    public CoroutineScope scope;
    public View contentView;
    public VastAdRenderer adRenderer;
    public final VastAdState renderer;
    public final WebView webView;
    public final int mode;
    public final MraidCallbacks callbacks;
    public final CrashDeliveryHandler crashDelivery;
    public final ViewFactory viewFactory;
    public final AdRendererConfig config;
    public final com.moloco.sdk.service_locator.ServiceLocator serviceLocator;
    public final CoroutineContext uiDispatcher;
    /**
     * Starts true only when the mode argument is 0, and false for any other value.
     */
    public final MutableStateFlow<Boolean> visibilityFlag;
    public final AdContainerLayout adView;

    public MraidAdContainerView(MraidActivity mraidActivity, VastAdState vastAdState, WebView webView, int i, MraidCallbacks mraidCallbacks, CrashDeliveryHandler crashDeliveryHandler, ViewFactory viewFactory, AdRendererConfig adRendererConfig, ActionCallback actionCallback, ActionCallback secondActionCallback, com.moloco.sdk.service_locator.ServiceLocator serviceLocator) {
        super(mraidActivity);
        this.renderer = vastAdState;
        this.webView = webView;
        this.mode = i;
        this.callbacks = mraidCallbacks;
        this.crashDelivery = crashDeliveryHandler;
        this.viewFactory = viewFactory;
        this.config = adRendererConfig;
        this.serviceLocator = serviceLocator;
        this.uiDispatcher = DispatcherProvider.instance.uiDispatcher;
        this.visibilityFlag = StateFlowKt.MutableStateFlow(i == 0);
        // Created once in the constructor and added as the only child, filling the container in
        // both directions (-1 is MATCH_PARENT).
        this.adView = new AdContainerLayout(mraidActivity, vastAdState, actionCallback, secondActionCallback, null, 16, null);
        // MEASURED_STATE_MASK is 0xFF000000, which as a color is opaque black.
        setBackgroundColor(ViewCompat.MEASURED_STATE_MASK);
        // Content description and tag share the same string, so the container can be found by
        // either.
        setContentDescription("MraidAdContainerScreen");
        setTag("MraidAdContainerScreen");
        addView(this.adView, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(this.uiDispatcher));
        // Launched in the new scope, so it stops when onDetachedFromWindow cancels that scope.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContainerUpdateJob(this, null, 21));
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        // Copies the field to a local before checking it, so a null scope (detach without attach)
        // skips the cancel.
        CoroutineScope currentScope = this.scope;
        if (currentScope != null) {
            CoroutineScopeKt.cancel(currentScope, null);
        }
        // Clearing the field lets a later attach make a new scope instead of reusing a cancelled
        // one.
        this.scope = null;
        super.onDetachedFromWindow();
    }

    @Override // android.view.View, android.view.ViewGroup
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Reports the touch under the "com.moloco" label and still returns the normal dispatch
        // result, so touch handling is unchanged.
        DetectTouchUtils.viewOnTouch("com.moloco", this, motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (true) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(0, 0);
        }
    }
}
