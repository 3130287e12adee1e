/*
 * Checks where the splash routes and what the enable screen does, driven only by two secure
 * settings: the list of enabled input methods and the chosen default. keyboard writes both
 * settings. routed sets up a splash, asserts that it finished itself, and returns the class name
 * of the activity it started, so each call reruns the routing against the current settings. The
 * app's keyboard counts as set up only when it is both enabled and the default.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.AdSettings2;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Component name in package/.class form, the form written to both settings; the enabled list
     * joins several of these with colons, as the last routing case shows.
     */
    private static final String IME_ID = "com.mivinix.kimberly.loaiza.keyboard.led/.SimpleIME";

    private static void keyboard(String enabled, String chosen) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, enabled);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, chosen);
    }

    private static String routed() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashFillsTheAdConfigAndRoutesToSetupUntilTheKeyboardIsEnabledAndChosen() {
        assertEquals(EnableActivity.class.getName(), routed());
        assertEquals("YOUR_MAX_AD_UNIT_ID", AdSettings2.config.maxBannerId);
        assertEquals(1, AdSettings2.config.sixthAdaptiveSwitch);
        // Enabled, but another keyboard is the default: the splash still routes to setup.
        keyboard(IME_ID, "com.other.keyboard/.Ime");
        assertEquals(EnableActivity.class.getName(), routed());
        // Enabled second in a colon-joined list and chosen as default: the splash routes to
        // MainPage, so the id is found inside the list rather than matched against the whole
        // string.
        keyboard("com.other.keyboard/.Ime:" + IME_ID, IME_ID);
        assertEquals(MainPage.class.getName(), routed());
    }

    @Test
    public void enableScreenStepsThroughSettingsPickerAndHome() {
        // Runs the splash first; the policy link below is compared with AdSettings2.config as it
        // stands after that run.
        routed();
        EnableActivity enable = Robolectric.buildActivity(EnableActivity.class).setup().get();
        enable.enableKeyboard.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(enable).getNextStartedActivity().getAction());
        enable.tvPolicy.performClick();
        Intent policy = shadowOf(enable).getNextStartedActivity();
        assertEquals(AdSettings2.config.privacyPolicyUrl, policy.getDataString());

        // Enabled with an empty default. The screen is rebuilt so that its setup sees these
        // settings. It then shows Select in enabletxtid, and its next button neither starts
        // anything nor finishes the screen.
        keyboard(IME_ID, "");
        enable = Robolectric.buildActivity(EnableActivity.class).setup().get();
        assertEquals("Select", ((TextView) enable.findViewById(R.id.enabletxtid)).getText().toString());
        enable.nextbtn.performClick();
        assertNull(shadowOf(enable).getNextStartedActivity());
        assertFalse(enable.isFinishing());

        // The same activity is reused here, so the next button's check reads the settings at click
        // time, not at setup.
        keyboard(IME_ID, IME_ID);
        enable.nextbtn.performClick();
        assertEquals(MainPage.class.getName(), shadowOf(enable).getNextStartedActivity().getComponent().getClassName());
        assertTrue(enable.isFinishing());
    }
}
