/*
 * Stand-in for AppLovin MAX's MaxError (an ad service, not rebuilt here): why a load failed.
 */
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
