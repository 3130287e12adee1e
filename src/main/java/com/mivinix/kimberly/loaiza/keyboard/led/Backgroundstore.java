/*
 * Screen that shows a two-column grid of ten bundled background images and one banner ad. onCreate
 * picks the banner source from the shared AdSettings2.config switches and wires the back button.
 * It then fills list_theme before handing it to ThemeAdapter; that order matters because the
 * adapter receives the list as it stands.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;

import app.ads.AdManager;
import app.ads.AdSettings2;
import app.adapter.ThemeAdapter;

import java.util.ArrayList;

public class Backgroundstore extends AppCompatActivity {
    public SharedPreferences pref;
    public SharedPreferences.Editor edt;
    public ImageView iv_back;
    /**
     * Mipmap resource ids shown in the grid; only add_list_theme fills it.
     */
    public ArrayList<Integer> list_theme = new ArrayList<>();
    public RecyclerView recyclerview;
    private LayoutInflater mInflater;
    private MaxAdView adViewMax;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_backgroundstore);

        NativeAdLayout native_Banner_Ad_Container = findViewById(R.id.fbnative_banner_ad_container);
        FrameLayout adrelative = findViewById(R.id.adrelative);
        FrameLayout adViewAdaptiveBanner = findViewById(R.id.adViewAdaptiveBanner);
        // The switches are tested in order, so a Facebook switch of 1 wins even when the adaptive
        // switch is also 1, and any other values fall through to the MAX banner.
        if (AdSettings2.config.fourthFacebookSwitch == 1) {
            native_Banner_Ad_Container.setVisibility(View.VISIBLE);
            adrelative.setVisibility(View.VISIBLE);
            // Fixed 50-high Facebook banner placed in the native container; this path leaves the
            // adaptive container untouched.
            AdView adView = new AdView(Backgroundstore.this, AdSettings2.config.facebookBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            native_Banner_Ad_Container.addView(adView);
            adView.loadAd();

        } else if (AdSettings2.config.fourthAdaptiveSwitch == 1) {
            // The size is worked out from the container before loading, and the container is shown
            // at once rather than on load.
            AdManager.getInstance().loadBanner(this, adViewAdaptiveBanner, AdManager.getInstance().getAdaptiveBannerSize(this, adViewAdaptiveBanner));
            adViewAdaptiveBanner.setVisibility(View.VISIBLE);
            adrelative.setVisibility(View.VISIBLE);
        } else {
            adViewMax = new MaxAdView(AdSettings2.config.maxBannerId, this);
            // Turns off the view's own periodic refresh; this code calls loadAd once.
            adViewMax.stopAutoRefresh();

            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // 90 dp on tablets and 50 dp otherwise, converted to pixels for the layout params; at
            // a density of 2 that is 180 or 100 px.
            int heightPx = AppLovinSdkUtils.dpToPx(this, AppLovinSdkUtils.isTablet(this) ? 90 : 50);

            adViewMax.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
            adViewMax.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd ad) {

                }

                @Override
                public void onAdCollapsed(MaxAd ad) {

                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    // The container is made visible only here, after a load succeeds; this path
                    // never makes adrelative visible.
                    adViewAdaptiveBanner.setVisibility(View.VISIBLE);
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

                // A failed load leaves the container as it was.
                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                }

            });
            adViewAdaptiveBanner.addView(adViewMax);
            adViewMax.loadAd();
            // Hides the Facebook container, which only the first branch uses.
            native_Banner_Ad_Container.setVisibility(View.GONE);
        }
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        recyclerview = findViewById(R.id.recyclerview);
        // Two columns, so the ten images form five rows.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        mInflater = LayoutInflater.from(this);
        pref = getSharedPreferences("photo_keyboard", MODE_PRIVATE);
        edt = pref.edit();
        add_list_theme();
        add_hv_theme_layout();
    }

    /**
     * Creates a new adapter over the current list_theme on every call.
     */
    public void add_hv_theme_layout() {

        ThemeAdapter adapter = new ThemeAdapter(list_theme, Backgroundstore.this);
        recyclerview.setAdapter(adapter);
    }

    public void add_list_theme() {
        // Cleared first, so a repeated call gives ten entries rather than twenty.
        list_theme.clear();
        list_theme.add(R.mipmap.bg1);
        list_theme.add(R.mipmap.bg2);
        list_theme.add(R.mipmap.bg3);
        list_theme.add(R.mipmap.bg4);
        list_theme.add(R.mipmap.bg5);
        list_theme.add(R.mipmap.bg6);
        list_theme.add(R.mipmap.bg7);
        list_theme.add(R.mipmap.bg8);
        list_theme.add(R.mipmap.bg9);
        list_theme.add(R.mipmap.bg10);
    }
}
