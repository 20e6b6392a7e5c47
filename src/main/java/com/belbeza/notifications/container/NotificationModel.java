/*
 * The constructor fills the inherited NotificationContainer fields from its arguments and parses
 * the string extras into numbers. The customization methods pass through to the optional
 * CustomizationParams, and each treats a null one as no customization.
 */
package com.belbeza.notifications.container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.belbeza.notifications.customization.CustomizationParams;
import com.belbeza.utils.LoggingUtils;

import java.util.Map;

/**
 * A notification with its optional custom layout.
 */
public class NotificationModel extends NotificationContainer {

    /**
     * Marked transient, so Gson and Java serialization skip it; a model read back from JSON has
     * local false.
     */
    private transient boolean local;
    private CustomizationParams customizationParams;

    public NotificationModel(String userInfo, boolean local, String channel, String title, String body, long fireDate, String bundle, ExtraParams extras, CustomizationParams customizationParams) {
        this.userInfo = userInfo;
        this.local = local;
        this.channelId = channel;
        this.alertTitle = title;
        this.alertBody = body;
        this.fireDate = fireDate;
        this.bundle = bundle;
        this.customizationParams = customizationParams;
        if (extras != null) {
            this.alertAction = extras.alertAction;
            this.largeIcon = extras.largeIcon;
            this.largeImage = extras.largeImage;
            // badgeCount keeps -1 and color keeps 0 when the extra is null, empty or not a number:
            // " 5 " gives 5 after trimming, while "red" gives the default and logs a warning.
            this.badgeCount = parseInt(extras.badgeCount, this.badgeCount);
            this.color = parseInt(extras.color, this.color);
        }
    }

    private static int parseInt(String value, int defaultValue) {
        // Emptiness is checked before trimming, so a blank string such as "  " reaches parseInt as
        // "" and ends in the warning path.
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            LoggingUtils.warn("Ignoring the number '%s'", value);
            return defaultValue;
        }
    }

    public void populateWithCustomizationParams(Intent intent) {
        if (customizationParams != null) {
            customizationParams.populate(intent);
        }
    }

    public void populateWithCustomizationParams(Bundle bundle) {
        if (customizationParams != null) {
            customizationParams.populate(bundle);
        }
    }

    public void populateWithCustomizationParams(Map<String, Object> map) {
        if (customizationParams != null) {
            customizationParams.populate(map);
        }
    }

    /**
     * A params object with no entries counts as not customized.
     */
    public boolean isCustomized() {
        return customizationParams != null && customizationParams.getSize() > 0;
    }

    public boolean customize(Context context, NotificationCompat.Builder builder) {
        // False when there are no params; otherwise the result of apply(), which receives this
        // model.
        return customizationParams != null && customizationParams.apply(context, builder, this);
    }

    /**
     * True when a failed custom layout may fall back to the plain notification.
     */
    public boolean definesSimpleCustomization() {
        return customizationParams == null || customizationParams.definesSimpleCustomization();
    }
}
