/*
 * Banner source wrapping a Google Mobile Ads AdView. init builds the view with the configured
 * banner unit, adds it to this layout and requests an ad. The view's listener turns each load
 * result into onAdSuccess or onAdFail on the owning manager. An exception during setup or loading
 * counts as a failed load, so the manager moves on to its next source.
 */
package com.google.ads.searchads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.searchads.AdConst;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobProvider extends AdBaseProvider{


	private AdView ad;
	
	public AdmobProvider(Context context, BannerAdManager adsmanager) {
		super(context, adsmanager);
		
	}
	@Override
	public void init()
	{
	// The listener is attached before any request so no result is missed, and reload runs last,
	// once the view is already in the layout.
	try
	{
		ad = new AdView(getContext());
		ad.setAdUnitId(AdConst.ADMOB_BANNER);
		ad.setAdSize(AdSize.BANNER);
		
		ad.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// The manager is null after release, so callbacks that arrive late are dropped.
				if(manager != null)
				{
					manager.onAdFail();
				}
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if(manager != null)
					manager.onAdSuccess();
			}

			@Override
			public void onAdOpened() {

				super.onAdOpened();
			}
		});

		ad.setVisibility(View.VISIBLE);
		addView(ad);
		AddCloseBtn();
		
		ad.setBackgroundColor(Color.BLACK);
		
		reload();
		
	} 
	catch(Exception e)
	{
		onFailedToReceiveAd(null);
	}
}
	/**
	 * The error code is ignored, and the internal callers pass null.
	 */
	public void onFailedToReceiveAd(AdRequest.ErrorCode errorCode){
		if(manager != null)
			manager.onAdFail();
	}

	public void onReceiveAd(){
		if(manager != null)
			manager.onAdSuccess();
	}
	
	
	@Override
	public void release() {
		if(ad!=null) {
			// The listener is detached first so the destroyed view cannot call back into the
			// manager. A failure to remove the view is swallowed so the reference is still
			// cleared.
			ad.setAdListener(null);
			ad.destroy();
			
			try {
				removeView(ad);
			} catch (Exception e) {
				
			}
			
			ad = null;
		}
		
		super.release();
	}
	
	@Override
	public void reload() {
		try {
			if(ad != null) {
				// Requests made on the emulator are marked as test requests.
				com.google.android.gms.ads.AdRequest adrequest = new com.google.android.gms.ads.AdRequest.Builder()
						.addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR).build();
				
				ad.loadAd(adrequest);
			}
		} catch (Exception e) {
			onFailedToReceiveAd(null);
		}
	}
}
