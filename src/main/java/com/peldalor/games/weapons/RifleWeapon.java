/*
 * A placed rifle that moves into place, bounces, and flashes for a short time after each drag.
 * onDrag sets startTime and the spawned and flashing flags, shows the HUD and plays the rifle
 * sound. update turns elapsed game time into a flash frame and drops both flags when the frames
 * are spent. draw uses those flags to decide whether the flash and image appear. onTouch selects
 * the rifle when a press falls inside its image and adds it as an overlay.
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

public final class RifleWeapon extends MovingSprite {
	private final static int[] shootFrames = { 3276801, 3276802, 3276803, 3276804, 3276805, 3276806 };
	private final static int[] flashFrames = { 3014656, 3014657, 3014658 };
	private FrameAnimation shootAnim;
	private FrameAnimation flashAnim;
	private boolean flashing = true;

	public RifleWeapon(GameContext context, GameScreen game, float x, float y) {
		super(context, game, Item.Rifle, x, y, ObjectType.Rifle);
		load(context);
	}

	public RifleWeapon(GameContext context, GameScreen game, int x, int y, boolean arrived, int mapData, boolean killer) {
		super(context, game, Item.Rifle, x, y, arrived, mapData, ObjectType.Rifle, killer);
		load(context);
	}

	/**
	 * Both constructors call this after super, and every field draw, update and onTouch read is
	 * assigned here.
	 */
	private void load(GameContext context) {
		image = context.getSprite(3276800);
		sprite = new Bounds(Item.Rifle);
		shootAnim = new FrameAnimation(game, context, shootFrames, 150);
		flashAnim = new FrameAnimation(game, context, flashFrames, 100);
		alpha = game.getBombDelay(Item.Rifle);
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
					// Example: 40 ms after the drag gives idx 0; at 100 ms idx is 2; at 160 ms idx
					// is 3, which ends the flash.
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
			// The rifle shifts the HUD 28 px right instead of the 20 px the other guns use, and
			// still 40 px above the drag point.
			game.setHudVisible(true, x + 28, y - 40);
			((NongTraiActivity) renderScene.getActivity()).setSoundLevel(R.raw.rifle);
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

				float fx = flashAnim.getWidth() * 0.45f;
				// The vertical shift uses the rifle image height, not the flash height, so it
				// follows whichever sprite load assigned.
				float fy = -image.getHeight() * 0.35f;
				gl.glTranslatef(fx, fy, 0);
				image.draw(gl);
			}

			// Popping restores the matrix pushed above, so none of these shifts reach objects
			// drawn later.
			gl.glPopMatrix();
		}
	}

	@Override
	public boolean onTouch(float x, float y, MotionEvent event) {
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
			// Only ACTION_DOWN can change selected, so move and up events return the value the
			// press left.
			return selected;
		}
		return false;
	}

	@Override
	public void setHp(int hp) {
		this.hp = hp;
	}

	@Override
	public int getType2() {
		return 1;
	}
}
