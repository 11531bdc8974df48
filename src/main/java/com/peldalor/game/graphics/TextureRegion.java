/*
 * Maps a region of a page to a quad. drawPart scales the logical frame to the requested size,
 * clips it to both the slice and the trimmed pixels, turns page pixels into texture coordinates
 * and draws through quad. The two direct buffers are shared by every region, so drawing must stay
 * on one thread.
 */
package com.peldalor.game.graphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A rectangle of a texture page. width and height are its logical (untrimmed) size; the pixels lie
 * at (x + trimX, y + trimY), trimWidth by trimHeight, with y counted down from the page's top.
 */
public class TextureRegion {
	private static final FloatBuffer VERTICES = floats(8);
	private static final FloatBuffer TEX_COORDS = floats(8);

	public final Texture texture;
	public final float x;
	public final float y;
	public final float width;
	public final float height;
	public final float trimX;
	public final float trimY;
	public final float trimWidth;
	public final float trimHeight;

	/** The whole page. */
	public TextureRegion(Texture whole) {
		this(whole, 0, 0, whole.width, whole.height, 0, 0, whole.width, whole.height);
	}

	protected TextureRegion(Texture texture, float x, float y, float width, float height, float trimX, float trimY,
			float trimWidth, float trimHeight) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.trimX = trimX;
		this.trimY = trimY;
		this.trimWidth = trimWidth;
		this.trimHeight = trimHeight;
	}

	/**
	 * Draws the region stretched so that its logical frame covers (0, 0) to (w, h), y up.
	 */
	public void draw(GL10 gl, float w, float h) {
		drawPart(gl, 0f, 1f, w, h);
	}

	/**
	 * Draws the horizontal slice [from, to] (fractions of the logical width) of the region,
	 * stretched as in draw.
	 */
	public void drawPart(GL10 gl, float from, float to, float w, float h) {
		if (!texture.bind(gl)) {
			return;
		}
		float sx = w / width;
		float sy = h / height;
		// The slice is clipped to the trimmed pixels, so transparent margins are never drawn. For
		// example, width 100, trimX 10, trimWidth 80 and a slice from 0.5 to 1 give left 50 and
		// right 90.
		float left = Math.max(trimX, from * width);
		float right = Math.min(trimX + trimWidth, to * width);
		// An empty slice, or one lying wholly in the margin, binds the page but draws nothing.
		if (right <= left) {
			return;
		}
		// trimY counts down from the top, so with y up the pixels start at height - trimY -
		// trimHeight: height 100, trimY 10 and trimHeight 60 span 30 to 90, times sy.
		float bottom = (height - trimY - trimHeight) * sy;
		float top = (height - trimY) * sy;
		float u0 = (x + left) / texture.width;
		float u1 = (x + right) / texture.width;
		// Texture v grows downwards in page rows, so vTop is the smaller value; quad pairs it with
		// the upper vertices.
		float vTop = (y + trimY) / texture.height;
		float vBottom = (y + trimY + trimHeight) / texture.height;
		quad(gl, left * sx, bottom, right * sx, top, u0, vBottom, u1, vTop);
	}

	static void quad(GL10 gl, float x0, float y0, float x1, float y1, float u0, float v0, float u1, float v1) {
		VERTICES.clear();
		// The order is bottom-left, bottom-right, top-left, top-right, which GL_TRIANGLE_STRIP
		// needs to make one quad from two triangles.
		VERTICES.put(x0).put(y0).put(x1).put(y0).put(x0).put(y1).put(x1).put(y1).flip();
		TEX_COORDS.clear();
		TEX_COORDS.put(u0).put(v0).put(u1).put(v0).put(u0).put(v1).put(u1).put(v1).flip();
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, VERTICES);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, TEX_COORDS);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/** A direct float buffer for vertex data. */
	public static FloatBuffer floats(int count) {
		// Four bytes per float, in native order, because GL reads the buffer directly.
		return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}
}
