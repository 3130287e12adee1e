/*
 * Starts the ad SDKs, replaces the shared AdSettings2.config with a fresh AdConfig and fills in
 * its ad unit ids and per-screen banner switches. It then opens EnableActivity or MainPage and
 * finishes. Screens such as Photo and Theme read their switches from this config, and each pair is
 * set to 0 for Facebook and 1 for adaptive, so those screens take the adaptive banner branch.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import app.ads.AdInitListener;
import app.ads.AdManager;
import app.ads.AdSettings2;
import app.config.AdConfig;

public class SplashActivity extends AppCompatActivity {


    /**
     * Writes straight into AdSettings2.config, so it must run after onCreate assigns the new
     * AdConfig.
     */
    private void fillAppStructureBase() {

        AdSettings2.config.admobBannerId = "YOUR_ADMOB_AD_UNIT_ID";
        AdSettings2.config.admobNativeId = "YOUR_ADMOB_AD_UNIT_ID";
        AdSettings2.config.admobInterstitialId = "YOUR_ADMOB_AD_UNIT_ID";
        AdSettings2.config.facebookInterstitialId = "YOUR_PLACEMENT_ID";
        AdSettings2.config.facebookNativeId = "YOUR_PLACEMENT_ID";
        AdSettings2.config.facebookBannerId = "YOUR_PLACEMENT_ID";


        AdSettings2.config.maxBannerId = "YOUR_MAX_AD_UNIT_ID";
        AdSettings2.config.maxNativeId = "YOUR_MAX_AD_UNIT_ID";
        AdSettings2.config.maxInterstitialId = "YOUR_MAX_AD_UNIT_ID";

        AdSettings2.config.firstFacebookSwitch = 0;
        AdSettings2.config.firstAdaptiveSwitch = 1;

        AdSettings2.config.themeFacebookSwitch = 0;
        AdSettings2.config.themeAdaptiveSwitch = 1;

        AdSettings2.config.photoFacebookSwitch = 0;
        AdSettings2.config.photoAdaptiveSwitch = 1;

        AdSettings2.config.fourthFacebookSwitch = 0;
        AdSettings2.config.fourthAdaptiveSwitch = 1;

        AdSettings2.config.fifthFacebookSwitch = 0;
        AdSettings2.config.fifthAdaptiveSwitch = 1;

        AdSettings2.config.sixthFacebookSwitch = 0;
        AdSettings2.config.sixthAdaptiveSwitch = 1;

        AdSettings2.config.seventhFacebookSwitch = 0;
        AdSettings2.config.seventhAdaptiveSwitch = 1;

        AdSettings2.config.privacyPolicyUrl = "https://docs.google.com/document/d/YOUR_DOCUMENT_ID/edit?usp=sharing";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AdSettings.setDataProcessingOptions(new String[]{});

        // Sets MAX as the mediation provider and mutes ad audio on the shared SDK instance.
        AppLovinSdk.getInstance(SplashActivity.this).setMediationProvider("max");

        AppLovinSdk sdk = AppLovinSdk.getInstance(this);
        sdk.getSettings().setMuted(true);

        // A fresh config on each splash start drops values from an earlier run in the same process
        // before fillAppStructureBase sets them again.
        AdSettings2.config = new AdConfig();
        AdManager adManager = AdManager.getInstance();
        // Google Mobile Ads reports initialization to an AdInitListener built on the shared
        // AdManager.
        MobileAds.initialize(SplashActivity.this, new AdInitListener(adManager));
        AudienceNetworkAds.initialize(SplashActivity.this);

        fillAppStructureBase();
        // Navigation follows at once, without waiting for either SDK to finish initializing.
        gotohome();
    }

    private void gotohome() {
        Intent mainIntent;
        // If the package is missing from the enabled list, or the current keyboard is another one,
        // EnableActivity opens; MainPage opens only when both checks pass. finish removes the
        // splash from the back stack.
        if (!isThisKeyboardSetAsDefaultIME(this)) {
            mainIntent = new Intent(this, EnableActivity.class);
        } else if (!isThisKeyboardSelected(this)) {
            mainIntent = new Intent(this, EnableActivity.class);
        } else {
            mainIntent = new Intent(this, MainPage.class);
        }
        startActivity(mainIntent);
        finish();
    }

    /**
     * Reads the id of the current input method, and null or empty yields false. The match is a
     * plain substring test on the id.
     */
    public static boolean isThisKeyboardSelected(Context context) {
        String selectedInputMethodId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (TextUtils.isEmpty(selectedInputMethodId)) {
            return false;
        }
        return selectedInputMethodId.contains(context.getPackageName());
    }

    /**
     * Reads the colon-separated list of enabled input method ids and returns true when it contains
     * the hard-coded package name as a substring; null or empty gives false. This tests whether
     * the keyboard is enabled, not whether it is the current one.
     */
    public static boolean isThisKeyboardSetAsDefaultIME(Context context) {
        String enabledInputMethodsStr = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS);
        if (TextUtils.isEmpty(enabledInputMethodsStr)) {
            return false;
        }
        return enabledInputMethodsStr.contains("com.mivinix.kimberly.loaiza.keyboard.led");
    }
}
