/*
 * Suspendable block that sends one string payload through the handler's persistent HTTP request to
 * a fixed destination. create copies the four captured values into a new instance bound to the
 * given continuation. invoke builds that copy and runs it. invokeSuspend encodes the payload and
 * hands the bytes, the destination and the sink to send$default.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers;

import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest;

import unnamed.cs;
import unnamed.ev1;
import unnamed.ir;
import unnamed.ra0;
import unnamed.so1;
import unnamed.tk;
import unnamed.uq;
import unnamed.vm1;

public final class EventPayloadSender
extends so1
implements ra0 {

    public final String payload;
    public final PayloadEventHandler target;
    public final String destination;
    public final uq sink;

    public EventPayloadSender(String payload, PayloadEventHandler target, String destination, uq sink, ir cont) {
        super(2, cont);
        this.payload = payload;
        this.target = target;
        this.destination = destination;
        this.sink = sink;
    }

    @Override
    public final ir create(Object obj, ir cont) {
        return new EventPayloadSender(this.payload, this.target, this.destination, this.sink, cont);
    }

    @Override
    public final Object invoke(Object object1, Object object2){
    	return ((EventPayloadSender)create((cs)object1, (ir)object2)).invokeSuspend(ev1.a);
    }

    @Override
    public final Object invokeSuspend(Object o){
        vm1.v(o);
        // The payload is encoded with the charset held in tk.a, so the bytes on the wire follow
        // that encoding.
        byte[] bytes = payload.getBytes(tk.a);
        bytes.getClass();
        // Under Kotlin's $default convention, the mask 8 leaves send's fourth parameter at its
        // default value instead of the null passed here.
        PersistentHttpRequest.DefaultImpls.send$default(this.target.persistentHttpRequest, this.destination, bytes, this.sink, null, 8, null);
        return ev1.a;
	}

}
