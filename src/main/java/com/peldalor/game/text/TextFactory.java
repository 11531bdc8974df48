/*
 * Owns the shared text bitmap and its packing cursor: labels ask allocate for a rectangle, then
 * draw into it through getCanvas. The bitmap is made on the first canvas request and handed to the
 * buffer texture. Both methods lock on the factory, the same lock TextLabel holds while drawing.
 */
package com.peldalor.game.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.peldalor.game.graphics.Texture;
import com.peldalor.game.text.label.TextLabel;

/**
 * Makes labels and keeps the text buffer they are drawn into: the page of sprite sheet 0. Each
 * label's text takes a rectangle of the buffer, packed in rows; when the buffer is full, packing
 * starts again from the top.
 */
public final class TextFactory {
	private final FontRegistry fonts;
	private final Texture buffer;
	private Canvas canvas;
	private int rowX;
	private int rowY;
	private int rowHeight;

	public TextFactory(FontRegistry fonts, Texture buffer) {
		this.fonts = fonts;
		this.buffer = buffer;
	}

	public TextLabel createLabel(TextStyle style) {
		return new TextLabel(this, style, new TextOptions());
	}

	public TextLabel createLabel(TextStyle style, TextOptions options) {
		return new TextLabel(this, style, options);
	}

	public FontRegistry getFonts() {
		return fonts;
	}

	public Texture getBuffer() {
		return buffer;
	}

	/** The canvas over the buffer's pixels. */
	public synchronized Canvas getCanvas() {
		if (canvas == null) {
			// Sized from the buffer texture's width and height, the same bounds that allocate
			// packs within.
			Bitmap bitmap = Bitmap.createBitmap((int) buffer.width, (int) buffer.height, Bitmap.Config.ARGB_8888);
			buffer.setBitmap(bitmap);
			canvas = new Canvas(bitmap);
		}
		return canvas;
	}

	/** Reserves a w by h rectangle of the buffer and returns its top-left corner. */
	public synchronized int[] allocate(int w, int h) {
		// Shelf packing: on a 512-wide buffer with rowX at 400, a 150-wide request starts a new
		// row at rowY plus the height of the tallest rectangle in the old row.
		if (rowX + w > buffer.width) {
			rowX = 0;
			rowY += rowHeight;
			rowHeight = 0;
		}
		if (rowY + h > buffer.height) {
			rowX = 0;
			rowY = 0;
			rowHeight = 0;
		}
		int[] corner = { rowX, rowY };
		rowX += w;
		rowHeight = Math.max(rowHeight, h);
		return corner;
	}
}
