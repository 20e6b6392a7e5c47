/*
 * Receives the broadcast the system chooser sends, through the PendingIntent built in
 * SharingActivity, when the user picks a target. Every extra is read as a ComponentName; for each
 * one the package's label is looked up and SetShareResult stores the package name and label, so a
 * later key overwrites an earlier one. A failure on one key is logged and the loop moves on to the
 * next.
 */
package com.belbeza.gsma.share;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.belbeza.gs.plugin.core.logger.Logger;

import java.util.Objects;

public class TargetChosenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Below KITKAT the receiver throws instead of recording a pick.
            throw new UnsupportedClassVersionError("Supported API 19+ only.");
        } else {
            if (intent.getExtras() != null) {
                for (final String key : Objects.requireNonNull(intent.getExtras()).keySet()) {
                    try {
                        // Any extra that is not a ComponentName throws ClassCastException here,
                        // which the catch below logs.
                        ComponentName name = (ComponentName) intent.getExtras().get(key);
                        PackageManager pm = context.getPackageManager();
                        if (name != null) {
                            Logger.debug("Shared to " + name.getPackageName());
                            // Throws NameNotFoundException if the package is not installed; it is
                            // caught below and no result is stored for that key.
                            ApplicationInfo applicationInfo = pm.getApplicationInfo(name.getPackageName(), PackageManager.GET_META_DATA);
                            String applicationName = String.valueOf(pm.getApplicationLabel(applicationInfo));
                            SharingActivity.SetShareResult(name.getPackageName(), applicationName);
                        } else {
                            throw new NullPointerException("ComponentInfo is null!");
                        }
                    } catch (Exception e) {
                        Logger.error("Error on TargetChosenReceiver", e);
                        e.printStackTrace();
                    }
                }
            } else {
                Logger.warn("TargetChosenReceiver - No sharing extras in the receiver!");
            }
        }
    }
}
