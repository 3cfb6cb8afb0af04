/*
 * Walks the calls a game makes, from init through banner, full-screen ad and exit dialog, under
 * Robolectric, and prints what resulted instead of asserting. The banner, the GetAdView container,
 * the opened interstitial and the dialog's title, buttons and embedded banner are each read back
 * and written to standard output.
 */
package com.google.ads.searchads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What a game does with AdNew, run under Robolectric: mvn -B -q test -Dtest=AdsExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdNew.InitAds(activity);
		AdNew.ShowAdsBanner(activity, "game", 7, false);
		View adView = AdNew.GetAdView();
		AdNew.ShowAdsFull(activity, "game");
		// One second of main-looper time lets the posted load results arrive, so the banner shows
		// and the interstitial opens before anything is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// The banner manager gets id 1, as the banner tests assert, so it is found by that id.
		View banner = activity.findViewById(1);
		View content = (View) banner.getParent();
		ViewGroup provider = (ViewGroup) ((ViewGroup) banner).getChildAt(0);
		System.out.println("banner: " + banner.getWidth() + "x" + banner.getHeight() + " at (" + banner.getLeft() + ", "
				+ banner.getTop() + ") in content " + content.getWidth() + "x" + content.getHeight() + ", showing: "
				+ provider.isShown());
		System.out.println("GetAdView: " + adView.getClass().getSimpleName() + " holding "
				+ ((ViewGroup) adView).getChildAt(0).getClass().getSimpleName());
		// This relies on the interstitial having started during the idle; with no start,
		// getNextStartedActivity gives null.
		System.out.println("interstitial opened: " + shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// A null listener is accepted; the dialog still shows with its buttons.
		AdNew.ShowExitDialog(android.R.string.dialog_alert_title, android.R.string.ok, android.R.string.cancel, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("exit dialog: \"" + shadowOf(dialog).getTitle() + "\" ["
				+ dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
				+ dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "], banner inside: "
				+ ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0).getClass().getSimpleName());
	}
}
