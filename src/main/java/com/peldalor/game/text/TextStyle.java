/*
 * Immutable font key, pixel size and colour that a TextLabel copies into its Paint when built.
 */
package com.peldalor.game.text;

/**
 * Font, size in pixels and ARGB colour of a label.
 */
public class TextStyle {
	public final String fontKey;
	public final int size;
	public final int color;

	public TextStyle(String fontKey, int size, int color) {
		this.fontKey = fontKey;
		this.size = size;
		this.color = color;
	}
}
