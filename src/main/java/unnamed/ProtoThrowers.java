/*
 * Static helpers that each build a message and throw. None of them returns normally, so a call can
 * end an error branch.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zziht;
import com.google.android.gms.internal.ads.zzihu;
import com.google.android.gms.internal.measurement.zzmr;
import com.google.android.gms.internal.play_billing.zzgc;

import java.security.GeneralSecurityException;

public final class ProtoThrowers {
    public static void throwInvalidWireType() throws zziht {
        throw new zziht("Protocol message tag had invalid wire type.");
    }

    /**
     * The message is name followed directly by index with no separator: name "bad index " and
     * index 3 give "bad index 3".
     */
    public static void throwBadArgument(int index, Object name) {
        String name3 = "" + name + index;
        throw new IllegalArgumentException(name3);
    }

    /**
     * n only sets the StringBuilder's starting capacity and never changes the text; the same holds
     * in the two other helpers that take n.
     */
    public static void throwNegativeSize(int n, int size) {
        String str2 = "serialized size must be non-negative, was " + size;
        StringBuilder sb = new StringBuilder(n);
        sb.append(str2);
        String name = sb.toString();
        throw new IllegalStateException(name);
    }

    /**
     * For length 70 and limit 64, the message is "Length too large: 70, limit: 64".
     */
    public static void throwLengthTooLarge(int n, int length, int limit) {
        String str1 = "Length too large: " + length + ", limit: ";
        StringBuilder sb = new StringBuilder(n);
        sb.append(str1);
        sb.append(limit);
        String name = sb.toString();
        throw new IllegalArgumentException(name);
    }

    /**
     * Parts are joined with no separators, in the order byPosition, annotation, param1, then "
     * parameters found " and length.
     */
    public static void throwParameterCountMismatch(Object byPosition, int param1, int length, Object annotation) {
        String str = ""
                + byPosition
                + annotation
                +
                param1
                + " parameters found "
                + length;

        throw new IllegalArgumentException(str);
    }

    /**
     * Calls toString directly, so name must not be null here, unlike throwNullSubfield, where a
     * null name prints as null.
     */
    public static void throwNullSourceSubfield(int index, Object name) {
        String name3 = "Source subfield " + index + " is present but null: " + name.toString();
        throw new IllegalStateException(name3);
    }

    public static void throwNullSubfield(int n, int index, Object name) {
        String name3 = "Source subfield " + index + " is present but null: " + name;
        StringBuilder sb = new StringBuilder(n);
        sb.append(name3);
        String message = sb.toString();
        throw new IllegalStateException(message);
    }

    public static void throwInvalidProtocol(String name) throws zzgc {
        throw new zzgc(name);
    }

    public static void throwMalformedInput(String name) throws  zzmr {
        throw new zzmr(name);
    }

    public static void throwSecurityException(String name) {
        // GeneralSecurityException is checked. Catching it and passing it through rethrowUnchecked
        // lets the same exception object leave this method without a throws clause.
        try {
            throw new GeneralSecurityException(name);
        } catch (GeneralSecurityException e) {
            throw ProtoThrowers.<RuntimeException>rethrowUnchecked(e);
        }
    }

    public static void throwInvalidCrypto(String name) throws zzihu {
        throw new zzihu(name);
    }

    /**
     * Throws a RemoteException with no message.
     */
    public static void throwRemoteException() throws RemoteException {
        throw new RemoteException();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
