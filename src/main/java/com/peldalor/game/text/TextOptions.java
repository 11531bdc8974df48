/*
 * Wrap settings read by TextLabel; getWrapWidth gives 0 when wrapping is off, and TextLabel treats
 * any width of 0 or less as no wrapping.
 */
package com.peldalor.game.text;

/**
 * Layout of a label's text: with word wrap on, lines are broken between words so that none is wider
 * than the maximum width.
 */
public class TextOptions {
	boolean wordWrap;
	float maxWidth;

	public void setWordWrap(boolean wordWrap) {
		this.wordWrap = wordWrap;
	}

	public void setMaxWidth(float maxWidth) {
		this.maxWidth = maxWidth;
	}

	public float getWrapWidth() {
		return wordWrap ? maxWidth : 0f;
	}
}
