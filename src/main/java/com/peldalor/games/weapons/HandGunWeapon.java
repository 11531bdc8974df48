/*
 * A placed hand gun that moves in, bounces, then plays a timed muzzle flash on each drag. onDrag
 * records startTime, turns flashing back on and plays the hand-gun sound, passing false as the
 * first argument of setHudVisible. update advances flashAnim from elapsed time and clears spawned
 * and flashing once the frames run out. draw shows the flash only while both flags hold. A press
 * inside the image box selects it and adds it as an overlay.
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

public final class HandGunWeapon extends MovingSprite {
	private final static int[] shootFrames = { 3145729, 3145730, 3145731, 3145732, 3145733, 3145734 };
	private final static int[] flashFrames = { 3014656, 3014657, 3014658 };
	private FrameAnimation shootAnim;
	private FrameAnimation flashAnim;
	/**
	 * Starts true, yet nothing flashes until onDrag, because update and draw also require spawned.
	 */
	private boolean flashing = true;

	public HandGunWeapon(GameContext context, GameScreen game, float x, float y) {
		super(context, game, Item.HandGun, x, y, ObjectType.Handgun);
		load(context);
	}

	public HandGunWeapon(GameContext context, GameScreen game, int x, int y, boolean arrived, int mapData, boolean killer) {
		super(context, game, Item.HandGun, x, y, arrived, mapData, ObjectType.Handgun, killer);
		load(context);
	}

	/**
	 * Fills the fields that update, draw and onTouch read, so both constructors must call it
	 * before the sprite is used.
	 */
	private void load(GameContext context) {
		image = context.getSprite(3145728);
		sprite = new Bounds(Item.HandGun);
		shootAnim = new FrameAnimation(game, context, shootFrames, 150);
		flashAnim = new FrameAnimation(game, context, flashFrames, 100);
		alpha = game.getBombDelay(Item.HandGun);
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
					// Integer division picks the frame: 0 to 49 ms gives frame 0, 50 to 99 ms
					// gives frame 1, and 150 ms or more stops the flash.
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
			// Sets the HUD position 20 px right of and 40 px above the drag point, with the first
			// argument false, unlike the cannon.
			game.setHudVisible(false, x + 20, y - 40);
			((NongTraiActivity) renderScene.getActivity()).setSoundLevel(R.raw.hand_gun_1);
		}
		this.posX = x;
		this.posY = y;
	}

	@Override
	public void draw(GL10 gl) {
		if (enabled && hp > 0) {
			gl.glPushMatrix();
			gl.glTranslatef(posX, posY, 0);

			if (!selected) {
				shootAnim.draw(gl);
			}

			if (spawned && flashing) {
				gl.glTranslatef(-flashAnim.getWidth() * 0.5f, -flashAnim.getHeight() * 0.5f, 0);
				flashAnim.draw(gl);

				// The image is drawn 45 percent of the flash width right and 35 percent of its own
				// height up from the flash corner.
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
		// Once selected, the guard fails and later touches return false until something clears
		// selected.
		if (enabled && arrived && !selected) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				selected = false;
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
	public int getType2() {
		return 0;
	}
}
