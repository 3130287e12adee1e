package app.config;

/**
 * Ad unit ids, per-screen banner switches and the privacy policy address. SplashActivity fills one
 * instance into AdSettings2.config; a switch turns its banner on when it is 1.
 */
public class AdConfig {
    public String admobBannerId;
    public String admobNativeId;
    public String admobInterstitialId;
    public String facebookInterstitialId;
    public String facebookNativeId;
    public String facebookBannerId;
    public String maxBannerId;
    public String maxNativeId;
    public String maxInterstitialId;
    public int firstFacebookSwitch;
    public int firstAdaptiveSwitch;
    public int themeFacebookSwitch;
    public int themeAdaptiveSwitch;
    public int photoFacebookSwitch;
    public int photoAdaptiveSwitch;
    public int fourthFacebookSwitch;
    public int fourthAdaptiveSwitch;
    public int fifthFacebookSwitch;
    public int fifthAdaptiveSwitch;
    public int sixthFacebookSwitch;
    public int sixthAdaptiveSwitch;
    public int seventhFacebookSwitch;
    public int seventhAdaptiveSwitch;
    public String privacyPolicyUrl;
}
