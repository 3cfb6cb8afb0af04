/*
 * Runs a banner slot: a FrameLayout that places itself either as a separate window or on the
 * activity's content view, then walks the providers array, building each source by reflection
 * until one reports a loaded ad. Provider callbacks post messages to handler, so success and
 * failure are handled on the thread that built the manager, in the order they arrive. The first
 * success latches adSuccess and slides the provider in with a random translate animation. An
 * activation counter makes each delayed hide apply only to the activation it was posted for.
 * hideAd, showAd, pause and resume share isLayoutRemoved to decide whether a timed re-show is
 * scheduled.
 */
package com.google.ads.searchads.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.lang.reflect.Constructor;
import java.util.Random;

public class BannerAdManager extends FrameLayout implements Animation.AnimationListener
{

	private static final int AD_SUCCESS = 1;
	private static final int AD_FAIL = 2;
	
	/**
	 * Tried in order by nextProvider. Each entry needs a public (Context, BannerAdManager)
	 * constructor; otherwise getProvider returns null and the entry is skipped.
	 */
	private Class[] providers ={ AdmobProvider.class };
	/**
	 * Index of the current source in providers. It stays -1 until the first source is tried, and
	 * that value is what makes loadAd start the chain.
	 */
	private int currentProviderId;

	private AdBaseProvider currentProvider;

	/**
	 * Set true on the first loaded ad and reset only by the constructors. After that, onAdFail no
	 * longer switches providers and onAdSuccess posts nothing.
	 */
	private boolean adSuccess;
	private boolean isActive;
	/**
	 * Raised on each activation and sent as the code of that activation's delayed hide, so a hide
	 * posted for an earlier activation no longer matches and is ignored.
	 */
	private int activeIndex;
	/**
	 * Whether activations schedule the 4-second hide; it holds whatever the last activateAd call
	 * was given.
	 */
	private boolean hasTimeout;
	private Handler activationHandler;
	private Handler handler;
	/**
	 * Static cache of the SDK level, shared by all instances; 0 means it has not been read yet.
	 */
	private static int osVer = 0;

	private float scaleRatio;

	private Context mContext = null;

	private WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;
	LayoutParams frameParams =null;
	/**
	 * Set by message 3 and cleared by message 5. While it is true, hideAd schedules neither
	 * message 3 nor the re-show.
	 */
	boolean isLayoutRemoved = false;
	public String mId = "";
	
	
	
	/**
	 * Used when the view is inflated from layout XML. It prepares the layout parameters but
	 * attaches itself nowhere, leaving that to the layout that inflated it, then starts loading.
	 */
	public BannerAdManager(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		mContext = context;
		currentProviderId = -1;
		adSuccess = false;
		isActive = false;
		activeIndex = 0;
		hasTimeout = false;

		activationHandler = new Handler() {
			public void handleMessage(Message message) {
				// The message code carries an activation number, so only the latest activation's
				// timeout hides the ad.
				if (BannerAdManager.this.activeIndex == message.what)
					BannerAdManager.this.deactivateAd();
			}
		};

		handler = new Handler() {
			public void handleMessage(Message message) {
				// Codes 1 and 2 come from onAdSuccess and onAdFail. Code 3 (from hideAd and pause)
				// sets isLayoutRemoved, 5 (from showAd and resume) clears it, and 4 (from hideAd)
				// shows the ad again.
				switch (message.what) {
				case AD_SUCCESS:
					internalOnAdSuccess();
					break;

				case AD_FAIL:
					nextProvider();
					break;
					
				case 3:
					if(isLayoutRemoved == false) {
						isLayoutRemoved = true;
					}
					break;
					
				case 4:
					showAd();
					break;
					
				case 5:
					if(isLayoutRemoved == true) {
						isLayoutRemoved = false;
					}
					break;

				default:
					break;
					
				}

			}

		};
		// Pixels per dp, used to scale the 80 dp vertical slides; a density of 2.0 gives a
		// 160-pixel slide.
		scaleRatio = context.getResources().getDisplayMetrics().density;

		// createView has to run before loadAd, because nextProvider adds each provider using
		// frameParams.
		createView();		
		loadAd();
	}

	@Override
	protected void  onLayout (boolean changed, int l, int t, int r, int b){  

		  super.onLayout(changed, l, t, r, b); 
		
		}

	
	/**
	 * Main constructor: pos picks one of nine placements, staticPosition picks a separate window
	 * or the content view, and loading starts only after the view is placed. The context must be
	 * an Activity, since both branches cast it.
	 */
	public BannerAdManager(Context context, String id, int pos, boolean staticPosition) {
		super(context);
		mContext = context;
		currentProviderId = -1;
		adSuccess = false;
		isActive = false;
		activeIndex = 0;
		hasTimeout = false;

		activationHandler = new Handler() {
			public void handleMessage(Message message) {
				if (BannerAdManager.this.activeIndex == message.what)
					BannerAdManager.this.deactivateAd();
			}
		};

		handler = new Handler() {
			public void handleMessage(Message message) {
				switch (message.what) {
				case AD_SUCCESS:
					internalOnAdSuccess();
					break;

				case AD_FAIL:
					nextProvider();
					break;
					
				case 3:
					if(isLayoutRemoved == false) {
						isLayoutRemoved = true;
					}
					break;
					

				case 4:
					showAd();
					break;
					
				case 5:
					if(isLayoutRemoved == true) {
						isLayoutRemoved = false;
					}
					break;

				default:
					break;
					
				}

			}

		};
		scaleRatio = context.getResources().getDisplayMetrics().density;
		
		createView();
		// Positions read row by row across a 3x3 grid, so 2 is top-right and 7 is bottom-center;
		// any other value falls back to top-left.
		if (staticPosition) {
			switch (pos) {
				case 0: wmParams.gravity = Gravity.LEFT | Gravity.TOP; break;
				case 1: wmParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP; break;
				case 2: wmParams.gravity = Gravity.RIGHT | Gravity.TOP; break;
				case 3: wmParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL; break;
				case 4: wmParams.gravity = Gravity.CENTER_HORIZONTAL; break;
				case 5: wmParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL; break;
				case 6: wmParams.gravity = Gravity.LEFT | Gravity.BOTTOM; break;
				case 7: wmParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM; break;
				case 8: wmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM; break;
				default: wmParams.gravity = Gravity.LEFT | Gravity.TOP; break;
			}

			// Removing the view first keeps it from being added to a window twice. When it is not
			// attached, the failure is caught and printed.
			try {
				wm.removeViewImmediate(this);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}

			this.setId(1);
			wm.addView(this, wmParams);
			// The overlay is a window of its own, so it is released when the activity's window goes.
			((Activity)context).getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				public void onViewAttachedToWindow(View v) {
				}

				public void onViewDetachedFromWindow(View v) {
					release();
				}
			});
		}
		else {
			// Same grid for the in-layout placement, except that 4 uses full CENTER gravity.
			switch (pos) {
				case 0: frameParams.gravity = Gravity.LEFT | Gravity.TOP; break;
				case 1: frameParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP; break;
				case 2: frameParams.gravity = Gravity.RIGHT | Gravity.TOP; break;
				case 3: frameParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL; break;
				case 4: frameParams.gravity = Gravity.CENTER; break;
				case 5: frameParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL; break;
				case 6: frameParams.gravity = Gravity.LEFT | Gravity.BOTTOM; break;
				case 7: frameParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM; break;
				case 8: frameParams.gravity = Gravity.RIGHT | Gravity.BOTTOM; break;
				default: frameParams.gravity = Gravity.LEFT | Gravity.TOP; break;
			}
			
			this.setId(1);
			((Activity)context).addContentView(this, frameParams);
		}
		
		InitOrder(id);
		// Loading starts only after placement, so the first provider is added to a view that is
		// already attached.
		loadAd();
	}
	
	private void createView() {
		wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();
		wmParams.gravity = Gravity.BOTTOM;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
		wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		
		// Not focusable keeps key input with the activity. Not touch modal lets touches outside
		// the banner reach the windows behind it. The two layout flags let the window extend past
		// the normal screen bounds.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | 
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | 
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | 
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS; // cho phep lay ca phan status bar
		// A translucent format lets the window's transparent areas show what lies beneath, and
		// windowAnimations 0 turns off the system's window transitions.
		wmParams.format = PixelFormat.TRANSLUCENT;
		wmParams.windowAnimations = 0;
		
		// Shared by the content-view placement and by every provider that nextProvider adds.
		frameParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private void InitOrder(String shourtnerId) {
				
	}

	private void deactivateAd() {
		isActive = false;
		hideAd();
	}
	
	/**
	 * Returns null past the end of providers or when reflective construction throws; nextProvider
	 * treats either case as a skip.
	 */
	private AdBaseProvider getProvider(int index) {

		if (index >= providers.length)
			return null;

		Class providerClass = providers[index];
		AdBaseProvider provider = null;
		try {
			Constructor constructor = providerClass.getConstructor(Context.class, BannerAdManager.class);
			provider = (AdBaseProvider) constructor.newInstance(getContext(), this);
		} catch (Exception e) {
		}
		return provider;
	}

	
	private TranslateAnimation getTranslateAnimation(boolean isHide) {
		TranslateAnimation translateAnimation;
		// nextInt can be negative, and Java's % keeps the sign, so index ranges from -3 to 3. For
		// example, -7 % 4 is -3, which takes the default branch.
		int index = (new Random(System.currentTimeMillis())).nextInt() % 4;
		
		if(isHide) {
			// Hiding moves the provider from rest to 80 dp down or up, or by its own width left or
			// right; negative indices slide it up.
			switch (index) {
			case 0:
				translateAnimation = new TranslateAnimation(0.0f, 0.0f,
						0.0f, scaleRatio * 80.0f);
				break;
			default:
			case 1:
				translateAnimation = new TranslateAnimation(0.0f, 0.0f,
						0.0f, scaleRatio * -80.0f);
				break;
			case 2:
				translateAnimation = new TranslateAnimation(0.0f,
						-currentProvider.getWidth(), 0.0f, 0.0f);
				break;
			case 3:
				translateAnimation = new TranslateAnimation(0.0f,
						currentProvider.getWidth(), 0.0f, 0.0f);
			}	
		} else {
			// Showing is the mirror image: the provider starts offset and ends at rest, and
			// negative indices bring it in from below.
			switch (index) {
			default:
			case 0:
				translateAnimation = new TranslateAnimation(0.0f, 0.0f,
						scaleRatio * 80.0f, 0.0f);
				break;
			case 1:
				translateAnimation = new TranslateAnimation(0.0f, 0.0f,
						scaleRatio * -80.0f, 0.0f);
				break;
			case 2:
				translateAnimation = new TranslateAnimation(
						-currentProvider.getWidth(), 0.0f, 0.0f, 0.0f);
				break;
			case 3:
				translateAnimation = new TranslateAnimation(
						currentProvider.getWidth(), 0.0f, 0.0f, 0.0f);
			}
		}
				
		return translateAnimation;
	}
	
	/**
	 * fillAfter keeps the provider at its off-screen end position once the 800 ms slide finishes.
	 * onAnimationEnd hides the container itself only when isActive is false.
	 */
	public void hideAd() {
		if (currentProvider != null) {
			Animation animation = getTranslateAnimation(true);
			animation.setDuration(800L);
			animation.setAnimationListener(this);

			animation.setFillAfter(true);

			currentProvider.setVisibility(View.VISIBLE);
			currentProvider.startAnimation(animation);

			// Unless the flag is already set, it is set after 1 s and showAd is queued for 30 s,
			// so the banner comes back on its own.
			if(!isLayoutRemoved) {
				handler.sendEmptyMessageDelayed(3, 1000);
				handler.sendEmptyMessageDelayed(4, 30000);				
			}
		}
	}

	public void showAd() {
		if (currentProvider != null) {
			// The flag is cleared through the handler, so it stays set until that message runs.
			if(isLayoutRemoved)
				handler.sendEmptyMessage(5);
			
			// onAnimationEnd may have made the container invisible, so it is shown again before
			// the slide-in starts.
			setVisibility(View.VISIBLE);
			Animation animation = getTranslateAnimation(false);
			animation.setDuration(800L);
			animation.setAnimationListener(this);
			currentProvider.setVisibility(View.VISIBLE);
			currentProvider.startAnimation(animation);
		}
	}

	private void internalOnAdSuccess() {
		// Uses the last timeout mode given to activateAd; it is false until activateAd is called
		// with true.
		activateAd(hasTimeout);
	}

	/**
	 * The old provider is released and removed only after a new one has been built. The new one is
	 * added invisible until activation slides it in, and init starts its load. When construction
	 * fails, the index advances and the next entry is tried. With the single entry here, a failed
	 * build at index 0 moves to index 1, finds nothing and stops with no provider.
	 */
	public void nextProvider() {
		AdBaseProvider provider = getProvider(currentProviderId + 1);
		if (provider != null) {
			if (currentProvider != null) {
				currentProvider.release();
				removeView(currentProvider);
			}
			currentProvider = provider;
			currentProviderId++;
			currentProvider.setVisibility(View.INVISIBLE);
			addView(currentProvider, frameParams);
			currentProvider.init();
		} else if (currentProviderId + 1 < providers.length) {
			currentProviderId++;
			nextProvider();
		}
	}

	/**
	 * Before any ad has loaded this only records showAd as the timeout mode. After a load, it
	 * slides the ad in if it was not active and raises activeIndex. When showAd is true it also
	 * posts a hide after 4 s tagged with the new index: with activeIndex 3 it posts what=3, which
	 * acts only if no later activation has raised the index to 4.
	 */
	public void activateAd(boolean showAd) {
		if (adSuccess) {
			if (!isActive) {
				showAd();
			}

			isActive = true;
			activeIndex++;
			if (showAd) {
				activationHandler.sendEmptyMessageDelayed(activeIndex, 4000);
			}
		}

		hasTimeout = showAd;
	}

	public boolean getAdHasTimeout() {
		return hasTimeout;
	}
	
	/**
	 * Falls back to Cupcake if reading the SDK level throws.
	 */
	public int getOSVersion() {
		if(osVer == 0) {
			try {
				osVer = Build.VERSION.SDK_INT;
			} catch (Exception e) {
				osVer = Build.VERSION_CODES.CUPCAKE;
			}
		}
		
		return osVer;
	}
	
	public float getScaleRatio() {
		return scaleRatio;
	}

	/**
	 * The first call starts the provider chain. Later calls reload the current provider and
	 * activate it again without a timeout.
	 */
	public void loadAd() {
		if (currentProviderId != -1) {
			if (currentProvider != null) {
				currentProvider.reload();
				activateAd(false);
			}
		} else {
			nextProvider();
		}
	}
	
	/**
	 * Ignored once any ad has loaded. Otherwise the switch to the next source runs on the handler,
	 * not inside the provider's callback.
	 */
	public void onAdFail() {
		
		if(adSuccess == false)
			handler.sendEmptyMessage(AD_FAIL);
	}
	
	/**
	 * Only the first success posts a message.
	 */
	public void onAdSuccess() {
		if(adSuccess == false) {
			adSuccess = true;
			handler.sendEmptyMessage(AD_SUCCESS);
		}
	}

	
	@Override
	public void onAnimationEnd(Animation animation) {
		
		// Runs after both hide and show slides; the whole container is hidden only when the ad has
		// been deactivated.
		if (isActive == false)
			setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	/**
	 * isActive is left unchanged here, so onAnimationEnd keeps the container visible while the
	 * provider slides out.
	 */
	public void pause() {
		if(currentProvider != null)
			currentProvider.pause();
		
		hideAd();
		if(isLayoutRemoved == false) {
			handler.sendEmptyMessageDelayed(3, 1000);
		}
	}
	
	/**
	 * The view is removed from the window manager only when its layout params are the wmParams
	 * object and it is attached. With the content-view placement its params are frameParams, so it
	 * stays in the activity's view tree.
	 */
	public void release() {
		if(currentProvider != null)
			currentProvider.release();
		if(getLayoutParams() == wmParams && isAttachedToWindow())
			wm.removeViewImmediate(this);
	}
	
	/**
	 * The flag is cleared through the handler and the ad is slid back in; without a provider
	 * nothing is shown.
	 */
	public void resume() {
		if(currentProvider != null)
			currentProvider.resume();
		if(isLayoutRemoved)
			handler.sendEmptyMessage(5);
		showAd();
	}
}
