/*
 * Adapts the availability interface to API21ConnectionChecker, so NetworkStateCallback can report
 * changes without holding the checker directly. Both methods pass the type through unchanged, and
 * the checker decides whether a call counts as a loss.
 */
package com.lantatra.dlc.connection;

public final class ApiConnectionForwarder implements ConnectionChecker.IConnectionAvailabilityHandler
{
    public final API21ConnectionChecker checker;

    public ApiConnectionForwarder(API21ConnectionChecker checker)
    {
        this.checker = checker;
    }

    @Override
    public final void onConnectionAvailable(ConnectionChecker.NETWORK_TYPE network_type)
    {
        checker.handleAvailableConnection(network_type);
    }

    @Override
    public final void onConnectionLost(ConnectionChecker.NETWORK_TYPE network_type)
    {
        checker.handleLostConnection(network_type);
    }
}
