// Stand-in for the Moloco ad SDK (not served): its service locator, handed on to the views it makes.
package com.moloco.sdk.service_locator;

public final class ServiceLocator {
}
