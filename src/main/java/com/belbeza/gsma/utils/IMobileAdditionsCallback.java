package com.belbeza.gsma.utils;

import com.belbeza.gs.plugin.core.popup.IPopupCallback;

import java.util.Map;

/**
 * Results of the MobileAdditions screens: the app a share went to, the popup button and the
 * permission grants.
 */
public interface IMobileAdditionsCallback extends IPopupCallback {
    void shareCallback(String packageShared, String labelShared);

    void requestPermissionCallback(Map<String, Boolean> response);
}
