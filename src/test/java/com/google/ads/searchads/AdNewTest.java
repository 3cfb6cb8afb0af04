/*
 * Robolectric tests of AdNew's full-screen ad, exit dialog and banner container. Each test gets a
 * freshly set-up activity. Ad load results arrive as tasks posted to the main looper, so each test
 * calls idle() before it asserts on anything a load causes. A shown interstitial appears as a
 * started AdActivity, read back from the activity's shadow.
 */
package com.google.ads.searchads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdNewTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Runs the posted main-looper tasks; without it onAdLoaded never fires and no ad is shown.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean adActivityStarted() {
		// getNextStartedActivity takes the intent off the queue, so each check sees only the
		// starts made since the previous check.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent != null && intent.getComponent().getClassName().equals(AdActivity.class.getName());
	}

	@Test
	public void fullScreenAdShowsOnceLoaded() throws Exception {
		// AdNew keeps its activity in a static field, which an earlier test may have set.
		Field stored = AdNew.class.getDeclaredField("mActivity");
		stored.setAccessible(true);
		// With the static activity cleared, ShowAdsInterstitial before InitAds is expected to
		// start nothing.
		stored.set(null, null);
		AdNew.ShowAdsInterstitial("game");
		idle();
		assertFalse(adActivityStarted());

		// The start only happens once idle() lets the load answer and the listener call show(),
		// hence false before idle and true after.
		AdNew.ShowAdsFull(activity, "game");
		assertFalse(adActivityStarted());
		idle();
		assertTrue(adActivityStarted());

		// After InitAds the stored activity is used, so ShowAdsInterstitial now opens the ad.
		AdNew.InitAds(activity);
		AdNew.ShowAdsInterstitial("game");
		idle();
		assertTrue(adActivityStarted());
	}

	@Test
	public void exitDialogCarriesBannerAndCallsListener() {
		AdNew.InitAds(activity);
		final StringBuilder calls = new StringBuilder();
		AdDialogListener listener = new AdDialogListener() {
			public void DoPosAction() {
				calls.append("pos ");
			}

			public void DoNavAction() {
				calls.append("nav ");
			}
		};
		int title = android.R.string.dialog_alert_title;
		AdNew.ShowExitDialog(title, android.R.string.ok, android.R.string.cancel, listener);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(title), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(android.R.string.ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(activity.getString(android.R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The exit dialog's custom view is expected to be a container whose first child is the
		// AdView.
		assertTrue(((ViewGroup) shadowOf(dialog).getView()).getChildAt(0) instanceof AdView);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());

		// A second dialog checks the negative button; "pos nav " proves each button reached its
		// own callback exactly once and in click order.
		AdNew.ShowExitDialog(title, android.R.string.ok, android.R.string.cancel, listener);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("pos nav ", calls.toString());

		// A null listener is allowed: the click still closes the dialog without a callback.
		AdNew.ShowExitDialog(title, android.R.string.ok, android.R.string.cancel, null);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void adViewMovesToTheLatestContainer() {
		AdNew.InitAds(activity);
		// A view has only one parent, so each GetAdView call must move the same AdView into a new
		// container and leave the previous one empty.
		ViewGroup first = (ViewGroup) AdNew.GetAdView();
		View banner = first.getChildAt(0);
		assertTrue(banner instanceof AdView);
		ViewGroup second = (ViewGroup) AdNew.GetAdView();
		assertNotSame(first, second);
		assertSame(banner, second.getChildAt(0));
		assertEquals(0, first.getChildCount());
	}
}
