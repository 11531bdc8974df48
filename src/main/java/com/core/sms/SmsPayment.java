/*
 * A static hook, never instantiated, that passes the game over to AdManager.
 */
package com.core.sms;

/**
 * What the game does at a game over: it shows the full-screen ad.
 */
public final class SmsPayment {

	private SmsPayment() {
	}

	public static void onGameOver() {
		AdManager.showInterstitial();
	}
}
