package com.evsalin.sdk.lib.and.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evsalin.sdk.lib.and.EvsalinView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvsalinUnityPluginTest extends AdJobTest {

    @Test
    public void bannerIsShownAtItsAlignmentTrackedHiddenRefreshedAndDestroyed() throws Exception {
        EvsalinUnityPlugin plugin = EvsalinUnityPlugin.instance();
        plugin.mInit(activity, "adm-banner");
        plugin.showBannerAd("adm-banner", 5);
        waitFor(() -> unityGot("onAdmAdLoaded", "adm-banner") && server.hits("/track/impression") == 1);

        View content = activity.findViewById(android.R.id.content);
        EvsalinView slot = find(content, EvsalinView.class).get(0);
        RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) ((FrameLayout) slot.getParent()).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, at.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, at.getRules()[RelativeLayout.CENTER_HORIZONTAL]);
        List<WebView> ad = find(slot, WebView.class);
        assertEquals(1, ad.size());

        ad.get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        waitFor(() -> server.hits("/track/click") == 1);
        Intent landing = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(server.url("/landing"), landing.getDataString());

        plugin.hideBannerAd("adm-banner", true);
        waitFor(() -> slot.getVisibility() == View.GONE);
        plugin.hideBannerAd("adm-banner", false);
        plugin.refreshBannerAd("adm-banner");
        waitFor(() -> server.hits("/track/impression") == 2 && slot.getVisibility() == View.VISIBLE);

        plugin.destroyBannerAd("adm-banner");
        waitFor(() -> find(content, EvsalinView.class).isEmpty());
    }
}
