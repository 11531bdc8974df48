/*
 * Adds an id, an enabled flag, a pressed flag and touch padding to Widget. contains converts a
 * parent point into local coordinates and tests it against the padded rectangle, and subclasses
 * draw according to pressed.
 */
package com.peldalor.game.button;

import com.peldalor.game.graphics.widget.Widget;

/**
 * A button: a widget with an id that its listener switches on. A hidden or disabled button takes no
 * touches. The touch area is the widget's rectangle, widened by the padding of setTouchArea.
 */
public abstract class ClickEvent extends Widget {
	private final int id;
	private boolean enabled = true;
	protected boolean pressed;
	private float padLeft;
	private float padBottom;
	private float padRight;
	private float padTop;

	protected ClickEvent(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) {
			// Disabling clears pressed, so a button held down when it is disabled does not stay
			// drawn pressed.
			pressed = false;
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	/** Widens the touch area beyond the drawn rectangle by these amounts. */
	public void setTouchArea(float left, float bottom, float right, float top) {
		padLeft = left;
		padBottom = bottom;
		padRight = right;
		padTop = top;
	}

	/** Whether the point, in the parent's coordinates, lies in the touch area. */
	public boolean contains(float px, float py) {
		float lx = toLocalX(px);
		float ly = toLocalY(py);
		// For example, width 100 with padLeft 10 and padRight 5 accepts local x from -10 to 105;
		// negative padding shrinks the area.
		return lx >= -padLeft && lx <= getWidth() + padRight && ly >= -padBottom && ly <= getHeight() + padTop;
	}
}
