/*
 * Static entry points for ads: the full-screen and banner calls each construct a new manager that
 * takes over from there. InitAds stores the activity and starts loading one AdMob banner, which
 * GetAdView later wraps in a container. ShowExitDialog, ShowAdsInterstitial and GetAdView all use
 * the activity saved by InitAds, so InitAds has to run first.
 */
package com.google.ads.searchads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.searchads.banner.BannerAdManager;
import com.google.ads.searchads.full.FullAdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdNew{
	private static AdView __bannerView = null;    // banner
	private static InterstitialAd __fullAd = null;  // full ad

	/**
	 * Set only by InitAds; ShowExitDialog, ShowAdsInterstitial and GetAdView read it.
	 */
	private static Activity mActivity;
	private static LinearLayout __adContainer = null;

	private static ProgressDialog __dialog;

	private static AlertDialog.Builder __build = null;
	
	public static void ShowAdsFull(Activity activity, String activityName){
		new FullAdManager(activity, activityName);
	}
	
	/**
	 * Constructing the manager places it on screen and starts loading. Position 0 to 8 picks a
	 * spot on a 3x3 grid, and staticPosition chooses a separate window instead of the activity's
	 * content view.
	 */
	public static void ShowAdsBanner(Activity activity, String activityName, int position, boolean staticPosition) {
		new BannerAdManager(activity, activityName, position, staticPosition);		
		
	}  	
	
	/**
	 * The dialog's title is msgId. With a null listener, either button just closes the dialog.
	 */
	public static void ShowExitDialog(int msgId, int posBtnId, int navBtnId, final AdDialogListener listener) {
		AlertDialog.Builder builder = new AdAlertDialog.Builder2(mActivity)
		.setPositiveButton(posBtnId, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.DoPosAction();
				}
			}

		})
		.setNegativeButton(navBtnId, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.DoNavAction();
				}
			}

		})
		.setTitle(msgId);
		builder.create().show();
	}	
	
	public static void ShowAdsInterstitial(String activityName){
			if(mActivity != null) {
				new FullAdManager(mActivity, activityName);
			}
		}
	
	/**
	 * Loads the banner straight away, so GetAdView can show it later without waiting for a new
	 * request.
	 */
	public static void InitAds(Activity activity) {
		mActivity = activity;
		__bannerView = new AdView(activity);
		__bannerView.setAdUnitId(AdConst.ADMOB_BANNER);
		__bannerView.setAdSize(AdSize.BANNER);
		__bannerView.loadAd(new AdRequest.Builder().build());
	}
	
	
	/**
	 * Each call empties the previous container and wraps the same banner in a new LinearLayout,
	 * because a view can have only one parent. Both the activity and the banner come from InitAds.
	 */
	public static View GetAdView() {
		if(__adContainer != null) {
			__adContainer.removeAllViews();
			__adContainer = null;
		}
		
		__adContainer = new LinearLayout(mActivity);
		__adContainer.addView(__bannerView);
		
		return __adContainer;
	}
}
