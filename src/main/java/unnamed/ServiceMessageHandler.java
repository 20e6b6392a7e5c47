/*
 * Runs on the main thread and passes the file priorities bound clients send on to the
 * DownloaderService helper. Only message 1 is handled; others go to Handler's default.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lantatra.dlc.FilesPriorityContainerParcelable;
import com.lantatra.dlc.service.DownloaderService;

/**
 * Handles the messages bound clients send to DownloaderService. Message 1 carries the file
 * download priorities under "filesPriorityMap".
 */
public final class ServiceMessageHandler extends Handler {
    public final DownloaderService service;

    public ServiceMessageHandler(DownloaderService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            super.handleMessage(msg);
            return;
        }
        Bundle data = msg.getData();
        // The class loader must be set before getParcelable, or the Bundle cannot unmarshal the
        // app's parcelable class.
        data.setClassLoader(FilesPriorityContainerParcelable.class.getClassLoader());
        FilesPriorityContainerParcelable container = data.getParcelable("filesPriorityMap");
        // Nothing happens when the bundle holds no container or the service has no helper.
        if (container != null && service.helper != null) {
            service.helper.setFilesPriority(container.getMap());
        }
    }
}
