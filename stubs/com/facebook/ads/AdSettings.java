// Stand-in for the Facebook Audience Network AdSettings: test devices only matter to a real ad
// server, so they are not kept.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceHash) {
    }
}
