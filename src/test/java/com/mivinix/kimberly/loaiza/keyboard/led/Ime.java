package com.mivinix.kimberly.loaiza.keyboard.led;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * Test helper: starts SimpleIME as the system does, its input view created and shown under a
 * focused text field on screen, and bound to that field.
 */
public class Ime {
    public final SimpleIME service;
    public final EditText field;
    public final View inputView;
    public final EditorInfo info = new EditorInfo();

    public Ime(int imeOptions) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        field = new EditText(activity);
        field.setSingleLine();
        field.setImeOptions(imeOptions);
        InputConnection connection = field.onCreateInputConnection(info);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        service = Robolectric.buildService(SimpleIME.class).create().get();
        inputView = service.onCreateInputView();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(field);
        screen.addView(inputView);
        activity.setContentView(screen);
        field.requestFocus();
        idle(0);
        Method start = InputMethodService.class.getDeclaredMethod("doStartInput", InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        start.invoke(service, connection, info, false);
        service.onStartInputView(info, false);
    }

    /** Runs the launcher's SplashActivity, which fills the ad config as on a real start. */
    public static void splash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    public static SharedPreferences prefs() {
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("photo_keyboard", 0);
    }

    public String text() {
        return field.getText().toString();
    }

    public View view(int id) {
        return inputView.findViewById(id);
    }

    /** Presses and releases a key as KeyboardView reports it. */
    public void tap(int code) {
        service.onPress(code);
        service.onKey(code, new int[]{code});
        service.onRelease(code);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for work that other threads hand back. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
