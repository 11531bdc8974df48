/*
 * Dialog button handler that resets canShowExit, vibrates and refreshes ad state before ending the
 * whole process with System.exit(0).
 */
package com.core.sms;

import android.content.DialogInterface;

final class ExitListener implements DialogInterface.OnClickListener {

	final CoinShop owner;

	ExitListener(CoinShop owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		CoinShop.canShowExit = true;
		CoinShop.doVibrator();
		CoinShop.updateAdState();
		System.exit(0);
	}
}
