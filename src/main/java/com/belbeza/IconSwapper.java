/*
 * Switches the launcher icon by enabling one activity alias named under the package and disabling
 * both the default Unity launcher and the other aliases. swapIcon does not change components
 * itself: it registers an AppExitWatcher with the application once and hands it the fully
 * qualified name. doSwapIcon makes the component changes and getEnabledIcon reads back the current
 * alias. Each method reaches the package manager through getActivity, which caches the Unity
 * activity after the first non-null lookup.
 */
package com.belbeza;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.lang.reflect.Field;

public class IconSwapper
{
    static Activity activity;
    static AppExitWatcher appExitWatcher;

    /**
     * Returns the part after the package prefix of the first activity under that prefix. For
     * example, com.game.IconRed in package com.game gives "IconRed". Returns null if nothing
     * matches or the lookup fails. The query sets no flag for disabled components, so disabled
     * aliases are left out of the list.
     */
    public static String getEnabledIcon() {

        String iconName = null;

        try {
            Context context = getActivity();
            PackageManager pm = context.getPackageManager();

            String packageName = context.getPackageName();

            ActivityInfo[] activities = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).activities;

            if (activities != null) {
                String prefix = packageName + ".";
                for (ActivityInfo a : activities) {
                    String name = a.name;
                    if (name.startsWith(prefix)) {
                        iconName = name.substring(prefix.length());
                        break;
                    }
                }
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return iconName;
    }

    /**
     * Expects a fully qualified name, as swapIcon builds, or null to restore the default launcher.
     * With null, every alias under the prefix is disabled, because equals(null) is false.
     */
    public static void doSwapIcon(String newIconName)
    {
        Context context = getActivity();
        PackageManager pm = context.getPackageManager();

        if (newIconName != null) {
            // The new alias is enabled before anything is disabled, so one launcher entry stays
            // enabled throughout.
            ComponentName compName = new ComponentName(context, newIconName);
            pm.setComponentEnabledSetting(compName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }

        try {
            // disable the default launcher when a new icon is set, enable it otherwise.
            ComponentName compName = new ComponentName(context, "com.unity3d.player.UnityPlayerActivity");
            int state = newIconName != null ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            // DONT_KILL_APP keeps the running process alive while component states change.
            pm.setComponentEnabledSetting(compName, state, PackageManager.DONT_KILL_APP);

            // disable any currently-enabled alternate launchers
            String packageName = context.getPackageName();
            ActivityInfo[] activities = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).activities;
            if (activities != null) {
                String prefix = packageName + ".";
                for (ActivityInfo a : activities) {
                    String name = a.name;
                    if (name.startsWith(prefix)) {
                        // Matches only because a.name and newIconName are both fully qualified.
                        // Otherwise the alias just enabled would be disabled again.
                        if (!name.equals(newIconName)) {
                            compName = new ComponentName(context, name);
                            pm.setComponentEnabledSetting(compName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        }
                    }
                }
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void swapIcon(String newIconName)
    {
        // The watcher is created and registered once per process, since this static field
        // persists.
        if (appExitWatcher == null) {
            appExitWatcher = new AppExitWatcher();
            Activity activity = getActivity();
            activity.getApplication().registerActivityLifecycleCallbacks(appExitWatcher);
        }

        if (newIconName != null) {
            String packageName = getActivity().getPackageName();
            // For example, "IconRed" in package com.game becomes "com.game.IconRed". Null passes
            // through unchanged to ask for the default icon.
            newIconName = packageName + "." + newIconName;
        }

        appExitWatcher.setNewIcon(newIconName);
    }

    public static Activity getActivity()
    {
        // Only an empty cache triggers the lookup. A null result is retried on the next call.
        if (activity == null) {
            try {
                final Activity tempActivity = com.unity3d.player.UnityPlayer.currentActivity;
                Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
                Field activityField = classtype.getField("currentActivity");
                activity = (Activity) activityField.get(classtype);
                if (activity == null) {
                    Log.e("Unity", "Something has gone terribly wrong. The Unity Activity does not exist. This could be due to a low memory situation");
                }
            }
            catch (Exception ex) {
                Log.i("Unity", "error getting currentActivity: " + ex.getMessage());
            }
        }
        return activity;
    }
}
