/*
 * setValue writes the digits of a clamped value into the glyph buffer and sets the shown run and
 * the width. onDraw draws each glyph as its tenth of the strip, moved into place with a translate.
 */
package com.peldalor.game.graphics.number;

import com.peldalor.game.graphics.TextureRegion;
import com.peldalor.game.graphics.widget.Widget;

import javax.microedition.khronos.opengles.GL10;

/**
 * A whole number drawn with digit glyphs: the strip region holds the glyphs 0 to 9 side by side.
 * The digits are written right-aligned into a buffer of capacity glyphs, with an optional prefix and
 * suffix glyph (-1 for none), and are advanced by a glyph's width plus the spacing.
 */
public class Counter extends Widget {
	private static final int GLYPH_COUNT = 10;

	public long value;
	public long shownValue = -1L;
	public final int capacity;
	public final int[] glyphs;
	public int prefixGlyph = -1;
	public int suffixGlyph = -1;
	private final TextureRegion strip;
	private final float spacing;
	private final float glyphWidth;
	private int start;
	private int count;

	public Counter(TextureRegion strip, float spacing, int capacity) {
		this.strip = strip;
		this.spacing = spacing;
		this.capacity = capacity;
		this.glyphs = new int[capacity];
		this.glyphWidth = strip.width / GLYPH_COUNT;
		this.height = strip.height;
		setValue(0L);
	}

	public void setValue(long v) {
		// Negatives show as 0, and an unchanged value skips the rewrite, so changing prefixGlyph
		// or suffixGlyph only shows after the value changes.
		value = v < 0L ? 0L : v;
		if (value == shownValue) {
			return;
		}
		shownValue = value;
		int at = capacity;
		if (suffixGlyph != -1) {
			glyphs[--at] = suffixGlyph;
		}
		long rest = value;
		// A do-while, so 0 still writes one digit. For example, 305 with a suffix in capacity 5
		// fills slots 1 to 4 with 3, 0, 5 and the suffix; more glyphs than capacity throw.
		do {
			glyphs[--at] = (int) (rest % 10L);
			rest /= 10L;
		} while (rest > 0L);
		if (prefixGlyph != -1) {
			glyphs[--at] = prefixGlyph;
		}
		setGlyphs(glyphs, at, capacity - at);
	}

	/** Shows count glyphs of g from start on. */
	public void setGlyphs(int[] g, int start, int count) {
		if (g != glyphs) {
			System.arraycopy(g, start, glyphs, start, count);
		}
		this.start = start;
		this.count = count;
		// For example, 3 glyphs 20 wide with spacing 2 give 3 * 20 + 2 * 2 = 64.
		this.width = count == 0 ? 0f : count * glyphWidth + (count - 1) * spacing;
	}

	@Override
	protected void onDraw(GL10 gl) {
		boolean tinted = applyDrawAlpha(gl);
		for (int i = 0; i < count; i++) {
			int glyph = glyphs[start + i];
			float from = (float) glyph / GLYPH_COUNT;
			gl.glPushMatrix();
			// The shift moves glyph i to its slot and cancels the glyph's offset in the strip: in
			// a strip 200 wide, digit 7 starts 140 units in, so it is moved back by 140.
			gl.glTranslatef(i * (glyphWidth + spacing) - from * strip.width, 0f, 0f);
			strip.drawPart(gl, from, from + 1f / GLYPH_COUNT, strip.width, strip.height);
			gl.glPopMatrix();
		}
		if (tinted) {
			// Restores opaque white when applyDrawAlpha reported a tint, so later draws are not
			// tinted.
			gl.glColor4f(1f, 1f, 1f, 1f);
		}
	}
}
