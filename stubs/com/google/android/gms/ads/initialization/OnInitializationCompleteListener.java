/* Stand-in for the Google Mobile Ads SDK's initialization callback; the stand-in calls it at once. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
