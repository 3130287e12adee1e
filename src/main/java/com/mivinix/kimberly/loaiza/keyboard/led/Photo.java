/*
 * Sets up the photo screen in two stages. onCreate shows a banner and starts a delayed step that
 * finds the tab headers and pager, attaches the adapter and replaces the progress bar with the
 * content. After that, the pager's scroll callback and the two header click handlers keep the
 * highlighted header and the visible page in step. A storage permission request sent through
 * set_write_permission is answered in onRequestPermissionsResult, which makes the app folder and
 * shows a one-time hint recorded in preferences.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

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
import app.data.AppData;

import java.io.File;

/**
 * Photo tab screen. It shows a banner ad, then a two-page pager (portrait and landscape) that is
 * built 200 ms after creation. The static act holds the most recently created instance until it is
 * destroyed, and the static helpers use it.
 */
public class Photo extends AppCompatActivity {

    public static Uri after_crop = null;

    public static Uri crop_uri = null;
    // Assigned in onCreate and cleared in onDestroy. create_directory and set_write_permission
    // dereference it, so they must run only while an instance is alive.
    public static Photo act;
    public ImageView iv_back;
    public ViewPager viewPager;

    public PhotoPagerAda pager_adapter;

    public RelativeLayout rel_portrait;
    public RelativeLayout rel_landscape;

    public TextView tv1;
    public TextView tv2;
    public ImageView iv1;
    public ImageView iv2;

    public RelativeLayout loutall;

    /**
     * Opened in onCreate on the private "photo_keyboard" file; the editor is kept so
     * onRequestPermissionsResult can record first_time_permission there.
     */
    public SharedPreferences pref;
    public SharedPreferences.Editor edt;

    public ProgressBar progressnar;
    private MaxAdView adViewMax;

    /**
     * The path is the external storage root plus "/" plus the app name read through act's
     * resources, and that name is also stored in AppData.appName as a side effect. mkdirs creates
     * any missing parent folders, and the exists check leaves an existing folder alone.
     */
    public static void create_directory() {
        String root = Environment.getExternalStorageDirectory().toString();
        AppData.appName = act.getResources().getString(R.string.app_name);
        File myDir = new File(root + "/" + AppData.appName);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
    }

    /**
     * From API 23 (M) storage access is a runtime permission, so the request goes out with code 1
     * and the folder is made later in onRequestPermissionsResult on a grant; older versions grant
     * it at install time, so the folder is made at once.
     */
    public static void set_write_permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            create_directory();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo);

        FrameLayout adrelative = findViewById(R.id.adrelative);
        FrameLayout adViewAdaptiveBanner = findViewById(R.id.adViewAdaptiveBanner);
        NativeAdLayout nativeAdLayout = findViewById(R.id.fbnative_banner_ad_container);

        // Show the Facebook banner, the adaptive banner, or else the AppLovin MAX banner
        if (AdSettings2.config.photoFacebookSwitch == 1) {
            nativeAdLayout.setVisibility(View.VISIBLE);
            adrelative.setVisibility(View.VISIBLE);

            AdView adView = new AdView(this, AdSettings2.config.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            nativeAdLayout.addView(adView);// Add the ad view to your activity layout
            adView.loadAd();

        } else if (AdSettings2.config.photoAdaptiveSwitch == 1) {
            // Reached only when photoFacebookSwitch is not 1; with the values SplashActivity fills
            // in (0 and 1) this is the branch that runs.
            AdManager.getInstance().loadBanner(
                    this,
                    adViewAdaptiveBanner,
                    AdManager.getInstance().getAdaptiveBannerSize(this, adViewAdaptiveBanner)
            );
            adViewAdaptiveBanner.setVisibility(View.VISIBLE);
            adrelative.setVisibility(View.VISIBLE);

        } else {
            // Used when neither switch is 1. Automatic refresh is stopped, so the banner keeps the
            // first ad it loads.
            adViewMax = new MaxAdView(AdSettings2.config.maxBannerId, this);
            adViewMax.stopAutoRefresh();

            boolean isTablet = AppLovinSdkUtils.isTablet(this);
            // At 90 dp on tablets and 50 dp otherwise, scaled by screen density; a phone at
            // density 2.0 gets 100 px.
            int heightPx = AppLovinSdkUtils.dpToPx(this, isTablet ? 90 : 50);

            adViewMax.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));

            adViewMax.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    // Every other callback is empty, so a failed load changes no visibility.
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

            // The MAX view sits inside the adaptive banner container, so onAdLoaded reveals it by
            // showing that container.
            adViewAdaptiveBanner.addView(adViewMax);

            adViewMax.loadAd();

            nativeAdLayout.setVisibility(View.GONE);
        }

        loutall = findViewById(R.id.loutall);
        progressnar = findViewById(R.id.progressnar);
        pref = getSharedPreferences("photo_keyboard", MODE_PRIVATE);
        edt = pref.edit();
        act = this;
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The no-argument Handler uses the looper of the thread running onCreate, so the pager
        // setup runs on the UI thread 200 ms later; until then the progress bar shows and the tab
        // fields are still null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Photo.this.load_oncrate_methods();
            }
        }, 200);
    }

    public void load_oncrate_methods() {
        this.rel_portrait = findViewById(R.id.rel_port);
        this.rel_landscape = findViewById(R.id.rel_land);
        this.tv1 = findViewById(R.id.t1);
        this.tv2 = findViewById(R.id.tv2);
        this.iv1 = findViewById(R.id.iv1);
        this.iv2 = findViewById(R.id.iv2);
        this.viewPager = findViewById(R.id.pager);
        // Two pages: position 0 is portrait and position 1 is landscape, matching the header click
        // handlers below.
        this.pager_adapter = new PhotoPagerAda(getSupportFragmentManager(), 2);
        this.viewPager.setAdapter(this.pager_adapter);
        this.progressnar.setVisibility(View.GONE);
        this.loutall.setVisibility(View.VISIBLE);
        this.viewPager.setCurrentItem(0);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost visible page, so during a swipe from portrait to
                // landscape it stays 0 until page 1 settles. The selected header then gets white
                // text, its marker icon and tab_bginner, and the other header gets black text and
                // tab_bgouter.
                if (position == 0) {
                    Photo.this.tv1.setTextColor(Photo.this.getResources().getColor(R.color.white));
                    Photo.this.tv2.setTextColor(Photo.this.getResources().getColor(R.color.black));
                    Photo.this.iv1.setVisibility(View.VISIBLE);
                    Photo.this.iv2.setVisibility(View.GONE);
                    Photo.this.viewPager.getAdapter().notifyDataSetChanged();
                    Photo.this.rel_portrait.setBackground(Photo.this.getResources().getDrawable(R.drawable.tab_bginner));
                    Photo.this.rel_landscape.setBackground(Photo.this.getResources().getDrawable(R.drawable.tab_bgouter));
                }
                if (position == 1) {
                    Photo.this.tv1.setTextColor(Photo.this.getResources().getColor(R.color.black));
                    Photo.this.tv2.setTextColor(Photo.this.getResources().getColor(R.color.white));
                    Photo.this.iv1.setVisibility(View.GONE);
                    Photo.this.iv2.setVisibility(View.VISIBLE);
                    Photo.this.viewPager.getAdapter().notifyDataSetChanged();
                    Photo.this.rel_portrait.setBackground(Photo.this.getResources().getDrawable(R.drawable.tab_bgouter));
                    Photo.this.rel_landscape.setBackground(Photo.this.getResources().getDrawable(R.drawable.tab_bginner));
                }
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        // A header tap only moves the pager; the header styling follows through the scroll
        // callback above.
        this.rel_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Photo.this.viewPager.setCurrentItem(0);
            }
        });
        this.rel_landscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Photo.this.viewPager.setCurrentItem(1);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the finished screen go; a newer instance that has taken act keeps it.
        if (act == this) {
            act = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the one set_write_permission uses. An empty grantResults array, which means
        // the request was interrupted, is treated like a refusal.
        if (requestCode == 1) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "Please Allow Permission to Set Photo on Keyboard", Toast.LENGTH_SHORT).show();
                return;
            }
            create_directory();
            // The flag is stored in photo_keyboard, so the gallery hint appears only after the
            // first grant; commit writes synchronously before the toast.
            if (!this.pref.getBoolean("first_time_permission", false)) {
                this.edt.putBoolean("first_time_permission", true);
                this.edt.commit();
                Toast.makeText(getApplicationContext(), "Now Choose Image From Gallery", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
