/*
 * Runs the keyboard settings screen: it shows one banner ad, wires rows to the feedback, share,
 * rating, privacy, photo and key icon screens, and lets the user set the key text color and three
 * on/off options. All settings go through the shared pref and edt pair opened in onCreate on the
 * photo_keyboard preferences file, and every listener below uses that pair afterwards. Toggle rows
 * read the stored value, write its inverse with commit and then update the switch, while the
 * switches themselves are made non-clickable. The color picker saves text_color and asks SimpleIME
 * to refresh, and onActivityResult stores a returned image URI as bg_uri.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.ads.AdManager;
import app.ads.AdSettings2;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

public class KeyboardSetting extends AppCompatActivity {

    public LinearLayout key_color, key_icon, rl_key_viberation, rl_key_sound, rl_key_preview, ll_rate_setting, ll_policy, ll_share_app, ll_feedback, ll_modification_layout, ll_chngcolor_layout;
    public ImageView iv_key_color, ic_back;
    public Switch viberation, sound, preview;
    /**
     * Opened once in onCreate. Every click listener and the color dialog read and write through
     * this one editor instance, so onCreate must run before any of them.
     */
    public SharedPreferences pref;
    public SharedPreferences.Editor edt;


    private RelativeLayout rl_ad;


    /**
     * Only assigned when neither the Facebook switch nor the adaptive switch is 1; otherwise it
     * stays null.
     */
    private MaxAdView adViewMax;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_settind);
        NativeAdLayout fbAdContainer = findViewById(R.id.fbnative_banner_ad_container);
        FrameLayout adrelativeLayout = findViewById(R.id.adrelative);
        FrameLayout adViewAdaptiveBanner = findViewById(R.id.adViewAdaptiveBanner);
        // Exactly one ad source is used, chosen in this order: the Facebook banner when
        // fifthFacebookSwitch is 1, else the adaptive banner when fifthAdaptiveSwitch is 1, else
        // an AppLovin MAX banner.
        if (AdSettings2.config.fifthFacebookSwitch == 1) {
            fbAdContainer.setVisibility(View.VISIBLE);
            adrelativeLayout.setVisibility(View.VISIBLE);
            AdView adView = new AdView(this, AdSettings2.config.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            fbAdContainer.addView(adView);
            adView.loadAd();
        } else if (AdSettings2.config.fifthAdaptiveSwitch == 1) {
            // AdManager computes the adaptive size from the container it will fill, so the same
            // view is passed twice.
            AdManager.getInstance().loadBanner(this, adViewAdaptiveBanner, AdManager.getInstance().getAdaptiveBannerSize(this, adViewAdaptiveBanner));
            adViewAdaptiveBanner.setVisibility(View.VISIBLE);
            adrelativeLayout.setVisibility(View.VISIBLE);
        } else {

            adViewMax = new MaxAdView( AdSettings2.config.maxBannerId , this);
            // MAX banners refresh themselves by default; stopping that keeps the one loaded ad for
            // the life of this screen.
            adViewMax.stopAutoRefresh();

            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height is 90 dp on tablets and 50 dp elsewhere. dpToPx scales by screen density, so
            // 50 dp becomes 100 px at density 2.0.
            int heightDp = AppLovinSdkUtils.isTablet(this) ? 90 : 50;
            int heightPx = AppLovinSdkUtils.dpToPx( this, heightDp );
            adViewMax.setLayoutParams(new FrameLayout.LayoutParams( width, heightPx ));
            adViewMax.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd ad) {

                }

                @Override
                public void onAdCollapsed(MaxAd ad) {

                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    // The container is shown only after a successful load. On failure it keeps
                    // whatever visibility the layout gave it.
                    adViewAdaptiveBanner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {

                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                }
            });

            // The MAX view shares the adaptive banner container, and the Facebook container is
            // hidden because this branch does not use it.
            adViewAdaptiveBanner.addView( adViewMax );
            adViewMax.loadAd();
            fbAdContainer.setVisibility(View.GONE);
        }


        key_color = findViewById(R.id.key_color);
        key_icon = findViewById(R.id.key_icon);
        rl_key_viberation = findViewById(R.id.rl_key_viberation);
        rl_key_sound = findViewById(R.id.rl_key_sound);
        rl_key_preview = findViewById(R.id.rl_key_preview);
        iv_key_color = findViewById(R.id.iv_key_color);
        viberation = findViewById(R.id.viberation);
        sound = findViewById(R.id.sound);
        preview = findViewById(R.id.preview);
        ll_modification_layout = findViewById(R.id.ll_modification_layout);
        ic_back = findViewById(R.id.iv_back);


        // The keys written here are text_color, viberation, sound, preview, bg_uri and
        // theme_bg.
        pref = getSharedPreferences("photo_keyboard", MODE_PRIVATE);
        edt = pref.edit();

        ll_feedback = findViewById(R.id.ll_feedback);
        ll_share_app = findViewById(R.id.ll_share_app);
        ll_rate_setting = findViewById(R.id.ll_rate_setting);
        ll_policy = findViewById(R.id.ll_policy);


        ll_feedback.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // A mailto URI with ACTION_VIEW opens the user's mail app with the address filled
                // in.
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mailto:feedback@studio.example"));
                startActivity(i);
            }
        });
        ll_share_app.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The store link is built from the running package name, so it follows whatever
                // application id the app is installed under.
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Let me Recommend you this application \n" + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                // createChooser shows the app picker every time instead of letting a saved default
                // handler take the text.
                startActivity(Intent.createChooser(shareIntent, "Share Using"));
            }
        });

        ll_rate_setting.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                startActivity(i);
            }
        });
        ll_policy.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(AdSettings2.config.privacyPolicyUrl));
                startActivity(i);
            }
        });

        ic_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                onBackPressed();
            }
        });

        ll_modification_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent go2select_image = new Intent(KeyboardSetting.this, Photo.class);
                // resolveActivity returns null when no activity matches the intent, and the tap is
                // then ignored with no message.
                if (go2select_image.resolveActivity(getPackageManager()) != null) {
                    startActivity(go2select_image);
                }
            }
        });

        // Zero means no color was ever saved and is shown as white. A saved color whose int value
        // is 0, fully transparent black, is also shown as white.
        if(pref.getInt("text_color", 0) == 0){
            iv_key_color.setBackgroundColor(Color.WHITE);
        }else{
            iv_key_color.setBackgroundColor(pref.getInt("text_color", 0));
        }

        key_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_color_picker_dialog();
            }
        });
        key_icon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent key_icon = new Intent(KeyboardSetting.this, KeyIcon.class);
                if (key_icon.resolveActivity(getPackageManager()) != null) {
                    startActivity(key_icon);
                }
            }
        });

        // A missing key reads as true, so vibration starts enabled on a fresh install. Sound and
        // preview below use the same default.
        if(pref.getBoolean("viberation", true)){
            viberation.setChecked(true);
        }else{
            viberation.setChecked(false);
        }
        // With the switches non-clickable, taps fall through to their rows, so the row listeners
        // are the only code that changes these values.
        viberation.setClickable(false);

        sound.setClickable(false);
        preview.setClickable(false);


        rl_key_viberation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored value, not the switch, decides the new state. commit writes
                // synchronously before the switch is updated, so the preference and the switch
                // stay in step.
                if(pref.getBoolean("viberation", true)){
                    edt.putBoolean("viberation", false);
                    edt.commit();
                    viberation.setChecked(false);
                }else{
                    edt.putBoolean("viberation", true);
                    edt.commit();
                    viberation.setChecked(true);
                }
            }
        });



        if(pref.getBoolean("sound", true)){
            sound.setChecked(true);
        }else{
            sound.setChecked(false);
        }

        rl_key_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                // Same toggle as vibration, applied to the sound key.
                if(pref.getBoolean("sound", true)){
                    edt.putBoolean("sound", false);
                    edt.commit();
                    sound.setChecked(false);
                }else{
                    edt.putBoolean("sound", true);
                    edt.commit();
                    sound.setChecked(true);
                }
            }
        });



        if(pref.getBoolean("preview", true)){
            preview.setChecked(true);
        }else{
            preview.setChecked(false);
        }


        rl_key_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle again, applied to the preview key.
                if(pref.getBoolean("preview", true)){
                    edt.putBoolean("preview", false);
                    edt.commit();
                    preview.setChecked(false);
                }else{
                    edt.putBoolean("preview", true);
                    edt.commit();
                    preview.setChecked(true);
                }
            }
        });

    }


    //select color option dialog
    public void show_color_picker_dialog(){
        // The dialog always opens at white, not at the saved text color, and draws a flower-style
        // wheel at density 12.
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        // Each selection is saved and applied at once. The OK and cancel handlers
                        // below are empty, so cancelling keeps the last color picked.
                        edt.putInt("text_color", selectedColor);
                        edt.commit();
                        iv_key_color.setBackgroundColor(selectedColor);
                        // Runs after the commit, so the new text_color is already stored when the
                        // keyboard refresh is triggered.
                        SimpleIME.refresh_keyboar();
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and non-null data is handled; anything else leaves
        // the preferences untouched.
        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                if(data != null){
                    edt.putString("bg_uri", data.getData().toString());
                    // Both values are written in one commit, so bg_uri and theme_bg 0 are stored
                    // together.
                    edt.putInt("theme_bg", 0);
                    edt.commit();
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling the superclass, so the back press does nothing but
        // close this screen.
        finish();
    }
}
