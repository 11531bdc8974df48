// Stand-in for the in-app billing service (the market's billing service of the old in-app billing
// API): billing is unsupported here, and every purchase request is refused.
package com.peldalor.billing.impl;

import android.content.Context;

public class BillingService {
	public void setContext(Context context) {
	}

	public boolean checkBillingSupported() {
		// Always false here, so billing never counts as supported.
		return false;
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		return false;
	}
}
