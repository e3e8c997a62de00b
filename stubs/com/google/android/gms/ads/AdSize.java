// Stand-in for the Google Mobile Ads SDK's AdSize: an ad service is not rebuilt here, and this size
// carries nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
