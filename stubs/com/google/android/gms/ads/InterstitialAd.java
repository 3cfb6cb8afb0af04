/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd, with no ad server behind it. A load
 * answers later on the main looper: loaded when the ad unit id is non-empty, failed when it is
 * empty. show() after a load starts the stand-in's AdActivity and reports onAdOpened().
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (adUnitId == null)
			throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
		final boolean filled = adUnitId.length() > 0;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = filled;
				if (adListener == null)
					return;
				if (filled)
					adListener.onAdLoaded();
				else
					adListener.onAdFailedToLoad(3); // no fill
			}
		});
	}

	public void show() {
		// As in the SDK, an ad that is not loaded is not shown, and each load shows once.
		if (!loaded)
			return;
		loaded = false;
		context.startActivity(new Intent(context, AdActivity.class));
		if (adListener != null)
			adListener.onAdOpened();
	}
}
