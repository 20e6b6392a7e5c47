/*
 * Builds the full-screen container view for a static ad: a black FrameLayout holding one child
 * made by the view factory, which fills the container. The child receives the ad state, the mode,
 * the shared visibility flag, publisher callbacks and a ServiceAction bound to this container.
 * Touch events are reported to DetectTouchUtils before normal dispatch.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.moloco.sdk.acm.services.ServiceAction;
import com.moloco.sdk.internal.error.crash.delivery.CrashDeliveryHandler;
import com.moloco.sdk.internal.publisher.PublisherCallbacks;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdState;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererConfig;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import unnamed.ViewFactory;

public final class StaticAdContainerView extends FrameLayout {
    public final CrashDeliveryHandler crashDelivery;
    /**
     * Starts true only when the mode argument is 0; the same flow is passed to the child view, so
     * both share one value.
     */
    public final MutableStateFlow<Boolean> visibilityFlag;

    public StaticAdContainerView(StaticAdActivity staticAdActivity, StaticAdState staticAdState, int i, PublisherCallbacks publisherCallbacks, CrashDeliveryHandler crashDeliveryHandler, ViewFactory viewFactory, AdRendererConfig adRendererConfig, com.moloco.sdk.service_locator.ServiceLocator serviceLocator) {
        super(staticAdActivity);
        this.crashDelivery = crashDeliveryHandler;
        this.visibilityFlag = StateFlowKt.MutableStateFlow(i == 0);
        setBackgroundColor(ViewCompat.MEASURED_STATE_MASK);
        // The factory's result is cast to View, so it must return a View; it is added with
        // MATCH_PARENT in both directions.
        addView((View) viewFactory.createView(staticAdActivity, staticAdState, Integer.valueOf(i), this.visibilityFlag, publisherCallbacks, new ServiceAction(this, 19), serviceLocator, adRendererConfig, 12.0F, Boolean.FALSE), new FrameLayout.LayoutParams(-1, -1));
    }

    @Override // android.view.View, android.view.ViewGroup
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Reports the touch under the "com.moloco" label, then dispatches as a FrameLayout
        // normally would.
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
