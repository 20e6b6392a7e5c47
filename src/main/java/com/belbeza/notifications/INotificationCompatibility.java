package com.belbeza.notifications;

import com.belbeza.notifications.container.NotificationContainer;
import com.belbeza.notifications.container.NotificationsPermissionResult;

public interface INotificationCompatibility {
  /**
   * The only abstract method, so a lambda can implement this interface.
   */
  boolean gameWillProcessNotification(boolean appInBackground, NotificationContainer container);

  /**
   * Receives the answer to a notification permission request. Does nothing unless overridden.
   */
  default void onNotificationsPermissionResolved(NotificationsPermissionResult result) {
  }
}
