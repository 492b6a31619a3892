/*
 * Fills a RelativeLayout with a banner ad by falling back from one ad network to the next.
 * BannerAdd loads a Facebook 50dp banner; on error it hands the same container to
 * displayAdMobInAd, which tries an AdMob smart banner and on failure adds a StartApp Banner.
 * NativeBannerAdd is a second route: a Facebook native banner, with StartApp as its fallback. Each
 * network reports back through asynchronous listener callbacks, so the container's contents change
 * after the method returns. Exceptions thrown while setting up a request are caught and dropped.
 */
package com.dortaro.maparea;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class BannerAd {

    /**
     * Requests a Facebook native banner for the BG_NATIVE_BANNER placement. On load it inflates
     * an_small_netive_banner_add into the container and fills it from the ad's metadata. On error
     * it appends a StartApp Banner instead.
     */
    private static void NativeBannerAdd(final Context context, final RelativeLayout BannerContainer) {


        try {

            final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, KeyClass.BG_NATIVE_BANNER);
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // The StartApp view is appended without clearing the container, so any earlier
                    // children stay in place.
                    Banner mBannerView = new Banner(context);
                    BannerContainer.addView(mBannerView);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignore callbacks for an ad other than the one loaded here
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    // Unregister last ad
                    nativeBannerAd.unregisterView();
                    // attachToRoot is false, so the container only supplies layout params. The
                    // next line adds the view once, by hand.
                    LinearLayout adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.an_small_netive_banner_add, BannerContainer, false);
                    BannerContainer.addView(adView);

                    // Add the AdChoices icon
                    RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
                    // Index 0 places the AdChoices icon before any other child of its container.
                    adChoicesContainer.addView(adChoicesView, 0);

                    // Create native UI using the ad metadata.
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);

                    AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_icon_view);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                    nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                    // INVISIBLE rather than GONE keeps the button's space, so the row layout stays
                    // the same whether or not there is a call to action.
                    nativeAdCallToAction.setVisibility(
                            nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                    nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                    sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());


                    // Register the Title and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    // Only the title and the call-to-action button are registered as clickable.
                    // The icon view is passed separately as the ad's icon.
                    nativeBannerAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);


                }

                @Override
                public void onAdClicked(Ad ad) {


                }

                @Override
                public void onLoggingImpression(Ad ad) {


                }
            });
            nativeBannerAd.loadAd();
        } catch (Exception exception) {
        }
    }

    /**
     * Puts a Facebook 50dp banner into the container before loading, so it appears in place once
     * filled. Any Facebook error falls through to AdMob with the same container.
     */
    public static void BannerAdd(final Context context, final RelativeLayout BannerContainer) {
        try {

            AdView adView = new AdView(context, KeyClass.BG_BANNER_KEY, AdSize.BANNER_HEIGHT_50);

            // Add the ad view to your activity layout
            BannerContainer.addView(adView);

            // The listener is attached before loadAd below, so callbacks for this request reach
            // it.
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("Error", "Error");

                    // The Facebook AdView is still in the container here. displayAdMobInAd removes
                    // it only if the AdMob banner loads.
                    displayAdMobInAd(context, BannerContainer);


                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("FBBANNERloaded", ad + "");


                }

                @Override
                public void onAdClicked(Ad ad) {


                }

                @Override
                public void onLoggingImpression(Ad ad) {


                }
            });
            adView.loadAd();

        } catch (Exception exception) {

        }
    }









    /**
     * Builds an AdMob SMART_BANNER but adds it to the container only after it loads. At that point
     * it replaces every existing child. On a load failure, a StartApp Banner is appended instead.
     */
    public static void displayAdMobInAd(final Context context, final RelativeLayout BannerContainer) {


        try {


            final com.google.android.gms.ads.AdView adViews = new com.google.android.gms.ads.AdView(context);
            adViews.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adViews.setAdUnitId(KeyClass.ADMOB_BANNER_KEY);
            // Registering the test device ID means requests from that device get test ads.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(KeyClass.TestDeviceID)
                    .build();


            adViews.loadAd(adRequest);
            adViews.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    try {
                        // Clearing first drops the failed Facebook banner and any other earlier
                        // views, so only the AdMob banner remains.
                        BannerContainer.removeAllViews();
                        BannerContainer.addView(adViews);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Unlike the success path, this does not clear the container. The StartApp
                    // banner is added next to whatever is already there.
                    Banner mBannerView = new Banner(context);


                    BannerContainer.addView(mBannerView);

                }
            });
        } catch (final Exception exception) {

        }
    }


}
