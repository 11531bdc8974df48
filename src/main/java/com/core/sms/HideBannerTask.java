/*
 * Sets the shared banner to GONE, so it stops taking space in the layout.
 */
package com.core.sms;

import android.view.View;

/**
 * Takes the banner off the screen; runs on the UI thread.
 */
final class HideBannerTask implements Runnable {

	@Override
	public final void run() {
		CoinShop.banner.setVisibility(View.GONE);
	}
}
