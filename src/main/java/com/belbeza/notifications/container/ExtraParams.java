package com.belbeza.notifications.container;

/**
 * Optional notification values as they arrive, all as strings.
 */
public class ExtraParams {
    public String alertAction;
    public String badgeCount;
    public String color;
    public String largeIcon;
    public String largeImage;
}
