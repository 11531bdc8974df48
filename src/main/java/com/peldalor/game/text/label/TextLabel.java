/*
 * Renders a string into the factory's shared bitmap and draws that rectangle as its texture.
 * setText and setColor call render, which wraps the lines, sizes the widget, reserves a slot with
 * a one-pixel margin, clears and redraws the slot under the factory lock, and marks the buffer
 * dirty. Until the first render, onDraw draws nothing.
 */
package com.peldalor.game.text.label;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.peldalor.game.graphics.TrimmedRegion;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.text.TextFactory;
import com.peldalor.game.text.TextOptions;
import com.peldalor.game.text.TextStyle;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * A line or paragraph of text in a registered font. setText lays the text out, draws it into the
 * text buffer and makes the widget as large as the text.
 */
public class TextLabel extends Widget {
	private final TextFactory factory;
	private final TextOptions options;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = "";
	private TrimmedRegion region;
	private int slotWidth;
	private int slotHeight;

	public TextLabel(TextFactory factory, TextStyle style, TextOptions options) {
		this.factory = factory;
		this.options = options;
		paint.setTypeface(factory.getFonts().get(style.fontKey));
		paint.setTextSize(style.size);
		paint.setColor(style.color);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		render();
	}

	public String getText() {
		return text;
	}

	public void setColor(int argb) {
		paint.setColor(argb);
		render();
	}

	private List<String> layout() {
		List<String> lines = new ArrayList<String>();
		float wrap = options.getWrapWidth();
		// The limit -1 keeps trailing empty lines, so "a\n" gives two lines; empty text gives one
		// empty line.
		for (String paragraph : text.split("\n", -1)) {
			if (wrap <= 0f) {
				lines.add(paragraph);
				continue;
			}
			String line = "";
			for (String word : paragraph.split(" ")) {
				String longer = line.isEmpty() ? word : line + " " + word;
				// A word moves to a new line only when the current line already has text, so a
				// word wider than the wrap width stays whole on a line of its own.
				if (!line.isEmpty() && paint.measureText(longer) > wrap) {
					lines.add(line);
					line = word;
				} else {
					line = longer;
				}
			}
			lines.add(line);
		}
		return lines;
	}

	private void render() {
		List<String> lines = layout();
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float lineHeight = Math.max(metrics.descent - metrics.ascent, paint.getTextSize());
		float textWidth = 0f;
		for (String line : lines) {
			textWidth = Math.max(textWidth, paint.measureText(line));
		}
		width = textWidth;
		height = lineHeight * lines.size();
		int w = (int) Math.ceil(width) + 2;
		int h = (int) Math.ceil(height) + 2;
		// A slot is reused while the new text fits it: shorter text keeps the larger slot, and the
		// region keeps the slot's size.
		if (region == null || w > slotWidth || h > slotHeight) {
			int[] corner = factory.allocate(w, h);
			slotWidth = w;
			slotHeight = h;
			region = new TrimmedRegion(factory.getBuffer(), corner[0], corner[1], w, h, 0, 0, w, h);
		}
		Canvas canvas = factory.getCanvas();
		synchronized (factory) {
			canvas.save();
			canvas.clipRect(region.x, region.y, region.x + slotWidth, region.y + slotHeight);
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
			// Ascent is negative, so the first baseline sits one margin pixel plus the font's
			// ascent below the top of the slot.
			float baseline = region.y + 1 - metrics.ascent;
			for (String line : lines) {
				canvas.drawText(line, region.x + 1, baseline, paint);
				baseline += lineHeight;
			}
			canvas.restore();
		}
		factory.getBuffer().markDirty();
	}

	@Override
	protected void onDraw(GL10 gl) {
		if (region == null) {
			return;
		}
		boolean tinted = applyDrawAlpha(gl);
		// The y shift puts the top of the text at height even in a slot taller than the text: a
		// height of 20.4 gives a 23-pixel slot and a shift of -1.6.
		gl.glPushMatrix();
		// the slot holds one pixel of margin around the text
		gl.glTranslatef(-1f, -(slotHeight - height - 1f), 0f);
		region.draw(gl, slotWidth, slotHeight);
		gl.glPopMatrix();
		if (tinted) {
			gl.glColor4f(1f, 1f, 1f, 1f);
		}
	}
}
