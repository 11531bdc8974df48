/*
 * Moves a five-frame animation in a straight line from a given start point toward a fixed spot at
 * 23% of the view width and 98% of its height, less half the animation height. The move takes 500
 * units of the GameScreen clock. start() sets the start point, start time and distance; update()
 * turns elapsed time into a position; draw() renders there until isFinished() turns true.
 */
package com.peldalor.games.scene;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.gameplay.GameScreen;

import javax.microedition.khronos.opengles.GL10;

/** Tạo chuyển động */
public class AnimatedMover extends TileActor {

	private GameScreen clock;
	private GameContext view;

	private FrameAnimation anim;
	private boolean finished;

	private float startX;
	private float startY;
	private long startTime;
	private float duration = 500.0F;

	private float drawX;
	private float drawY;

	private float deltaX;
	private float deltaY;

	private static final int frames[] = { 196626, 196627, 196628, 196629,
			196630 };

	public AnimatedMover(GameScreen clock, GameContext view, float x, float y) {
		this.clock = clock;
		this.view = view;
		anim = new FrameAnimation(this.clock, view, frames, 50);
		start(x, y);
	}

	@Override
	public final void update() {
		if (finished)
			return;
		// Progress is linear in time: with duration 500 and 250 elapsed, progress is 0.5 and the
		// draw point sits halfway along the path.
		float progress = (clock.getTime() - startTime) / duration;
		if (progress >= 1.0F)
			finished = true;
		drawX = startX + deltaX * progress;
		drawY = startY + deltaY * progress;
	}

	public final void start(float startX, float startY) {
		finished = false;
		this.startX = startX;
		this.startY = startY;
		startTime = clock.getTime();
		// Distance to the target x: for an 800-wide view and start x 400, deltaX is 184 - 400 =
		// -216.
		deltaX = 0.23F * view.getWidth() - this.startX;
		deltaY = 0.98F * view.getHeight() - 0.5F * anim.getHeight() - this.startY;
	}

	@Override
	public final void draw(GL10 gl) {
		if (finished) {
			return;
		} else {
			gl.glPushMatrix();
			gl.glTranslatef(drawX, drawY, 0);
			anim.draw(gl);
			gl.glPopMatrix();
			return;
		}
	}

	public final boolean isFinished() {
		return finished;
	}
}
