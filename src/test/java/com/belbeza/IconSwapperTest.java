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
    private static final String PACKAGE = "air.com.sgn.cookiejam.gp";
    private ActivityController<UnityPlayerActivity> game;
    private PackageManager pm;

    @Before
    public void startUnity() {
        IconSwapper.activity = null;
        IconSwapper.appExitWatcher = null;
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        pm = game.get().getPackageManager();
    }

    private int state(String name) {
        return pm.getComponentEnabledSetting(new ComponentName(PACKAGE, name));
    }

    @Test
    public void theChosenIconIsAppliedWhenTheAppGoesAway() {
        assertNull(IconSwapper.getEnabledIcon());

        IconSwapper.swapIcon("IconNight");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(PACKAGE + ".IconNight"));

        game.pause().stop();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(PACKAGE + ".IconNight"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("com.unity3d.player.UnityPlayerActivity"));
        assertEquals("IconNight", IconSwapper.getEnabledIcon());
    }

    @Test
    public void swappingAgainDisablesTheOtherIconAndNullRestoresTheLauncher() {
        IconSwapper.doSwapIcon(PACKAGE + ".IconGold");
        IconSwapper.doSwapIcon(PACKAGE + ".IconNight");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(PACKAGE + ".IconGold"));
        assertEquals("IconNight", IconSwapper.getEnabledIcon());

        IconSwapper.swapIcon(null);
        game.pause().stop();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(PACKAGE + ".IconNight"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("com.unity3d.player.UnityPlayerActivity"));
        assertNull(IconSwapper.getEnabledIcon());
    }
}
