// Stand-in for the Moloco ad SDK (not served): the crash-delivery handler its ad screens are handed and keep.
package com.moloco.sdk.internal.error.crash.delivery;

public interface CrashDeliveryHandler {
}
