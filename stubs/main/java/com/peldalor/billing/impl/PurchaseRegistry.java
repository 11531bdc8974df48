// Stand-in for the billing response handler that hands the service's answers to the registered
// observer: this billing service never answers, so nothing reaches the observer.
package com.peldalor.billing.impl;

import com.peldalor.games.PurchaseObserver;

public final class PurchaseRegistry {
	private PurchaseRegistry() {
	}

	/**
	 * The observer is dropped here, so it never hears back.
	 */
	public static void register(PurchaseObserver observer) {
	}
}
