/*
 * Stand-in for Google Mobile Ads' AdListener (an ad service, not rebuilt here): told of each banner load; no ad ever loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
