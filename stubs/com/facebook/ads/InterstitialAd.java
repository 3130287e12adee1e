/*
 * Stand-in for Audience Network's InterstitialAd (an ad service, not rebuilt here): holds its placement id; no ad ever loads.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
