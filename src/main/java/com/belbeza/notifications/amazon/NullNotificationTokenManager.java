package com.belbeza.notifications.amazon;

import com.belbeza.notifications.INotificationTokenManager;
import com.belbeza.utils.LoggingUtils;

/**
 * Used on Amazon builds without Firebase: there is no remote push token, and registering does
 * nothing.
 */
public class NullNotificationTokenManager implements INotificationTokenManager {

    @Override
    public String getDeviceToken() {
        return null;
    }

    @Override
    public void register(IRegisteredCallback callback) {
        LoggingUtils.debug("Remote notifications are not available on this build");
    }

    @Override
    public void unregister() {
    }
}
