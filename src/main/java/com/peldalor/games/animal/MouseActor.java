/*
 * Drives the mouse enemy's on-screen look on top of Animal's movement and combat state. update
 * waits out the spawn delay and runs a one-time death step. It then lets super.update advance the
 * shared state, picks a sprite and shadow setup through setAnimation from the damaged, frozen and
 * direction flags, and lays out the sprite, shadow, health bar and effects. onDraw repeats the
 * spawn-delay and active checks and draws whatever update last arranged. reset and setRoute rearm
 * the death step and choose normalMode again.
 */
package com.peldalor.games.animal;

import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.scene.Animal;

import javax.microedition.khronos.opengles.GL10;

public class MouseActor extends Animal {

	private FrameAnimation idleSprite;
	private FrameAnimation sideSprite;
	private FrameAnimation upSprite;
	private FrameAnimation downSprite;
	private FrameAnimation upDiagSprite;
	private FrameAnimation downDiagSprite;
	private FrameAnimation stunSprite;
	private FrameAnimation specialSprite;
	/**
	 * Latch that makes the death step in update run once per death; reset and setRoute clear it.
	 */
	private boolean introDone;
	private FrameAnimation sprite;
	private Effect shadow;
	/**
	 * Horizontal scale for the sprite, 1 or -1, which is how the left-facing directions reuse the
	 * right-facing sheets mirrored.
	 */
	private int facing;
	private int shadowFlipX;
	private int shadowFlipY;
	private float shadowOffsetX;
	private float shadowOffsetY;
	private float shadowScaleX;
	private float shadowScaleY;

	@Override
	public final void reset() {
		super.reset();
		extendTimer();
		// normalMode is off only for the two special-defense types and RushEndLess; every other
		// level type turns it on.
		if (mapType == LevelType.SpecialDefenseMap
				|| mapType == LevelType.SpecialDefense
				|| mapType == LevelType.RushEndLess) {
			normalMode = false;
		} else {
			normalMode = true;
		}
		introDone = false;
	}

	@Override
	public final void setRoute(int[] route, int pos) {
		super.setRoute(route, pos);
		extendTimer();
		if (mapType == LevelType.SpecialDefenseMap
				|| mapType == LevelType.SpecialDefense
				|| mapType == LevelType.RushEndLess) {
			normalMode = false;
		} else {
			normalMode = true;
		}
		introDone = false;
	}

	public MouseActor(LevelType type,
			int[] route, GameScreen screen, CellGrid m, GameContext context,
			int[] paths, int freezeLvl, float frezeProb, boolean areaFreeze) {

		super(type, route, screen, m, context,
				ObjectType.Mouse, paths, freezeLvl, frezeProb, areaFreeze,
				AchievementType.KillMouse);

		sideSprite = new FrameAnimation(world, widget,
				1703949,
				4, 0.5f, 0.5f, 150);

		upSprite = new FrameAnimation(world, widget,
				1703941,
				4, 0.5f, 0.5f, 150);

		downSprite = new FrameAnimation(world, widget,
				1703953,
				4, 0.5f, 0.5f, 150);

		upDiagSprite = new FrameAnimation(world, widget,
				1703945,
				4, 0.5f, 0.5f, 150);

		downDiagSprite = new FrameAnimation(world, widget,
				1703957,
				4, 0.5f, 0.5f, 150);

		stunSprite = new FrameAnimation(world, widget,
				1703962,
				2, 0.5f, 0.5f, 150);

		idleSprite = new FrameAnimation(world, widget,
				1703937,
				4, 0.5f, 0.5f, 150);

		// Starting with the idle sprite and the default shadow gives update and onDraw something
		// to use before the first direction is chosen.
		shadow = defaultEffect;
		sprite = idleSprite;
		specialSprite = new FrameAnimation(world, widget,
				1703936, 1, 0.5f, 0.5f, 4000);
	}

	/**
	 * Offsets are fractions of the new sprite's size, e.g. a 60-wide sprite with ox 0.7 puts the
	 * shadow 42 units across. fl and fv are ±1 multipliers that update applies to the shadow
	 * scale.
	 */
	private void setAnimation(FrameAnimation s, int dir,
			Effect shadow,
			int fl, int fv, float ox, float oy, float osx, float osy) {
		sprite = s;
		facing = dir;
		this.shadow = shadow;
		shadowFlipX = fl;
		shadowFlipY = fv;
		shadowOffsetX = sprite.getWidth() * ox;
		shadowOffsetY = sprite.getHeight() * oy;
		shadowScaleX = osx;
		shadowScaleY = osy;
	}

	@Override
	protected final void onDraw(GL10 gl) {
		// nothing is shown until the spawn delay has passed
		if (world.getTime() - hitStartTime < spawnDelay) {
			// moveStart keeps being reset to the current time while waiting, so it ends up at the
			// moment the delay runs out.
			moveStart = world.getTime();
			return;
		}

		if (!active) {
			return;
		}

		if (dead) {
			if (deathVisible) {
				deathAnimation.draw(gl);
			}
		} else {
			shadow.draw(gl);
			sprite.draw(gl);

			if (hit) {
				healthBar.draw(gl);
			}

			if (frozen) {
				jumpEffect.draw(gl);
			}

			if (hurt) {
				fadeEffect.draw(gl);
			}
		}
	}

	@Override
	public final void update() {

		if (world.getTime() - hitStartTime < spawnDelay) {
			moveStart = world.getTime();
			return;
		}

		if (!active) {
			return;
		}

		// runs once when the mouse has just died
		if (dead && !introDone) {
			// The pointer at the death spot is skipped once the wave is already cleared.
			// DefenseEndLess and RushEndLess both raise the retry count, and only RushEndLess
			// places a marker.
			if (!world.isWaveCleared()) {
				world.pointAt(posX, posY);
			}

			if (mapType == LevelType.RushEndLess) {
				world.showRushMarker(posX, posY);
			}

			if (mapType == LevelType.DefenseEndLess
					|| mapType == LevelType.RushEndLess) {
				world.incrementRetryCount();
			}

			introDone = true;
			hitActive = false;
		}

		super.update();

		// Both damaged branches share the same front-shadow layout; frozen picks specialSprite,
		// otherwise the two-frame stun sprite.
		if (damaged) {
			if (frozen) {
				sprite = specialSprite;
				setAnimation(sprite, 1, frontShadow,
						1, 1, 0.7f, 0.3f, 0.5f, 0.3f);
			} else {
				sprite = stunSprite;
				setAnimation(sprite, 1,
						frontShadow, 1, 1, 0.7f, 0.3f, 0.5f, 0.3f);
			}
		} else {
			// There is no default case, so a direction not listed keeps the previous update's
			// sprite and shadow setup.
			switch (direction) {
			case Null:

				setAnimation(idleSprite, 1, frontShadow,
						1, 1, 0.7f, 0.3f, 0.5f, 0.3f);

				break;

			case Right:

				setAnimation(sideSprite, 1, defaultEffect,
						1, 1, 0.35f, 0.25f, 0.4f, 0.45f);

				break;

			case Left:
				setAnimation(sideSprite, -1, defaultEffect,
						1, 1, 0.2f, 0.25f, 0.4f, 0.45f);

				break;

			case Up:
				setAnimation(upSprite, 1,
						frontShadow, 1, 1, 0.7f, 0.35f, 0.5f, 0.3f);

				break;

			case Down:
				setAnimation(downSprite, 1, frontShadow,
						1, 1, 0.7f, 0.3f, 0.5f, 0.3f);

				break;

			case Right_Up:
				setAnimation(upDiagSprite, 1, diagonalShadow,
						1, 1, 0.5f, 0.25f, 0.35f, 0.35f);

				break;

			case Right_Down:
				setAnimation(downDiagSprite, 1, diagonalShadow,
						1, -1, 0.4f, 0.25f, 0.35f, 0.35f);

				break;

			case Left_Down:
				setAnimation(downDiagSprite, -1, diagonalShadow,
						-1, -1, 0.35f, 0.1f, 0.35f, 0.35f);

				break;

			case Left_Up:
				setAnimation(upDiagSprite, -1, diagonalShadow,
						-1, 1, 0.2f, 0.25f, 0.4f, 0.4f);

				break;
			}
		}

		// The sprite sits at x 25, half its height up.
		sprite.setScale(facing, 1);
		sprite.setPosition(25, sprite.getHeight()*0.5f);

		shadow.alpha = 0.3f;
		shadow.setPosition(0.5f, 0.5f);
		// The flip multipliers turn the scale negative to mirror the shadow, e.g. Left_Down gives
		// -0.35 by -0.35.
		shadow.setScale(shadowScaleX*shadowFlipX,
				shadowScaleY*shadowFlipY);
		shadow.setPosition(shadowOffsetX, shadowOffsetY);

		if (hit) {
			healthBar.setPosition(0, 0);
			// Centres the bar over a 50-wide span at the sprite's height, e.g. a 30-wide bar lands
			// at x 10.
			healthBar.setPosition((50 - healthBar.getWidth()) * 0.5f, sprite.getHeight());
		}
		if (hurt) {
			fadeEffect.setAnchor(0.5f, 0.5f);
			DrawUtil
					.alignTo(fadeEffect, 0.5f, 0.5f, sprite, 0.5f, 0.5f);
		}

		if (dead) {
			deathAnimation.setPosition(0.5f, 0.5f);
			DrawUtil
					.alignTo(deathAnimation, 0.5f, 0.5f, sprite, 0.5f, 0.5f);
			// one death frame every 100 ms
			int idx = (int) ((world.getTime() - deathTime) / 100);
			// For example, 350 ms after deathTime gives index 3. Once past the last frame, the
			// death image is hidden, facing goes back to 1 and the return skips the frozen-effect
			// alignment below.
			if (idx >= deathAnimation.getFrameCount()) {
				deathVisible = false;
				facing = 1;
				return;
			} else {
				deathAnimation.setFrameIndex(idx);
			}
		}

		if (frozen) {
			DrawUtil
					.alignTo(jumpEffect, 0.5f, 0.8f, sprite,
							0.5f, -0.1f);
		}

	}
}
