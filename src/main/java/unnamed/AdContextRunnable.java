/*
 * Captures an sdk instance, an ad and a context and, when run, passes all three to one of two
 * static methods of n, chosen by kind.
 */
package unnamed;

import android.content.Context;

public final class AdContextRunnable implements Runnable {
    public final int kind;
    public final com.applovin.impl.sdk.n sdk;
    public final com.applovin.impl.sdk.ad.b ad;
    public final Context context;

    public AdContextRunnable(com.applovin.impl.sdk.n sdk, com.applovin.impl.sdk.ad.b ad, Context context, int i) {
        this.kind = i;
        this.sdk = sdk;
        this.ad = ad;
        this.context = context;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Context context = this.context;
        com.applovin.impl.sdk.ad.b ad = this.ad;
        com.applovin.impl.sdk.n sdk = this.sdk;
        // Kind 0 calls a; every other value, negative ones included, calls c with the same three
        // arguments.
        switch (i) {
            case 0:
                com.applovin.impl.sdk.n.a(sdk, ad, context);
                return;
            default:
                com.applovin.impl.sdk.n.c(sdk, ad, context);
                return;
        }
    }
}
