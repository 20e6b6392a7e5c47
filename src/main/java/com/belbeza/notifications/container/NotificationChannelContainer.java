package com.belbeza.notifications.container;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.os.Build;

import com.belbeza.gs.plugin.core.json.JSONSerializable;

/**
 * A notification channel and its optional group, as the game describes them in JSON.
 */
public class NotificationChannelContainer extends JSONSerializable {

    private String id;
    private String name;
    private String description;
    private String groupId;
    private String groupName;

    public NotificationChannelContainer(String id, String name, String description, String groupId, String groupName) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public NotificationChannel generateChannel() {
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(description);
        return channel;
    }

    /**
     * Null when the channel names no group. A group without a name is named by its id.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public NotificationChannelGroup generateGroup() {
        if (groupId == null) {
            return null;
        }
        return new NotificationChannelGroup(groupId, groupName != null ? groupName : groupId);
    }
}
