/*
 * Shows a coupon-redemption web page in a WebView and returns a result when the page's JavaScript
 * signals that it is done. onCreate reads the page address from the launching intent's
 * "CONTENT_URL" extra, loadGame configures the WebView and starts loading, and loadSSLCertificates
 * then parses the bundled certificate resources into the certificates list. That list is read only
 * by onReceivedSslError, which lets a page with a TLS error continue only when the server
 * certificate equals one of the bundled ones. The page ends the activity through the "Android"
 * bridge's moveToNextScreen.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renlavel.android.gms.games.R;
import com.renlavel.localization.TextConstants;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public class VClientCouponRedeemWebView extends Activity {

    JsHandler _jsHandler;
    /**
     * Raw resource ids of the bundled X.509 certificates, parsed in this order by
     * loadSSLCertificates.
     */
    private static final int[] CERTIFICATES = {
            R.raw.auth_renlavel_com,
            R.raw.all_renlavel_com
    };

    public class JsHandler {
        Activity activity;
        WebView webView;

        public JsHandler(Activity activity, WebView webView) {
            this.activity = activity;
            this.webView = webView;
        }

        /**
         * The res argument is ignored; the launching intent is sent back with an empty "key" extra
         * and RESULT_OK, and the activity closes.
         */
        @JavascriptInterface
        public void moveToNextScreen(String res) {
            try{
                Intent intent = getIntent();
                intent.putExtra("key", "");
                setResult(RESULT_OK, intent);
                finish();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Starts empty so an intent without "CONTENT_URL" fails the empty check below.
     */
    String webReqURL="";
    ProgressDialog dialog = null;
    boolean goback = false;
    WebView claimWebview = null;
    /**
     * Parsed forms of the CERTIFICATES resources, filled by loadSSLCertificates and compared in
     * onReceivedSslError.
     */
    private ArrayList<SslCertificate> certificates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_layout_coupon_redeem_act);
        claimWebview = this.<WebView>findViewById(R.id.rewardClaim);
        dialog = new ProgressDialog(this);
        if (getIntent()!=null && getIntent().hasExtra("CONTENT_URL") ) {
            webReqURL = getIntent().getStringExtra("CONTENT_URL");
        }

        // finish() does not leave onCreate, so loadGame still runs; its own empty check calls
        // finish again instead of loading.
        if(webReqURL == null || webReqURL.equals(""))
            finish();

        loadGame();
        loadSSLCertificates();
    }

    /**
     * Each resource is parsed on its own: a resource that fails to parse is skipped and the others
     * are still added, so the list can hold fewer entries than CERTIFICATES.
     */
    private void loadSSLCertificates(){
        try{
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            for (int resId : CERTIFICATES) {
                    InputStream caInput = getResources().openRawResource(resId);
                    BufferedInputStream bis = new BufferedInputStream(caInput);
                    try {
                        Certificate cert = cf.generateCertificate(bis);
                        // Only X.509 certificates can be wrapped in SslCertificate, so other
                        // certificate types are dropped.
                        if (cert instanceof X509Certificate){
                            X509Certificate x509Cert = (X509Certificate) cert;
                            SslCertificate sslCertificate = new SslCertificate(x509Cert);
                            certificates.add(sslCertificate);
                        }
                    } catch (CertificateException exception) {
                        // unreadable certificate resources are skipped
                    } finally {
                        // Closing the buffered stream also closes caInput, so the second close has
                        // nothing left to do.
                        try {
                            bis.close();
                            caInput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadGame() {
        try {
            claimWebview.getSettings().setJavaScriptEnabled(true);
            claimWebview.getSettings().setDomStorageEnabled(true);
            claimWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
            claimWebview.getSettings().setAllowFileAccess(true);
            // JavaScript must be on for the page to reach the "Android" bridge added below.
            claimWebview.getSettings().setAppCacheMaxSize(8192);
            claimWebview.getSettings().setAppCacheEnabled(true);
            claimWebview.getSettings().setUseWideViewPort(false);
            claimWebview.getSettings().setLoadWithOverviewMode(true);
            _jsHandler = new JsHandler(VClientCouponRedeemWebView.this, claimWebview);
            claimWebview.addJavascriptInterface(_jsHandler, "Android");
            claimWebview.setWebChromeClient(new WebChromeClient());
            claimWebview.setWebViewClient(new WebViewClient() {
                // Shows a cancelable wait dialog for each page load; onPageFinished dismisses it,
                // so every navigation, including those from shouldOverrideUrlLoading, shows it
                // again.
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(dialog != null){
                                    dialog.setMessage(TextConstants.M_Login_Screen_PLEASE_WAIT);
                                    dialog.setCancelable(true);
                                    dialog.show();

                                }
                            }
                        });
                    super.onPageStarted(view, url, favicon);
                }

                public void onPageFinished(WebView view, String url) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(dialog != null && dialog.isShowing()){
                                    dialog.dismiss();
                                }
                            }
                        });


                    super.onPageFinished(view, url);
                }

                // Returning true after loading the URL in this same WebView keeps every link
                // inside the activity instead of handing it to another app.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    claimWebview.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    try {
                        SslCertificate sslCertificate = error.getCertificate();
                        Bundle originalCert = SslCertificate.saveState(sslCertificate);
                        boolean couldFindMatch = false;
                        for (SslCertificate currentCert : certificates){
                            if (TextUtils.equals(sslCertificate.toString(), currentCert.toString())){
                                Bundle pastCert = SslCertificate.saveState(currentCert);
                                boolean isMatch = true;
                                Set<String> keys = pastCert.keySet();
                                for (String key : keys){
                                    Object object1 = originalCert.get(key);
                                    Object object2 = pastCert.get(key);
                                    // Byte arrays need Arrays.equals because equals on arrays
                                    // compares references, which would reject identical contents.
                                    if (object1 instanceof byte[] && object2 instanceof byte[]) {
                                        if (!Arrays.equals((byte[]) object1, (byte[]) object2)) {
                                            isMatch = false;
                                            break;
                                        }
                                    } else if (object1 != null && !object1.equals(object2)) {
                                        isMatch = false;
                                        break;
                                    }
                                }
                                if (isMatch){
                                    couldFindMatch = true;
                                    break;
                                }
                            }
                        }

                        if (couldFindMatch) {
                            handler.proceed();
                        } else {
                            handler.cancel();
                        }
                    }catch (Exception exception){
                        exception.printStackTrace();
                    }
                }
            });
            // These settings are applied before loadUrl so the first page is already loaded with
            // them.
            claimWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            claimWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            claimWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            claimWebview.requestFocus(View.FOCUS_DOWN);
            if(webReqURL != null && !webReqURL.equals(""))
            {
                claimWebview.loadUrl(webReqURL);
                // After the load starts, the view is cleared and measured, and the wide viewport
                // turned off at the start is switched on together with overview mode.
                claimWebview.clearView();
                claimWebview.measure(100, 100);
                claimWebview.getSettings().setUseWideViewPort(true);
                claimWebview.getSettings().setLoadWithOverviewMode(true);
            }
            else {
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This override and the ones below only call the superclass, so pause, resume, destroy and
     * back presses keep default Activity behavior.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
       super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
