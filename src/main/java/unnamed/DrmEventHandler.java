/*
 * Applies DRM request results posted as messages whose obj is a Pair of a request object and
 * either a byte[] response or an Exception. A what of 0 takes the provisioning path, 1 takes the
 * key path, and any other value does nothing. Each path acts only while the request object still
 * matches the one the session holds. It then clears that reference, hands the bytes to mediaDrm,
 * and notifies the provisioning manager or the event dispatchers.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.google.android.exoplayer2.drm.DefaultDrmSession$ProvisioningManager;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.util.CopyOnWriteMultiset;
import com.google.android.exoplayer2.util.Util;

import java.util.Iterator;
import java.util.Set;

public final class DrmEventHandler extends Handler {
    public final com.google.android.exoplayer2.drm.b session;

    public DrmEventHandler(final com.google.android.exoplayer2.drm.b session, final Looper looper) {
        super(looper);
        this.session = session;
    }

    @Override
    public final void handleMessage(final Message message) {
        final com.google.android.exoplayer2.drm.b session = this.session;
        final ExoMediaDrm mediaDrm = session.b;
        // The cast and field reads run before what is checked, so every message must carry a Pair;
        // a null obj throws NullPointerException at obj.first.
        final Pair obj = (Pair)message.obj;
        final Object first = obj.first;
        final Object second = obj.second;

        int what = message.what;

        if (what != 0) {
            byte[] response;
            if (what != 1) return;

            final CopyOnWriteMultiset eventDispatchers = session.i;
            final int mode = session.e;

            // A response whose object no longer matches w, or one that arrives while b() is false,
            // is dropped without any callback.
            if (first != session.w || !session.b()) {
                return;
            }

            // Clearing w makes a repeat delivery with the same object fail the check above.
            session.w = null;

            // Failures from the request go to d with false, and exceptions thrown while applying
            // the response go to d with true below.
            if (second instanceof Exception) {
                session.d((Exception) second, false);
                return;
            }

            try {
                response = (byte[])second;
                // When e is 3, the response is applied against v, and dispatchers receive
                // drmKeysRemoved instead of drmKeysLoaded.
                if (mode == 3) {
                    mediaDrm.provideKeyResponse(Util.castNonNull(session.v), response);
                    Iterator iterator = ((Set)eventDispatchers.elementSet()).iterator();

                    while (iterator.hasNext()) {
                        ((DrmSessionEventListener.EventDispatcher) iterator.next()).drmKeysRemoved();
                    }

                    return;
                }

                final byte[] provideKeyResponse = mediaDrm.provideKeyResponse(session.u, response);

                // v is replaced only when e is 2, or e is 0 with v already set, and only by a
                // non-empty result; a null or zero-length result keeps the old v.
                if ((mode == 2 || (mode == 0 && session.v != null)) && provideKeyResponse != null && provideKeyResponse.length != 0) {
                    session.v = provideKeyResponse;
                }

                session.o = 4;
                Iterator iterator = ((Set)eventDispatchers.elementSet()).iterator();

                while (iterator.hasNext()) {
                    ((DrmSessionEventListener.EventDispatcher) iterator.next()).drmKeysLoaded();
                }

                return;
            } catch (final Exception ex) {
                session.d(ex, true);
            }

            return;
        }

        final DefaultDrmSession$ProvisioningManager provisioningManager = session.c;

        // Unlike the key path, provisioning also goes ahead when o is 2, even if b() is false.
        if (first != session.x || (session.o != 2 && !session.b())) {
            return;
        }

        session.x = null;

        if (second instanceof Exception) {
            provisioningManager.onProvisionError((Exception) second, false);
            return;
        }

        try {
            mediaDrm.provideProvisionResponse((byte[]) second);
        } catch (Exception exception) {
            provisioningManager.onProvisionError(exception, true);

            return;
        }

        provisioningManager.onProvisionCompleted();
    }
}
