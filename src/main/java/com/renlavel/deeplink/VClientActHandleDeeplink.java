/*
 * Reads a Firebase Dynamic Link from the intent that launched this activity, hands it on, then
 * closes. If the link was found and has a query string, the link and query go to sendResult; with
 * no link, no query, or a failed lookup, empty strings go there instead. sendResult either calls
 * the static listener held in VDeepLinks and brings the app's launcher activity forward, or, when
 * no listener is registered, starts the launcher activity with "dl" and "qs" extras.
 * VDeepLinks.initFirebase later reads those extras back.
 */
package com.renlavel.deeplink;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.util.HashMap;

public class VClientActHandleDeeplink extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listeners are bound to this activity, so the Tasks API drops them if the activity
        // stops before the lookup completes.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        try {
                            if (pendingDynamicLinkData != null) {
                                deepLink = pendingDynamicLinkData.getLink();
                            }

                            // A link without a query is handled like no link, because its
                            // parameters can only come from the query through
                            // VDeepLinks.jsonToMap.
                            if (deepLink != null && deepLink.getQuery() != null) {
                                System.out.println("inviteeeeee deeplink:::" + deepLink + "::" + deepLink.getQuery());
                                sendResult(deepLink.toString(), deepLink.getQuery());
                            } else {
                                // Empty strings make sendResult skip delivery and only finish this
                                // activity.
                                sendResult("", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failed lookup is treated the same as no link: nothing is delivered and
                        // the activity just finishes.
                        sendResult("", "");
                    }
                });
    }

    private void sendResult(String dl, String qs) {
        try {
            // A null or empty link launches nothing; control drops straight to finish().
            if (dl != null && !dl.equals("")) {
                System.out.println("acttttttttt :: hereeee" + VDeepLinks.deeplinksListener);
                if (VDeepLinks.deeplinksListener != null) {
                    HashMap<String, String> qsm = new HashMap<>();
                    try {
                        // jsonToMap catches its own parse errors and returns an empty map, so the
                        // listener can get the link with an empty parameter map.
                        qsm.putAll(VDeepLinks.jsonToMap(qs));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("acttttttttt :: hereeee" + dl + " : " + qs + " : " + qsm);
                    VDeepLinks.deeplinksListener.onAction(dl, qs, qsm);
                    // This activity's own intent is pointed at the app's launcher activity.
                    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of that activity
                    // forward instead of stacking a new copy.
                    ComponentName componentName = getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent();
                    getIntent().setClassName(VClientActHandleDeeplink.this, componentName.getClassName());
                    getIntent().setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(getIntent());
                } else {
                    // With no listener registered yet, the link travels as the "dl" and "qs"
                    // extras of the launcher intent. VDeepLinks.initFirebase reads these and
                    // replays them once a listener is given.
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    intent.putExtra("dl", dl);
                    intent.putExtra("qs", qs);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
            // Both the delivered and the empty cases finish here, so this activity never stays on
            // screen.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
