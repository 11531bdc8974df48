/*
 * Every alignTo form reduces to a target point, and place moves the widget so that its fractional
 * point lands on that point.
 */
package com.peldalor.game.graphics;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.widget.Widget;

/**
 * Layout: places a widget so that its point (ax, ay), in fractions of its own size, lands on the
 * point (bx, by) of the target, in fractions of the target's bounds or of the scene. The widget's
 * anchor stays as it is.
 */
public final class DrawUtil {
	private DrawUtil() {
	}

	public static void alignTo(Widget w, float ax, float ay, Widget target, float bx, float by) {
		place(w, ax, ay, target.getLeft() + bx * target.getScaledWidth(),
				target.getBottom() + by * target.getScaledHeight());
	}

	public static void alignTo(Widget w, float ax, float ay, GameContext screen, float bx, float by) {
		place(w, ax, ay, bx * screen.getWidth(), by * screen.getHeight());
	}

	/** Puts a bar on top of the target, its left end dx from the target's left edge. */
	public static void alignTo(Widget bar, float dx, Widget target) {
		alignTo(bar, 0f, 0f, target, 0f, 1f);
		// After the bar's bottom-left is aligned to the target's top-left, dx shifts it right.
		bar.translate(dx, 0f);
	}

	public static void centerOn(Widget w, Widget target) {
		alignTo(w, 0.5f, 0.5f, target, 0.5f, 0.5f);
	}

	private static void place(Widget w, float ax, float ay, float px, float py) {
		// The offset posX - getLeft() keeps the anchor. With posX 50, left 30, scaled width 40 and
		// ax 0.5, a target x of 200 puts the left edge at 180 and posX at 200.
		w.setPosition(px - ax * w.getScaledWidth() + (w.posX - w.getLeft()),
				py - ay * w.getScaledHeight() + (w.posY - w.getBottom()));
	}
}
