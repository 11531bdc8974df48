/*
 * Lays out a source's items in one horizontal row and scrolls them by one offset. While a finger
 * drags, touches set the offset directly. Release or cancel starts settling, and each draw then
 * calls step to carry the fling, slow it by the friction and ease the row back between minOffset
 * and 0, optionally onto an item boundary. An up without a drag hit-tests the slots instead.
 */
package com.peldalor.game.scroll;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.peldalor.game.graphics.widget.Widget;

import javax.microedition.khronos.opengles.GL10;

/**
 * A horizontal row of items that a finger drags and flings. The slot of item i stands at startMargin
 * + i times (itemWidth + spacing), centred in the view's height, moved by the offset (0 or less); an
 * item's own position shifts it within its slot. A tap that does not drag calls the onClick of the
 * item whose slot it hits. The fling runs in draw, as there is no update.
 */
public class Scroller {
	private static final float DRAG_SLOP = 10f;

	private final ScrollSource source;
	private final ScrollConfig config;
	private Widget[] items = new Widget[0];
	private float offset;
	private float velocity;
	private boolean touching;
	private boolean dragging;
	private boolean settling;
	private float downX;
	private float lastX;
	private long lastMoveTime;
	private long lastStepTime;

	public Scroller(ScrollSource source, ScrollConfig config) {
		this.source = source;
		this.config = config;
	}

	public static ScrollConfig createConfig(float viewWidth, float viewHeight, float itemWidth, float itemHeight,
			float spacing) {
		ScrollConfig config = new ScrollConfig();
		config.viewWidth = viewWidth;
		config.viewHeight = viewHeight;
		config.itemWidth = itemWidth;
		config.itemHeight = itemHeight;
		config.spacing = spacing;
		return config;
	}

	/** Takes the items from the source. */
	public void layout() {
		int n = source.getItemCount();
		items = new Widget[n];
		for (int i = 0; i < n; i++) {
			// Each item must be both a ScrollItem and a Widget: this casts to Widget and tap casts
			// back to ScrollItem.
			items[i] = (Widget) source.getItem(i);
		}
	}

	private float slotX(int i) {
		return config.startMargin + i * stride() + offset;
	}

	private float slotY() {
		return (config.viewHeight - config.itemHeight) * 0.5f;
	}

	private float stride() {
		return config.itemWidth + config.spacing;
	}

	private float minOffset() {
		// Full row length: with no margins, five items 100 wide and spacing 10 give 540, so a
		// 400-wide view has a minimum offset of -140; a row shorter than the view gets 0 and
		// cannot scroll.
		float content = config.startMargin + items.length * stride() - config.spacing + config.endMargin;
		return Math.min(0f, config.viewWidth - content);
	}

	public void scrollTo(float offset) {
		this.offset = Math.max(minOffset(), Math.min(0f, offset));
		velocity = 0f;
		settling = false;
	}

	public float getOffset() {
		return offset;
	}

	public void onTouch(float x, float y, MotionEvent event) {
		long now = SystemClock.uptimeMillis();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			dragging = false;
			settling = false;
			velocity = 0f;
			downX = x;
			lastX = x;
			lastMoveTime = now;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!touching) {
				break;
			}
			if (!dragging && Math.abs(x - downX) > DRAG_SLOP) {
				dragging = true;
			}
			if (dragging) {
				// At least 1 ms, so two moves in the same millisecond cannot divide by zero.
				float dt = Math.max(1L, now - lastMoveTime) / 1000f;
				velocity = clamp((x - lastX) / dt);
				// While dragging, the row may pass its bounds by the margins; step pulls it back
				// after release.
				offset = Math.max(minOffset() - config.endMargin, Math.min(config.startMargin, offset + x - lastX));
			}
			lastX = x;
			lastMoveTime = now;
			break;
		case MotionEvent.ACTION_UP:
			if (!touching) {
				break;
			}
			touching = false;
			if (dragging) {
				// A finger held still for more than 100 ms before lifting releases with no fling.
				if (now - lastMoveTime > 100L) {
					velocity = 0f;
				}
				settling = true;
				lastStepTime = now;
			} else {
				tap(x, y);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			settling = true;
			lastStepTime = now;
			break;
		default:
			break;
		}
	}

	private float clamp(float v) {
		return Math.max(-config.maxVelocity, Math.min(config.maxVelocity, v));
	}

	private void tap(float x, float y) {
		for (int i = 0; i < items.length; i++) {
			float left = slotX(i);
			if (x >= left && x <= left + config.itemWidth && y >= slotY() && y <= slotY() + config.itemHeight) {
				((ScrollItem) items[i]).onClick();
				return;
			}
		}
	}

	/** Moves a released row on: the fling slows by the friction, then the row settles in bounds. */
	private void step() {
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastStepTime) / 1000f;
		lastStepTime = now;
		if (dt <= 0f) {
			return;
		}
		offset += velocity * dt;
		// Friction applies per tenth of a second, scaled by the frame time: at 0.6, a 0.1 s step
		// keeps 60% of the speed and a 0.05 s step about 77%.
		velocity *= (float) Math.pow(config.friction, dt * 10f);
		float min = minOffset();
		if (offset > 0f || offset < min) {
			velocity = 0f;
		}
		if (Math.abs(velocity) < 20f) {
			velocity = 0f;
			float target = Math.max(min, Math.min(0f, offset));
			if (config.snapToItem) {
				// With a stride of 110, a target of -160 rounds to -110, which is then clamped
				// into bounds again.
				target = Math.max(min, Math.min(0f, Math.round(target / stride()) * stride()));
			}
			float move = target - offset;
			if (Math.abs(move) < 0.5f) {
				offset = target;
				settling = false;
			} else {
				// Covers a tenth of the gap for each 10 ms of frame time, up to all of it, so the
				// row eases in and jumps to the target once within half a unit.
				offset += move * Math.min(1f, dt * 10f);
			}
		}
	}

	public void draw(GL10 gl) {
		if (settling) {
			step();
		}
		for (int i = 0; i < items.length; i++) {
			gl.glPushMatrix();
			gl.glTranslatef(slotX(i), slotY(), 0f);
			items[i].draw(gl);
			gl.glPopMatrix();
		}
	}
}
