/*
 * Replacement for the measurement SDK's view walker interface (bundled in an ad SDK, not served):
 * a walker hands views to a visitor; a_2 is that visitor.
 */
package com.iab.omid.library.applovin.c;

import android.view.View;

import org.json.JSONObject;

public interface a {

    interface a_2 {
        void a(View view, a walker, JSONObject state, boolean childFlag);
    }

    void a(View view, JSONObject state, a_2 visitor, boolean flag, boolean childFlag);

    JSONObject a(View view);
}
