/*
 * Stand-in for the Google Mobile Ads SDK's AdActivity, with no ad server behind it: the plain
 * screen that InterstitialAd.show() starts.
 */
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
