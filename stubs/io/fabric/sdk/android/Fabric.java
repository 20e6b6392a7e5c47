// Stand-in for the Fabric SDK host (not served): starts the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /** A kit that Fabric starts. */
    public interface Kit {
        void start(Context context);
    }

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            kit.start(context);
        }
    }
}
