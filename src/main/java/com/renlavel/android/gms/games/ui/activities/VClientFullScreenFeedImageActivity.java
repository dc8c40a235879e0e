/*
 * Shows one feed item full screen: the image URL from the "imgaeurl" extra is loaded into the
 * ImageView, or else the "feedtext" extra is shown in a scroll view, and with neither the activity
 * finishes at once.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.games.R;

public class VClientFullScreenFeedImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when an extra is absent, so the checks below test both null
        // and "".
        String imgeurl = "";
        Intent getUrlIntent = getIntent();
        if (getUrlIntent != null)
            imgeurl = getUrlIntent.getStringExtra("imgaeurl");
        String feedText = "";
        if (getUrlIntent != null)
            feedText = getUrlIntent.getStringExtra("feedtext");
        setContentView(R.layout.n_vg_layout_fullscreen_feed_image);
        ImageView fullScreenImage = (ImageView) findViewById(R.id.imageView);
        ScrollView scrolview = (ScrollView) findViewById(R.id.scollvieww);
        TextView feedTextView = (TextView) findViewById(R.id.feedtextView);
        try {
            // The image wins: when both extras are present, the text view and scroll view are
            // hidden.
            if (imgeurl != null && !(imgeurl.equals(""))
                    ) {
                fullScreenImage.setVisibility(View.VISIBLE);
                feedTextView.setVisibility(View.GONE);
                scrolview.setVisibility(View.GONE);
                VGameUtils.loadImages(imgeurl, fullScreenImage, getApplicationContext());
            } else if (feedText != null && !feedText.equals("")
                    ) {
                scrolview.setVisibility(View.VISIBLE);
                fullScreenImage.setVisibility(View.GONE);
                feedTextView.setVisibility(View.VISIBLE);
                feedTextView.setText(feedText);
            } else {
                VClientFullScreenFeedImageActivity.this.finish();
            }
        } catch (Exception e) {
            // Any exception while setting up the views or starting the image load closes the
            // activity.
            e.printStackTrace();
            VClientFullScreenFeedImageActivity.this.finish();
        }
    }
}
