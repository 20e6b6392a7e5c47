/*
 * A protobuf lite builder whose constructor hands the given default instance to
 * GeneratedMessageLite.Builder; it adds no setters.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class AnrConfigMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public AnrConfigMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
