/*
 * Dialog button handler that resets canShowExit, vibrates and refreshes ad state, then asks its
 * CoinShop to show a full-screen ad.
 */
package com.core.sms;

import android.content.DialogInterface;

final class ContinueListener implements DialogInterface.OnClickListener {

	final CoinShop owner;

	ContinueListener(CoinShop owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		CoinShop.canShowExit = true;
		CoinShop.doVibrator();
		CoinShop.updateAdState();
		owner.showFullScreenAd();
	}
}
