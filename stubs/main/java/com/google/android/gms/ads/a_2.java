// Stand-in for the ads SDK's ad listener (the renamed AdListener): no ad event ever comes, so none
// of its methods is called.
package com.google.android.gms.ads;

public class a_2 {
	public void a() {
	}

	public void b() {
	}

	public void c() {
	}

	public void d() {
	}
}
