/*
 * Stand-in for Audience Network's AdView (an ad service, not rebuilt here): an empty banner; no ad ever loads.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
