package com.belbeza.notifications.error;

/**
 * Thrown when a notification names a channel that has not been created.
 */
public class InvalidNotificationChannelException extends RuntimeException {

    public InvalidNotificationChannelException(String channelId) {
        super("Notification channel " + channelId + " does not exist");
    }
}
