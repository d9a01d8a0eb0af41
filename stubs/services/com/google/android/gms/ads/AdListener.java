// Stand-in for Google Mobile Ads' AdListener: callbacks an ad calls; each does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
