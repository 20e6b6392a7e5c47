package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class DataSizeMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final DataSizeMessage DEFAULT_INSTANCE;
    public static final int DSIZE_BYTES_FIELD_NUMBER = 1;
    private static volatile Parser<DataSizeMessage> PARSER;
    private int bitField0_;
    private long dsizeBytes_;

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DataSizeMessage();
            case NEW_BUILDER:
                return new DataSizeMessageBuilder(getDefaultInstance());
            case BUILD_MESSAGE_INFO:
                {
                    Object[] fieldNames = {"bitField0_", "dsizeBytes_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                            "\0\u0001\0\u0001\u0001\u0001\u0001\0\0\0\u0001\u1003\0", fieldNames);
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    // Lazily create the parser with double-checked locking
                    Parser<DataSizeMessage> parser = PARSER;
                    if (parser == null) {
                        Parser newParser;
                        synchronized (DataSizeMessage.class) {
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
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                break;
            default:
                unnamed.Checks.unhandledCase();
                break;
        }
        return null;
    }

    public static DataSizeMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DataSizeMessageBuilder newBuilder() {
        return (DataSizeMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    // Marks the field as present and stores the value
    public static void setDsizeBytes(DataSizeMessage message, long value) {
        message.bitField0_ |= 1;
        message.dsizeBytes_ = value;
    }

    static {
        DataSizeMessage defaultInstance = new DataSizeMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(DataSizeMessage.class, defaultInstance);
    }
}
