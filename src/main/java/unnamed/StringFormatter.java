/*
 * Collects unrelated static helpers for StringBuilder assembly, small integer and float formulas,
 * barcode-format names, composer calls, a proto field descriptor, logging and closing resources.
 * The only shared state is EMPTY_INT_ARRAY, which newIntArray copies from. Builder helpers either
 * return a new StringBuilder or change the one passed in, and the append variants that return a
 * String give the builder's whole text.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.ViewConfiguration;

import com.google.android.exoplayer2.util.Log;
import com.google.android.gms.measurement.internal.zzic;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.unity3d.ads.core.extensions.TimeExtensionsKt;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class StringFormatter {
    /**
     * This array has no elements, so any copy from it moves nothing.
     */
    public static final int[] EMPTY_INT_ARRAY = {};

    public static int minusOne(int intValue) {
        // throw null raises NullPointerException for zero; other values drop by one, so
        // Integer.MIN_VALUE wraps to Integer.MAX_VALUE.
        if (intValue == 0) {
            throw null;
        }
        return intValue - 1;
    }

    public static String barcodeFormatName(int intValue) {
        switch (intValue) {
        case 1:
            return "";
        case 2:
            return "CODABAR";
        case 3:
            return "CODE_39";
        case 4:
            return "CODE_93";
        case 5:
            return "CODE_128";
        case 6:
            return "DATA_MATRIX";
        case 7:
            return "";
        case 8:
            return "";
        case 9:
            return "";
        case 10:
            return "MAXICODE";
        case 11:
            return "PDF_417";
        case 12:
            return "QR_CODE";
        case 13:
            return "";
        case 14:
            return "RSS_EXPANDED";
        case 15:
            return "";
        case 16:
            return "";
        case 17:
            return "UPC_EAN_EXTENSION";
        default:
            // Codes outside 1 to 17 return the four-letter text "null", not a null reference.
            return "null";
        }
    }

    public static int[] newIntArray(int size) {
        final int[] result = new int[size];
        // min(0, size) is zero, so nothing is copied and the array stays all zeros; a negative
        // size already fails at new int[size] with NegativeArraySizeException.
        System.arraycopy(StringFormatter.EMPTY_INT_ARRAY, 0, result, 0, Math.min(StringFormatter.EMPTY_INT_ARRAY.length, size));
        return result;
    }

    public static double toElapsedMillis(long beginNanos) {
        // Wraps beginNanos in a ClockMark and reads the result from
        // TimeExtensionsKt.elapsedMillis.
        return TimeExtensionsKt.elapsedMillis(new ClockMark(beginNanos));
    }

    public static float lerp(float a, float b, float t, float c) {
        // Computes (a − b) · t + c: for a = 5, b = 3, t = 0.5 and c = 1 it returns 2.
        return (a - b) * t + c;
    }

    public static int sumOfFour(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static SkippableUpdater updateSkippable(ComposerImpl composer, ViewConfiguration configuration, ra0 block, ComposerImpl updaterComposer) {
        // The block is applied through Updater.a before composer.c() runs, and the returned
        // updater wraps updaterComposer, which can differ from composer.
        Updater.a(block, composer, configuration);
        composer.c();
        return new SkippableUpdater<>(updaterComposer);
    }

    public static FieldDescriptor withProtoTag(int n, FieldDescriptor.Builder builder) {
        // Attaches protobuf tag n to builder as a property and then builds it, so n = 3 gives a
        // descriptor that carries tag 3.
        return builder.withProperty(AtProtobuf.builder().tag(n).build()).build();
    }

    public static String concat3(String s, String b, String c) {
        return s + b + c;
    }

    public static String appendFloatAndChar(StringBuilder sb, float floatValue, char charValue) {
        // sb itself is changed, and the whole content comes back: sb holding "x=" with 1.5f and
        // ';' returns "x=1.5;".
        sb.append(floatValue);
        sb.append(charValue);
        return sb.toString();
    }

    public static String appendIntAndChar(StringBuilder sb, int intValue, char charValue) {
        sb.append(intValue);
        sb.append(charValue);
        return sb.toString();
    }

    public static String prependString(StringBuilder sb, String s) {
        // sb is read but not changed: s = "a" and sb holding "bc" give "abc".
        return new StringBuilder(s).append((Object) sb).toString();
    }

    public static String appendBooleanAndChar(StringBuilder sb, boolean booleanValue, char charValue) {
        sb.append(booleanValue);
        sb.append(charValue);
        return sb.toString();
    }

    public static String appendBooleanAndString(StringBuilder sb, boolean booleanValue, String s) {
        sb.append(booleanValue);
        sb.append(s);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String init) {
        return new StringBuilder().append(init);
    }

    public static StringBuilder newBuilderWithLong(String init, long arg, String end) {
        return new StringBuilder(init).append(arg).append(end);
    }

    public static StringBuilder newBuilderOfTwo(String prefix, String suffix) {
        return new StringBuilder().append(prefix).append(suffix);
    }

    public static StringBuilder newBuilderOfThree(String first, String middle, String last) {
        return new StringBuilder(first).append(middle).append(last);
    }

    public static void logWarning(int code, String messagePrefix, String tag) {
        // The code goes after the prefix, so prefix "err " with code 5 logs "err 5" under tag.
        Log.w(tag, new StringBuilder(messagePrefix).append(code).toString());
    }

    public static void recordInts(ComposerImpl composerImpl, int a, int b, int c) {
        // The three values reach the composer's u in the order a, b, c.
        composerImpl.u(a);
        composerImpl.u(b);
        composerImpl.u(c);
    }

    public static void logInfo(zzic measurement, String message) {
        // Uses the zzaV().zzb() chain; logError uses the same chain through zze() instead.
        measurement.zzaV().zzb().zza(message);
    }

    public static void closeResource(AutoCloseable closeable) throws Exception {
        // The parameter is typed AutoCloseable, so any non-null argument is closed here; a null
        // matches no instanceof test and reaches CronetLog.unsupportedResource().
        if (closeable instanceof AutoCloseable) {
            ((AutoCloseable) closeable).close();
        } else if (closeable instanceof ExecutorService) {
            ExecutorService executor = (ExecutorService) closeable;
            if (executor != ForkJoinPool.commonPool()) {
                boolean terminated = executor.isTerminated();
                if (!terminated) {
                    executor.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            // Waits in one-day slices until the executor terminates; the first
                            // interrupt escalates to shutdownNow, later ones are absorbed, and the
                            // thread's interrupt flag is set again afterwards.
                            terminated = executor.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                executor.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (closeable instanceof TypedArray) {
            ((TypedArray) closeable).recycle();
        } else if (closeable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) closeable).release();
        } else if (closeable instanceof MediaDrm) {
            ((MediaDrm) closeable).release();
        } else {
            CronetLog.unsupportedResource();
        }
    }

    public static void touchArguments(Number number, Modifier modifier, Composer composer, int changed) {
        // The results of intValue() and getClass() are discarded, so these calls only throw
        // NullPointerException for a null number or modifier before changed goes to u.
        number.intValue();
        modifier.getClass();
        composer.u(changed);
    }

    public static void appendThreeStrings(String a, String b, StringBuilder sb, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }

    public static void appendFourStrings(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static void appendBooleansAndStrings(StringBuilder sb, boolean b1, String s1, boolean b2, String s2) {
        sb.append(b1);
        sb.append(s1);
        sb.append(b2);
        sb.append(s2);
    }

    public static int computeOffset(int fraction, int offset1, int offset2, int offset3) {
        // For example, 10 + 5 − 3 + 2 = 14, and int overflow wraps silently.
        return fraction + offset1 - offset2 + offset3;
    }

    public static void logError(zzic measurement, String message) {
        measurement.zzaV().zze().zza(message);
    }

    public static int multiplyDivideAdd(int a, int b, int divisor, int value) {
        // Truncating integer division: 7, 3, 2, 1 gives 21 / 2 = 10, then 11; the product can
        // overflow before the division, and a divisor of 0 throws ArithmeticException.
        a *= b;
        a /= divisor;
        return a + value;
    }
}
