// Stand-in for the consent SDK's UI library resources (not served): its dialog theme is the app's DialogBaseTheme.
package com.usercentrics.sdk.ui;

public final class R {
    public static final class style {
        public static final int DialogBaseTheme = air.com.sgn.cookiejam.gp.R.style.DialogBaseTheme;
    }
}
