/* Stand-in for Google Mobile Ads' doubleclick PublisherAdRequest (play-services-ads; an ad service, not rebuilt). */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    public static final class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
