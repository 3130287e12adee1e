/*
 * Stand-in for the AppLovin SDK (an ad service, not rebuilt here): one instance holding the mediation provider and the muted setting.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final Settings settings = new Settings();
    private String mediationProvider;

    public static class Settings {
        private boolean muted;

        public void setMuted(boolean muted) {
            this.muted = muted;
        }
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public Settings getSettings() {
        return settings;
    }
}
