// Stand-in for the ads SDK's ad request builder (the renamed AdRequest.Builder).
package com.google.android.gms.ads;

public final class c_2 {
	/** Builds the request. */
	public b_2 a() {
		return new b_2();
	}
}
