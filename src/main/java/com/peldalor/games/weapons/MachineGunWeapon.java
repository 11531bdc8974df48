/*
 * A placed machine gun that arrives, bounces, and then plays a three-frame flash on each drag.
 * Drag, update and draw share spawned, flashing and startTime: onDrag sets them, update walks the
 * flash frames from elapsed game time and clears the flags at the end, and draw renders only while
 * they are set. onTouch hit-tests the image box on a press and registers the gun as an overlay.
 * setHp only stores the new value.
 */
package com.peldalor.games.weapons;

import android.view.MotionEvent;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.model.Bounds;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.scene.MovingSprite;
import com.bestsgames.nongtraivuive.R;

import javax.microedition.khronos.opengles.GL10;

public final class MachineGunWeapon extends MovingSprite {
	private final static int[] shootFrames = { 3211265, 3211266, 3211267, 3211268, 3211269, 3211270 };
	private final static int[] flashFrames = { 3014656, 3014657, 3014658 };
	private FrameAnimation shootAnim;
	private FrameAnimation flashAnim;
	/**
	 * Reset to true by each onDrag so a repeated drag replays the flash from frame 0.
	 */
	private boolean flashing = true;

	public MachineGunWeapon(GameContext context, GameScreen game, float x, float y) {
		super(context, game, Item.MachineGun, x, y, ObjectType.Machinegun);
		load(context);
	}

	public MachineGunWeapon(GameContext context, GameScreen game, int x, int y, boolean arrived, int mapData, boolean killer) {
		super(context, game, Item.MachineGun, x, y, arrived, mapData, ObjectType.Machinegun, killer);
		load(context);
	}

	private void load(GameContext context) {
		image = context.getSprite(3211264);
		sprite = new Bounds(Item.MachineGun);
		shootAnim = new FrameAnimation(game, context, shootFrames, 150);
		flashAnim = new FrameAnimation(game, context, flashFrames, 100);
		alpha = game.getBombDelay(Item.MachineGun);
		shootAnim.setScale(0.7f);
	}

	@Override
	public void update() {
		if (enabled) {
			if (!arrived) {
				updateMove();
			} else if (moving) {
				updateBounce();
			} else {
				if (spawned && flashing) {
					// one flash frame every 50 ms
					long d = game.getTime() - startTime;
					// Elapsed time divided by 50 gives the frame: 75 ms selects frame 1, and any
					// idx of 3 or more ends the sequence.
					int idx = (int) (d / 50);
					if (idx >= flashAnim.getFrameCount()) {
						flashing = false;
						spawned = false;
					} else {
						flashAnim.setFrameIndex(idx);
					}
				}
			}
		}
	}

	@Override
	public void onDrag(float x, float y) {
		spawned = true;
		if (spawned) {
			startTime = game.getTime();
			flashing = true;
			// The HUD is placed 20 px right of and 40 px above the drag point, then the
			// machine-gun sound plays through the activity.
			game.setHudVisible(false, x + 20, y - 40);
			((NongTraiActivity) renderScene.getActivity()).setSoundLevel(R.raw.machine_gun_1);
		}
		this.posX = x;
		this.posY = y;
	}

	@Override
	public void draw(GL10 gl) {
		if (enabled && hp > 0) {
			gl.glPushMatrix();
			gl.glTranslatef(posX, posY, 0);

			// The shoot animation is hidden while selected, leaving only the flash.
			if (!selected) {
				shootAnim.draw(gl);
			}

			if (spawned && flashing) {
				gl.glTranslatef(-flashAnim.getWidth() * 0.5f, -flashAnim.getHeight() * 0.5f, 0);
				flashAnim.draw(gl);

				float fx = flashAnim.getWidth() * 0.45f;
				float fy = -image.getHeight() * 0.35f;
				gl.glTranslatef(fx, fy, 0);
				image.draw(gl);
			}

			gl.glPopMatrix();
		}
	}

	@Override
	public boolean onTouch(float x, float y, MotionEvent event) {
		if (enabled && arrived && !selected) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				selected = false;
				// The box runs from posX to posX plus the image width and likewise for y, with the
				// edges excluded.
				if (x > this.posX && x < this.posX + image.getWidth() && y > this.posY && y < this.posY + image.getHeight()) {
					selected = true;
					game.addOverlay(this);
				}
				break;
			}
			return selected;
		}
		return false;
	}

	@Override
	public void setHp(int hp) {
		// Only stores hp and raises no achievement, unlike the cannon.
		this.hp = hp;
	}

	@Override
	public int getType2() {
		// Fixed code read by callers: cannon 3, machine gun 2, rifle 1, hand gun 0.
		return 2;
	}
}
