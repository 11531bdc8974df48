/*
 * Sets the shared banner VISIBLE again; CoinShop.init must have built it first.
 */
package com.core.sms;

import android.view.View;

/**
 * Makes the banner visible; runs on the UI thread.
 */
final class ShowBannerTask implements Runnable {

	@Override
	public final void run() {
		CoinShop.banner.setVisibility(View.VISIBLE);
	}
}
