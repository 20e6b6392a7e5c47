/*
 * Its meaning depends on which constructor built it and which method is called. The no-argument
 * form wraps a writer, and encode accepts only format 15, which it re-encodes as format 8 with a
 * leading zero. deliver treats the source as a window manager and passes its default display to
 * the listener. openChannel opens a file channel from a File when kind is 1, and from a parcel
 * file descriptor otherwise. unregister does nothing.
 */
package unnamed;

import android.os.ParcelFileDescriptor;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.EnumMap;

public final class DisplayChannelProvider implements BarcodeWriter, Subscription {
    public final int kind;
    public final Object source;

    public DisplayChannelProvider() {
        this.kind = 0;
        this.source = new UpcAWriter(0);
    }

    @Override
    public final CodeMatrix encode(String str, int i, EnumMap enumMap) {
        if (i == 15) {
            // For example, "12345678901" becomes "012345678901" before it is encoded as format 8.
            return ((UpcAWriter) this.source).encode("0".concat(String.valueOf(str)), 8, enumMap);
        }
        // Any format other than 15 is rejected with an illegal-argument failure.
        NullChecks.throwIllegalArgument("Can only encode UPC-A, but got ".concat(StringFormatter.barcodeFormatName(i)));
        return null;
    }

    @Override
    public final void deliver(DisplayChangeListener displayChangeListener) {
        displayChangeListener.onDefaultDisplayChanged(((WindowManager) this.source).getDefaultDisplay());
    }

    public final FileChannel openChannel() throws IOException {
        FileChannel channel;
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 1:
                return new FileInputStream((File) obj).getChannel();
            default:
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) obj;
                // A stat size of -1 means the descriptor is not a regular file, so it is closed
                // and reported instead of opened.
                if (parcelFileDescriptor.getStatSize() != -1) {
                    channel = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor).getChannel();
                } else {
                    parcelFileDescriptor.close();
                    ErrorHelper.fail(parcelFileDescriptor, "Not a file: ");
                    channel = null;
                }
                return channel;
        }
    }

    @Override
    public final void unregister() {
    }

    public DisplayChannelProvider(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }
}
