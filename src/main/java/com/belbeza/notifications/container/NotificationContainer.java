package com.belbeza.notifications.container;

import com.google.gson.annotations.SerializedName;

/**
 * The notification as the game sees it. Gson writes it for the game and reads it back from the
 * stored form, whose title and body keys are "title" and "subtitle".
 */
public class NotificationContainer {

    public boolean push;
    @SerializedName(value = "alertTitle", alternate = {"title"})
    public String alertTitle;
    @SerializedName(value = "alertBody", alternate = {"subtitle"})
    public String alertBody;
    public String userInfo;
    public String bundle;
    public int badgeCount = -1;
    public String channelId;
    public long fireDate;
    public String largeImage;
    public String largeIcon;
    public int color;
    public String alertAction;
    public boolean openApp;

    /**
     * The id comes from the content, so the same userInfo always gives the same id: the request
     * code of the alarm and the id of the shown notification.
     */
    public int getId() {
        return userInfo != null ? userInfo.hashCode() : 0;
    }
}
