/*
 * Log entry that is sent as a plugin message, holding a severity, a required message text,
 * optional data and an optional throwable. The severity goes into the message map under Severity.
 * When a throwable is present, its message and its full stack trace are added as Exception and
 * StackTrace. The convenience constructors only fill the missing arguments with null. LogSeverity
 * pairs each level with the matching android.util.Log priority.
 */
package com.belbeza.gs.plugin.core.context;

import android.util.Log;

import com.belbeza.gs.plugin.core.json.JSONSerializable;

import com.google.gson.annotations.SerializedName;

public class PluginLog extends PluginMessage {
    private LogSeverity severity;
    private Throwable throwable;

    public PluginLog(LogSeverity severity, String message, JSONSerializable data, Throwable exception) {
        super(data, message);

        if (severity == null) throw new java.lang.NullPointerException("Severity cannot be null.");
        if (message == null) throw new java.lang.NullPointerException("Message cannot be null.");

        this.severity = severity;
        this.throwable = exception;

        Message.put("Severity", severity);

        if (exception != null) {
            Message.put("Exception", exception.getMessage());
            Message.put("StackTrace", Log.getStackTraceString(exception));
        }
    }

    public PluginLog(LogSeverity severity, String message, JSONSerializable data) {
        this(severity, message, data, null);
    }

    public PluginLog(LogSeverity severity, String message, Throwable exception) {
        this(severity, message, null, exception);
    }

    public PluginLog(LogSeverity severity, String message) {
        this(severity, message, null, null);
    }

    public LogSeverity getSeverity() {
        return this.severity;
    }

    public Throwable getThrowable() {
        return this.throwable;
    }

    public enum LogSeverity {
        /**
         * Each SerializedName equals the level's Android priority number, so Gson writes the
         * Severity as "2" through "7" instead of the constant name.
         */
        @SerializedName("2")
        VERBOSE(Log.VERBOSE),

        @SerializedName("3")
        DEBUG(Log.DEBUG),

        @SerializedName("4")
        INFO(Log.INFO),

        @SerializedName("5")
        WARN(Log.WARN),

        @SerializedName("6")
        ERROR(Log.ERROR),

        @SerializedName("7")
        ASSERT(Log.ASSERT);

        /**
         * Android Log priority that Logger compares against its minimum severity.
         */
        private final int value;

        LogSeverity(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
