/*
 * Asks the player to confirm spending an amount of game currency, showing the deduction and the
 * available balance next to the currency icon. Both buttons close the dialog and then report the
 * choice to the ActionCallback: false for cancel, true for okay.
 */
package com.renlavel.android.gms.games.ui.dialogues;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.HtmlImageGetter;
import com.renlavel.localization.TextConstants;

public class WalletDeductionDialoge extends  Dialog {
    long deductamount;
    long fromamount;
    ActionCallback actionCallback;

    String currencyUrl;
Activity mActivity;

    public static void showWalletDeductConfirmDialog(Activity context,String currencyurl, long dedamount,long fromamount1,ActionCallback dCallback){
        WalletDeductionDialoge dialoge=new WalletDeductionDialoge(context,currencyurl,dedamount,fromamount1,dCallback);
        dialoge.show();
    }

    /**
     * The 0.6 dim is set here and again in onStart, and the no-title feature is requested before
     * onCreate sets content.
     */
    public WalletDeductionDialoge(Activity context,String currencyurl, long dedamount,long fromamount1,ActionCallback dCallback) {
        super(context, R.style.Theme_Dialog_trabsparent);
        this.mActivity=context;
        this.currencyUrl=currencyurl;
        this.deductamount=dedamount;
        this.fromamount=fromamount1;
        this.actionCallback=dCallback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.dimAmount = 0.6f;

        window.setAttributes(wlp);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.n_dlg_layout_deduct_confirm);

            TextView txt_dlg_desc = (TextView) findViewById(R.id.desc);

            // With 50 to deduct and 200 available, the text reads: icon, "50", the deduction
            // message, the available-balance label in colour #008140, a second icon, then "200" in
            // that same colour. The fragment is rendered through HtmlImageGetter.getSpan.
            String sEntryFeesText = "<img  src=\"" + currencyUrl + "\" >  " + deductamount + " " + TextConstants.M_DEDUCT_GAME_COINS + "<font color=#008140>" + TextConstants.M_AVAILABLE_GAME_COINS+"</font><img  src=\"" + currencyUrl + "\" > <font color=#008140>" + fromamount + "</font>";

            txt_dlg_desc.setText(HtmlImageGetter.getSpan(mActivity,txt_dlg_desc,sEntryFeesText));

            TextView txt_dlg_confirm = (TextView) findViewById(R.id.txt_Confirm);
            TextView txt_dlg_cancel = (TextView) findViewById(R.id.alertNo);
            TextView txt_dlg_okay = (TextView) findViewById(R.id.alertYes);

            txt_dlg_confirm.setText(TextConstants.M_TXT_CONFIRM);
            txt_dlg_cancel.setText(TextConstants.M_TXT_CANCEL);
            txt_dlg_okay.setText(TextConstants.M_TXT_OKAY);

            // The dialog is closed before the result is reported, so the callback runs after
            // dismissal. Closing the dialog any other way, such as with the back key, reaches no
            // callback in this class.
            txt_dlg_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    cancel();

                    if (actionCallback != null)
                        actionCallback.onAction(false);
                }
            });
            txt_dlg_okay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    cancel();

                    if (actionCallback != null)
                        actionCallback.onAction(true);
                }
            });
        }
        catch (Exception e){e.printStackTrace();}
    }


    /**
     * Reapplies the 0.6 dim each time the dialog starts.
     */
    @Override
    public void onStart() {
        super.onStart();

        Window window = getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.dimAmount = 0.6f;

        window.setAttributes(wlp);
    }
}
