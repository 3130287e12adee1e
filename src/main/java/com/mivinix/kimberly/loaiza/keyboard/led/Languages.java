/*
 * Lets the user choose keyboard languages stored in the language table of CategoryDbHelper.
 * onCreate picks one banner ad source, reloads three parallel lists in AppData (ids, names and
 * selected flags) from the table, and gives those same list objects to a LanguageAdapter shown in
 * lv_languages. The save button writes every flag back with updateLanguage and, when no flag is 1,
 * selects the first language in both the table and the list. The adapter is kept in a static field
 * so refresh_langauge_adapter can redraw it without an instance.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.LanguageAdapter;
import app.ads.AdManager;
import app.ads.AdSettings2;
import app.data.AppData;
import app.db.CategoryDbHelper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;

public class Languages extends AppCompatActivity {

    public ImageView iv_back;
    public CategoryDbHelper db_handler;
    /**
     * Holds the adapter from the latest onCreate. refresh_langauge_adapter fails with a null
     * pointer if it is called before any Languages screen was created.
     */
    public static LanguageAdapter language_adapter;
    public ListView lv_languages;
    public Button ll_save;


    private MaxAdView adViewMax;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_languages);


        NativeAdLayout fbAdContainer = findViewById(R.id.fbnative_banner_ad_container);
        FrameLayout adrelativeLayout = findViewById(R.id.adrelative);
        FrameLayout adViewAdaptiveBanner = findViewById(R.id.adViewAdaptiveBanner);




        // Same three-way ad choice as the settings screen, driven by the sixth switches: Facebook
        // first, then adaptive, then MAX.
        if (AdSettings2.config.sixthFacebookSwitch == 1) {
            fbAdContainer.setVisibility(View.VISIBLE);
            adrelativeLayout.setVisibility(View.VISIBLE);
            AdView adView = new AdView(this, AdSettings2.config.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            fbAdContainer.addView(adView);
            adView.loadAd();
        } else if (AdSettings2.config.sixthAdaptiveSwitch == 1) {
            AdManager.getInstance().loadBanner(this, adViewAdaptiveBanner, AdManager.getInstance().getAdaptiveBannerSize(this, adViewAdaptiveBanner));
            adViewAdaptiveBanner.setVisibility(View.VISIBLE);
            adrelativeLayout.setVisibility(View.VISIBLE);
        } else {

            adViewMax = new MaxAdView( AdSettings2.config.maxBannerId , this);
            adViewMax.stopAutoRefresh();

            int width = ViewGroup.LayoutParams.MATCH_PARENT;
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

            adViewAdaptiveBanner.addView( adViewMax );
            adViewMax.loadAd();
            fbAdContainer.setVisibility(View.GONE);
        }






        db_handler = new CategoryDbHelper(getApplicationContext());
        // All three lists are cleared together so that index i refers to the same row in each, and
        // revisiting the screen does not append duplicates.
        AppData.languageNames.clear();
        AppData.languageIds.clear();
        AppData.languageSelected.clear();


        SQLiteDatabase dbase = db_handler.getReadableDatabase();
        // Columns are read by position: 0 as the id, 1 as the name and 2 as the selected flag, so
        // the table's column order must match.
        Cursor cursor = dbase.rawQuery("select * from language", null);
        ll_save = findViewById(R.id.ll_save);
        // An empty table leaves all three lists empty.
        while(cursor.moveToNext()){
            AppData.languageIds.add(cursor.getInt(0));
            AppData.languageNames.add(cursor.getString(1));
            AppData.languageSelected.add(cursor.getInt(2));
        }
        cursor.close();


        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                onBackPressed();
            }
        });

        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row is written back, changed or not, using the id and flag at the same
                // index.
                for(int i = 0; i < AppData.languageNames.size(); i++) {
                    db_handler.updateLanguage(AppData.languageIds.get(i), AppData.languageSelected.get(i));
                }
                boolean anySelected = false;
                for(int i = 0; i < AppData.languageNames.size(); i++){
                    // Only a flag of exactly 1 counts. For flags [0, 0, 0], anySelected stays
                    // false and the fallback runs.
                    if(AppData.languageSelected.get(i) == 1){
                        anySelected = true;
                    }
                }
                if(!anySelected){
                    // The table update targets id 1 while the list update targets index 0, so they
                    // name the same language only when the first row read has id 1. With an empty
                    // table, set(0, 1) throws.
                    db_handler.updateLanguage(1,1);
                    AppData.languageSelected.set(0,1);
                    refresh_langauge_adapter();
                }
                // The toast appears whether or not the fallback ran.
                Toast.makeText(getApplicationContext(), "Save language Successfully", Toast.LENGTH_SHORT).show();
            }
        });


        // The adapter receives the AppData lists themselves, so the set above becomes visible
        // after notifyDataSetChanged.
        language_adapter = new LanguageAdapter(getApplicationContext(), AppData.languageIds, AppData.languageNames, AppData.languageSelected);
        lv_languages = findViewById(R.id.lv_languages);
        lv_languages.setAdapter(language_adapter);
    }
    public static void refresh_langauge_adapter(){
        language_adapter.notifyDataSetChanged();
    }
    @Override
    public void onBackPressed() {
        // Runs the superclass back handling, then finish ends the activity.
        super.onBackPressed();
        finish();
    }
}
