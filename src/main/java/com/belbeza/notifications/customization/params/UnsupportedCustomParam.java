package com.belbeza.notifications.customization.params;

import android.content.Context;

import com.belbeza.notifications.customization.CustomLayout;

import unnamed.bo0;

/**
 * Stands in for unknown type codes so deserialization does not fail.
 */
public class UnsupportedCustomParam extends CustomParam {

    public UnsupportedCustomParam(bo0 paramObj) {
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
