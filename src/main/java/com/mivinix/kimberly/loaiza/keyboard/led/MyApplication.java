package com.mivinix.kimberly.loaiza.keyboard.led;

import android.app.Application;

/**
 * The application. AdManager reaches the application context through getInstance().
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }
}
