package com.core.sms;

/**
 * Shows the interstitial if ready, creating it through loadAdInternal when none exists yet.
 */
final class AdShowTask implements Runnable {
	final CoinShop owner;

	AdShowTask(CoinShop owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if ((owner.interstitial != null) && (owner.interstitial.a())) {
			owner.interstitial.b();
		} else {
			if (owner.interstitial == null) {
				CoinShop.loadAdInternal(owner);
				if (owner.interstitial != null && (owner.interstitial.a())) {
					owner.interstitial.b();
				}
			}
		}

		// A pending request calls b() again in the same run, then clears smsPending and flips
		// alternatePopup.
		if (owner.smsPending) {
			if (owner.interstitial != null && (owner.interstitial.a())) {
				owner.interstitial.b();
				owner.smsPending = !owner.smsPending;
				owner.alternatePopup = !owner.alternatePopup;
			}
		}

	}
}
