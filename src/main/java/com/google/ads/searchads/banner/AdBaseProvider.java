package com.google.ads.searchads.banner;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebViewDatabase;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/**
 * Base layout for one banner ad source owned by a BannerAdManager. The manager constructs it and
 * calls init to load an ad, and the source reports results back through the manager reference,
 * which release clears. pause, resume and the close-button hook do nothing here unless a subclass
 * overrides them.
 */
abstract class AdBaseProvider extends RelativeLayout {

	ImageButton mCloseBtn = null;
	protected String  mAdmobId = "";
	protected BannerAdManager manager;
	
	protected void AddCloseBtn() {
	}
	
	static boolean isTablet(Context context) {
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    if(Build.MODEL.equals("M040"))
	    	return false;
	    // Counts as a tablet when both sides are at least 728 pixels: 800x1280 qualifies and
	    // 720x1280 does not. Model M040 is always excluded.
	    return (metrics.heightPixels >= 728 && metrics.widthPixels >= 728);
	}
	
	
	public abstract void init();
	
	public abstract void reload();
	
	public void pause() {
		
	}

	public void release() {
		manager = null;
	}
	
	public void resume() {
		
	}
	
	public AdBaseProvider(Context context, BannerAdManager adsmanager) {
		super(context);
		manager = adsmanager;
		// The manager's id is copied once, so later changes to mId are not seen by this source.
		mAdmobId = manager.mId;
	}
	
	/**
	 * Answers true only on Froyo or older, and only when no WebView database instance can be
	 * obtained. It answers false once the manager has been released.
	 */
	protected boolean hasBrokenWebView() {
		if(manager != null && manager.getOSVersion() <= Build.VERSION_CODES.FROYO) {
			WebViewDatabase db = WebViewDatabase.getInstance(getContext());
			if(db == null)
				return true;
		}
		
		return false;
	}
}
