/*
 * Writes uncaught exceptions that involve SDK code to a newline-delimited JSON file, then passes
 * each exception on. The constructor saves the current default handler and installs this one, so
 * it must run before any crash it should record. uncaughtException checks the frames of the
 * throwable and of every cause for an SDK class name. On a match it appends one entry and logs the
 * error. It then calls the saved handler, or rethrows the exception when there was no saved
 * handler.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvivo.paymentlinks.config.ConfigManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.List;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public final File logFile;
    public final SharedPreferences prefs;

    public CrashHandler(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + ".v2.playerprefs", 0);
        this.prefs = sharedPreferences;
        this.logFile = new File(context.getFilesDir(), "com_solvivo_paymentlinks_logs.ndjson");
        // The previous handler must be read before the next line replaces it; read afterwards, it
        // would be this object, and uncaughtException would call itself.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public final void appendLogs(List lines) {
        try {
            // A limit of -1 turns truncation off, so the "..." marker never appears. Throwables
            // become full stack traces, and every other item goes through String.valueOf.
            String joined = kotlin.collections.CollectionsKt.joinToString(lines, "\n", "", "", -1, "...", line -> line instanceof Throwable ? kotlin.ExceptionsKt.stackTraceToString((Throwable) line) : String.valueOf(line));
            String traceId = ConfigManager.sessionInfo.getTraceId();
            // The JSON encoder escapes the newlines inside joined, so the appended newline is the
            // only line break in each entry.
            String line = kotlinx.serialization.json.Json.Default.encodeToString(LogPayload.Companion.serializer(), new LogPayload(traceId, joined)).concat("\n");
            Charset charset = kotlin.text.Charsets.UTF_8;
            File file = this.logFile;
            // Opening with append set to true keeps earlier entries.
            FileOutputStream stream = new FileOutputStream(file, true);
            try {
                stream.write(line.getBytes(charset));
            } catch (Throwable th) {
                // Close with the original failure attached, then rethrow it
                try {
                    stream.close();
                } catch (Throwable closeFailure) {
                    th.addSuppressed(closeFailure);
                }
                throw th;
            }
            stream.close();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Log only once if any frame in the cause chain belongs to the SDK
        search:
        for (Throwable current = e; current != null; current = current.getCause()) {
            for (StackTraceElement element : current.getStackTrace()) {
                String className = element.getClassName();
                if (className != null && kotlin.text.StringsKt.startsWith(className, "com.solvivo.paymentlinks", false)) {
                    // Logs e itself, not the cause whose frame matched. The labelled break exits
                    // both loops, so each crash is written only once.
                    appendLogs(java.util.Collections.singletonList(e));
                    Logger.log(Logger.INSTANCE, null, "CrashHandler.uncaughtException", "Uncaught SDK exception! Error: " + e.getMessage(), null, e, 9);
                    break search;
                }
            }
        }
        Thread.UncaughtExceptionHandler previous = this.defaultHandler;
        if (previous != null) {
            previous.uncaughtException(thread, e);
        } else {
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
