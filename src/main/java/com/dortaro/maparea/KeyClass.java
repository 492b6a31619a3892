/*
 * Holds static, mutable identifiers that the ad code reads. The BG_ fields are Facebook placement
 * IDs, and the ADMOB_ fields are AdMob unit IDs. There is also a StartApp app ID, plus test-device
 * IDs for Facebook and AdMob.
 */
package com.dortaro.maparea;

public class KeyClass {
    public static String PackageName = "com.dortaro.maparea";




    public static String TestDeviceFB = "YOUR_FB_TEST_DEVICE_ID";

    /**
     * Passed to AdRequest.Builder.addTestDevice by both the banner and the interstitial requests.
     */
    public static String TestDeviceID = "YOUR_ADMOB_TEST_DEVICE_ID";




    //StartApp
    public static String StartAppKey = "YOUR_STARTAPP_APP_ID";


        public static String BG_INTERTITIAL_KEY = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
        public static String BG_NATIVE_KEY = "YOUR_FB_NATIVE_PLACEMENT_ID";
        public static String BG_BANNER_KEY = "YOUR_FB_BANNER_PLACEMENT_ID";
        public static String BG_NATIVE_BANNER = "YOUR_FB_NATIVE_BANNER_PLACEMENT_ID";





    public static String ADMOB_NATIVE_KEY = "";
    public static String ADMOB_BANNER_KEY = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static String ADMOB_INTERTITIAL_KEY = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";


    public static String measurename = "";
}
