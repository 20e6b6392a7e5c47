/*
 * Param for type codes that deserialize does not recognise; it keeps type, id and value, so
 * serialize writes them back unchanged.
 */
package com.belbeza.notifications.customization.params;

import android.content.Context;

import com.belbeza.notifications.customization.CustomLayout;

import com.google.gson.JsonObject;

public class UnsupportedCustomParam extends CustomParam {

    public UnsupportedCustomParam(JsonObject paramObj) {
        super(paramObj);
    }

    @Override
    public void apply(Context context, CustomLayout layout) {

        String paramInfo = "Unsupported param\n";
        paramInfo += "Type: " + this.type + "\n";
        paramInfo += "Id:" + this.id + "\n";
        paramInfo += "Value:" + this.value + "";

        throw new RuntimeException(paramInfo);
    }
}
