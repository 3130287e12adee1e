/*
 * Stand-in for Audience Network's AdSettings (an ad service, not rebuilt here): the options are not kept.
 */
package com.facebook.ads;

public class AdSettings {
    public static void setDataProcessingOptions(String[] options) {
    }
}
