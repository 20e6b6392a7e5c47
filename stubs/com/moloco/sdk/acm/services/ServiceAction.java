// Stand-in for the Moloco ad SDK (not served): an action its screens hand to the views they make, which run it
// (e.g. on close). The project only makes it and hands it on; nothing in it runs the action.
package com.moloco.sdk.acm.services;

public final class ServiceAction {
    public ServiceAction(Object owner, int kind) {
    }
}
