/*
 * Wraps the ad library and the coin offer for the game. init stores the activity, gets the
 * vibrator, and builds and loads the banner, which the static field shares with the show and hide
 * banner tasks. The full-screen ad is built on first request by loadAdInternal, whose event
 * listener holds this instance, while showAd posts a show task to the UI thread. showMessage
 * builds the offer dialog on the UI thread and picks its last button from canShowExit. init must
 * run before any other call, as the static banner and vibrator stay null until then.
 */
package com.core.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Base of AdManager: the banner and the full-screen ad, the coin offer and the store page. Coins
 * would come from an SMS payment, a billing service that this build does not have, so the offer
 * never pays; listener hears of coins only from a payment.
 */
public class CoinShop {

	/** False while an ad is open or has taken the player out of the game. */
	static boolean canShowExit = true;

	/** The banner view: WindowHelper puts it on the screen, the banner tasks show and hide it. */
	public static AdView banner;

	/**
	 * Static so that doVibrator can reach it without an instance; it is set by init.
	 */
	private static Vibrator vibrator;

	Activity activity;
	private String adUnitId;
	/** Built on the first request to show it, by loadAdInternal. */
	InterstitialAd interstitial;
	boolean adLoading;
	boolean smsPending;
	boolean alternatePopup;
	Callback listener;

	/**
	 * Runs before the activity has a view: the banner is only built here, and the full-screen ad
	 * is left until it is first asked for.
	 */
	public void init(Activity activity, String appKey) {
		this.activity = activity;
		this.adUnitId = appKey;
		vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// A second init replaces the shared banner with a new view, so the tasks then act on the
		// newest one.
		banner = new AdView(activity, appKey);
		banner.loadAd(new AdRequest.Builder().build());
	}

	public void setListener(Callback listener) {
		this.listener = listener;
	}

	/** Asks for a fresh banner ad. */
	static void updateAdState() {
		banner.loadAd(new AdRequest.Builder().build());
	}

	static void doVibrator() {
		// A 50 ms buzz.
		vibrator.vibrate(50);
	}

	/** Shows the full-screen ad on the UI thread if it is loaded. */
	static void showAd(CoinShop owner, Activity activity) {
		// The ad library's views belong to the UI thread, so the show is posted rather than run on
		// the caller's thread.
		activity.runOnUiThread(new AdShowTask(owner));
	}

	static void loadAdInternal(CoinShop owner) {
		// Each call builds a new interstitial and drops the old one, so repeated calls start fresh
		// loads; the listener is handed the owner.
		owner.interstitial = new InterstitialAd(owner.activity, owner.adUnitId);
		owner.interstitial.setAdListener(new AdEventListener(owner));
		owner.interstitial.loadAd(new AdRequest.Builder().build());
	}

	public void showFullScreenAd() {
		showAd(this, activity);
	}

	/** The SMS payment is a billing service that this build does not have: always blocked. */
	public boolean isSmsBlocked() {
		return true;
	}

	/**
	 * The coin offer: type 1 when the player asks for coins, type 2 when the player lacks them.
	 * "Mua" only closes it, as no SMS payment can be made; the ad button shows the full-screen ad;
	 * the last button leaves the game, or closes the offer while an ad is out.
	 */
	public void showMessage(final int type, final String currencyWord) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// Any type other than 1 gets the longer text, which first says the player lacks
				// the currency and then offers more.
				builder.setMessage(type == 1 ? "Mua thêm " + currencyWord + "?"
						: "Bạn không đủ " + currencyWord + ". Mua thêm " + currencyWord + "?");
				builder.setPositiveButton("Mua", new DismissListener(CoinShop.this));
				builder.setNeutralButton("Xem quảng cáo", new ContinueListener(CoinShop.this));
				// canShowExit is read when the dialog is built, not when a button is pressed, so
				// changing it later does not swap the button on an open dialog.
				if (canShowExit) {
					builder.setNegativeButton("Thoát game", new ExitListener(CoinShop.this));
				} else {
					builder.setNegativeButton("Đóng", new ResetListener(CoinShop.this));
				}
				builder.show();
			}
		});
	}

	/** Opens the game's page in the store app, or on the store's web site without one. */
	public void openStoreListing(String packageName) {
		try {
			// Only a store app handles the market scheme. Without one, startActivity throws
			// ActivityNotFoundException and the web page is opened instead; that second call is
			// not guarded.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}
