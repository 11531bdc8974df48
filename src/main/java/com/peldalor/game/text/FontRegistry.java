/*
 * Maps string keys to the typefaces that labels use; registering a key again replaces its earlier
 * typeface.
 */
package com.peldalor.game.text;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The typefaces that labels name by key.
 */
public final class FontRegistry {
	private final Map<String, Typeface> fonts = new HashMap<String, Typeface>();

	public void register(String key, Typeface typeface) {
		fonts.put(key, typeface);
	}

	/** The typeface under that key, or the default one when none is registered. */
	public Typeface get(String key) {
		// A key registered with null also yields the default.
		Typeface typeface = fonts.get(key);
		return typeface != null ? typeface : Typeface.DEFAULT;
	}
}
