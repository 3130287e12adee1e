/*
 * Stand-in for Audience Network's NativeAd (an ad service, not rebuilt here): a holder of the ad's texts and of the views registered for it.
 */
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeAd {
    public String advertiserName;
    public String adBodyText;
    public String adSocialContext;
    public String adCallToAction;
    public String sponsoredTranslation;
    public View registeredView;
    public List<View> clickableViews;

    public void unregisterView() {
        registeredView = null;
        clickableViews = null;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getAdBodyText() {
        return adBodyText;
    }

    public String getAdSocialContext() {
        return adSocialContext;
    }

    public boolean hasCallToAction() {
        return adCallToAction != null && !adCallToAction.isEmpty();
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    public String getSponsoredTranslation() {
        return sponsoredTranslation;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
        this.registeredView = view;
        this.clickableViews = clickableViews;
    }
}
