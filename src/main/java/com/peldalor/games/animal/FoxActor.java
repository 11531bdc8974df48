/*
 * Runs the fox on the field. The constructor builds one frame animation for each state from sheet
 * 17. Each tick, update picks the animation and shadow from the dead, eating, damaged and
 * direction flags that Animal keeps, and onDraw paints the shadow, the sprite and the overlays.
 * setAnimation only stores the sprite, facing and shadow settings in fields, and layoutSprites
 * applies them, so every path through update ends in layoutSprites before the next draw. Both
 * update and onDraw first wait out the spawn delay, and meanwhile hold moveStart at the current
 * time.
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

/**
 * The fox, on sprite sheet 17: walks like the pig, in eight directions with a shadow, and takes a
 * chicken when it eats. Region 0 is the frozen frame, 1 and 2 the eating frames, 3 and 4 the
 * reaction to a light hit, 5 and 6 the fall, 8 to 15 the reaction to a heavy hit (after 3 and 2)
 * and 8 and 9 the standing frames; 16 to 35 are the four-frame walks, so the sheet needs at least
 * 36 regions.
 */
public class FoxActor extends Animal {

	/**
	 * Sixteen frames that alternate between regions 1 and 2 at 150 ms each, so one eating cycle
	 * lasts 2400 ms. Each entry is the sheet number times 65536 plus the region.
	 */
	private static final int[] specialFrames = new int[] {
			17 * 65536 + 1,
			17 * 65536 + 2,
			17 * 65536 + 1,
			17 * 65536 + 2,
			17 * 65536 + 1,
			17 * 65536 + 2,
			17 * 65536 + 1,
			17 * 65536 + 2,
			17 * 65536 + 1,
			17 * 65536 + 2,
			17 * 65536 + 1,
			17 * 65536 + 2,
			17 * 65536 + 1,
			17 * 65536 + 2,
			17 * 65536 + 1,
			17 * 65536 + 2,
	};

	/**
	 * Ten frames of 150 ms each, 1500 ms in all: regions 3 and 2, then 8 through 15. onDraw
	 * switches back to walkSprite once the last of these frames is showing.
	 */
	private static final int[] weaponFrames = new int[] {
			17 * 65536 + 3,
			17 * 65536 + 2,

			17 * 65536 + 8,
			17 * 65536 + 9,
			17 * 65536 + 10,
			17 * 65536 + 11,
			17 * 65536 + 12,
			17 * 65536 + 13,
			17 * 65536 + 14,
			17 * 65536 + 15,
	};

	/**
	 * One frame held for 4500 ms. update uses it when the fox is frozen and takes a hit.
	 */
	private static final int[] deathFrames = new int[] {
			17 * 65536,
	};

	/**
	 * Standing pose, regions 8 and 9. onDraw falls back to it when the heavy reaction ends.
	 */
	private FrameAnimation walkSprite;
	private FrameAnimation fireSprite;

	private FrameAnimation sideSprite;
	private FrameAnimation upSprite;
	private FrameAnimation downSprite;
	private FrameAnimation upDiagSprite;
	private FrameAnimation downDiagSprite;
	private FrameAnimation specialSprite;

	private FrameAnimation weaponSprite;

	private FrameAnimation deathSprite;

	private FrameAnimation explodeSprite;

	/**
	 * The animation that is drawn now. update sets it and layoutSprites positions it.
	 */
	private FrameAnimation sprite;
	private Effect shadow;
	/**
	 * Either 1 or -1. layoutSprites uses it as the sprite's x scale, so -1 mirrors the side and
	 * diagonal walks for leftward moves.
	 */
	private int facing;
	/**
	 * Each is 1 or -1 and is multiplied into the shadow's scale, so -1 mirrors the shadow on that
	 * axis.
	 */
	private int shadowFlipX;
	private int shadowFlipY;
	/**
	 * Pixel offsets, worked out in setAnimation from the sprite's size at the moment it is chosen.
	 */
	private float shadowOffsetX;
	private float shadowOffsetY;
	private float shadowScaleX;
	private float shadowScaleY;

	public FoxActor(LevelType type,
			int[] route, GameScreen screen, CellGrid m, GameContext context,
			int[] paths, int mines, float machinGun, boolean rifle) {

		super(type, route, screen, m, context,
				ObjectType.Fox, paths, mines, machinGun, rifle,
				AchievementType.KillFox);

		specialSprite = new FrameAnimation(world, widget,
				specialFrames, 150);
		specialSprite.setAnchor(0.5f, 0.5f);
		// The same animation is also stored in the inherited eatAnimation field.
		eatAnimation = specialSprite;

		weaponSprite = new FrameAnimation(world, widget,
				weaponFrames, 150);
		weaponSprite.setAnchor(0.5f, 0.5f);

		// Until the first setAnimation call, the shadow is the default effect.
		shadow = defaultEffect;

		deathSprite = new FrameAnimation(world, widget,
				deathFrames, 4500);
		deathSprite.setAnchor(0.5f, 0.5f);

		walkSprite = new FrameAnimation(world,
				widget,
				17 * 65536 + 8,
				2, 0.5f, 0.5f, 150);

		fireSprite = new FrameAnimation(world, widget,
				17 * 65536 + 3,
				2, 0.5f, 0.5f, 150);

		sideSprite = new FrameAnimation(world,
				widget,
				17 * 65536 + 24,
				4, 0.5f, 0.5f, 150);

		upSprite = new FrameAnimation(world, widget,
				17 * 65536 + 16,
				4, 0.5f, 0.5f, 150);

		downSprite = new FrameAnimation(world,
				widget,
				17 * 65536 + 28,
				4, 0.5f, 0.5f, 150);

		upDiagSprite = new FrameAnimation(world,
				widget,
				17 * 65536 + 20,
				4, 0.5f, 0.5f, 150);

		downDiagSprite = new FrameAnimation(world,
				widget,
				17 * 65536 + 32,
				4, 0.5f, 0.5f, 150);

		// Fall frames, regions 5 and 6, at 200 ms each. While dead, update holds the last of them
		// during the fade.
		explodeSprite = new FrameAnimation(world, widget,
				17 * 65536 + 5,
				2, 0.5f, 0.5f, 200);

		// The fox is drawn standing until the first update picks an animation.
		sprite = walkSprite;

	}

	/**
	 * Stores the state that layoutSprites applies. The offsets are fractions of the new sprite's
	 * size, so sprite is set first: for a sprite 80 wide and 60 high, ox 0.55 and oy 0.4 put the
	 * shadow at (44, 24).
	 */
	private void setAnimation(FrameAnimation s,
			int dir, Effect shadow, int fl, int fv,
			float ox, float oy, float osx,
			float osy) {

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
			// Keeps moveStart at the current time while waiting, so it marks the moment the delay
			// ends.
			moveStart = world.getTime();
			return;
		}

		if (!active) {
			return;
		}

		// Once the fox is dead, its shadow is no longer drawn.
		if (!dead) {
			shadow.draw(gl);
		}

		// go back to walking once the weapon animation has finished
		if (sprite == weaponSprite) {
			// Index count minus 1 is the last frame, so the heavy reaction plays once: with ten
			// frames, the switch happens on index 9.
			if (sprite.getFrameIndex() >= sprite.getFrameCount() - 1) {
				sprite = walkSprite;
			}
		}

		sprite.draw(gl);

		// The health bar shows only after a hit, and only while the fox is alive.
		if (hit && !dead) {
			healthBar.draw(gl);
		}

		if (frozen) {
			jumpEffect.draw(gl);
		}

		if (hurt) {
			fadeEffect.draw(gl);
		}

	}

	private void layoutSprites() {

		// x 25 is the middle of a 50-wide widget, the same width healthBar is centred on. Because
		// the anchor is the centre, y at half the height puts the sprite's bottom at 0.
		sprite.setPosition(25, sprite.getHeight() * 0.5f);
		sprite.setScale(facing, 1);

		shadow.alpha = 0.3f;
		// The flips multiply the scales: Left_Down gives (-0.8, -0.8), and Right_Down gives (0.8,
		// -0.8).
		shadow.setScale(shadowScaleX * shadowFlipX, shadowScaleY * shadowFlipY);
		shadow.setPosition(shadowOffsetX, shadowOffsetY);

		if (hit) {
			// Centres the bar over the 50-wide widget at the sprite's top. A bar 30 wide sits at x
			// 10.
			healthBar.setPosition((50 - healthBar.getWidth()) * 0.5f, sprite.getHeight());
		}

		if (hurt) {
			fadeEffect.setAnchor(0.5f, 0.5f);
			DrawUtil
					.alignTo(fadeEffect, 0.5f, 0.5f, sprite, 0.5f, 0.5f);
		}

		if (frozen) {
			DrawUtil.alignTo(jumpEffect, 0.5f, 1.15f,
					sprite, 0.5f, -0.1f);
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

		if (dead) {
			// fade out on the last explosion frame, then deactivate
			if (sprite.getFrameIndex() == explodeSprite
					.getFrameCount() - 1) {
				alpha -= 0.001f * (world.getTime() - lastDecayTime);
				lastDecayTime = world.getTime();
				if (alpha <= 0.0f) {
					alpha = 0.0f;
					active = false;
				}
				sprite.setFrameIndex(explodeSprite
						.getFrameCount() - 1);
			}

			sprite.alpha = alpha;
			healthBar.alpha = alpha;

			hitActive = false;
		}

		// Everything below reads the flags as Animal leaves them after this tick.
		super.update();

		// Order of precedence: dead, then eating, then damaged, then walking by direction.
		if (dead) {
			setAnimation(explodeSprite, 1, frontShadow,
					1, 1, 0.55f, 0.4f, 0.9f, 0.7f);
		} else if (eating) {
			setAnimation(specialSprite, 1, frontShadow,
					1, 1, 0.55f, 0.4f, 0.9f, 0.7f);
		} else if (damaged) {
			// A new reaction is chosen only while hitActive is set. Otherwise the current reaction
			// keeps playing with its last layout.
			if (hitActive) {
				if (frozen) {
					sprite = deathSprite;
					setAnimation(sprite, 1, frontShadow,
							1, 1, 0.4f, 0.35f, 1.0f, 0.8f);
				} else {

					// LandMine, Bomb, ZhaYaoTong, Cannon and Rifle get the ten-frame heavy
					// reaction, and Stick, HandGun, ShouJia and MachineGun get the two-frame light
					// one. Any other item leaves sprite as it was, but it is still reset.
					switch (lastItem) {
					case Stick:
						sprite = fireSprite;
						break;
					case LandMine:
						sprite = weaponSprite;
						break;
					case Bomb:
						sprite = weaponSprite;
						break;
					case HandGun:
						sprite = fireSprite;
						break;
					case ZhaYaoTong:
						sprite = weaponSprite;
						break;
					case ShouJia:
						sprite = fireSprite;
						break;
					case MachineGun:
						sprite = fireSprite;
						break;
					case Cannon:
						sprite = weaponSprite;
						break;
					case Rifle:
						sprite = weaponSprite;
						break;
					default:
						break;
					}

					// Each handled hit restarts the chosen reaction from its first frame.
					sprite.reset();
					setAnimation(sprite, 1, frontShadow,
							1, 1, 0.4f, 0.35f, 1.0f, 0.8f);
				}
			}

			// Returns early, so direction is ignored while the fox is damaged.
			layoutSprites();
			return;
		} else {
			switch (direction) {
			case Null:
				// Resets only facing to 1. The sprite and shadow stay those of the last direction.
				facing = 1;
				break;
			case Right:
				setAnimation(sideSprite, 1, defaultEffect,
						1, 1, 0.26f, 0.20f, 0.8f, 0.8f);
				break;
			case Left:
				setAnimation(sideSprite, -1, defaultEffect,
						1, 1, 0.20f, 0.20f, 0.8f, 0.8f);
				break;
			case Up:
				setAnimation(upSprite, 1, frontShadow, 1,
						1, 0.55f, 0.40f, 0.9f, 0.7f);
				break;
			case Down:
				setAnimation(downSprite, 1, frontShadow,
						1, 1, 0.55f, 0.50f, 0.9f, 0.7f);
				break;
			case Right_Up:
				setAnimation(upDiagSprite, 1, diagonalShadow,
						1, 1, 0.35f, 0.25f, 0.8f, 0.8f);
				break;
			case Right_Down:
				setAnimation(downDiagSprite, 1, diagonalShadow,
						1, -1, 0.3f, 0.3f, 0.8f, 0.8f);
				break;
			case Left_Down:
				setAnimation(downDiagSprite, -1, diagonalShadow,
						-1, -1, 0.35f, 0.25f, 0.8f,
						0.8f);
				break;
			case Left_Up:
				setAnimation(upDiagSprite, -1, diagonalShadow,
						-1, 1, 0.25f, 0.28f, 0.8f, 0.8f);
				break;
			}
		}

		layoutSprites();
	}

	@Override
	public final void onEat(int affect) {
		eating = true;
		eatDone = true;
	}

	@Override
	public final float getSpeed() {
		// The result is posY shifted by a share of the sprite height that depends on direction.
		// With height 60, Right, Left and Down give posY + 18 and Up gives posY − 60; the
		// diagonals and Null return posY unchanged.
		float speed = posY;
		switch (direction) {
		case Right:
			speed += sprite.getHeight() * 0.3f;
			break;
		case Left:
			speed += sprite.getHeight() * 0.3f;
			break;
		case Up:
			speed -= sprite.getHeight();
			break;
		case Down:
			speed += sprite.getHeight() * 0.3f;
			break;
		}
		return speed;
	}
}
