/*
 * A placed cannon that travels to its spot, bounces, then plays a short muzzle flash each time it
 * is dragged. onDrag stamps startTime, raises spawned and flashing, shows the HUD and plays the
 * cannon sound. update then steps flashAnim by elapsed game time until its frames run out and
 * clears both flags. draw shows the flash and image only while both flags hold. onTouch selects
 * the cannon when a press lands inside its image, and setHp also unlocks the cannon-use
 * achievement.
 */
package com.peldalor.games.weapons;

import android.view.MotionEvent;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.Bounds;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.scene.MovingSprite;
import com.bestsgames.nongtraivuive.R;

import javax.microedition.khronos.opengles.GL10;

public final class CannonWeapon extends MovingSprite {
	private final static int[] shootFrames = { 3080193, 3080194, 3080195, 3080196, 3080197, 3080198 };
	private final static int[] flashFrames = { 3014656, 3014657, 3014658 };
	private FrameAnimation shootAnim;
	private FrameAnimation flashAnim;
	private boolean flashing = true;

	public CannonWeapon(GameContext context, GameScreen game, float x, float y) {
		super(context, game, Item.Cannon, x, y, ObjectType.Cannon);
		load(context);
	}

	public CannonWeapon(GameContext context, GameScreen game, int x, int y, boolean arrived, int mapData, boolean killer) {
		super(context, game, Item.Cannon, x, y, arrived, mapData, ObjectType.Cannon, killer);
		load(context);
	}

	/**
	 * Shared by both constructors and run after super returns, so game is already set when the
	 * animations and alpha are built from it.
	 */
	private void load(GameContext context) {
		image = context.getSprite(3080192);
		sprite = new Bounds(Item.Cannon);
		shootAnim = new FrameAnimation(game, context, shootFrames, 150);
		flashAnim = new FrameAnimation(game, context, flashFrames, 100);
		alpha = game.getBombDelay(Item.Cannon);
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
					// Example: 120 ms after onDrag gives idx 2, the last of the three flash
					// frames; at 150 ms idx is 3, which ends the flash and clears spawned.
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
			game.setHudVisible(true, x + 20, y - 40);
			((NongTraiActivity) renderScene.getActivity()).setSoundLevel(R.raw.cannon);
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
				// Translations accumulate inside the pushed matrix: this centres the flash on
				// posX, posY, and the next shift is measured from that corner.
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
				// The bounds are strict, so a press exactly on the image edge does not select.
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
		this.hp = hp;
		// Every hp change, whatever the value, asks the game to unlock the achievement again.
		game.unlockAchievement(AchievementType.UsedCannon);
	}

	@Override
	public int getType2() {
		return 3;
	}
}
