package com.core.sms;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.c_2;

/**
 * Ad callbacks: a and b set canShowExit true, while c and d set it false.
 */
final class AdEventListener extends a_2 {

	final CoinShop owner;

	AdEventListener(CoinShop owner) {
		this.owner = owner;
	}

	@Override
	public final void a() {
		CoinShop.canShowExit = true;
		CoinShop.updateAdState();
		// A fresh request is loaded on both paths. The ad is shown only when adLoading is set.
		if (owner.adLoading) {
			b_2 adRequest = new c_2().a();
			owner.interstitial.a(adRequest);
			CoinShop.showAd(owner, owner.activity);
		} else {
			b_2 adRequest = new c_2().a();
			owner.interstitial.a(adRequest);
		}
	}

	@Override
	public final void b() {
		CoinShop.canShowExit = true;
	}

	@Override
	public final void c() {
		CoinShop.canShowExit = false;
	}

	@Override
	public final void d() {
		CoinShop.canShowExit = false;
	}
}
