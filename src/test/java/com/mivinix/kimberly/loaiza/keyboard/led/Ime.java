package com.mivinix.kimberly.loaiza.keyboard.led;

import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * Test helper: starts SimpleIME as the system does, with its input view created and bound to a
 * text field.
 */
public class Ime {
    public final SimpleIME service;
    public final EditText field;
    public final View inputView;

    public Ime(int imeOptions) throws Exception {
        field = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo info = new EditorInfo();
        info.imeOptions = imeOptions;
        InputConnection connection = field.onCreateInputConnection(info);
        service = Robolectric.buildService(SimpleIME.class).create().get();
        inputView = service.onCreateInputView();
        Method start = InputMethodService.class.getDeclaredMethod("doStartInput", InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        start.invoke(service, connection, info, false);
        service.onStartInputView(info, false);
    }

    public String text() {
        return field.getText().toString();
    }

    /** Presses and releases a key as KeyboardView reports it. */
    public void tap(int code) {
        service.onPress(code);
        service.onKey(code, new int[]{code});
        service.onRelease(code);
    }
}
