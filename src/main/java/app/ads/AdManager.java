/*
 * Loads and shows ads for the app through one lazily created shared instance. Ad unit IDs are read
 * from the static AdSettings2.config. Interstitials load asynchronously into a static field that
 * stays null until one arrives. Banners try an AdMob view first and switch to an AppLovin view
 * when it fails to load. Helpers size adaptive banners to the container width and fill a Facebook
 * native ad layout.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.mivinix.kimberly.loaiza.keyboard.led.MyApplication;
import com.mivinix.kimberly.loaiza.keyboard.led.R;

import java.util.ArrayList;

public class AdManager {

    /**
     * Created at most once by getFacebookInterstitial and cached afterwards.
     */
    public com.facebook.ads.InterstitialAd facebookInterstitial;

    public MaxAdView bannerView;
    /**
     * Static and shared by all instances; the load callbacks set it to the loaded ad or to null.
     */
    public static InterstitialAd interstitialAd;
    public static AdManager instance;

    /**
     * Returns the cached ad if there is one. Otherwise it creates one only when config exists and
     * the Facebook ID is non-empty. The activity is used only at that first creation, and any
     * exception leaves null.
     */
    public com.facebook.ads.InterstitialAd getFacebookInterstitial(Activity activity) {
        try {
            if (facebookInterstitial == null) {
                if (AdSettings2.config != null) {
                    if (AdSettings2.config.facebookInterstitialId != null && !AdSettings2.config.facebookInterstitialId.equals("")) {
                        facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, AdSettings2.config.facebookInterstitialId);
                    }
                }
            }
        }catch (Exception e){

        }
        // May be null when config or the ID is missing, or when construction threw.
        return facebookInterstitial;
    }
    /**
     * AdSettings2.config is dereferenced without a check, so it must be set before this is called,
     * or a NullPointerException is thrown.
     */
    public void loadInterstitial(Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Returns at once; the result lands in interstitialAd later through the callback.
        InterstitialAd.load(activity, AdSettings2.config.admobInterstitialId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // The interstitialAd reference stays null until an ad is loaded.
                interstitialAd = ad;
                Log.i("Oscillator", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Log.i("Oscillator", loadAdError.getMessage());
                // Clears the field so a failed load leaves no ad behind.
                interstitialAd = null;
            }
        });
    }
    /**
     * Does nothing when there is no active connection, when config is null, or when the AdMob
     * banner ID is empty. Exceptions thrown while setting up are caught here, but the listener
     * callbacks run later, outside this try.
     */
    public void loadBanner(Activity activity, ViewGroup container, AdSize adSize) {

        try {
            boolean isConnected = false;
            ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager != null ? manager.getActiveNetworkInfo() : null;
            // Uses the active network's connected flag; a null manager or null network counts as
            // offline.
            isConnected = networkInfo != null && networkInfo.isConnected();
            if (isConnected) {
                if (AdSettings2.config != null) {
                    if (AdSettings2.config.admobBannerId != null && !AdSettings2.config.admobBannerId.equals("")) {

                        AdView adView = new AdView(activity);
                        adView.setAdSize(adSize);
                        adView.setAdUnitId(AdSettings2.config.admobBannerId);
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {

                                try {
                                    // Adds the banner only to an empty container, so a repeated
                                    // onAdLoaded does not add the same view twice.
                                    if (container.getChildCount() == 0) {
                                        container.addView(adView);
                                    }
                                }
                                catch (Exception e){

                                }

                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                // Runs asynchronously outside the outer try, so an exception here
                                // is not caught by it.
                                Log.e("===========error", adError.getMessage() + "=");

                                // Fall back to an AppLovin banner
                                bannerView = new MaxAdView( AdSettings2.config.maxBannerId, activity );
                                boolean isTablet = AppLovinSdkUtils.isTablet( activity );
                                // Height is 90 dp on tablets and 50 dp otherwise; at density 3, 50
                                // dp becomes 150 px.
                                int heightDp = isTablet ? 90 : 50;
                                int heightPx = AppLovinSdkUtils.dpToPx( activity, heightDp );
                                bannerView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, heightPx ) );

                                // Added without the child-count check used for the AdMob view.
                                container.addView(bannerView);

                                bannerView.loadAd();

                            }

                        });

                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);

                    }
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Lazily creates the shared instance on first call with no locking; later calls return the
     * same object.
     */
    public static AdManager getInstance() {
        if (instance != null) return instance;

        instance = new AdManager();
        return instance;
    }

    /**
     * Works out the banner width in dp from the container's pixel width, falling back to the
     * screen width when the container has not been laid out yet. The SDK then picks an anchored
     * adaptive size for the current orientation.
     */
    public AdSize getAdaptiveBannerSize(Activity activity, ViewGroup adContainerView) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Despite its name, this holds the display density, the factor used to convert pixels to
        // dp.
        float widthPixels = outMetrics.density;

        float adWidthPixels =  adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0)
            adWidthPixels = outMetrics.widthPixels;

        // Converts pixels to dp: 1080 px at density 2.75 gives 392 dp, and the int cast truncates.
        int adWidth = (int) (adWidthPixels / widthPixels);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public void showNativeAd(Activity activity, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        // Unregister last ad
        nativeAd.unregisterView();

        // Detaches the ad from views it was registered with before rebinding it. Each call then
        // appends a newly inflated view to nativeAdLayout; nothing here removes earlier ones.
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Add the Ad view into the ad container.
        RelativeLayout adView = (RelativeLayout) inflater.inflate(R.layout.native_ad_layoutmodify, nativeAdLayout, false);
        // Inflated with attachToRoot false and then added explicitly, so the layout params come
        // from nativeAdLayout.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        // Clearing first keeps exactly one options view in the container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the CTA button, title, icon, social context and body so they can be tapped.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdSocialContext);
        clickableViews.add(nativeAdBody);
        // The media view and the sponsored label are not in the clickable list, so only the listed
        // views respond to taps.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

    }

}
