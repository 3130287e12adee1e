/*
 * Robolectric tests for AdManager and the progress dialog. Each test builds its activity through
 * activity(), which first runs SplashActivity so AdSettings2.config holds the ids and switches the
 * ad code reads, then hands back a bare activity to host the ads. The tests cover banner sizing
 * and its network check, the adaptive width, native ad binding, interstitial failure and Facebook
 * interstitial reuse, initialisation logging, and the dialog's life after dismiss.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.mivinix.kimberly.loaiza.keyboard.led.CustomProgressDialog;
import com.mivinix.kimberly.loaiza.keyboard.led.R;
import com.mivinix.kimberly.loaiza.keyboard.led.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * The splash activity is only run for its side effect on the shared config; its instance is
     * discarded.
     */
    private static Activity activity() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Computes the adaptive size from the same container the banner is loaded into, and returns
     * that container so tests can inspect what was added.
     */
    private static FrameLayout banner(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        AdManager.getInstance().loadBanner(activity, container, AdManager.getInstance().getAdaptiveBannerSize(activity, container));
        return container;
    }

    @Test
    public void bannerFallsBackToMaxSizedForPhoneOrTabletAndNeedsANetwork() {
        assertSame(AdManager.getInstance(), AdManager.getInstance());
        Activity activity = activity();
        FrameLayout container = banner(activity);
        // With the splash config loaded, the banner ends up as one MaxAdView child.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof MaxAdView);
        float density = activity.getResources().getDisplayMetrics().density;
        // 50 dp in pixels, rounded: at density 2.0 the expected height is 100.
        assertEquals(Math.round(50 * density), container.getChildAt(0).getLayoutParams().height);

        // The sw600dp qualifier applies to activities built afterwards, so the next one is a
        // tablet and its banner is expected at 90 dp.
        RuntimeEnvironment.setQualifiers("sw600dp");
        Activity tablet = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(Math.round(90 * tablet.getResources().getDisplayMetrics().density), banner(tablet).getChildAt(0).getLayoutParams().height);

        // With no active network, loading a banner is expected to add nothing.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(0, banner(activity).getChildCount());
    }

    @Test
    public void adaptiveBannerTakesTheContainerWidthOrTheScreenWidthInDp() {
        Activity activity = activity();
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout container = new FrameLayout(activity);
        // The container has never been laid out, so its width is zero and the expected size falls
        // back to the screen width in dp, truncated: 1080 px at density 2.625 gives 411.
        int screenDp = (int) (activity.getResources().getDisplayMetrics().widthPixels / density);
        assertEquals(screenDp, AdManager.getInstance().getAdaptiveBannerSize(activity, container).getWidth());
        // Once laid out 200 px wide, the width comes from the container instead: at density 2.0
        // that is 100 dp.
        container.layout(0, 0, 200, 50);
        assertEquals((int) (200 / density), AdManager.getInstance().getAdaptiveBannerSize(activity, container).getWidth());
    }

    @Test
    public void nativeAdIsBoundIntoItsLayoutAndRegistered() {
        Activity activity = activity();
        NativeAd ad = new NativeAd();
        ad.advertiserName = "Keys Inc";
        ad.adBodyText = "Glowing keys";
        ad.adSocialContext = "1k users";
        ad.sponsoredTranslation = "Sponsored";
        NativeAdLayout layout = new NativeAdLayout(activity, null);
        // The ad is rendered into layout; the first render is child 0.
        AdManager.getInstance().showNativeAd(activity, ad, layout);
        RelativeLayout view = (RelativeLayout) layout.getChildAt(0);
        assertEquals("Keys Inc", ((TextView) view.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Glowing keys", ((TextView) view.findViewById(R.id.native_ad_body)).getText().toString());
        assertEquals("1k users", ((TextView) view.findViewById(R.id.native_ad_social_context)).getText().toString());
        assertEquals("Sponsored", ((TextView) view.findViewById(R.id.native_ad_sponsored_label)).getText().toString());
        // adCallToAction is still unset here, so the button is expected hidden but still laid out.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.native_ad_call_to_action).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.native_ad_media).getVisibility());
        assertEquals(1, ((LinearLayout) view.findViewById(R.id.ad_choices_container)).getChildCount());
        assertSame(view, ad.registeredView);
        // Five views are registered for clicks, the call-to-action button among them.
        assertEquals(5, ad.clickableViews.size());
        assertTrue(ad.clickableViews.contains(view.findViewById(R.id.native_ad_call_to_action)));
        ad.adCallToAction = "Install";
        // A second render adds child 1 instead of replacing child 0, and now that the text is set,
        // its button is visible.
        AdManager.getInstance().showNativeAd(activity, ad, layout);
        assertEquals(View.VISIBLE, layout.getChildAt(1).findViewById(R.id.native_ad_call_to_action).getVisibility());
    }

    @Test
    public void failedInterstitialLeavesNoAdAndTheFacebookOneNeedsAnIdAndIsReused() {
        Activity activity = activity();
        // An ad is preset so that null afterwards shows the failed load cleared it.
        AdManager.interstitialAd = new InterstitialAd() {
        };
        AdManager.getInstance().loadInterstitial(activity);
        assertNull(AdManager.interstitialAd);
        // A fresh manager has no cached Facebook interstitial from earlier tests.
        AdManager manager = new AdManager();
        AdSettings2.config.facebookInterstitialId = "";
        // An empty placement id yields null, a non-empty one an ad.
        assertNull(manager.getFacebookInterstitial(activity));
        AdSettings2.config.facebookInterstitialId = "PLACEMENT";
        assertNotNull(manager.getFacebookInterstitial(activity));
        // Repeated calls return the cached instance instead of building a new ad.
        assertSame(manager.getFacebookInterstitial(activity), manager.getFacebookInterstitial(activity));
    }

    @Test
    public void initListenerLogsOneLinePerAdapter() {
        // LinkedHashMap keeps insertion order, so the second log line belongs to com.ads.Second.
        Map<String, AdapterStatus> adapters = new LinkedHashMap<>();
        for (String name : new String[]{"com.ads.First", "com.ads.Second"}) {
            adapters.put(name, new AdapterStatus() {
                public String getDescription() {
                    return "ready";
                }

                public int getLatency() {
                    return 7;
                }
            });
        }
        InitializationStatus status = () -> adapters;
        new AdInitListener(AdManager.getInstance()).onInitializationComplete(status);
        // One line per adapter under the MyApp tag, formatted as asserted below.
        assertEquals(2, ShadowLog.getLogsForTag("MyApp").size());
        assertEquals("Adapter name: com.ads.Second, Description: ready, Latency: 7", ShadowLog.getLogsForTag("MyApp").get(1).msg);
    }

    @Test
    public void progressDialogShowsCancelsAndIsDoneAfterDismiss() {
        Activity activity = activity();
        CustomProgressDialog progress = new CustomProgressDialog(activity);
        progress.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // setCancelable is passed through to the dialog it wraps.
        progress.setCancelable(false);
        assertFalse(shadowOf(dialog).isCancelable());
        progress.dismiss();
        assertFalse(dialog.isShowing());
        // After dismiss, show neither reopens that dialog nor creates a new one, as the latest
        // dialog is still the same.
        progress.show();
        assertFalse(dialog.isShowing());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
