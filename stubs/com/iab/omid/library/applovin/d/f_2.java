/*
 * Replacement for the measurement SDK's view helpers (bundled in an ad SDK, not served).
 */
package com.iab.omid.library.applovin.d;

import android.view.View;

public class f_2 {

    /**
     * Whether the view and all its ancestors are visible and attached.
     */
    public static boolean c(View view) {
        return view.isShown();
    }

    /**
     * The view's z order.
     */
    public static float a(View view) {
        return view.getZ();
    }
}
