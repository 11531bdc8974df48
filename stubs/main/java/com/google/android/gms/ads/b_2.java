// Stand-in for the ads SDK's ad request (the renamed AdRequest): it carries nothing.
package com.google.android.gms.ads;

public final class b_2 {
	b_2() {
	}
}
