package com.belbeza.notifications;

import com.belbeza.notifications.container.NotificationsPermissionResult;

/**
 * Registers the device for remote pushes and keeps its token.
 */
public interface INotificationTokenManager {

    interface IRegisteredCallback {
        void onPermissionsRequestFinalized(NotificationsPermissionResult notificationsPermissionResult);
    }

    /**
     * Null until a registration has given a token.
     */
    String getDeviceToken();

    void register(IRegisteredCallback callback);

    void unregister();
}
