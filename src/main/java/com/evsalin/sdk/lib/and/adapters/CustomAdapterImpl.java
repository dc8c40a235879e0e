/*
 * Base for third-party ad adapters. A subclass's loadAd calls this loadAd first, which keeps the
 * handler, view, ad and network name. The subclass later reports outcomes through the adEvent
 * methods, and these forward them to the view or to the view's wallet. Lifecycle callbacks do
 * nothing by default, and onAdmDestroy runs vEvsalinCleanup, so subclasses override only what they
 * need.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.evsalin.sdk.lib.and.AdapterLifecycle;
import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;

public abstract class CustomAdapterImpl implements AdapterLifecycle {

    private EvsalinAd ad;
    private Handler handler;
    public Context mContext;
    private EvsalinView view = null;
    private String thirdPartyName = "";
    /**
     * Stays false until a subclass calls setSupported after checking that its network's classes
     * are present.
     */
    private boolean supported = false;

    public CustomAdapterImpl(Context context){
        mContext = context;
    }

    public void loadAd(Handler handler, EvsalinView view, EvsalinAd ad, String thirdPartyName){
        this.view=view;
        this.ad=ad;
        this.thirdPartyName=thirdPartyName;
        EvsalinUtil.logMessage(null, 3, "init:EvsalinAdapters " + thirdPartyName);
        this.handler=handler;
        this.view=view;
    }

    public EvsalinAd getAd() {
        return this.ad;
    }

    public void setSupported(boolean isSupported){
        this.supported = isSupported;

    }

    public boolean isSupported() {
        return this.supported;
    }

    @Override
    public void onAdmCreate() {}

    @Override
    public void onAdmPause() {}

    @Override
    public void onAdmResume() {}

    @Override
    public void onAdmStart() {}

    @Override
    public void onAdmStop() {}

    @Override
    public void onAdmBackPressed() {}

    /**
     * By default nothing is shown, and false tells the caller no interstitial was displayed.
     */
    @Override
    public boolean showinterstitial() {
        return false;
    }

    @Override
    public void onAdmDestroy() { vEvsalinCleanup(); }

    @Override
    public void vEvsalinCleanup() { }



    /**
     * Reads ad and view without a null check, so loadAd must have run first. For a banner (type
     * 1), a null view is reported as failure code 4. Otherwise the view is added and message 0 is
     * sent if a handler was given. The view's ready listener is notified for every type, including
     * after that banner failure.
     */
    public void adEventReady(View v){
        boolean isFailed;
        if(ad.getAdType()==2){
            isFailed=view.adFailed;
        }else if( ad.getAdType()==1){
            if(v==null){
                adEventLoadFailed(4);
            }else{
                view.vAddView(v);
                if(handler!=null){handler.sendEmptyMessage(0);}
            }
        }
        view.notifyListenerAdReady();
    }

    public void adEventCompleted(){
        if(view!=null){view.vCloseView();}
    }

    /**
     * A failure with no code is reported as code 4, the same code used for a missing banner view.
     */
    public void adEventLoadFailed(){

        if(view!=null){view.vThirdPartyAdFailed(thirdPartyName,4);}
    }

    public void adEventLoadFailed(int errorCode){
        if(view!=null){view.vThirdPartyAdFailed(thirdPartyName,errorCode);}
    }


    public void adEventClicked(){
        if(view!=null){view.sendClickTrack(ad);}
    }

    public void adEventImpression(){
        if(view!=null){view.sendImpressionTrack(ad);}
    }


    /**
     * The reward reaches the wallet only when both the view and its wallet exist. Otherwise the
     * event is dropped without notice.
     */
    public void adEventRewardSuccess(EvsalinReward reward){
        if(view!=null){
            if(view.getWalletInstance()!=null){
                view. getWalletInstance().notifyListenerRewardSuccess(reward);
            }
        }
    }

    public void adEventRewardFailed(EvsalinReward reward){
        if(view!=null){
            if(view.getWalletInstance()!=null){
                view.getWalletInstance().notifyListenerRewardFailed(reward);
            }
        }
    }

}
