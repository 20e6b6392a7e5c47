/*
 * Checks icon switching through activity aliases in the package manager. swapIcon only records the
 * chosen alias. The change is applied when the game activity is paused and stopped: that alias is
 * enabled and the launcher activity disabled. doSwapIcon takes a full component name and applies
 * it at once.
 */
package com.belbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IconSwapperTest {
    private ActivityController<UnityPlayerActivity> game;
    private PackageManager pm;
    private String packageName;

    @Before
    public void startUnity() {
        // These static fields outlive a test, so they are cleared before a new activity is built.
        IconSwapper.activity = null;
        IconSwapper.appExitWatcher = null;
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        pm = game.get().getPackageManager();
        packageName = game.get().getPackageName();
    }

    private int state(String name) {
        return pm.getComponentEnabledSetting(new ComponentName(packageName, name));
    }

    @Test
    public void theChosenIconIsAppliedWhenTheAppGoesAway() {
        assertNull(IconSwapper.getEnabledIcon());

        IconSwapper.swapIcon("IconNight");
        // Still the manifest default: nothing changes until the app leaves the foreground.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(packageName + ".IconNight"));

        game.pause().stop();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(packageName + ".IconNight"));
        // The alias and the launcher activity are switched together, so of these two only the
        // alias is enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("com.unity3d.player.UnityPlayerActivity"));
        assertEquals("IconNight", IconSwapper.getEnabledIcon());
    }

    @Test
    public void swappingAgainDisablesTheOtherIconAndNullRestoresTheLauncher() {
        IconSwapper.doSwapIcon(packageName + ".IconGold");
        IconSwapper.doSwapIcon(packageName + ".IconNight");
        // Enabling a second alias disables the first.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(packageName + ".IconGold"));
        assertEquals("IconNight", IconSwapper.getEnabledIcon());

        IconSwapper.swapIcon(null);
        game.pause().stop();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(packageName + ".IconNight"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("com.unity3d.player.UnityPlayerActivity"));
        // Null means the launcher activity itself is the enabled icon.
        assertNull(IconSwapper.getEnabledIcon());
    }
}
