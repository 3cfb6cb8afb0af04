/*
 * Requests one interstitial ad when constructed and shows it from the loaded callback, so the
 * caller makes no further call.
 */
package com.google.ads.searchads.full;

import android.app.Activity;

import com.google.ads.searchads.AdConst;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads one interstitial with ADMOB_FULL and shows it as soon as it has loaded.
 */
public class FullAdManager {

	private InterstitialAd ad;

	public FullAdManager(Activity activity, String activityName) {
		ad = new InterstitialAd(activity);
		ad.setAdUnitId(AdConst.ADMOB_FULL);

		ad.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// This runs only after a successful load; a failed load calls the unoverridden
				// failure callback, which shows nothing.
				ad.show();
			}
		});

		AdRequest adrequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		ad.loadAd(adrequest);
	}
}
