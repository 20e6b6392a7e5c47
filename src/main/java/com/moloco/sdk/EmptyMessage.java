/*
 * A protobuf-lite message with no fields. The protobuf runtime calls dynamicMethod to create
 * instances and builders, describe the schema, fetch the shared default instance and get the
 * parser. The default instance is made when the class loads and registered in the static block.
 * newBuilder reaches EmptyMessageBuilder through createBuilder, which asks dynamicMethod for
 * NEW_BUILDER.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class EmptyMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final EmptyMessage DEFAULT_INSTANCE = new EmptyMessage();
    private static volatile Parser<EmptyMessage> PARSER;

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EmptyMessage();
            case NEW_BUILDER:
                return new EmptyMessageBuilder(getDefaultInstance());
            case BUILD_MESSAGE_INFO:
                // Null takes the place of the field-name array, since the class declares no
                // fields.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\0", null);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    // Lazily create the parser with double-checked locking
                    Parser<EmptyMessage> parser = PARSER;
                    if (parser == null) {
                        Parser newParser;
                        synchronized (EmptyMessage.class) {
                            // Reading PARSER again inside the lock stops a second parser being
                            // made when two threads both saw null. The volatile field makes the
                            // stored parser visible to other threads.
                            newParser = PARSER;
                            if (newParser == null) {
                                newParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = newParser;
                            }
                        }
                        return newParser;
                    }
                    return parser;
                }
            case GET_MEMOIZED_IS_INITIALIZED:
                // A constant 1 means isInitialized always reports true, as there are no fields to
                // check.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                // Nothing is stored, because the answer above never changes.
                break;
            default:
                unnamed.Checks.unhandledCase();
                break;
        }
        // SET_MEMOIZED_IS_INITIALIZED and the default case both end here with null.
        return null;
    }

    public static EmptyMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static EmptyMessageBuilder newBuilder() {
        // The cast holds because NEW_BUILDER above returns a EmptyMessageBuilder.
        return (EmptyMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static {
        // Field initializers run first in textual order, so DEFAULT_INSTANCE is already set when
        // it is registered.
        GeneratedMessageLite.registerDefaultInstance(EmptyMessage.class, DEFAULT_INSTANCE);
    }
}
