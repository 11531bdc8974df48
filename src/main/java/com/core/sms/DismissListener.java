/*
 * Dialog button handler that cancels the dialog and leaves the shared ad state and canShowExit
 * untouched.
 */
package com.core.sms;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

	final CoinShop owner;

	DismissListener(CoinShop owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		Callback mListener = owner.listener;
		dialog.cancel();
	}
}
