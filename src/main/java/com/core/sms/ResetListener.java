/*
 * Dialog button handler that resets canShowExit, vibrates and refreshes ad state, then only
 * cancels the dialog, without exiting or showing an ad.
 */
package com.core.sms;

import android.content.DialogInterface;

final class ResetListener implements DialogInterface.OnClickListener {

	final CoinShop owner;

	ResetListener(CoinShop owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		CoinShop.canShowExit = true;
		CoinShop.doVibrator();
		CoinShop.updateAdState();
		dialog.cancel();
	}
}
