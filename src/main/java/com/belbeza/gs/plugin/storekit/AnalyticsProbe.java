package com.belbeza.gs.plugin.storekit;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.context.PluginEvent;
import com.belbeza.gs.plugin.core.json.JSONSerializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import com.google.gson.Gson;

/**
 * Times named blocks of work and posts each one as a "Probe" plugin event. The event carries the
 * name, thread id, outcome, start and end times, and any values the body set. Contexts nest per
 * thread.
 */
public class AnalyticsProbe implements IAnalyticsProbe {

    private static final String PROBE_EVENT = "Probe";

    private static final String OUTCOME_OK = "ok";

    private static final String PROBE_PARAM_NAME = "name";
    private static final String PROBE_PARAM_OUTCOME = "outcome";
    private static final String PROBE_PARAM_TIMESTAMP = "ts";
    private static final String PROBE_PARAM_TIMESTAMP_END = "tsEnd";
    private static final String PROBE_PARAM_RESULT = "result";
    private static final String PROBE_PARAM_EXCEPTION = "exception";
    private static final String PROBE_PARAM_HANDLER = "handlerException";
    private static final String PROBE_PARAM_JSON_EXCEPTION = "jsonException";
    private static final String PROBE_PARAM_RAW_MAP = "rawMap";
    private static final String PROBE_PARAM_THREAD = "thread";

    /**
     * An adapter interface for a method that does not throw exceptions.
     */
    public interface ExceptionHandler {
        void handle(Throwable exception);
    }

    private static final Gson gson = new Gson();
    static Gson getGson() { return gson; }

    /**
     * A thread local probe context is used for tracking method outcome and other data, the data
     * is supplied by the method callee through the IAnalyticsProbe interface and posted by the probe
     * upon method exit.
     */
    public static class ProbeContext extends JSONSerializable {
        private final HashMap<String, Object> map = new HashMap<>();
        private boolean enabled = true;

        /**
         * No outside initialization!
         */
        private ProbeContext() {}

        /**
         * Disable probe EVENT sending, the context will still be tracked
         * on disable() call.
         */
        public void disable() {
            enabled = false;
        }

        /**
         * Check if the context is enabled, only enabled contexts can produce plugin events.
         *
         * @return Whether the current context is enabled.
         */
        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Values are serialized only later in toJson. A value that fails there triggers the
         * fallback.
         */
        public void put(@NonNull String key, @Nullable Object value) {
            map.put(key, value);
        }

        @Override
        public String toJson() {
            try {
                return getGson().toJson(map);
            } catch (Throwable jsonException) {
                // If serializing fails, the event still carries the error text and the map's
                // toString output instead.
                final HashMap<String, Object> failsafeMap = new HashMap<>();

                failsafeMap.put(PROBE_PARAM_JSON_EXCEPTION, jsonException.toString());
                failsafeMap.put(PROBE_PARAM_RAW_MAP, map.toString());
                return getGson().toJson(failsafeMap);
            }
        }
    }

    /**
     * A thread local list of contexts.
     */
    private static final ThreadLocal<List<ProbeContext>> threadLocal = new ThreadLocal<List<ProbeContext>>() {
        // Each thread starts with its own empty list, so contexts on different threads never nest
        // into each other.
        @Override
        public List<ProbeContext> initialValue() {
            return new ArrayList<>();
        }
    };

    /**
     * The last entry is the innermost active context on this thread. Outside any enterContext this
     * is null, which makes set() and disable() no-ops.
     */
    private ProbeContext getProbeContext() {
        final List<ProbeContext> contexts = threadLocal.get();
        if (contexts == null || contexts.isEmpty()) {
            return null;
        }
        return contexts.get(contexts.size() - 1);
    }

    /**
     * Define a reference time constant for getting the current time. This little block aims
     * to capture the difference between the epoch time and the elapsed realtime to be used later.
     */
    private static final long refTime = System.currentTimeMillis() * 1000000 - SystemClock.elapsedRealtimeNanos();

    /**
     * A method to get the current system time from elapsed realtime.
     * @return A double representing time since the Epoch in seconds.
     */
    public static double currentTime() {
        // refTime is epoch nanoseconds minus elapsed-realtime nanoseconds at class load. Adding
        // the current elapsed time gives epoch time that later wall-clock changes do not affect.
        // Example: epoch 1,000 ms and elapsed 400,000,000 ns give refTime 600,000,000; at elapsed
        // 900,000,000 ns this returns 1.5 s.
        return (SystemClock.elapsedRealtimeNanos() + refTime) * 1e-9;
    }

    /**
     * Default handler: drops the throwable, which is still recorded on the context.
     */
    private static void ignoreThrowableQuietly(Throwable throwable) {}

    /**
     * Track a context. This is where the passed closure is called, a context is created and used
     * to track any calls to set(), and to track the result as well.
     *
     * @param name Context name.
     * @param body Body of the context. Any exceptions thrown within are tracked and passed to the exceptionHandler.
     * @param exceptionHandler A handler of the exception. Exceptions thrown by the handler are tracked on the context.
     * @return What the body method returns, or false if it throws.
     */
    private boolean enterContext(@NonNull String name, @NonNull Callable<Boolean> body, @NonNull ExceptionHandler exceptionHandler) {
        // Stays false when the body throws.
        boolean result = false;

        // Get the context list for this thread or create one if it does not exist yet.
        final List<ProbeContext> contextList = threadLocal.get();

        // Create the context and add it to the list (if this isn't null, for whatever reason).
        final ProbeContext context = new ProbeContext();
        if (contextList != null) {
            contextList.add(context);
        }

        // Set the outcome to OK, the other option is exception.
        context.put(PROBE_PARAM_NAME, name);
        context.put(PROBE_PARAM_THREAD, Thread.currentThread().getId());
        // Stays "ok" unless the body throws.
        context.put(PROBE_PARAM_OUTCOME, OUTCOME_OK);
        context.put(PROBE_PARAM_TIMESTAMP, currentTime());

        try {
            result = body.call();
        } catch (Throwable exception) {
            // Set the outcome to exception and track it as a parameter.
            context.put(PROBE_PARAM_OUTCOME, PROBE_PARAM_EXCEPTION);
            context.put(PROBE_PARAM_EXCEPTION, exception);
            try {
                // Handler failures are recorded under handlerException and swallowed, so nothing
                // thrown by the body or the handler leaves this method.
                exceptionHandler.handle(exception);
            } catch (Throwable anotherException) {
                context.put(PROBE_PARAM_HANDLER, anotherException);
            }
        } finally {
            // Put the result on the context and store it.
            context.put(PROBE_PARAM_RESULT, result);

            // A disabled context still ran and collected values; only the event is skipped. The
            // event is posted before the context is popped.
            if (context.isEnabled()) {
                context.put(PROBE_PARAM_TIMESTAMP_END, currentTime());
                pluginContext.event(new PluginEvent(PROBE_EVENT, context));
            }

            // Remove the current context, by assumption this should be the last context
            // in the list.
            if (contextList != null && !contextList.isEmpty()) {
                contextList.remove(contextList.size() - 1);
            }
        }
        return result;
    }

    private final IPluginContext pluginContext;

    /**
     * Create a new analytics probe instance.
     *
     * @param pluginContext The plugin context to be used for event posting.
     */
    public AnalyticsProbe(IPluginContext pluginContext) {
        this.pluginContext = pluginContext;
    }

    @Override
    public void disable() {
        final ProbeContext context = getProbeContext();

        if (context != null) {
            context.disable();
        }
    }

    @Override
    public void set(@NonNull String name, @Nullable Object value) {
        final ProbeContext context = getProbeContext();

        if (context != null) {
            context.put(name, value);
        }
    }

    @Override
    public boolean enterContext(@NonNull String name, @NonNull Callable<Boolean> body) {
        return enterContext(name, body, AnalyticsProbe::ignoreThrowableQuietly);
    }

    @Override
    public void enterContext(@NonNull String name, @NonNull Runnable body, @NonNull ExceptionHandler exceptionHandler) {
        // Wrapping the Runnable to return true makes a completed body report true and a throwing
        // one report false.
        enterContext(name, () -> runAndReturnTrue(body), exceptionHandler);
    }

    @Override
    public void enterContext(@NonNull String name, @NonNull Runnable body) {
        enterContext(name, body, AnalyticsProbe::ignoreThrowableQuietly);
    }

    /**
     * A handy method for a method body implemented as a runnable, to run the body and return true.
     * @param body The method body as a runnable.
     * @return Returns true when the run method returns.
     * @throws Exception In the unlikely case the call to run() would throw some exception.
     */
    private static Boolean runAndReturnTrue(Runnable body) throws Exception {
        body.run();
        return true;
    }
}
