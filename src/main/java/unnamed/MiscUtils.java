/*
 * Collects static helpers: choosing a te or gq channel from capacity and overflow settings,
 * tinting CheckableImageButton icons from a TextInputLayout's state, logging under a "TRuntime."
 * tag, escaping bytes as text, sizing bitmaps, routing coroutine errors, listing a directory,
 * attaching and detaching per-activity ez1 layout observers, starting a file-writing coroutine and
 * lazily creating one shared j82. Only the observer methods, through the ez1.d map keyed by
 * activity hash code, and getOrCreateInstance, through instance, share state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.protobuf.ByteString;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlinx.coroutines.DispatchException;

public abstract class MiscUtils {

    public static j82 instance;
    public static final yq FalseObj = new yq("NO_OWNER", 6, false);

    /**
     * Bit 1 of flags forces capacity 0 and bit 2 forces pe.SUSPEND. With SUSPEND, 0 and -2 give
     * te(0) and te(mj.b), and with other overflow they give gq(1, overflow). Integer.MAX_VALUE
     * always gives te(Integer.MAX_VALUE), and other sizes give te(capacity) or gq(capacity,
     * overflow). Example: capacity 5 with flags 1 and SUSPEND returns te(0).
     */
    public static te createChannel(int capacity, int flags, pe overflow) {
        if ((flags & 1) != 0) {
            capacity = 0;
        }

        if ((flags & 2) != 0) {
            overflow = pe.SUSPEND;
        }

        if (capacity != -1) {
            if (capacity == -2) {
                return overflow == pe.SUSPEND ? new te(mj.b) : new gq(1, overflow);
            }
            if (capacity == 0) {
                return overflow == pe.SUSPEND ? new te(0) : new gq(1, overflow);
            }
            if (capacity == Integer.MAX_VALUE) {
                return new te(Integer.MAX_VALUE);
            }
            return overflow == pe.SUSPEND ? new te(capacity) : new gq(capacity, overflow);
        }

        // Capacity -1 allows only SUSPEND, which maps to gq(1, pe.DROP_OLDEST). Any other overflow
        // goes to g.m with the message.
        if (overflow == pe.SUSPEND) {
            return new gq(1, pe.DROP_OLDEST);
        }
        g.m("CONFLATED capacity cannot be used with non-default onBufferOverflow");
        return null;
    }

    public static e01 newBufferState() {
        return new e01(false);
    }

    /**
     * Tints a mutate() copy. A stateful list is resolved once against the layout's drawable state
     * followed by the button's, and that single color is applied. A null or stateless list is set
     * as is.
     */
    public static void tintIconButton(TextInputLayout textInputLayout, CheckableImageButton checkableImageButton, ColorStateList colorStateList, PorterDuff.Mode mode) {
        Drawable mutate;
        Drawable drawable = checkableImageButton.getDrawable();
        if (drawable != null) {
            mutate = drawable.mutate();
            if (colorStateList == null || !colorStateList.isStateful()) {
                DrawableCompat.setTintList(mutate, colorStateList);
            } else {
                int[] layoutState = textInputLayout.getDrawableState();
                int[] drawableState = checkableImageButton.getDrawableState();
                int length = layoutState.length;
                int[] copyOf = Arrays.copyOf(layoutState, layoutState.length + drawableState.length);
                System.arraycopy(drawableState, 0, copyOf, length, drawableState.length);
                int defaultColor = colorStateList.getDefaultColor();
                DrawableCompat.setTintList(mutate, ColorStateList.valueOf(colorStateList.getColorForState(copyOf, defaultColor)));
            }
            if (mode != null) {
                DrawableCompat.setTintMode(mutate, mode);
            }
        } else {
            mutate = drawable;
        }
        // Only a changed drawable is set back, and with no drawable both sides are null, so
        // nothing is set.
        if (checkableImageButton.getDrawable() != mutate) {
            checkableImageButton.setImageDrawable(mutate);
        }
    }

     /**
      * An empty list returns b20.a without building an ec; otherwise all jobs go into one ec that
      * receives the continuation.
      */
     public static final Object awaitAllResults(final ArrayList<zx> jobs, final kr continuation) {
           return jobs.isEmpty() ? b20.a : new ec((zx[])jobs.toArray(new zx[0])).a(continuation);
     }

    // Logger
    public static void logDebug (String logTag, String format, Object arg) {
        // The shortened tag is both checked and written, and String.format runs only when debug
        // logging is enabled.
        logTag = tagFor(logTag);

        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(logTag, String.format(format, arg));
        }
    }

    public static void logError (String logTag, String message, Exception e) {
        logTag = tagFor(logTag);

        if (Log.isLoggable(logTag, Log.ERROR)) {
            Log.e(logTag, message, e);
        }
    }

    /**
     * Each byte becomes one printable ASCII character, a backslash escape for quotes, backslash
     * and the listed control bytes, or a backslash and three octal digits.
     */
    public static String escapeBytesForText (ByteString input) {
        StringBuilder builder = new StringBuilder(input.size());
        for (int i = 0; i < input.size(); i++) {
            byte b = input.byteAt(i);
            switch (b) {
                case 34: builder.append("\\\""); break;
                case 39: builder.append("\\'" ); break;
                case 92: builder.append("\\\\"); break;
                case '\n': builder.append("\\n" ); break;
                case '\r': builder.append("\\r" ); break;
                case '\f': builder.append("\\f" ); break;
                case '\t': builder.append("\\t" ); break;
                case 11: builder.append("\\v" ); break;
                case 8: builder.append("\\b" ); break;
                case 7: builder.append("\\a" ); break;
                default:
                    // Bytes outside printable ASCII are written as three octal digits
                    if (b < 32 || b > 126) {
                        builder.append('\\');
                        builder.append((char)(((b >>> 6) & 3) + 48));
                        builder.append((char)(((b >>> 3) & 7) + 48));
                        builder.append((char)((b & 7) + 48));
                    } else {
                        builder.append((char)b);
                    }
            }
        }
        return builder.toString();
    }

    /**
     * A recycled bitmap throws IllegalStateException. If getAllocationByteCount throws, the size
     * is width × height × bytes per pixel: 1 for ALPHA_8, 2 for RGB_565 or ARGB_4444, 8 for
     * RGBA_F16 on API 26 or later, and 4 otherwise. For example, a 100 × 50 RGB_565 bitmap gives
     * 10000.
     */
    public static final int getBitmapSize(final Bitmap bitmap) {
        if (!bitmap.isRecycled()) {
            try {
                return bitmap.getAllocationByteCount();
            }
            catch (Exception obj) {
                return bitmap.getWidth() * bitmap.getHeight() *
                        ((bitmap.getConfig() == Bitmap.Config.ALPHA_8) ? 1 :
                         ((bitmap.getConfig() == Bitmap.Config.RGB_565 || bitmap.getConfig() == Bitmap.Config.ARGB_4444) ? 2 :
                          ((Build.VERSION.SDK_INT >= 26 && bitmap.getConfig() == Bitmap.Config.RGBA_F16) ? 8 : 4)));
            }
        }
        throw new IllegalStateException(("Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.getWidth() + " x " + bitmap.getHeight() + "] + " + bitmap.getConfig()).toString());
    }

    /**
     * Values other than ik0.a are cast to ie1, and ik0.a itself goes to qa1.h with a message.
     */
    public static final ie1 unwrapSegment(Object value) {
        if (value != ik0.a) {
            return (ie1)value;
        }
        qa1.h("Does not contain segment");
        return null;
    }

    /**
     * Below API 26 the prefixed tag is cut to 23 characters, the log tag limit on those versions.
     * The 9-character prefix leaves 14, so "NetworkScheduler" becomes "TRuntime.NetworkSchedul".
     */
    public static String tagFor(String tag) { return (Build.VERSION.SDK_INT < 26) ?
            (("TRuntime." + tag).length() > 23 ? (("TRuntime." + tag).substring(0,23)) : "TRuntime." + tag) : "TRuntime." + tag; }

    /**
     * A DispatchException is first replaced by its wrapped a. A handler stored under vr.a receives
     * the error and ends the call. If there is none, or if lookup or handling throws, o12.j gets
     * the error. A handler failure that differs from the error is first wrapped in a
     * RuntimeException, combined with the error through vm1.e, and sent in its place.
     */
    public static final void handleCoroutineException(sr context, Throwable exception) {
        if (exception instanceof DispatchException) {
            exception = ((DispatchException)exception).a;
        }
        try {
            final wr handler = (wr)context.get(vr.a);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        }
        catch (Throwable handlerException) {
            if (exception != handlerException) {
                final RuntimeException ex = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
                vm1.e(ex, exception);
                exception = ex;
            }
            o12.j(context, exception);
            return;
        }
        o12.j(context, exception);
    }

    public static final boolean isClosedMarker(final Object o) {
        return o == ik0.a;
    }

    /**
     * The "*" pattern matches every entry. The stream goes to ht.I on both paths: with the caught
     * error before it is rethrown, or with null before the list from sn.P0 is returned.
     */
    public static List<Path> listDirectory(final Path path) throws IOException {
        DirectoryStream<Path> closeable = Files.newDirectoryStream(path, "*");
        List<Path> entries;
        try {
            entries = sn.P0(closeable);
        }
        catch (Throwable e) {
            ht.I(closeable, e);
            throw e;
        }
        ht.I(closeable, null);
        return entries;
    }

    /**
     * Unlike tintIconButton, this leaves the icon alone when the drawable is missing or the list
     * is null or stateless. Otherwise the state-resolved color tints a mutated drawable, which
     * replaces the icon.
     */
    public static void applyStateTint(TextInputLayout textInputLayout, CheckableImageButton checkableImageButton, ColorStateList colorStateList) {
        final Drawable drawable = checkableImageButton.getDrawable();
        if (checkableImageButton.getDrawable() == null) {
            return;
        }
        if (colorStateList != null) {
            if (colorStateList.isStateful()) {
                final int[] layoutState = textInputLayout.getDrawableState();
                final int[] drawableState = checkableImageButton.getDrawableState();
                final int length = layoutState.length;
                final int[] copyOf = Arrays.copyOf(layoutState, layoutState.length + drawableState.length);
                System.arraycopy(drawableState, 0, copyOf, length, drawableState.length);
                final int defaultColor = colorStateList.getDefaultColor();
                final int colorForState = colorStateList.getColorForState(copyOf, defaultColor);
                final Drawable mutate = drawable.mutate();
                DrawableCompat.setTintList(mutate, ColorStateList.valueOf(colorForState));
                checkableImageButton.setImageDrawable(mutate);
            }
        }
    }

    /**
     * The button is focusable with a click listener or a non-null longClickListener, clickable and
     * pressable only with a click listener, and long-clickable only with longClickListener.
     * Accessibility importance 1 means yes and 2 means no.
     */
    public static void updateClickableState(final CheckableImageButton checkableImageButton, final View.OnLongClickListener longClickListener) {
        final boolean b = checkableImageButton.hasOnClickListeners();
        final boolean b2 = longClickListener != null;
        final boolean b3 = b || b2;
        checkableImageButton.setFocusable(b3);
        checkableImageButton.setClickable(b);
        checkableImageButton.setPressable(b);
        checkableImageButton.setLongClickable(b2);
        checkableImageButton.setImportantForAccessibility(b3 ? 1 : 2);
    }

    /**
     * Finds or creates this activity's ez1 in ez1.d by hash code, attaches it as a global layout
     * listener on q6.q's root view, and calls its a(). It stops when ls.a holds ez1.class or the
     * observer, and errors go to ls.a(…, e) rather than out of the method.
     */
    public static void registerLayoutListener(Activity activity) {
        final int hashCode = activity.hashCode();
        HashMap observers = null;
        if (!ls.a.contains(ez1.class)) {
            try {
                observers = ez1.d;
            }
            catch (Throwable e) {
                ls.a(ez1.class, e);
            }
        }
        if (observers == null) {
            return;
        }
        Object value = observers.get(hashCode);
        if (value == null) {
            value = new ez1(activity);
            observers.put(hashCode, value);
        }
        final ez1 observer = (ez1)value;
        if (ls.a.contains(ez1.class)) {
            return;
        }
        try {
            if (ls.a.contains(observer)) {
                return;
            }
            try {
                // getAndSet(true) lets only the first call since the last unregister attach, so
                // the listener is not added twice. A missing root view or a dead ViewTreeObserver
                // skips attaching.
                if (!observer.c.getAndSet(true)) {
                    final View rootView = q6.q((Activity)observer.a.get());
                    if (rootView != null) {
                        final ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
                        if (viewTreeObserver.isAlive()) {
                            viewTreeObserver.addOnGlobalLayoutListener(observer);
                            observer.a();
                        }
                    }
                }
            }
            catch (Throwable e) {
                ls.a(observer, e);
            }
        }
        catch (Throwable e) {
            ls.a(ez1.class, e);
        }
    }

    /**
     * The map entry is removed before any check, so it is gone even when detaching is skipped.
     * getAndSet(false) lets only an attached observer be detached.
     */
    public static void unregisterLayoutListener(Activity activity) {
        final int hashCode = activity.hashCode();
        HashMap observers = null;
        if (!ls.a.contains(ez1.class)) {
            try {
                observers = ez1.d;
            }
            catch (Throwable e) {
                ls.a(ez1.class, e);
            }
        }
        if (observers == null) {
            return;
        }
        final ez1 observer = (ez1)observers.remove(Integer.valueOf(hashCode));
        if (observer == null) {
            return;
        }
        if (ls.a.contains(ez1.class)) {
            return;
        }
        try {
            if (ls.a.contains(observer)) {
                return;
            }
            try {
                if (observer.c.getAndSet(false)) {
                    final View rootView = q6.q((Activity)observer.a.get());
                    if (rootView != null) {
                        final ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
                        if (viewTreeObserver.isAlive()) {
                            viewTreeObserver.removeOnGlobalLayoutListener(observer);
                        }
                    }
                }
            }
            catch (Throwable e) {
                ls.a(observer, e);
            }
        }
        catch (Throwable e) {
            ls.a(ez1.class, e);
        }
    }

    // Writes to the file from a coroutine named "file-writer"
    public static nm createFileWriter(File file) {
        ow dispatcher = ow.b;
        sr context = new yr("file-writer").plus(dispatcher);
        pj writeFile = new pj(file, null, 3);

        // One rf channel is shared by the coroutine body ig, the ug handed to the job through D,
        // and the returned nm. jt.T gets the named context with ow.b, and its job is wrapped in
        // the actor.
        rf channel = new rf();
        ig coroutine = new ig(writeFile, channel, null, 0);
        ym0 job = jt.T(gc0.a, context, coroutine, 2);
        job.D(new ug(channel, 1));
        com.moloco.sdk.internal.ilrd.c actor = new com.moloco.sdk.internal.ilrd.c(job, null, 3);
        return new nm(channel, actor);
    }

    /**
     * The method is synchronized, so racing first calls create only one j82, built from the
     * application context and the first intent; later calls ignore both arguments. The new object
     * gets its d82 and joins its own b.e list before it is published.
     */
    public static synchronized la2 getOrCreateInstance(final Context context, final Intent intent) {
        if (instance == null) {
            final j82 created = new j82(context.getApplicationContext(), intent);
            created.d = new d82(created);
            created.b.e.add(created);
            instance = created;
        }
        return instance;
    }
}
