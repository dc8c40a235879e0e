/*
 * Adapter for Google Mobile Ads. loadAd stores the request through the base class, checks that the
 * SDK classes can be loaded, marks the adapter supported, then starts a banner or interstitial
 * load by ad type. Listener objects built with this adapter are attached to each ad.
 * showinterstitial displays a loaded interstitial on the activity's UI thread, and vEvsalinCleanup
 * destroys the banner view.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class CustomAdapteradmob extends CustomAdapterImpl {

    AdView bannerView;
    InterstitialAd interstitialAd;

    public CustomAdapteradmob(Context context) {
        super(context);
    }


    @Override
    public void loadAd(Handler handler, EvsalinView view, EvsalinAd ad, String thirdPartyName){
        super.loadAd(handler,view,ad,thirdPartyName);
        try{
            EvsalinUtil.logMessage(null,3,"Evsalin Admob checking classes  ");
            // Make sure the Google Mobile Ads SDK is available at runtime
            Class.forName("com.google.android.gms.ads.AdView");
            Class.forName("com.google.android.gms.ads.AdListener");
            Class.forName("com.google.android.gms.ads.AdRequest");
            Class.forName("com.google.android.gms.ads.AdSize");
            Class.forName("com.google.android.gms.ads.InterstitialAd");
        }
        catch (Exception e) {
            // If any class cannot be found, the adapter is marked unsupported and code 3 is
            // reported before any ad object is created.
            super.setSupported(false);
            adEventLoadFailed(3);
            return;
        }
        super.setSupported(true);
        // Type 1 is a banner and type 2 an interstitial. Any other type is reported as failure
        // code 4.
        if(ad.getAdType() == 1){
            loadBanner(mContext,ad);
        }else if(ad.getAdType()==2){
            loadInterstitial(mContext,ad);
        }else{
            adEventLoadFailed(4);
        }
    }


    private void loadBanner(Context context,EvsalinAd ad){
        try {
            EvsalinUtil.logMessage(null,3,"Evsalin Admob Load Banner");
            // The context is cast to Activity, so a non-Activity context throws here and is
            // reported below as code 3.
            bannerView = new AdView((Activity)mContext);
            // The banner uses the ad's unscaled width and height as its size.
            AdSize bsize=new AdSize(ad.getunScaledWidth(),ad.getunScaledHeight());
            bannerView.setAdSize(bsize);
            String adUnitId =ad.getAdapterKey(0);
            // A backslash before each slash is removed, so a key such as a\/b becomes a/b.
            if (adUnitId.contains("\\/")) {
                adUnitId = adUnitId.replace("\\/", "/");
            }
            bannerView.setAdUnitId(adUnitId);
            bannerView.setAdListener(new AdmobBannerListener(this));
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerView.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
            // Only errors while setting up the request land here. The load result itself comes
            // later through the attached listener.
            adEventLoadFailed(3);
        }
    }

    private void loadInterstitial(Context context,EvsalinAd ad){
        try {
            EvsalinUtil.logMessage(null,3,"Evsalin Admob Load Interstitial");
            // Unlike the banner, the interstitial takes the context as given, with no Activity
            // cast.
            interstitialAd = new InterstitialAd(context);
            String adUnitId =ad.getAdapterKey(0);
            if (adUnitId.contains("\\/")) {
                adUnitId = adUnitId.replace("\\/", "/");
            }
            interstitialAd.setAdUnitId(adUnitId);

            interstitialAd.setAdListener(new AdmobInterstitialListener(this,context));
            // A request is sent only when the ad is neither loading nor already loaded.
            if(!interstitialAd.isLoading()  && !interstitialAd.isLoaded() ){
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
            adEventLoadFailed(3);
        }
    }

    @Override
    public void onAdmBackPressed() {}

    @Override
    public void onAdmStart() {}

    @Override
    public void onAdmStop() {}

    @Override
    public boolean showinterstitial() {
        // Returns true once a loaded interstitial is handed off, even if showing then throws.
        // Returns false for non-interstitial ads, before a load, or while one is still loading.
        if(getAd().getAdType() == 2){
            if(interstitialAd!=null){
                if(interstitialAd.isLoaded()){
                    EvsalinUtil.logMessage(null, 3, "Evsalin Admob Ad Show Interstitial");
                    try {
                        // With a context, the show is posted to that Activity's UI thread through
                        // ShowInterstitialTask. Without one, show runs on the calling thread.
                        if(mContext!=null){
                            ((Activity)mContext).runOnUiThread(new ShowInterstitialTask(this));
                        }else{
                            interstitialAd.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void vEvsalinCleanup() {
        // The interstitial gets only a log line here, and just the banner view is destroyed.
        if(interstitialAd!=null){
            EvsalinUtil.logMessage(null,3,"Evsalin Admob Cleanup");
        }

        if(bannerView!=null){
            bannerView.destroy();
        }

    }



}
