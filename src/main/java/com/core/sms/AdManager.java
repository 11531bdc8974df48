/*
 * Static facade over a single AdManager instance. init2 must run first: it creates that instance
 * and stores the activity that the other methods use, including the banner tasks posted to the UI
 * thread, and any call made before it dereferences null.
 */
package com.core.sms;

import android.app.Activity;

public final class AdManager extends CoinShop {

	
	static AdManager instance = null;
	
	public static void showCoinOffer(int type, String message) {
		instance.showMessage(type, message);
	}

	private static Activity activity2;
	public static void init2(Activity activity, String keyGoogle) {
		activity2 = activity;
		instance = new AdManager();
		instance.init(activity, keyGoogle);
	}

	public static void setCallback(Callback listener) {
		instance.setListener(listener);
	}

	/**
	 * Only returns isSmsBlocked from the instance; no ad request is issued here.
	 */
	public static boolean loadAd() {
		return instance.isSmsBlocked();
	}

	public static void showInterstitial() {
		instance.showFullScreenAd();
	}
	
	public static void openStoreListing(){
		instance.openStoreListing(activity2.getPackageName());
	}
	
	public static void showBanner(){
		activity2.runOnUiThread(new ShowBannerTask());
	}
	
	public static void hideBanner(){
		activity2.runOnUiThread(new HideBannerTask());
	}
}
