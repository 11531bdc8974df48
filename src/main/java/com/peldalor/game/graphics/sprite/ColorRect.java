/*
 * Keeps a top and a bottom ARGB colour and draws a width-by-height quad with per-vertex colours,
 * so GL blends them into a vertical gradient. It switches off texturing and turns on the colour
 * array for its own draw, then restores them, leaving the state that textured quads expect.
 */
package com.peldalor.game.graphics.sprite;

import com.peldalor.game.graphics.TextureRegion;
import com.peldalor.game.graphics.widget.Widget;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * An untextured rectangle of one colour, or of a gradient from a top to a bottom colour.
 */
public class ColorRect extends Widget {
	private static final FloatBuffer VERTICES = TextureRegion.floats(8);
	private static final FloatBuffer COLORS = TextureRegion.floats(16);

	/** ARGB of the top and the bottom edge. */
	private int top = 0xFFFFFFFF;
	private int bottom = 0xFFFFFFFF;

	public ColorRect(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public ColorRect(float width, float height, int argb) {
		this(width, height);
		setColor(argb);
	}

	public void setColor(int argb) {
		top = argb;
		bottom = argb;
	}

	public void setColor(float r, float g, float b, float a) {
		// Each channel rounds to the nearest byte value: 0.5 gives 128, from 127.5 + 0.5.
		setColor(((int) (a * 255f + 0.5f) << 24) | ((int) (r * 255f + 0.5f) << 16) | ((int) (g * 255f + 0.5f) << 8)
				| (int) (b * 255f + 0.5f));
	}

	/** A vertical gradient from colors[0] at the top to colors[1] at the bottom, both opaque RGB. */
	public void setColors(int[] colors) {
		// Alpha is forced to opaque, and a longer array uses only its first and last entries.
		top = 0xFF000000 | colors[0];
		bottom = 0xFF000000 | colors[colors.length - 1];
	}

	@Override
	protected void onDraw(GL10 gl) {
		float a = getDrawAlpha();
		VERTICES.clear();
		VERTICES.put(0f).put(0f).put(width).put(0f).put(0f).put(height).put(width).put(height).flip();
		COLORS.clear();
		// The vertex order matches the strip: the two bottom corners come first, then the two top
		// ones.
		putColor(bottom, a);
		putColor(bottom, a);
		putColor(top, a);
		putColor(top, a);
		COLORS.flip();
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, VERTICES);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, COLORS);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}

	private static void putColor(int argb, float alpha) {
		// The unsigned shift keeps alpha from sign-extending for colours with the high bit set;
		// the draw alpha then multiplies it.
		COLORS.put(((argb >> 16) & 0xFF) / 255f).put(((argb >> 8) & 0xFF) / 255f).put((argb & 0xFF) / 255f)
				.put(((argb >>> 24) / 255f) * alpha);
	}
}
