/*
 * Layout param whose value names an Android layout resource; it carries no content and only
 * resolves that name to a resource id.
 */
package com.belbeza.notifications.customization.params;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.JsonObject;

public class CustomParamLayout extends CustomParam {

    public CustomParamLayout(String layoutName) {
        super(TYPE_LAYOUT, LAYOUT_ID, layoutName);
    }

    public CustomParamLayout(JsonObject paramObj) {
        super(paramObj);
    }

    /**
     * getIdentifier returns 0 for an unknown name, and that case throws with the name instead of
     * returning 0.
     */
    public int getResourceId(Context context) {
        String packageName = context.getPackageName();
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(this.value, "layout", packageName);

        if (resourceId == 0) {
            notifyMissingLayout();
        }

        return resourceId;
    }

    private void notifyMissingLayout() {
        String message = "Missing layout '" + this.value + "'";
        throw new RuntimeException(message);
    }
}
