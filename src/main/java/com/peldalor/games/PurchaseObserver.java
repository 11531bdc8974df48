/*
 * Forwards billing answers onto the handler's thread and calls back into the activity from there.
 */
package com.peldalor.games;

import android.os.Handler;

/**
 * Hears the billing service's answers, through PurchaseRegistry, and hands them to the activity on
 * the handler's thread: whether billing is supported, and each coin pack (mm1 to mm5) bought.
 */
public class PurchaseObserver {
	private final NongTraiActivity activity;
	private final Handler handler;

	public PurchaseObserver(NongTraiActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/** The service's answer to checkBillingSupported. */
	public void onBillingSupported(final boolean supported) {
		// Posted, so setBillingSupported runs on the handler's thread whatever thread calls this.
		handler.post(new Runnable() {
			@Override
			public void run() {
				activity.setBillingSupported(supported);
			}
		});
	}

	/** A purchase went through; a product other than the coin packs is not credited. */
	public void onPurchased(final String productId) {
		// Posts applyLevelBonus once for each entry of NongTraiActivity.musicKeys equal to the
		// product id; an id that matches none posts nothing.
		for (String key : NongTraiActivity.musicKeys) {
			if (key.equals(productId)) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						activity.applyLevelBonus(productId);
					}
				});
			}
		}
	}
}
