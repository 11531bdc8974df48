// Stand-in for the ads SDK's banner view: an empty view, as a request loads no ad into it.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class e_2 extends FrameLayout {
	public e_2(Context context, String adUnitId) {
		super(context);
	}

	/** Loads an ad for the request. */
	public void a(b_2 request) {
	}
}
