/*
 * Forwards connectivity changes from ConnectionChecker to the element handler held by the
 * service's helper.
 */
package com.lantatra.dlc.service;

import com.lantatra.dlc.DLCElementsHandler;
import com.lantatra.dlc.connection.IConnectivityState;

/**
 * DownloaderService's connectivity handler: downloads pause while the network is gone and resume
 * when it comes back.
 */
public final class DownloaderConnectivityState implements IConnectivityState {
    private final DownloaderService service;

    public DownloaderConnectivityState(DownloaderService service) {
        this.service = service;
    }

    @Override
    public void onAvailable() {
        // The handler is fetched on every event rather than kept, so a handler set after this
        // object was made still gets the change. While it is null, the change is dropped.
        DLCElementsHandler handler = service.helper.getDLCElementsHandler();
        if (handler != null) {
            handler.resume();
        }
    }

    @Override
    public void onLost() {
        DLCElementsHandler handler = service.helper.getDLCElementsHandler();
        if (handler != null) {
            handler.pause();
        }
    }
}
