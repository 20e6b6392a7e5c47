package com.lantatra.dlc;

/**
 * What the element handler does when a DLC's manifest is ready or failed: a manifest-only DLC is
 * done once its manifest is ready, the active DLC starts downloading, and a failure moves on to
 * the DLC that can go on.
 */
public class DlcManifestCallback implements DLCElement.DLCElementCallback {
    private final DLCElementsHandler handler;
    private final String id;

    public DlcManifestCallback(DLCElementsHandler handler, String id) {
        this.handler = handler;
        this.id = id;
    }

    @Override
    public void onManifestReady(DLCElement dlc) {
        if (dlc.mustFetchManifestOnly()) {
            handler.finalizeDLC(id);
        } else if (handler.activeDlc == dlc) {
            handler.downloadActiveDLC();
        }
    }

    @Override
    public void onManifestError(DLCElement dlc, String id, int triesCount) {
        handler.continueDownload();
    }
}
