package com.belbeza;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Applies the icon chosen through IconSwapper.swapIcon once the app goes away, i.e. when none of
 * its activities is started any more. Changing the launcher components while the game runs could
 * close it.
 */
public class AppExitWatcher implements Application.ActivityLifecycleCallbacks
{
    // The watcher is created from a call of the running game, so its activity is already started.
    private int startedActivities = 1;
    private boolean iconPending;
    private String newIcon;

    /**
     * fullName is a full component name, or null to restore the default launcher.
     */
    public void setNewIcon(String fullName)
    {
        newIcon = fullName;
        iconPending = true;
    }

    private void applyNewIcon()
    {
        if (!iconPending) return;
        iconPending = false;
        IconSwapper.doSwapIcon(newIcon);
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        startedActivities--;
        if (startedActivities <= 0) {
            applyNewIcon();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
