/*
 * Static holder for the AdConfig that AdManager reads its IDs from.
 */
package app.ads;

import app.config.AdConfig;

public class AdSettings2 {

    public static AdConfig config;
}
