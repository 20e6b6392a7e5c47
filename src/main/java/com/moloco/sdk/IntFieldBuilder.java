/*
 * A builder whose setValue stores an int in an IntFieldMessage through that class's static setter.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class IntFieldBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public IntFieldBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setValue(int value) {
        // This must come before the write so the builder's own instance changes, not a shared one.
        copyOnWrite();
        IntFieldMessage.setValue((IntFieldMessage) this.instance, value);
    }
}
