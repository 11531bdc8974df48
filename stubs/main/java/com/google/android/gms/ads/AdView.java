// Stand-in for the ads SDK's AdView (the banner): an empty view, as a request loads no ad into it.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Unlike the SDK's banner, loadAd here does nothing, so no ad ever shows.
 */
public final class AdView extends FrameLayout {
	public AdView(Context context, String adUnitId) {
		super(context);
	}

	/** Loads an ad for the request. */
	public void loadAd(AdRequest request) {
	}
}
