package com.belbeza.gsma.view;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.HashMap;
import java.util.Map;

/**
 * The screen edges, in pixels, that a display cutout keeps the game from using. Devices below
 * API 28, and windows without a cutout, report zero on every side.
 */
public class SafeAreaInset {
    public int top;
    public int bottom;
    public int left;
    public int right;

    public SafeAreaInset(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity == null)
            return;

        View decorView = activity.getWindow().getDecorView();
        WindowInsets insets = decorView.getRootWindowInsets();
        DisplayCutout cutout = (insets != null) ? insets.getDisplayCutout() : null;
        if (cutout != null) {
            top = cutout.getSafeInsetTop();
            bottom = cutout.getSafeInsetBottom();
            left = cutout.getSafeInsetLeft();
            right = cutout.getSafeInsetRight();
        }
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("top", top);
        map.put("bottom", bottom);
        map.put("left", left);
        map.put("right", right);
        return map;
    }
}
