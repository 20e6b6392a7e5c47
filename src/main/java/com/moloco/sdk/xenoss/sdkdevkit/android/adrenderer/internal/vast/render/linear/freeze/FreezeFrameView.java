/*
 * An ImageView that stays invisible, unclickable, unfocusable and outside accessibility while a
 * FreezeFrameLoader runs against it. Each attach to a window builds a new scope from tl0.b() plus
 * the UI context and launches the loader in it. Each detach passes that scope to q6.d, drops it
 * and clears frameCaptured, so the next attach starts capture again. capturedFrame is not cleared
 * on detach, so the last bitmap stays readable through the release getter.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.VisibleForTesting;

import com.facebook.h0;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VideoPlayer;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import org.jetbrains.annotations.Nullable;

import unnamed.dh;
import unnamed.ez;
import unnamed.gm1;
import unnamed.jt;
import unnamed.kx;
import unnamed.nt0;
import unnamed.q6;
import unnamed.rd0;
import unnamed.sr;
import unnamed.tl0;
import unnamed.yr1;

public final class FreezeFrameView extends ImageView {

    public final String placementId;
    public final VideoPlayer renderer;
    public final gm1 dispatcher;
    public final h0 frameBuffer;
    public final sr uiContext;
    public boolean frameCaptured;
    public Bitmap capturedFrame;
    public dh frameJob;

    public FreezeFrameView(Context context, String adId,
            VideoPlayer drawable,
            gm1 message0
    ) {
        super(context);
        h0 frameByteBuffer = new h0(12);
        kx ids = ez.a;
        rd0 uictx = nt0.a.e;
        context.getClass();
        // drawable is the only argument not checked for null; the others throw
        // NullPointerException through getClass before any field is assigned.
        adId.getClass();
        message0.getClass();
        uictx.getClass();
        this.placementId = adId;
        this.renderer = drawable;
        this.dispatcher = message0;
        this.frameBuffer = frameByteBuffer;
        this.uiContext = uictx;
        this.setClickable(false);
        this.setFocusable(false);
        // The value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, which keeps the view out of accessibility
        // services.
        this.setImportantForAccessibility(2);
        this.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // INVISIBLE rather than GONE, so the view still takes up its layout space while hidden.
        this.setVisibility(View.INVISIBLE);
    }

    @VisibleForTesting
    public static void getCapturedFrame$moloco_sdk_release$annotations() {
    }

    @Nullable
    public final Bitmap getCapturedFrame$moloco_sdk_release() {
        return this.capturedFrame;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        dh frameScope
                    = q6.a(yr1.m(tl0.b(), uiContext));
        
        this.frameJob = frameScope;
        jt.T(frameScope, null, new FreezeFrameLoader(this, null, 0), 3);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dh job = this.frameJob;
        if (job != null) {
            q6.d(job, null
            );
        }

        this.frameJob = null;
        this.frameCaptured = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Each touch is reported to DetectTouchUtils first, then handled by the normal ImageView
        // dispatch, whose result is returned unchanged.
        DetectTouchUtils.viewOnTouch("com.moloco", this, me);
        return super.dispatchTouchEvent(me);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean doMeasure = true;
        if (doMeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            this.setMeasuredDimension(0, 0);
         }
    }

    public static final int $stable = 0;
}
