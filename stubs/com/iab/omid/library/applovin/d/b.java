/*
 * Replacement for the measurement SDK's state writer (bundled in an ad SDK, not served).
 */
package com.iab.omid.library.applovin.d;

import org.json.JSONException;
import org.json.JSONObject;

public class b {

    /**
     * A view's state: its position and size.
     */
    public static JSONObject a(int x, int y, int width, int height) {
        JSONObject state = new JSONObject();
        try {
            state.put("x", x).put("y", y).put("width", width).put("height", height);
        } catch (JSONException ignored) {
        }
        return state;
    }
}
