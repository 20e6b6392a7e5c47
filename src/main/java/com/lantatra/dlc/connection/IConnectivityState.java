package com.lantatra.dlc.connection;

/**
 * Told by ConnectionChecker when the device gets a connection and when it loses the last one.
 */
public interface IConnectivityState {
    void onAvailable();

    void onLost();
}
