// Stand-in for the Moloco ad SDK (not served): the publisher's ad callbacks, handed on to the ad view.
package com.moloco.sdk.internal.publisher;

public interface PublisherCallbacks {
}
