// Stand-in for the resources class of Google's mobile ads SDK (not served): its resource types,
// with none of the ads SDK's resources.
package com.google.android.gms.ads;

public final class R {
    public static final class attr {
    }

    public static final class style {
    }

    public static final class styleable {
    }
}
