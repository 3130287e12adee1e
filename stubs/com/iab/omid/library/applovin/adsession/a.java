/*
 * Replacement for the measurement SDK's ad session (bundled in an ad SDK, not served): e() is the
 * session's ad view.
 */
package com.iab.omid.library.applovin.adsession;

import android.view.View;

public class a {
    private final View adView;

    public a(View adView) {
        this.adView = adView;
    }

    public View e() {
        return adView;
    }
}
