/*
 * Reacts to interstitial ad lifecycle events for a CoinShop by toggling the shared static
 * canShowExit flag, and when an ad closes it requests a fresh interstitial so one is ready for the
 * next show.
 */
package com.core.sms;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Ad callbacks: onAdClosed and onAdLoaded set canShowExit true, while onAdOpened and
 * onAdLeftApplication set it false.
 */
final class AdEventListener extends AdListener {

	final CoinShop owner;

	AdEventListener(CoinShop owner) {
		this.owner = owner;
	}

	@Override
	public final void onAdClosed() {
		CoinShop.canShowExit = true;
		CoinShop.updateAdState();
		// When the owner's adLoading flag is set, the new load request is followed at once by a
		// showAd call; otherwise the ad is only reloaded.
		if (owner.adLoading) {
			AdRequest adRequest = new AdRequest.Builder().build();
			owner.interstitial.loadAd(adRequest);
			CoinShop.showAd(owner, owner.activity);
		} else {
			AdRequest adRequest = new AdRequest.Builder().build();
			owner.interstitial.loadAd(adRequest);
		}
	}

	@Override
	public final void onAdLoaded() {
		CoinShop.canShowExit = true;
	}

	@Override
	public final void onAdOpened() {
		CoinShop.canShowExit = false;
	}

	@Override
	public final void onAdLeftApplication() {
		CoinShop.canShowExit = false;
	}
}
