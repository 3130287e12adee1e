/*
 * Wires each child of ll_screens to start the activity at the same index of SCREENS. The layout's
 * buttons must appear in that order, and there must be at least as many children as screens, or
 * getChildAt returns null.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen: one button for each settings screen, in the order of SCREENS.
 */
public class MainPage extends AppCompatActivity {
    public static final Class<?>[] SCREENS = {KeyboardSetting.class, Theme.class, Backgroundstore.class, Photo.class,
            KeyIcon.class, Languages.class, HotKeys.class, AddStatus.class};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        LinearLayout buttons = findViewById(R.id.ll_screens);
        for (int i = 0; i < SCREENS.length; i++) {
            // Copied into a final local so each listener keeps its own iteration's class, not the
            // loop's last value.
            final Class<?> screen = SCREENS[i];
            buttons.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainPage.this, screen));
                }
            });
        }
    }
}
