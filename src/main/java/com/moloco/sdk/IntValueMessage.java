package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Protobuf lite message with one int32 field, value (field 1).
 */
public final class IntValueMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final IntValueMessage DEFAULT_INSTANCE = new IntValueMessage();
    private static volatile Parser<IntValueMessage> PARSER;
    private int value_;

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new IntValueMessage();
            case NEW_BUILDER:
                return new IntValueBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u0004", new Object[]{"value_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                synchronized (IntValueMessage.class) {
                    if (PARSER == null) {
                        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    }
                    return PARSER;
                }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                unnamed.Checks.unhandledCase();
                return null;
        }
    }

    static void setValue(IntValueMessage message, int value) {
        message.value_ = value;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(IntValueMessage.class, DEFAULT_INSTANCE);
    }
}
