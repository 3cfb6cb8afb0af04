/*
 * Callbacks for the positive and negative buttons of AdNew.ShowExitDialog.
 */
package com.google.ads.searchads;

public interface AdDialogListener{
	public void DoPosAction();
	public void DoNavAction();
}
