/*
 * Tests BannerAdManager placed by AdNew.ShowAdsBanner in the content view or as a window overlay,
 * or built from an attribute set, and then its hide, pause, resume, timed activation, reload and
 * release. Load answers come from posted main-looper tasks, so tests advance looper time with
 * idle() and judge visibility by shows(). The controller is kept so one test can drive the
 * activity lifecycle. ADMOB_BANNER is a static shared by all tests; one test empties it to force
 * failed loads, so tearDown restores it.
 */
package com.google.ads.searchads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.ads.searchads.AdConst;
import com.google.ads.searchads.AdNew;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {

	/**
	 * Read once when the class loads, so tearDown can put back the value that every other test
	 * expects.
	 */
	private static final String BANNER_ID = AdConst.ADMOB_BANNER;

	private ActivityController<Activity> controller;
	private Activity activity;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		AdConst.ADMOB_BANNER = BANNER_ID;
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The banner shows when its provider is on screen and not held slid out. */
	private static boolean shows(BannerAdManager manager) {
		View provider = manager.getChildAt(0);
		// isShown is true only if the provider and all its ancestors are visible and attached to a
		// window.
		return provider.isShown() && provider.getAnimation() == null;
	}

	private BannerAdManager showInContent(int pos) {
		AdNew.ShowAdsBanner(activity, "game", pos, false);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Each call adds a new manager, so the last child of the content view is the newest one
		// even when an earlier banner remains.
		return (BannerAdManager) content.getChildAt(content.getChildCount() - 1);
	}

	private BannerAdManager loadedInContent() {
		BannerAdManager manager = showInContent(7);
		idle(1);
		return manager;
	}

	@Test
	public void bannerInContentShowsOnceLoadedAtItsCell() {
		BannerAdManager middle = showInContent(4);
		assertEquals(1, middle.getId());
		assertTrue(middle.getChildAt(0) instanceof AdmobProvider);
		// Not shown yet because the load result has not been delivered.
		assertFalse(shows(middle));
		idle(1);
		assertTrue(shows(middle));
		View content = (View) middle.getParent();
		// Position 4 is expected to be centred on both axes. For example, with content 800 high
		// and a banner 50 high, the top must be 375, and 375 + 25 = 400 = 800 / 2.
		assertEquals(content.getHeight() / 2, middle.getTop() + middle.getHeight() / 2);
		assertEquals(content.getWidth() / 2, middle.getLeft() + middle.getWidth() / 2);

		BannerAdManager top = showInContent(1);
		idle(1);
		// Position 1 sits at the top edge.
		assertEquals(0, top.getTop());
	}

	@Test
	public void failedLoadMovesOnAndShowsNothing() {
		// An empty ad unit id makes AdView report onAdFailedToLoad(3) instead of onAdLoaded.
		AdConst.ADMOB_BANNER = "";
		BannerAdManager manager = showInContent(7);
		idle(1);
		assertFalse(shows(manager));
	}

	@Test
	public void bannerAsOverlayTakesItsCellWithoutFocusAndLeavesWithTheActivity() {
		AdNew.ShowAdsBanner(activity, "game", 8, true);
		// As an overlay the manager is added to the window manager rather than the content view,
		// so it is the last view there.
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		BannerAdManager manager = (BannerAdManager) views.get(views.size() - 1);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) manager.getLayoutParams();
		assertEquals(1, manager.getId());
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, params.gravity);
		int passing = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// Masking with both flags checks that both bits are set, whatever other flags are present;
		// together they let keys and touches outside the banner go to the activity.
		assertEquals(passing, params.flags & passing);
		idle(1);
		assertTrue(shows(manager));

		// Destroying the activity is expected to remove the overlay from the window manager.
		controller.pause().stop().destroy();
		assertFalse(((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews().contains(manager));
	}

	@Test
	public void bannerFromLayoutLoadsAndShows() {
		// Built the way layout inflation would build it, from an empty attribute set.
		BannerAdManager manager = new BannerAdManager(activity, Robolectric.buildAttributeSet().build());
		activity.setContentView(manager);
		idle(1);
		assertTrue(shows(manager));
	}

	@Test
	public void hideComesBackAfter30sAndPauseResumeFollow() {
		BannerAdManager manager = loadedInContent();
		manager.hideAd();
		idle(1);
		assertFalse(shows(manager));
		// idle(30) brings the total to 31 seconds since hideAd, past the 30-second return.
		idle(30);
		assertTrue(shows(manager));

		manager.pause();
		idle(1);
		assertFalse(shows(manager));
		manager.resume();
		idle(1);
		assertTrue(shows(manager));
	}

	@Test
	public void timedActivationTakesDownOnlyTheLatest() {
		BannerAdManager manager = loadedInContent();
		// The banner is still shown 3 s after timed activation and hidden by 5 s.
		manager.activateAd(true);
		idle(3);
		assertTrue(shows(manager));
		idle(2);
		assertEquals(View.INVISIBLE, manager.getVisibility());

		BannerAdManager kept = loadedInContent();
		kept.activateAd(true);
		idle(2);
		// A later activateAd(false) two seconds in replaces the pending take-down, so at 5 s the
		// banner still shows.
		kept.activateAd(false);
		idle(3);
		assertTrue(shows(kept));
	}

	@Test
	public void loadAdReloadsAndReleaseCutsCallbacks() {
		BannerAdManager manager = loadedInContent();
		final int[] loads = { 0 };
		// The AdView sits inside the provider; swapping its listener counts how often a load
		// answers.
		AdView ad = (AdView) ((ViewGroup) manager.getChildAt(0)).getChildAt(0);
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				loads[0]++;
			}
		});
		// loadAd sends a new request, which answers exactly once after the idle.
		manager.loadAd();
		idle(1);
		assertEquals(1, loads[0]);

		BannerAdManager released = showInContent(7);
		// Released before its load answers, the banner is expected to stay hidden once the posted
		// result runs.
		released.release();
		idle(1);
		assertFalse(shows(released));
	}
}
