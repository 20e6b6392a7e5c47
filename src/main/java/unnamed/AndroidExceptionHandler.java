/*
 * Coroutine exception handler that forwards an uncaught coroutine exception, but only on Android
 * API levels 26 and 27. It passes the exception to the uncaught-exception pre-handler returned by
 * a static Thread method that it finds by reflection; on other levels it does nothing. The lookup
 * result is cached in _preHandler so later calls skip the reflection. Any throwable raised while
 * invoking is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class AndroidExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Holds this as a marker meaning not yet looked up. After the lookup it holds the Method
     * found, or null when the lookup failed or the method is not public static. Volatile so that
     * other threads see the cached result.
     */
    @Nullable
    private volatile Object _preHandler = this;

    public AndroidExceptionHandler() {
        // Registers under CoroutineExceptionHandler.Key so a coroutine context finds it as its
        // exception handler.
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            // Covers levels 26 through 27 inclusive; every other level skips the whole body.
            if (26 <= sdkInt && sdkInt < 28) {
                Object object = this._preHandler;
                Thread.UncaughtExceptionHandler handler = null;
                Method method;
                if (object != this) {
                    method = (Method) object;
                } else {
                    try {
                        method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                        if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                            method = null;
                        }
                    } catch (Throwable throwable) {
                        method = null;
                    }
                    this._preHandler = method;
                }
                // The method is static, so it is invoked with a null receiver; a null or
                // non-handler result means nothing is forwarded.
                Object preHandler = method != null ? method.invoke(null, new Object[0]) : null;
                if (preHandler instanceof Thread.UncaughtExceptionHandler) {
                    handler = (Thread.UncaughtExceptionHandler) preHandler;
                }
                if (handler != null) {
                    handler.uncaughtException(Thread.currentThread(), exception);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the reflective call without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
