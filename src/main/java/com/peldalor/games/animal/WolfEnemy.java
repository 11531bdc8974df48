/*
 * Animates a wolf that the Animal base class moves, picking a sprite and a ground shadow effect by
 * state and direction. update() waits out spawnDelay after hitStartTime and plays the death
 * animation when finished. Otherwise it runs the base update and then picks a sprite through
 * setAnimation, which layoutSprites() applies with flips, scales and offsets. onDraw() repeats the
 * spawn and active checks, draws the effect beneath the sprite and returns a finished hit sprite
 * to idle. getSpeed() returns a y value adjusted by direction.
 */
package com.peldalor.games.animal;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.scene.Animal;

import javax.microedition.khronos.opengles.GL10;

public class WolfEnemy extends Animal {

	/**
	 * The walk-frame sequence, also installed as eatAnimation and selected while eating.
	 */
	private FrameAnimation bodySprite;
	private FrameAnimation upWolfSprite;
	private FrameAnimation downWolfSprite;
	private FrameAnimation rightWolfSprite;
	private FrameAnimation leftWolfSprite;
	private FrameAnimation diagWolfSprite;
	/**
	 * Plays attackFrames for some hit items; onDraw swaps it for idleWolfSprite once it reaches
	 * its last frame.
	 */
	private FrameAnimation moveSprite;

	private FrameAnimation attackWolfSprite;
	private FrameAnimation idleWolfSprite;
	
	private FrameAnimation lookWolfSprite;

	private FrameAnimation deadSprite;
	private FrameAnimation currentSprite;
	private Effect effect;
	/**
	 * Sign of the sprite's x scale; flipY and effectScaleY give the signs of the effect's x and y
	 * scale.
	 */
	private int flipX;
	private int flipY;
	private int effectScaleY;
	/**
	 * Effect offsets in pixels, computed from the sprite size when setAnimation runs; effectDx and
	 * effectDy are the effect's base scale.
	 */
	private float effectOffsetX;
	private float effectOffsetY;
	private float effectDx;
	private float effectDy;

	private static final int walkFrames[] = { 51 * 65536 + 1, 51 * 65536 + 2, 51 * 65536 + 3, 51 * 65536 + 4, 51 * 65536 + 3, 51 * 65536 + 2, 51 * 65536 + 1, 51 * 65536 + 2, 51 * 65536 + 3, 51 * 65536 + 4, 51 * 65536 + 3, 51 * 65536 + 2, 51 * 65536 + 1, 51 * 65536 + 2, 51 * 65536 + 3, 51 * 65536 + 4, 51 * 65536 + 5, 51 * 65536 + 6 };
	private static final int attackFrames[] = { 51 * 65536 + 7, 51 * 65536 + 8, 51 * 65536 + 12, 51 * 65536 + 13, 51 * 65536 + 14, 51 * 65536 + 15, 51 * 65536 + 16, 51 * 65536 + 17, 51 * 65536 + 18, 51 * 65536 + 19 };
	private static final int deathFrames[] = { 51 * 65536 };

	public WolfEnemy(LevelType col, int[] rows, GameScreen row, CellGrid cell, GameContext cat, int[] levelInfo, int row0_1, float row0_2, boolean row0_3) {

		super(col, rows, row, cell, cat, ObjectType.Wolf, levelInfo, row0_1, row0_2, row0_3, AchievementType.KillWolf);

		this.idleWolfSprite = new FrameAnimation(world, this.widget, 51 * 65536 + 12, 8, 0.5f, 0.5f, 150);
		this.attackWolfSprite = new FrameAnimation(world, this.widget, 51 * 65536 + 7, 2, 0.5f, 0.5f, 150);
		
		this.lookWolfSprite = new FrameAnimation(world, this.widget, 51 * 65536 + 9, 3, 0.5f, 0.5f, 150);

		this.upWolfSprite = new FrameAnimation(world, this.widget, 51 * 65536 + 28, 4, 0.5f, 0.5f, 100);
		this.downWolfSprite = new FrameAnimation(world, this.widget, 51 * 65536 + 20, 4, 0.5f, 0.5f, 100);
		this.leftWolfSprite = new FrameAnimation(world, this.widget, 51 * 65536 + 32, 4, 0.5f, 0.5f, 100);
		this.rightWolfSprite = new FrameAnimation(world, this.widget, 51 * 65536 + 24, 4, 0.5f, 0.5f, 100);
		this.diagWolfSprite = new FrameAnimation(world, this.widget, 51 * 65536 + 36, 4, 0.5f, 0.5f, 100);

		this.bodySprite = new FrameAnimation(world, this.widget, walkFrames, 100);
		this.bodySprite.setAnchor(0.5f, 0.5f);
		this.eatAnimation = this.bodySprite;
		this.moveSprite = new FrameAnimation(world, this.widget, attackFrames, 100);
		this.moveSprite.setAnchor(0.5f, 0.5f);

		// Gives the first layout an effect before any setAnimation call.
		this.effect = this.defaultEffect;

		this.deadSprite = new FrameAnimation(world, this.widget, deathFrames, 4000);
		this.deadSprite.setAnchor(0.5f, 0.5f);

		this.currentSprite = this.idleWolfSprite;
	}

	/**
	 * Stores the sprite and effect settings that layoutSprites applies; the offsets are fractions
	 * of the new sprite's size, so factors 0.4 and 0.35 on a 60 by 40 sprite give 24 and 14.
	 */
	private void setAnimation(FrameAnimation sprite, int flipX, Effect effect, int flipY, int scaleY, float offsetXFactor, float offsetYFactor, float effectDx, float effectDy) {
		this.currentSprite = sprite;
		this.flipX = flipX;
		this.effect = effect;
		this.flipY = flipY;
		this.effectScaleY = scaleY;
		this.effectOffsetX = this.currentSprite.getWidth() * offsetXFactor;
		this.effectOffsetY = this.currentSprite.getHeight() * offsetYFactor;
		this.effectDx = effectDx;
		this.effectDy = effectDy;
	}

	private void layoutSprites() {
		this.currentSprite.setScale(flipX, 1);
		// The sprite goes at x 25 and at half its own height.
		this.currentSprite.setPosition(25, currentSprite.getHeight() * 0.5f);

		this.effect.alpha = 0.3f;
		this.effect.setPosition(0.5f, 0.5f);
		// Effect scale is (effectDx * flipY, effectDy * effectScaleY); Left_Down's -1 and -1 give
		// (-0.8, -0.6), a shadow mirrored both ways.
		this.effect.setScale(this.effectDx * flipY, this.effectDy	* this.effectScaleY);
		this.effect.setPosition(this.effectOffsetX, this.effectOffsetY);

		if (hit) {
			this.healthBar.setPosition(0, 0);
			// (50 - width) * 0.5 centres the bar across 50 units at the sprite's full height; a
			// bar width of 30 gives x 10.
			this.healthBar.setPosition((50 - healthBar.getWidth()) * 0.5f, currentSprite.getHeight());
		}

		if (hurt) {
			this.fadeEffect.setAnchor(0.5f, 0.5f);
			DrawUtil.alignTo(this.fadeEffect, 0.5f, 0.5f, this.currentSprite, 0.5f, 0.5f);
		}

		if (finished) {
			this.deathAnimation.setPosition(0.5f, 0.5f);
			DrawUtil.alignTo(this.deathAnimation, 0.5f, 0.5f, this.currentSprite, 0.5f, 0.5f);
		}

		if (dead) {
			DrawUtil.alignTo(this.jumpEffect, 0.5f, 1f, this.currentSprite, 0.5f, -0.1f);
		}
	}

	@Override
	public final void update() {
		// Until spawnDelay has passed since hitStartTime, moveStart is kept at the current time
		// and nothing else is updated.
		if (world.getTime() - hitStartTime < spawnDelay) {
			moveStart = world.getTime();
			return;
		}

		if (!active) {
			return;
		}

		if (finished) {
			hitActive = false;
			// Advances the death animation one frame per 100 ms since deathTime and hides it once
			// the frames run out.
			int frames = (int) ((world.getTime() - deathTime) / 100);
			if (frames >= deathAnimation.getFrameCount()) {
				deathVisible = false;
			} else {
				deathAnimation.setFrameIndex(frames);
			}
			return;
		}

		super.update();

		// finished is tested again after the base update, because the check above only saw its
		// earlier value.
		if (finished) {
			setAnimation(this.lookWolfSprite, 1, this.frontShadow, 1, 1, 0.55f, 0.4f, 0.9f, 0.7f);
		} else if (eating) {
			setAnimation(bodySprite, 1, this.frontShadow, 1, 1, 0.65f, 0.45f, 0.7f, 0.7f);
		} else if (this.damaged) {
			if (hitActive) {
				if (!dead) {
					FrameAnimation previous = this.currentSprite;
					// The item type picks attackWolfSprite or moveSprite; any item not listed
					// keeps the previous sprite.
					switch (this.lastItem) {
					case ShouJia:
						this.currentSprite = this.attackWolfSprite;
						break;
					case ZhaYaoTong:
						this.currentSprite = this.moveSprite;
						break;
					case LandMine:
						this.currentSprite = this.moveSprite;
						break;
					case Bomb:
						this.currentSprite = this.moveSprite;
						break;
					case HandGun:
						this.currentSprite = this.attackWolfSprite;
						break;
					case MachineGun:
						this.currentSprite = this.attackWolfSprite;
						break;
					case Rifle:
						this.currentSprite = this.moveSprite;
						break;
					case Cannon:
						this.currentSprite = this.moveSprite;
						break;
					case Stick:
						this.currentSprite = this.attackWolfSprite;
						break;
					}
					// Restarted only when the hit brings another sprite, so a held shot animates.
					if (currentSprite != previous) currentSprite.reset();
					setAnimation(this.currentSprite, 1, this.frontShadow, 1, 1, 0.4f, 0.35f, 1f, 0.8f);
				} else {
					// A dead wolf shows the single-frame deadSprite.
					this.currentSprite = this.deadSprite;
					setAnimation(this.currentSprite, 1, this.frontShadow, 1, 1,
							0.65f, 0.4f, 0.9f, 0.7f);
				}
			}
		} else {
			// Right and Left share upWolfSprite, mirrored for Left by flipX -1; the diagonals use
			// diagonalShadow, and Null only resets flipX, keeping the previous sprite and effect.
			switch (direction) {
			case Right:
				setAnimation(this.upWolfSprite, 1, this.defaultEffect, 1, 1, 0.2f,
						0.2f, 0.8f, 0.6f);
				break;
			case Left:
				setAnimation(this.upWolfSprite, -1, this.defaultEffect, 1, 1, 0.2f,
						0.1f, 0.8f, 0.6f);
				break;
				
			case Up:
				setAnimation(this.downWolfSprite, 1, this.frontShadow, 1, 1,
						0.65f, 0.5f, 0.7f, 0.7f);
				break;
			case Down:
				setAnimation(this.leftWolfSprite, 1, this.frontShadow, 1, 1,
						0.65f, 0.5f, 0.7f, 0.7f);
				break;

			case Right_Up:
				setAnimation(this.rightWolfSprite, 1, this.diagonalShadow, 1, 1, 0.3f, 0.25f, 0.8f, 0.6f);
				break;
			case Right_Down:
				setAnimation(this.diagWolfSprite, 1, this.diagonalShadow, 1, -1, 0.25f, 0.25f, 0.8f, 0.6f);
				break;
			case Left_Down:
				setAnimation(this.diagWolfSprite, -1, this.diagonalShadow, -1, -1, 0.25f, 0.2f, 0.8f, 0.6f);
				break;
			case Left_Up:
				setAnimation(this.rightWolfSprite, -1, this.diagonalShadow, -1, 1, 0.25f, 0.28f, 0.8f, 0.6f);
				break;
			case Null:
				this.flipX = 1;
			}
		}
		// Runs on every path that reaches here, including a damaged wolf with no active hit, which
		// keeps its old sprite.
		layoutSprites();
	}

	@Override
	public final void setRoute(int[] levelInfo, int currentLevel) {
		super.setRoute(levelInfo, currentLevel);
	}

	@Override
	public final void reset() {
		super.reset();
	}

	@Override
	protected final void onDraw(GL10 gl) {
		// Same spawn gate as in update, so nothing is drawn before the delay ends.
		if (world.getTime() - hitStartTime < spawnDelay) {
			this.moveStart = world.getTime();
			return;
		}

		if (!this.active) {
			return;
		}

		if (finished) {
			if (deathVisible) {
				deathAnimation.draw(gl);
			}
			return;
		}

		// Drawing the effect first keeps the shadow under the sprite.
		effect.draw(gl);
		// moveSprite plays once: at its last frame, idleWolfSprite replaces it before drawing.
		if (this.currentSprite == this.moveSprite) {
			if (this.currentSprite.getFrameIndex() >= this.currentSprite.getFrameCount() - 1) {
				this.currentSprite = this.idleWolfSprite;
			}
		}
		this.currentSprite.draw(gl);

		if (hit) {
			healthBar.draw(gl);
		}
		if (dead) {
			jumpEffect.draw(gl);
		}
		if (hurt) {
			fadeEffect.draw(gl);
		}
	}

	@Override
	public final void onEat(int foodId) {
		this.eating = true;
		this.eatDone = true;
	}
	
	@Override
	public final float getSpeed() {
		float result = this.posY;
		switch (direction) {
		case Up:
			result = this.posY - currentSprite.getHeight();
			break;
		case Right:
			result = this.posY + currentSprite.getHeight() * 0.3f;
			break;
		case Left:
			result = this.posY + currentSprite.getHeight() * 0.3f;
			break;
		case Down:
			result = this.posY + currentSprite.getHeight() * 0.3f;
			break;
		}
		return result;
	}
}
