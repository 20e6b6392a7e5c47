package com.belbeza.notifications;

import com.belbeza.notifications.container.NotificationContainer;
import com.belbeza.notifications.container.NotificationsPermissionResult;

public interface INotificationCompatibility {
  boolean gameWillProcessNotification(boolean appInBackground, NotificationContainer container);

  /**
   * Receives the answer to a notification permission request.
   */
  void onNotificationsPermissionResolved(NotificationsPermissionResult result);
}
