/*
 * The layout param is resolved once, at construction, to RemoteViews in the app's own package; the
 * name and the views are then fixed for the object's life.
 */
package com.belbeza.notifications.customization;

import android.content.Context;
import android.widget.RemoteViews;

import com.belbeza.notifications.customization.params.CustomParamLayout;

/**
 * The remote views of one custom notification layout, named by its layout param.
 */
public class CustomLayout {

    private final String name;
    private final RemoteViews remoteViews;

    public CustomLayout(Context context, CustomParamLayout layout) {
        // The name is the param's raw value.
        this.name = layout.getValue();
        this.remoteViews = new RemoteViews(context.getPackageName(), layout.getResourceId(context));
    }

    public String getName() {
        return name;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }
}
