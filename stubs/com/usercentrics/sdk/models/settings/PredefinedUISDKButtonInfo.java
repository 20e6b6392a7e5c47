// Stand-in for the consent SDK (not served): the settings of its "SDKs" button, which the SDK-list dialog is opened from.
package com.usercentrics.sdk.models.settings;

public final class PredefinedUISDKButtonInfo {
    public final String label;

    public PredefinedUISDKButtonInfo(String label) {
        this.label = label;
    }
}
