package com.peldalor.games.animal;

import com.peldalor.game.core.GameContext;
import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.effect.Effect;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.scene.Animal;

import javax.microedition.khronos.opengles.GL10;

/**
 * Walks the route with a sprite per direction, plays item-specific sprites on the right side, and
 * draws a translucent effect under the sprite.
 */
public class WolfEnemy extends Animal {

	private FrameAnimation bodySprite;
	private FrameAnimation upWolfSprite;
	private FrameAnimation downWolfSprite;
	private FrameAnimation rightWolfSprite;
	private FrameAnimation leftWolfSprite;
	private FrameAnimation diagWolfSprite;
	private FrameAnimation moveSprite;

	private FrameAnimation attackWolfSprite;
	private FrameAnimation idleWolfSprite;
	
	private FrameAnimation lookWolfSprite;

	private FrameAnimation deadSprite;

	/**
	 * 18 walk frames and 10 attack frames, each shown for 100 ms.
	 */
	private static final int walkFrames[] = { 51 * 65536 + 1, 51 * 65536 + 2, 51 * 65536 + 3, 51 * 65536 + 4, 51 * 65536 + 3, 51 * 65536 + 2, 51 * 65536 + 1, 51 * 65536 + 2, 51 * 65536 + 3, 51 * 65536 + 4, 51 * 65536 + 3, 51 * 65536 + 2, 51 * 65536 + 1, 51 * 65536 + 2, 51 * 65536 + 3, 51 * 65536 + 4, 51 * 65536 + 5, 51 * 65536 + 6 };
	private static final int attackFrames[] = { 51 * 65536 + 7, 51 * 65536 + 8, 51 * 65536 + 12, 51 * 65536 + 13, 51 * 65536 + 14, 51 * 65536 + 15, 51 * 65536 + 16, 51 * 65536 + 17, 51 * 65536 + 18, 51 * 65536 + 19 };
	private static final int deathFrames[] = { 51 * 65536 };

	public WolfEnemy(LevelType col, int[] rows, GameScreen row, CellGrid cell, GameContext cat, int[] levelInfo, int row0_1, float row0_2, boolean row0_3) {

		super(col, rows, row, cell, cat, ObjectType.Wolf, levelInfo, row0_1, row0_2, row0_3, AchievementType.KillWolf);

		this.idleWolfSprite = new FrameAnimation(this.row, this.atlas, 51 * 65536 + 12, 8, 0.5f, 0.5f, 150);
		this.attackWolfSprite = new FrameAnimation(this.row, this.atlas, 51 * 65536 + 7, 2, 0.5f, 0.5f, 150);
		
		this.lookWolfSprite = new FrameAnimation(this.row, this.atlas, 51 * 65536 + 9, 3, 0.5f, 0.5f, 150);

		this.upWolfSprite = new FrameAnimation(this.row, this.atlas, 51 * 65536 + 28, 4, 0.5f, 0.5f, 100);
		this.downWolfSprite = new FrameAnimation(this.row, this.atlas, 51 * 65536 + 20, 4, 0.5f, 0.5f, 100);
		this.leftWolfSprite = new FrameAnimation(this.row, this.atlas, 51 * 65536 + 32, 4, 0.5f, 0.5f, 100);
		this.rightWolfSprite = new FrameAnimation(this.row, this.atlas, 51 * 65536 + 24, 4, 0.5f, 0.5f, 100);
		this.diagWolfSprite = new FrameAnimation(this.row, this.atlas, 51 * 65536 + 36, 4, 0.5f, 0.5f, 100);

		this.bodySprite = new FrameAnimation(this.row, this.atlas, walkFrames, 100);
		this.bodySprite.setPosition(0.5f, 0.5f);
		this.moveSprite = new FrameAnimation(this.row, this.atlas, attackFrames, 100);
		this.moveSprite.setPosition(0.5f, 0.5f);

		this.effect = this.upEffect;

		this.deadSprite = new FrameAnimation(this.row, this.atlas, deathFrames, 4000);
		this.deadSprite.setPosition(0.5f, 0.5f);

		this.currentSprite = this.idleWolfSprite;
	}

	/**
	 * Effect offsets scale with the new sprite's size. A 50-wide sprite with factor 0.65 gives an
	 * x offset of 32.5.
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
		// flipX of -1 mirrors the sprite horizontally.
		this.currentSprite.setScale(flipX, 1);
		this.currentSprite.setOffset(25, currentSprite.getHeight() * 0.5f);

		this.effect.alpha = 0.3f;
		this.effect.setPosition(0.5f, 0.5f);
		// flipY mirrors the effect horizontally, and scaleY of -1 mirrors it vertically. The
		// diagonal down directions use the vertical mirror.
		this.effect.setScale(this.effectDx * flipY, this.effectDy	* this.effectScaleY);
		this.effect.setOffset(this.effectOffsetX, this.effectOffsetY);

		if (hit) {
			this.healthBar.setPosition(0, 0);
			// Centres the bar over a 50-wide area. A bar 30 wide gets an x offset of 10.
			this.healthBar.setOffset((50 - healthBar.getWidth()) * 0.5f, currentSprite.getHeight());
		}

		if (hurt) {
			this.hurtSprite.setPosition(0.5f, 0.5f);
			DrawUtil.alignTo(this.hurtSprite, 0.5f, 0.5f, this.currentSprite, 0.5f, 0.5f);
		}

		if (finished) {
			this.deathSprite.setPosition(0.5f, 0.5f);
			DrawUtil.alignTo(this.deathSprite, 0.5f, 0.5f, this.currentSprite, 0.5f, 0.5f);
		}

		if (dead) {
			DrawUtil.alignTo(this.deadOverlay, 0.5f, 1f, this.currentSprite, 0.5f, -0.1f);
		}
	}

	@Override
	public final void update() {
		// Until spawnDelay has passed since lastEventTime, idleStartTime is kept at the current
		// time and nothing else runs.
		if (this.row.getTime() - lastEventTime < spawnDelay) {
			idleStartTime = this.row.getTime();
			return;
		}

		if (!active) {
			return;
		}

		if (finished) {
			shooting = false;
			int frames = (int) ((this.row.getTime() - deathStartTime) / 100);
			if (frames >= deathSprite.getFrameCount()) {
				deathVisible = false;
			} else {
				deathSprite.setFrameIndex(frames);
			}
			return;
		}

		super.update();

		// The early return above handled finished, so this branch is reached only when
		// super.update() just finished the wolf.
		if (finished) {
			setAnimation(this.lookWolfSprite, 1, this.baseEffect, 1, 1, 0.55f, 0.4f, 0.9f, 0.7f);
		} else if (attacking) {
			setAnimation(bodySprite, 1, this.baseEffect, 1, 1, 0.65f, 0.45f, 0.7f, 0.7f);
		} else if (this.rightSide) {
			if (shooting) {
				if (!dead) {
					// Items not listed leave the current sprite unchanged.
					switch (this.heldItem) {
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
					// Restarted on every update that reaches this point while shooting.
					currentSprite.reset();
					setAnimation(this.currentSprite, 1, this.baseEffect, 1, 1, 0.4f, 0.35f, 1f, 0.8f);
				} else {
					this.currentSprite = this.deadSprite;
					setAnimation(this.currentSprite, 1, this.baseEffect, 1, 1,
							0.65f, 0.4f, 0.9f, 0.7f);
				}
			}
		} else {
			switch (direction) {
			case Right:
				setAnimation(this.upWolfSprite, 1, this.upEffect, 1, 1, 0.2f,
						0.2f, 0.8f, 0.6f);
				break;
			case Left:
				setAnimation(this.upWolfSprite, -1, this.upEffect, 1, 1, 0.2f,
						0.1f, 0.8f, 0.6f);
				break;
				
			case Up:
				setAnimation(this.downWolfSprite, 1, this.baseEffect, 1, 1,
						0.65f, 0.5f, 0.7f, 0.7f);
				break;
			case Down:
				setAnimation(this.leftWolfSprite, 1, this.baseEffect, 1, 1,
						0.65f, 0.5f, 0.7f, 0.7f);
				break;

			case Right_Up:
				setAnimation(this.rightWolfSprite, 1, this.diagonalEffect, 1, 1, 0.3f, 0.25f, 0.8f, 0.6f);
				break;
			case Right_Down:
				setAnimation(this.diagWolfSprite, 1, this.diagonalEffect, 1, -1, 0.25f, 0.25f, 0.8f, 0.6f);
				break;
			case Left_Down:
				setAnimation(this.diagWolfSprite, -1, this.diagonalEffect, -1, -1, 0.25f, 0.2f, 0.8f, 0.6f);
				break;
			case Left_Up:
				setAnimation(this.rightWolfSprite, -1, this.diagonalEffect, -1, 1, 0.25f, 0.28f, 0.8f, 0.6f);
				break;
			// Null keeps the previous sprite and effect and only clears the mirroring.
			case Null:
				this.flipX = 1;
			}
		}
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
	protected final void draw(GL10 gl) {
		if (this.row.getTime() - lastEventTime < spawnDelay) {
			this.idleStartTime = this.row.getTime();
			return;
		}

		if (!this.active) {
			return;
		}

		if (finished) {
			if (deathVisible) {
				deathSprite.render(gl);
			}
			return;
		}

		// The effect is drawn first so the sprite covers it.
		effect.render(gl);
		// moveSprite plays once, then falls back to the idle sprite on its last frame.
		if (this.currentSprite == this.moveSprite) {
			if (this.currentSprite.getFrameIndex() >= this.currentSprite.getFrameCount() - 1) {
				this.currentSprite = this.idleWolfSprite;
			}
		}
		this.currentSprite.render(gl);

		if (hit) {
			healthBar.render(gl);
		}
		if (dead) {
			deadOverlay.render(gl);
		}
		if (hurt) {
			hurtSprite.render(gl);
		}
	}

	@Override
	public final void onEat(int foodId) {
		this.attacking = true;
		this.fed = true;
	}
	
	@Override
	public final float getSpeed() {
		// Returns a y coordinate, not a speed. With posY 100 and a sprite height of 40, Up gives
		// 60 and Right, Left or Down give 112. Diagonal and Null directions return posY unchanged.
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
