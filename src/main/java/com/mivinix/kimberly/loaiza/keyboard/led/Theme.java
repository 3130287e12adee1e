/*
 * Sets up the theme screen: onCreate shows one banner chosen by the theme switches in the shared
 * ad config, then fills a list with ten background image ids and displays them through
 * ThemeAdapter2. The instance and its adapter are stored in the statics act and theme_adapter.
 * refresh_theme_adapter redraws the list of the most recently created screen by notifying that
 * adapter. The back image finishes the screen.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;

import app.adapter.ThemeAdapter2;
import app.ads.AdManager;
import app.ads.AdSettings2;

import java.util.ArrayList;

public class Theme extends AppCompatActivity {
    /**
     * Both statics are set in onCreate and hold the latest instance and its adapter; this class
     * never clears them.
     */
    public static Theme act;
    public static ThemeAdapter2 theme_adapter;
    public ArrayList<Integer> list_theme;
    public ListView lv_theme;
    private MaxAdView adViewMax;

    public ImageView iv_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_theme);
        FrameLayout adrelative = findViewById(R.id.adrelative);
        FrameLayout adViewAdaptiveBanner = findViewById(R.id.adViewAdaptiveBanner);
        NativeAdLayout nativeAdLayout= findViewById(R.id.fbnative_banner_ad_container);

        // Show the Facebook banner, the adaptive banner, or else the AppLovin MAX banner
        if (AdSettings2.config.themeFacebookSwitch == 1) {
            nativeAdLayout.setVisibility(View.VISIBLE);
            adrelative.setVisibility(View.VISIBLE);

            AdView adView = new AdView(this, AdSettings2.config.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            nativeAdLayout.addView(adView);
            adView.loadAd();

        } else if (AdSettings2.config.themeAdaptiveSwitch == 1) {
            // Runs when themeFacebookSwitch is not 1; SplashActivity sets the theme pair to 0 and
            // 1, so this is the default branch.
            AdManager.getInstance().loadBanner(
                    this,
                    adViewAdaptiveBanner,
                    AdManager.getInstance().getAdaptiveBannerSize(this, adViewAdaptiveBanner)
            );
            adViewAdaptiveBanner.setVisibility(View.VISIBLE);
            adrelative.setVisibility(View.VISIBLE);

        } else {
            // The MAX banner is used when neither switch is 1. Its automatic refresh is stopped,
            // it is 90 dp tall on tablets and 50 dp on phones, and it sits in the adaptive
            // container that onAdLoaded reveals.
            adViewMax = new MaxAdView(AdSettings2.config.maxBannerId, this);
            adViewMax.stopAutoRefresh();

            boolean isTablet = AppLovinSdkUtils.isTablet(this);
            int heightPx = AppLovinSdkUtils.dpToPx(this, isTablet ? 90 : 50);

            adViewMax.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));

            adViewMax.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    // Every other callback is empty, so a failed load leaves visibility unchanged.
                    adViewAdaptiveBanner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                }

                @Override
                public void onAdExpanded(MaxAd ad) {
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                }
            });

            adViewAdaptiveBanner.addView(adViewMax);

            adViewMax.loadAd();

            nativeAdLayout.setVisibility(View.GONE);
        }

        act = this;
        this.iv_back = findViewById(R.id.iv_back);
        this.lv_theme = findViewById(R.id.lv_theme);
        this.list_theme = new ArrayList<>();
        this.list_theme.clear();
        // Entries are mipmap resource ids in order, so index 0 is bg1 and index 9 is bg10;
        // ThemeAdapter2 receives this list together with the application context.
        this.list_theme.add(Integer.valueOf(R.mipmap.bg1));
        this.list_theme.add(Integer.valueOf(R.mipmap.bg2));
        this.list_theme.add(Integer.valueOf(R.mipmap.bg3));
        this.list_theme.add(Integer.valueOf(R.mipmap.bg4));
        this.list_theme.add(Integer.valueOf(R.mipmap.bg5));
        this.list_theme.add(Integer.valueOf(R.mipmap.bg6));
        this.list_theme.add(Integer.valueOf(R.mipmap.bg7));
        this.list_theme.add(Integer.valueOf(R.mipmap.bg8));
        this.list_theme.add(Integer.valueOf(R.mipmap.bg9));
        this.list_theme.add(Integer.valueOf(R.mipmap.bg10));
        theme_adapter = new ThemeAdapter2(getApplicationContext(), this.list_theme);
        this.lv_theme.setAdapter(theme_adapter);
        this.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Theme.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Dereferences the static theme_adapter, so it must be called only after a Theme's onCreate
     * has set that field.
     */
    public static void refresh_theme_adapter() {
        theme_adapter.notifyDataSetChanged();
    }
}
