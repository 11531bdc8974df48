// Stand-in for the ads SDK's InterstitialAd (the full-screen ad): a request loads nothing, so the
// ad is never loaded, never shown, and its listener never hears of it.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	public InterstitialAd(Context context, String adUnitId) {
	}

	/** Sets the listener of its ad events. */
	public void setAdListener(AdListener listener) {
	}

	/** Loads an ad for the request. */
	public void loadAd(AdRequest request) {
	}

	/** Whether an ad is loaded. */
	public boolean isLoaded() {
		// Always false here, whereas the SDK's isLoaded turns true once an ad has loaded.
		return false;
	}

	/** Shows the loaded ad. */
	public void show() {
	}
}
