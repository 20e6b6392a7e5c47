package unnamed;

import com.lantatra.dlc.DLCElementsHandler;
import com.lantatra.dlc.connection.IConnectivityState;
import com.lantatra.dlc.service.DownloaderService;

/**
 * Each instance takes one role, picked by kind, and delegate holds the object that role casts to
 * and forwards to. Every method assumes the delegate type that matches the kind it was built with.
 * A mismatched pairing fails with ClassCastException on the first call.
 *
 * Only kind 12, DownloaderService's connectivity handler, is built here; the other roles (protobuf,
 * Coil, TWA, Adjust, Matroska, gms tasks, Facebook, Gson and more) are left out of this build.
 */
public final class SharedDataHolder implements IConnectivityState {

    public final int kind;
    public Object delegate;

    public SharedDataHolder(Object content, int kindValue) {
        this.kind = kindValue;
        this.delegate = content;
    }

    @Override
    public void onAvailable() {
        DownloaderService service = (DownloaderService) this.delegate;
        DLCElementsHandler dLCElementsHandler = service.helper.getDLCElementsHandler();
        if (dLCElementsHandler != null) {
            dLCElementsHandler.resume();
        }
    }

    @Override
    public void onLost() {
        DownloaderService service = (DownloaderService) this.delegate;
        DLCElementsHandler dLCElementsHandler = service.helper.getDLCElementsHandler();
        if (dLCElementsHandler != null) {
            dLCElementsHandler.pause();
        }
    }
}
