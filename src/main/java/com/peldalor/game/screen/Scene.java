/*
 * Base of every screen: it tracks whether it is shown (active) and whether it is paused, keeps a
 * clock that leaves out all paused time, and routes touches to the ButtonGroup that addButtons
 * makes. show, hide, pause and resume are guarded wrappers, so their hooks run only on a real
 * change of state. handleTouch is the engine's entry and runs onTouch under a lock on the context.
 */
package com.peldalor.game.screen;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.peldalor.game.button.ClickEvent;
import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.input.ButtonGroup;
import com.peldalor.game.input.ButtonListener;
import com.peldalor.game.time.GameClock;

import javax.microedition.khronos.opengles.GL10;

/**
 * A full-screen state with an int id, which the engine shows by id. On entry its resource hooks
 * name the sheets to load (onEnter) and to evict (onLeave), then onShow runs; while it is shown,
 * onUpdate and onDraw run every frame and touches and the back key come to it. It is its own clock:
 * milliseconds of uptime that stop while the scene is paused. Clicks on the buttons given to
 * addButtons come back through onButton.
 */
public abstract class Scene implements GameClock, ButtonListener {
	protected final GameContext context;
	protected ButtonGroup buttonGroup;
	private final int id;
	private boolean active;
	private boolean paused;
	/**
	 * pausedAt is the uptime at which the clock stopped; pausedFor adds up every finished pause
	 * and is subtracted from uptime.
	 */
	private long pausedAt;
	private long pausedFor;

	public Scene(int id, GameContext context) {
		this.id = id;
		this.context = context;
	}

	public final int getId() {
		return id;
	}

	@Override
	public final long getTime() {
		// Paused at uptime 10,000 with no earlier pause, this reads 10,000 until resumed at
		// 13,000; pausedFor then becomes 3,000, so at 14,000 it returns 11,000.
		return (paused ? pausedAt : SystemClock.uptimeMillis()) - pausedFor;
	}

	/** Shown and running: a paused scene is not active (GameScreen.pauseGame relies on it). */
	public final boolean isActive() {
		return active && !paused;
	}

	public final boolean isPaused() {
		return paused;
	}

	/** Stops the scene's clock. */
	public final void pause() {
		if (!paused) {
			pausedAt = SystemClock.uptimeMillis();
			paused = true;
			// onPause runs only on the first call, because the guard makes repeated calls do
			// nothing.
			onPause(context);
		}
	}

	/** Starts the scene's clock again where it stopped. */
	public final void resume() {
		if (paused) {
			pausedFor += SystemClock.uptimeMillis() - pausedAt;
			paused = false;
			onResume(context);
		}
	}

	protected void addButtons(ClickEvent[] buttons) {
		// Replaces any earlier group; this scene is the listener, so clicks arrive at its
		// onButton.
		buttonGroup = new ButtonGroup(buttons, this);
	}

	/** The engine's entry for a touch, in scene units. */
	public final boolean handleTouch(float x, float y, MotionEvent event) {
		// Holds the context's monitor while onTouch runs, so touch handling does not interleave
		// with other code that locks the context.
		synchronized (context) {
			return onTouch(x, y, event);
		}
	}

	/** Runs the resource hooks: how the engine enters the scene, before it shows it. */
	public final void enter(EffectQueue queue) {
		onEnter(queue);
		onLeave(queue);
	}

	/** Shows the scene, unless it is on screen already. */
	public final void show(GameContext ctx) {
		if (!active) {
			active = true;
			onShow(ctx);
		}
	}

	/** Hides the scene, unless the active scene still shows it. */
	public final void hide(GameContext ctx) {
		if (active && !ctx.shows(this)) {
			active = false;
			onHide(ctx);
		}
	}

	/** Enters and shows a scene that is drawn over the others rather than switched to. */
	public final void initialize() {
		enter(context.getEffectQueue());
		show(context);
	}

	public abstract void onEnter(EffectQueue queue);

	public abstract void onLeave(EffectQueue queue);

	public abstract void onUpdate(GameContext ctx);

	public abstract void onResize(GameContext ctx, float width, float height);

	@Override
	public abstract void onButton(ClickEvent button);

	public abstract void onDraw(GL10 gl);

	public boolean onTouch(float x, float y, MotionEvent event) {
		// Without addButtons, no touch is claimed.
		return buttonGroup != null && buttonGroup.onTouch(x, y, event);
	}

	public void onShow(GameContext ctx) {
	}

	public void onHide(GameContext ctx) {
	}

	/** Returns true when the back key was used up here. */
	public boolean onBack(GameContext ctx) {
		// By default every scene uses up the back key; returning false reports that it did not.
		return true;
	}

	public void onPause(GameContext ctx) {
	}

	public void onResume(GameContext ctx) {
	}
}
