package com.belbeza.notifications;

import com.belbeza.notifications.container.NotificationContainer;

public interface INotificationCompatibility {
  /**
   * The only abstract method, so a lambda can implement this interface.
   */
  boolean gameWillProcessNotification(NotificationContainer container);
}
