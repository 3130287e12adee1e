/*
 * Stand-in for AppLovin MAX's MaxAd (an ad service, not rebuilt here): a loaded ad; none ever loads.
 */
package com.applovin.mediation;

public interface MaxAd {
}
