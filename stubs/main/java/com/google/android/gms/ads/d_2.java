// Stand-in for the ads SDK's interstitial (full-screen) ad: a request loads nothing, so the ad is
// never loaded, never shown, and its listener never hears of it.
package com.google.android.gms.ads;

import android.content.Context;

public final class d_2 {
	public d_2(Context context, String adUnitId) {
	}

	/** Sets the listener of its ad events. */
	public void a(a_2 listener) {
	}

	/** Loads an ad for the request. */
	public void a(b_2 request) {
	}

	/** Whether an ad is loaded. */
	public boolean a() {
		return false;
	}

	/** Shows the loaded ad. */
	public void b() {
	}
}
