/*
 * Function reference object that lets VastRenderComposables.defaultVastIconView be passed around
 * as a two-argument function value. INSTANCE is the shared instance; invoke casts its arguments to
 * Context and Flow and forwards them unchanged.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import android.content.Context;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastRenderComposables;

import unnamed.Flow;
import unnamed.Function2;
import unnamed.FunctionReferenceImpl;

public final class DefaultVastIconViewFunction extends FunctionReferenceImpl implements Function2 {
    
    /**
     * Arity 2, the owner class, the name and the JVM signature describe the referenced method; the
     * signature shows it returns a LinearVastIconView.
     */
    public static final DefaultVastIconViewFunction INSTANCE = new DefaultVastIconViewFunction(2, VastRenderComposables.class, "defaultVastIconView", "defaultVastIconView(Landroid/content/Context;Lkotlinx/coroutines/flow/Flow;)Lcom/moloco/sdk/xenoss/sdkdevkit/android/adrenderer/internal/vast/render/compose/LinearVastIconView;", 1);
    
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Context context = (Context) obj;
        Flow flow = (Flow) obj2;
        return VastRenderComposables.defaultVastIconView(context, flow);
    }

    public DefaultVastIconViewFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
