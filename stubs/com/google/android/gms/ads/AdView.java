/*
 * Stand-in for the Google Mobile Ads SDK's AdView, with no ad server behind it. A load answers
 * later on the main looper: loaded when the ad unit id is non-empty, failed when it is empty. The
 * view takes the dp size of its AdSize and shows only its own background.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (adSize.width * density));
		setMinimumHeight((int) (adSize.height * density));
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (adUnitId == null || adSize == null)
			throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
		final boolean filled = adUnitId.length() > 0;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// The listener is read now, so one cleared or destroyed meanwhile hears nothing.
				if (adListener == null)
					return;
				if (filled)
					adListener.onAdLoaded();
				else
					adListener.onAdFailedToLoad(3); // no fill
			}
		});
	}

	public void destroy() {
		adListener = null;
	}
}
