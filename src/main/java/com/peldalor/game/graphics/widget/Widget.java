/*
 * Base of every drawn node: it holds position, size, anchor, scale, rotation, visibility and
 * alpha, and draw turns them into a GL matrix around the subclass's onDraw. Alpha reaches children
 * through one static value that draw multiplies on the way in and restores on the way out.
 * Subclasses read it through applyDrawAlpha and reset the colour when that returns true.
 */
package com.peldalor.game.graphics.widget;

import javax.microedition.khronos.opengles.GL10;

/**
 * A positioned 2-D node. (x, y) is where its anchor point lies in its parent's coordinates, y up;
 * the anchor is given as fractions of its size and is also the pivot of scale and rotation. draw
 * applies all of that, then calls onDraw, which paints in local coordinates where the widget spans
 * (0, 0) to (width, height).
 */
public abstract class Widget {
	/** The alpha that the widgets being drawn hand down to their children. */
	private static float drawAlpha = 1f;

	public float posX;
	public float posY;
	public float width;
	public float height;
	public float alpha = 1f;
	/** Degrees, counter-clockwise. */
	public float rotation;
	public boolean visible = true;
	protected float anchorX;
	protected float anchorY;
	protected float scaleX = 1f;
	protected float scaleY = 1f;

	/** The alpha to paint with: this widget's, times that of the widgets around it. */
	protected static float getDrawAlpha() {
		return drawAlpha;
	}

	/**
	 * Sets the GL colour to the alpha to paint with, unless that is 1: then the colour that the
	 * caller set, such as a fade's tint, stays. Returns whether it set one, to be reset after.
	 */
	protected static boolean applyDrawAlpha(GL10 gl) {
		if (drawAlpha >= 1f) {
			return false;
		}
		gl.glColor4f(1f, 1f, 1f, drawAlpha);
		return true;
	}

	public void draw(GL10 gl) {
		if (!visible) {
			return;
		}
		// Saved here and restored after onDraw, so siblings drawn next get the parent's alpha
		// again; a parent at 0.5 with a child at 0.5 paints the child at 0.25.
		float outer = drawAlpha;
		drawAlpha = outer * alpha;
		gl.glPushMatrix();
		gl.glTranslatef(posX, posY, 0f);
		if (rotation != 0f) {
			gl.glRotatef(rotation, 0f, 0f, 1f);
		}
		gl.glScalef(scaleX, scaleY, 1f);
		// Shifts by the anchor last, inside the rotation and scale, so the anchor point lands on
		// (posX, posY) and turning and scaling pivot on it.
		gl.glTranslatef(-anchorX * getWidth(), -anchorY * getHeight(), 0f);
		onDraw(gl);
		gl.glPopMatrix();
		drawAlpha = outer;
	}

	protected abstract void onDraw(GL10 gl);

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setAnchor(float ax, float ay) {
		anchorX = ax;
		anchorY = ay;
	}

	public void setPosition(float x, float y) {
		this.posX = x;
		this.posY = y;
	}

	public void setPosition(float ax, float ay, float x, float y) {
		setAnchor(ax, ay);
		setPosition(x, y);
	}

	public void translate(float dx, float dy) {
		posX += dx;
		posY += dy;
	}

	public void setScale(float scale) {
		setScale(scale, scale);
	}

	public void setScale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/** Left edge in the parent's coordinates; a mirrored widget spans to the left of its anchor. */
	public float getLeft() {
		// With a negative scale the anchor's far side becomes the left: width 100, anchorX 0.25
		// and scaleX -1 give posX - 75.
		return posX - (scaleX < 0f ? anchorX - 1f : anchorX) * getWidth() * scaleX;
	}

	/** Bottom edge in the parent's coordinates. */
	public float getBottom() {
		return posY - (scaleY < 0f ? anchorY - 1f : anchorY) * getHeight() * scaleY;
	}

	/** Width as drawn, with the scale. */
	public float getScaledWidth() {
		return getWidth() * Math.abs(scaleX);
	}

	/** Height as drawn, with the scale. */
	public float getScaledHeight() {
		return getHeight() * Math.abs(scaleY);
	}

	/** Maps an x of the parent's coordinates to this widget's local x. */
	public float toLocalX(float px) {
		// Undoes position, scale and anchor in turn: posX 100, scaleX 2, anchorX 0.5 and width 40
		// map px 120 to 20 / 2 + 20 = 30.
		return (px - posX) / scaleX + anchorX * getWidth();
	}

	/** Maps a y of the parent's coordinates to this widget's local y. */
	public float toLocalY(float py) {
		return (py - posY) / scaleY + anchorY * getHeight();
	}
}
