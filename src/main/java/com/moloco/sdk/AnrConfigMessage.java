package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class AnrConfigMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int ENABLED_FIELD_NUMBER = 1;
    public static final int INIT_SCAN_DELIVERY_DISABLED_FIELD_NUMBER = 4;
    public static final int MAX_ANRS_PER_SCAN_FIELD_NUMBER = 8;
    public static final int MAX_CAUSE_DEPTH_FIELD_NUMBER = 11;
    public static final int MAX_DELIVERY_ATTEMPTS_FIELD_NUMBER = 6;
    public static final int MAX_FRAMES_PER_STACK_FIELD_NUMBER = 10;
    public static final int MAX_STORED_REPORTS_FIELD_NUMBER = 5;
    public static final int MAX_THREADS_PER_ANR_FIELD_NUMBER = 9;
    private static volatile Parser<AnrConfigMessage> PARSER;
    public static final int REPORT_TTL_DAYS_FIELD_NUMBER = 7;
    public static final int URL_FIELD_NUMBER = 2;
    public static final int WM_DELIVERY_DISABLED_FIELD_NUMBER = 3;
    private int bitField0_;
    private boolean enabled_;
    private boolean initScanDeliveryDisabled_;
    private int maxAnrsPerScan_;
    private int maxCauseDepth_;
    private int maxDeliveryAttempts_;
    private int maxFramesPerStack_;
    private int maxStoredReports_;
    private int maxThreadsPerAnr_;
    private int reportTtlDays_;
    private boolean wmDeliveryDisabled_;
    private static final AnrConfigMessage DEFAULT_INSTANCE = new AnrConfigMessage();
    private String url_ = "";

    public static AnrConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AnrConfigMessage();
            case NEW_BUILDER:
                return new AnrConfigMessageBuilder(getDefaultInstance());
            case BUILD_MESSAGE_INFO:
                {
                    Object[] fieldNames = {"bitField0_", "enabled_", "url_", "wmDeliveryDisabled_", "initScanDeliveryDisabled_",
                            "maxStoredReports_", "maxDeliveryAttempts_", "reportTtlDays_", "maxAnrsPerScan_",
                            "maxThreadsPerAnr_", "maxFramesPerStack_", "maxCauseDepth_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                            "\0\u000b\0\u0001\u0001\u000b\u000b\0\0\0\u0001\u0007\u0002\u0208\u0003\u0007\u0004\u0007\u0005\u1004\0\u0006\u1004\u0001\u0007\u1004\u0002\b\u1004\u0003\t\u1004\u0004\n\u1004\u0005\u000b\u1004\u0006",
                            fieldNames);
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    // Lazily create the parser with double-checked locking
                    Parser<AnrConfigMessage> parser = PARSER;
                    if (parser == null) {
                        Parser newParser;
                        synchronized (AnrConfigMessage.class) {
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

    public static AnrConfigMessage getSharedInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean getEnabled() {
        return this.enabled_;
    }

    public final String getUrl() {
        return this.url_;
    }

    public final int getMaxAnrsPerScan() {
        return this.maxAnrsPerScan_;
    }

    public final int getMaxCauseDepth() {
        return this.maxCauseDepth_;
    }

    public final int getMaxDeliveryAttempts() {
        return this.maxDeliveryAttempts_;
    }

    public final int getMaxFramesPerStack() {
        return this.maxFramesPerStack_;
    }

    public final int getMaxStoredReports() {
        return this.maxStoredReports_;
    }

    public final int getMaxThreadsPerAnr() {
        return this.maxThreadsPerAnr_;
    }

    public final int getReportTtlDays() {
        return this.reportTtlDays_;
    }

    public final boolean getWmDeliveryDisabled() {
        return this.wmDeliveryDisabled_;
    }

    public final boolean hasEnabled() {
        return (this.bitField0_ & 1) != 0;
    }

    public final boolean hasUrl() {
        return (this.bitField0_ & 2) != 0;
    }

    public final boolean hasWmDeliveryDisabled() {
        return (this.bitField0_ & 4) != 0;
    }

    public final boolean hasInitScanDeliveryDisabled() {
        return (this.bitField0_ & 8) != 0;
    }

    public final boolean isInitScanDeliveryDisabled() {
        return this.initScanDeliveryDisabled_;
    }

    public final boolean hasMaxStoredReports() {
        return (this.bitField0_ & 16) != 0;
    }

    public final boolean hasMaxDeliveryAttempts() {
        return (this.bitField0_ & 32) != 0;
    }

    public final boolean hasReportTtlDays() {
        return (this.bitField0_ & 64) != 0;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(AnrConfigMessage.class, DEFAULT_INSTANCE);
    }
}
