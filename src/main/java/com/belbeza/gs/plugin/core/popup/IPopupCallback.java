package com.belbeza.gs.plugin.core.popup;

/**
 * Receives the button pressed in PopupActivity.
 */
public interface IPopupCallback {
    void dialogCallback(PopupActivity.PopupResponse response);
}
