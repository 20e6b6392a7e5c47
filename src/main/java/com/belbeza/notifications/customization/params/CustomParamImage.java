/*
 * Image param whose value is an image URL; applying it loads a bitmap through Notifier and sets it
 * on the view found in the layout's RemoteViews.
 */
package com.belbeza.notifications.customization.params;

import android.graphics.Bitmap;

import com.belbeza.notifications.Notifier;
import com.belbeza.notifications.customization.CustomLayout;

import com.google.gson.JsonObject;

public class CustomParamImage extends CustomParam {

    public CustomParamImage(String id, String url) {
        super(TYPE_IMAGE, id, url);
    }

    public CustomParamImage(JsonObject paramObj) {
        super(paramObj);
    }

    @Override
    public void apply(CustomLayout layout, int resourceId) {

        Bitmap image = Notifier.getBitmapFromURL(this.value);

        // A null bitmap throws with the layout, id and URL, so setImageViewBitmap is never reached
        // with null and CustomizationParams.apply reports failure.
        if (image == null) {
            notifyImageCreationException(layout.getName());
        }

        layout.getRemoteViews().setImageViewBitmap(resourceId, image);
    }

    private void notifyImageCreationException(String layoutName) {
        String message = "Cannot create image on layout '" + layoutName + "'\n" +
                "Element id: " + this.id + "\n" +
                "Image url: " + this.value;

        throw new RuntimeException(message);
    }
}
