/*
 * Single-method listener that takes an integer event type; AdManager.setCallback registers one.
 */
package com.core.sms;

public interface Callback {
	public void onEvent(int aEventType);
}
