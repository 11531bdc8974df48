/*
 * Wraps the private preferences file named referrer with string reads and writes.
 */
package com.core.sms;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The install referrer values that GRefer keeps, in a preferences file of their own.
 */
final class PrefStore {

	private final SharedPreferences prefs;

	PrefStore(Context context) {
		prefs = context.getSharedPreferences("referrer", Context.MODE_PRIVATE);
	}

	void putString(String key, String value) {
		// commit writes synchronously, so the value is stored when putString returns.
		prefs.edit().putString(key, value).commit();
	}

	String getString(String key, String def) {
		return prefs.getString(key, def);
	}
}
