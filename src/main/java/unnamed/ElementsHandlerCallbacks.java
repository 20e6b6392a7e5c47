package unnamed;

import com.lantatra.dlc.DLCElementsHandler;
import com.lantatra.dlc.service.DownloaderServicesHelper;

/**
 * Ends the downloader once the element handler has no DLC left.
 */
public final class ElementsHandlerCallbacks implements DLCElementsHandler.DownloadFileHandler {
    public final DownloaderServicesHelper helper;

    public ElementsHandlerCallbacks(DownloaderServicesHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onDLCsCompleted() {
        helper.finishDownloader(false);
    }
}
