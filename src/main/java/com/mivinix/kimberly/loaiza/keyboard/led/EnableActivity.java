/*
 * Guides the user through turning this input method on: first enabling it in system settings, then
 * picking it as the current keyboard, then moving on to MainPage. Two static checks read the
 * secure settings provider, one for the enabled list and one for the current default. Both click
 * handlers branch on these checks in that order. Because the user leaves for system screens and
 * comes back, onResume repeats the check so that the labels switch to the selection step once the
 * keyboard is enabled.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdSettings2;

public class EnableActivity extends AppCompatActivity {
    public TextView txtid;
    public TextView enabletxtid;
    public RelativeLayout enableKeyboard;
    public RelativeLayout gradientgbacg;
    public TextView tvPolicy;
    public ImageView nextbtn;

    /*Checks whether this keyboard is the current input method*/
    public static boolean isThisKeyboardSelected(Context context) {
        // The current input method is stored as a component name that begins with the package, so
        // a substring test on the package name is enough. An empty or missing value means no input
        // method is selected.
        String keyboardConnected = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // Check whether the string returned by the Settings provider is empty or not.
        if (TextUtils.isEmpty(keyboardConnected))
            return false;
        return keyboardConnected.contains(context.getPackageName());
    }

    /*Checks whether this keyboard is among the enabled input methods*/
    public static boolean isThisKeyboardSetAsDefaultIME(Context context) {
        // Despite its name, this method reads the enabled list rather than the default, and it
        // matches against a fixed package string rather than getPackageName().
        String enabledKeyboards = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS);
        if (TextUtils.isEmpty(enabledKeyboards))
            return false;
        return enabledKeyboards.contains("com.mivinix.kimberly.loaiza.keyboard.led");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable);
        tvPolicy = findViewById(R.id.tvPolicy);
        nextbtn = findViewById(R.id.nextbtn);
        gradientgbacg = findViewById(R.id.gradientgbacg);
        enableKeyboard = findViewById(R.id.enableKeyboard);
        enabletxtid = findViewById(R.id.enabletxtid);
        txtid = findViewById(R.id.txtid);
        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the keyboard is not yet enabled, this opens the system input method settings
                // so the user can switch it on.
                if (!isThisKeyboardSetAsDefaultIME(EnableActivity.this)) {
                    startActivity(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS).addCategory(Intent.CATEGORY_DEFAULT));
                } else {
                    // If the keyboard is enabled but not current, this shows the system picker.
                    // Only when both checks pass does the button open MainPage, and finish() means
                    // Back does not return here.
                    if (!isThisKeyboardSelected(EnableActivity.this)) {
                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showInputMethodPicker();
                    } else {
                        Intent n = new Intent(EnableActivity.this, MainPage.class);
                        startActivity(n);
                        finish();
                    }
                }
            }
        });
        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the configured privacy policy address in whatever app handles ACTION_VIEW.
                Intent privacy=new Intent(Intent.ACTION_VIEW, Uri.parse(AdSettings2.config.privacyPolicyUrl));
                startActivity(privacy);
            }
        });
        Animation gradientAnimation = AnimationUtils.loadAnimation(this, R.anim.mytransiotion);
        gradientAnimation.setDuration(1000);
        gradientgbacg.startAnimation(gradientAnimation);
        // The background must be set before getBackground is read, and btngrd has to be an
        // animation list, or the cast below fails.
        gradientgbacg.setBackgroundResource(R.drawable.btngrd);
        AnimationDrawable animationDrawable = (AnimationDrawable) gradientgbacg.getBackground();
        // Each frame fades in and out over 500 ms, so the gradient cycles smoothly.
        animationDrawable.setEnterFadeDuration(500);
        animationDrawable.setExitFadeDuration(500);
        animationDrawable.start();
        // Runs the same two steps as the next button, but it never leaves this screen once both
        // checks pass.
        enableKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isThisKeyboardSetAsDefaultIME(EnableActivity.this)) {
                    startActivity(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS).addCategory(Intent.CATEGORY_DEFAULT));
                } else {
                    if (!isThisKeyboardSelected(EnableActivity.this)) {
                        InputMethodManager imm = (InputMethodManager)
                                getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showInputMethodPicker();
                    }
                }
            }
        });

        // onCreate sets the labels too, which covers a fresh start when the keyboard is already
        // enabled.
        if (isThisKeyboardSetAsDefaultIME(EnableActivity.this)) {
            enabletxtid.setText("Select");
            txtid.setText("Select Keyboadrd");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the user returns from system settings or the picker, so the text reflects any
        // change made there. The labels are never switched back if the keyboard is later disabled.
        if (isThisKeyboardSetAsDefaultIME(EnableActivity.this)) {
            enabletxtid.setText("Select");
            txtid.setText("Select Keyboadrd");
        }
    }


}
