package com.belbeza.notifications.container;

import com.belbeza.gs.plugin.core.json.JSONSerializable;

/**
 * The outcome of a notification permission request: 2 when notifications are allowed, 1 when not.
 */
public class NotificationsPermissionResult extends JSONSerializable {

    private final int value;

    public NotificationsPermissionResult(int value) {
        this.value = value;
    }
}
