/*
 * A builder whose reset clears its ResettableMessage by calling that message's static reset.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ResettableBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ResettableBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void reset() {
        // Needed first so that reset acts on the builder's private copy only.
        copyOnWrite();
        // The cast fails unless this builder was created with a ResettableMessage default
        // instance.
        ResettableMessage.reset((ResettableMessage) this.instance);
    }
}
