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
		if ((owner.interstitial != null) && (owner.interstitial.isLoaded())) {
			owner.interstitial.show();
		} else {
			if (owner.interstitial == null) {
				CoinShop.loadAdInternal(owner);
				if (owner.interstitial != null && (owner.interstitial.isLoaded())) {
					owner.interstitial.show();
				}
			}
		}

		// A pending request calls show() again in the same run, then clears smsPending and flips
		// alternatePopup.
		if (owner.smsPending) {
			if (owner.interstitial != null && (owner.interstitial.isLoaded())) {
				owner.interstitial.show();
				owner.smsPending = !owner.smsPending;
				owner.alternatePopup = !owner.alternatePopup;
			}
		}

	}
}
