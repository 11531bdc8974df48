/*
 * Tracks one pressed button from touch down to touch up, and tells the listener of a click only
 * when the finger lifts over that same button while it is still visible and enabled. The pressed
 * button is the only state, and release clears it.
 */
package com.peldalor.game.input;

import android.view.MotionEvent;

import com.peldalor.game.button.ClickEvent;

/**
 * Turns touches into clicks on a set of buttons: a touch down on a visible, enabled button presses
 * it, and lifting the finger over the same button clicks it. Touches are in the buttons' parent
 * coordinates; the array is kept, so later changes to the buttons count.
 */
public class ButtonGroup {
	private final ClickEvent[] buttons;
	private final ButtonListener listener;
	private ClickEvent active;

	public ButtonGroup(ClickEvent[] buttons, ButtonListener listener) {
		this.buttons = buttons;
		this.listener = listener;
	}

	/** Returns true when the touch went to a button. */
	public boolean onTouch(float x, float y, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Drops any press left from a touch stream that never ended before looking for a new
			// one.
			release();
			for (ClickEvent button : buttons) {
				if (button != null && button.visible && button.isEnabled() && button.contains(x, y)) {
					active = button;
					button.setPressed(true);
					return true;
				}
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (active == null) {
				return false;
			}
			// Sliding off the button unpresses it and sliding back presses it again; the button
			// stays tracked either way.
			active.setPressed(active.contains(x, y));
			return true;
		case MotionEvent.ACTION_UP:
			if (active == null) {
				return false;
			}
			ClickEvent clicked = active;
			// Checked before release, and the listener is told after it, so the button is already
			// unpressed when onButton runs.
			boolean inside = clicked.visible && clicked.isEnabled() && clicked.contains(x, y);
			release();
			if (inside) {
				listener.onButton(clicked);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			release();
			return false;
		default:
			// Other actions, such as a second finger, are claimed while a button is held.
			return active != null;
		}
	}

	private void release() {
		if (active != null) {
			active.setPressed(false);
			active = null;
		}
	}
}
