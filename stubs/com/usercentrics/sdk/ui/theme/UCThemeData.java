// Stand-in for the consent SDK (not served): the theme of its screens; the stand-in views draw with the platform defaults.
package com.usercentrics.sdk.ui.theme;

public final class UCThemeData {
}
