/*
 * Opens the settings activities under Robolectric and checks what each one saves to shared
 * preferences, which activity it starts next and how its banner area is set up. next() reads
 * started intents from the application's queue, one per click, and pickColour drives the
 * colour-picker dialog for this class and for PhotoTest. Screens that read saved settings are
 * built after Ime.splash.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxAdView;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Takes the oldest started intent not yet read, or null when none is left, so each click that
     * starts something needs exactly one call.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Touches the first colour cell of the colour picker dialog on screen and returns its colour. */
    static int pickColour() {
        // Running pending looper work first makes sure the dialog opened by the last click is
        // showing before it is looked up.
        Ime.idle(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = findPicker(dialog.getWindow().getDecorView());
        // A single ACTION_UP at (1,1) with the current uptime is what selects the cell.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        return picker.colorAt(0, 0);
    }

    /**
     * Depth-first search in child order; returns the first picker found, or null, in which case
     * pickColour throws.
     */
    private static ColorPickerView findPicker(View view) {
        if (view instanceof ColorPickerView) return (ColorPickerView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ColorPickerView found = findPicker(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void homeOpensEachSettingsScreen() {
        // Child i of ll_screens must start MainPage.SCREENS[i], so the button order and the array
        // order have to match.
        MainPage home = Robolectric.buildActivity(MainPage.class).setup().get();
        LinearLayout buttons = home.findViewById(R.id.ll_screens);
        assertEquals(MainPage.SCREENS.length, buttons.getChildCount());
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).performClick();
            assertEquals(MainPage.SCREENS[i].getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void themeListsTenThemesAndTappingOneSavesItAndMovesTheMark() {
        Ime.splash();
        Theme screen = Robolectric.buildActivity(Theme.class).setup().get();
        ListView list = screen.lv_theme;
        assertEquals(10, list.getAdapter().getCount());
        View third = list.getAdapter().getView(2, null, list);
        assertEquals("Theme : 3", ((android.widget.TextView) third.findViewById(R.id.tv_title)).getText().toString());
        third.performClick();
        assertEquals("Theme 3 Set Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Ime.prefs().getInt("theme_pos", -1));
        assertEquals(R.mipmap.bg3, Ime.prefs().getInt("theme_bg", -1));
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.iv_theme_selected).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.iv_theme_selected).getVisibility());
    }

    /**
     * Picking a stored background clears bg_uri to "" and bg_color to 0 so the picked image is
     * what shows. Measuring and laying out at 320 by 480 makes the list create its item views
     * before child 3 is clicked, which saves bg4. In the 69 key icons, item 12 saves k4.
     */
    @Test
    public void backgroundStoreAndKeyIconSetTheKeyboardBackgroundAndKeys() {
        Ime.splash();
        Ime.prefs().edit().putString("bg_uri", "content://photo").putInt("bg_color", 5).commit();
        Backgroundstore store = Robolectric.buildActivity(Backgroundstore.class).setup().get();
        RecyclerView grid = store.recyclerview;
        assertEquals(10, grid.getAdapter().getItemCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 480);
        grid.getChildAt(3).performClick();
        assertEquals(R.mipmap.bg4, Ime.prefs().getInt("theme_bg", 0));
        assertEquals("", Ime.prefs().getString("bg_uri", null));
        assertEquals(0, Ime.prefs().getInt("bg_color", -1));

        KeyIcon icons = Robolectric.buildActivity(KeyIcon.class).setup().get();
        GridView keys = icons.grid_key_bg;
        assertEquals(69, keys.getAdapter().getCount());
        keys.getAdapter().getView(12, null, keys).performClick();
        assertEquals(R.mipmap.k4, Ime.prefs().getInt("key_bg", 0));
    }

    @Test
    public void keyboardSettingSavesColourAndSwitchesAndOpensItsLinks() {
        Ime.splash();
        KeyboardSetting screen = Robolectric.buildActivity(KeyboardSetting.class).setup().get();
        screen.key_color.performClick();
        int colour = pickColour();
        assertEquals(colour, Ime.prefs().getInt("text_color", 0));
        assertEquals(colour, ((ColorDrawable) screen.iv_key_color.getBackground()).getColor());
        assertTrue(screen.viberation.isChecked());
        screen.rl_key_viberation.performClick();
        screen.rl_key_sound.performClick();
        screen.rl_key_preview.performClick();
        // Each read defaults to true, so the check passes only if all three keys were written as
        // false.
        assertFalse(Ime.prefs().getBoolean("viberation", true) || Ime.prefs().getBoolean("sound", true) || Ime.prefs().getBoolean("preview", true));
        assertFalse(screen.viberation.isChecked() || screen.sound.isChecked() || screen.preview.isChecked());
        screen.rl_key_sound.performClick();
        // The default of false shows the second click really wrote true.
        assertTrue(Ime.prefs().getBoolean("sound", false) && screen.sound.isChecked());

        screen.ll_feedback.performClick();
        assertEquals("mailto:feedback@studio.example", next().getDataString());
        screen.ll_share_app.performClick();
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
        screen.ll_rate_setting.performClick();
        assertTrue(next().getDataString().endsWith("id=com.mivinix.kimberly.loaiza.keyboard.led"));
        screen.ll_policy.performClick();
        assertEquals(app.ads.AdSettings2.config.privacyPolicyUrl, next().getDataString());
        screen.ll_modification_layout.performClick();
        assertEquals(Photo.class.getName(), next().getComponent().getClassName());
        screen.key_icon.performClick();
        assertEquals(KeyIcon.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void screensWithBannersTakeTheAdaptiveBannerPath() {
        Ime.splash();
        for (Class<? extends Activity> screenClass : java.util.Arrays.asList(Theme.class, Photo.class, Backgroundstore.class, KeyboardSetting.class, Languages.class)) {
            Activity screen = Robolectric.buildActivity(screenClass).setup().get();
            FrameLayout adaptive = screen.findViewById(R.id.adViewAdaptiveBanner);
            assertEquals(View.VISIBLE, adaptive.getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.adrelative).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.fbnative_banner_ad_container).getVisibility());
            assertEquals(1, adaptive.getChildCount());
            assertTrue(adaptive.getChildAt(0) instanceof MaxAdView);
        }
    }
}
