// Stand-in for the Google Mobile Ads SDK's AdView: an ad service is not rebuilt here. It is a plain
// View that keeps neither the unit id nor the size, and loadAd loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
