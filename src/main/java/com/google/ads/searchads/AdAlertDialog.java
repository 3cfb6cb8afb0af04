package com.google.ads.searchads;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The exit dialog that carries the banner.
 */
public class AdAlertDialog {

	/**
	 * Puts the banner of AdNew.GetAdView() into the dialog, so InitAds must have run first.
	 */
	public static class Builder2 extends AlertDialog.Builder {

		public Builder2(Context context) {
			super(context);
			setView(AdNew.GetAdView());
		}
	}
}
