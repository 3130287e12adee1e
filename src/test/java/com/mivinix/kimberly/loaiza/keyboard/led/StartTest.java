package com.mivinix.kimberly.loaiza.keyboard.led;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.AdSettings2;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashRoutesToEnableUntilKeyboardIsEnabledAndChosen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(EnableActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, AdSettings2.config.themeAdaptiveSwitch);
    }
}
