/*
 * Stand-in for the Ogury SDK's Presage (io.presage; an ad service, not rebuilt). Setting `fills`:
 * true (the default) finds an ad for every adToServe, which then shows it in a plain dialog
 * (dismissing it closes the ad); false finds none. Answers come on the main thread.
 */
package io.presage;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.presage.utils.IADHandler;

public class Presage {
    public static boolean fills = true;
    private static final Presage instance = new Presage();
    private Context context;

    public static Presage getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void start() {
    }

    public void adToServe(String type, IADHandler handler) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!fills) {
                handler.onAdNotFound();
                return;
            }
            handler.onAdFound();
            Dialog dialog = new Dialog(context);
            View ad = new View(context);
            ad.setBackgroundColor(0xFF00BCD4);
            dialog.setContentView(ad);
            dialog.setOnDismissListener(d -> handler.onAdClosed());
            dialog.show();
        });
    }
}
