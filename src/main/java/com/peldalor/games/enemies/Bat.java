/*
 * Drives a bat enemy that normally descends onto a target grid cell, takes food there and climbs
 * back off the top of the screen; in the SpecialDefense and RushEndLess patterns it only climbs.
 * clearState picks the target cell and start position, update advances each frame, and onDraw
 * renders the sprite that matches the bat's state. Each frame's movement is speedScale multiplied
 * by the milliseconds since lastTime. The flags done, dying, falling and retreating switch between
 * flying, the fading death fall and removal.
 */
package com.peldalor.games.enemies;

import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.Fonts;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.balance.GameBalance;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.scene.Missile;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.CellKind;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Bat extends Missile {

	// --- Attributes ---
	private static final int[] flyingFrames = new int[] {
			414, 415, 416,
			417, 418, 419, 
			420, 421, 422,
			423, 424, 425
		};
	/**
	 * Set once the bat reaches its target row, or at spawn in the climb-only patterns; after that
	 * posY only increases.
	 */
	private boolean turning;
	/**
	 * Set when a climbing bat passes the top edge; the next update then marks it done, and onDraw
	 * stops drawing it.
	 */
	private boolean retreating;
	/**
	 * True from the moment the food is taken until the bat is reset; on death the food is placed
	 * back through foodCell and foodSlot.
	 */
	private boolean hasFood;
	/**
	 * Engine time of the previous step; it is refreshed even while frozen, so a step never covers
	 * the time spent waiting or frozen.
	 */
	private long lastTime;
	/**
	 * The posY at death; onDraw shifts the corpse by how far posY has sunk since then.
	 */
	private float deathY;
	private CellGrid cells;
	private FrameAnimation flySprite;     // Normal flight
	private FrameAnimation glideSprite;   // Shown while hit
	private FrameAnimation feedSprite;    // Shown while carrying food
	private FrameAnimation fallSprite;    // Death fall
	private FrameAnimation angrySprite;   // Shown while hit and frozen
	private FrameAnimation corpseSprite;  // Shown at the start of the death fall
	private boolean dying;                // Whether the death fall is playing
	private long deathTime;               // Time of death
	private boolean falling;              // Whether corpseSprite is shown
	private long fallTime;                // Last update of the death fall
	private GameScreen engine;
	/**
	 * Grid index and piece slot returned by getPieceValue when food is taken; both are passed back
	 * to the engine on death or escape.
	 */
	private int foodCell;
	private int foodSlot;
	/**
	 * Opacity of the death fall, from 1 down to 0; reaching 0 ends dying.
	 */
	private float fadeAlpha = 1f;
	public Random random2 = new Random();
	private float speedScale; // Movement per millisecond

	public Bat(LevelType pattern, GameScreen engine, CellGrid cells,
			GameContext renderer, float speed, boolean launched) {
		super(engine, cells, renderer, ObjectType.Bat, speed, launched);
		this.pattern = pattern;
		this.engine = engine;
		this.cells = cells;
		flySprite = new FrameAnimation(this.engine, renderer, 524289, 4, 0.5f, 0.5f, 150);
		flySprite.setAnchor(0.5f, 0.5f);
		feedSprite = new FrameAnimation(this.engine, renderer, 655365, 2, 0.5f, 0.5f, 200);
		feedSprite.setScale(0.7f);
		feedSprite.setAnchor(0.5f, 0.5f);
		glideSprite = new FrameAnimation(this.engine, renderer, 524293, 2, 0.5f, 0.5f, 200);
		glideSprite.setAnchor(0.5f, 0.5f);
		fallSprite = new FrameAnimation(this.engine, renderer, 524295, 2, 0.5f, 1.0f, 200);
		// Derive the movement step per millisecond from the engine's speed rate
		this.angle = 1500 * (1f/engine.getMoveSpeed(kind, homing));
		// speedScale works out to move speed times 40/1500. For example, a move speed of 3 gives
		// angle 500 and 0.08 units per millisecond.
		this.speedScale = 40f/this.angle;

		angrySprite = new FrameAnimation(this.engine, renderer, 524288, 1, 0.5f, 0.5f, 4000);
		corpseSprite = new FrameAnimation(this.engine, renderer, 131073, 3, 0.5f, 0.5f, 150);
	}

	/**
	 * Each frame, runs one of three branches: the spawn delay, the death fall once done is set, or
	 * live flight with hit, death, escape and food checks.
	 */
	@Override
	public final void update() {
		// During the spawn delay the bat does not move. lastTime keeps up with the clock so that
		// the first real step starts from zero.
		if (engine.getTime() - lastResetTime < spawnTime) {
			lastTime = engine.getTime();
			if (pattern != LevelType.SpecialDefense
					&& pattern != LevelType.RushEndLess
					&& pattern != LevelType.DefenseEndLess
					&& !engine.checkSlotFree(level)) {
				// If the target cell is no longer free, getScore supplies a new target and the bat
				// moves to that column.
				level = engine.getScore();
				posX = 25.0f
						+ this.tileToX(level);
			}
		} else if (done) {
			if (dying) {
				// Play the death fall
				reloading = false;
				// Tenths of a second since death; this is used as the frame index of the fall
				// animation.
				int duration = (int) ((engine.getTime() - deathTime) / 100);
				// The corpse overlay is shown only while the elapsed tenths are fewer than its
				// frame count.
				if (duration >= this.corpseSprite.getFrameCount()) {
					falling = false;
				}
				long interval = engine.getTime() - fallTime;
				// The fall sprite turns one degree every 4 ms. At 100 degrees, about 400 ms after
				// death, it starts to sink.
				this.fallSprite.rotation += interval/4f;
				// Once turned far enough, sink and fade out
				if (this.fallSprite.rotation >= 100f) {
					// The sink speed grows with the rotation angle. At 0.08 speed, a 16 ms step
					// and 100 degrees, posY drops by 1.28.
					this.posY -= 0.01f*(this.speedScale*interval*this.fallSprite.rotation); 
					// Opacity falls by 0.0015 per millisecond, so a full fade takes about 667 ms.
					// At zero, dying clears and drawing stops.
					fadeAlpha -= interval*0.0015f;
					this.fallTime = engine.getTime();
		            if (fadeAlpha <= 0) {
		            	fadeAlpha = 0f;
						dying = false;
		            }
		        	this.fallSprite.alpha = this.fadeAlpha;
				} else {
					this.fallTime = engine.getTime();
				}
				// Past the last fall frame the index is left unchanged; this keeps setFrameIndex
				// within range.
				if (duration >= this.fallSprite.getFrameCount()) {
					return;
				}
				this.fallSprite.setFrameIndex(duration);
			}
			reloading = false;
		} else {
			if (retreating) {
				done = true;
				return;
			}

			// Freezing from the ice ends longDelay milliseconds after iceStartTime.
			if (engine.getTime() - iceStartTime > longDelay && iceActive) {
				iceActive = false;
			}

			// While the bat is hit or frozen it holds its position.
			if (triggered) {
				lastTime = engine.getTime();
			} else {
				if (pattern != LevelType.SpecialDefense
						&& pattern != LevelType.RushEndLess) {
					// The bat turns back once posY is within 40 units above its target cell's y.
					if (posY <= 40.0f + tileToY(level) && !turning) {
						turning = true;
					}
					if (!turning) {
						// descend toward the target cell
						posY -= this.speedScale * (engine.getTime() - lastTime);
					} else {
						// climb back up
						posY += this.speedScale * (engine.getTime() - lastTime);
					}
				} else {
					// The climb-only patterns start below the screen and always move upward.
					posY += this.speedScale * (engine.getTime() - lastTime);
				}
				this.lastTime = engine.getTime();
			}

			// Check whether the player's attack hits this bat
			if (engine.isWeaponHit(this, posX, this.posY)) {
				triggered = true;
				// Each hit removes the player's speed value from health. speed holds full health,
				// set in clearState.
				health -= engine.getPlayerSpeed();
				kind2 = engine.getPlayerType();
				// Unless the bat is frozen, each hit restarts the short stun timer.
				if (!this.iceActive) {
					this.lastHitTime = engine.getTime();
					delay = shortDelay;
				}
				reloading = true;
				healthBarVisible = true;
				((NongTraiActivity)renderer.getActivity()).setSoundLevel(com.bestsgames.nongtraivuive.R.raw.bat);

			} else {
				reloading = false;
			}

			if (healthBarVisible) {
				if (health <= 0) {
					health = 0;
				}
				// The health bar shows the fraction of health left, for example 30 of 100 gives
				// 0.3. It is clamped at 0.04 so a sliver stays visible.
				float scaleX = health / speed;
				if (scaleX <= 0.04f) {
					scaleX = 0.04f;
				}
				effect.setProgress(scaleX);
				effect.setAnchor(0, 0);

				// The bar is placed against the frozen sprite or the hit sprite, whichever onDraw
				// will show.
				if (this.iceActive) {
					DrawUtil.alignTo(effect, -1.5f, angrySprite);
				} else {
					DrawUtil.alignTo(effect, -1.5f, glideSprite);
				}
			}

			// Check if killed
			if (health <= 0) {
				// On death, done makes the next update take the fall branch. dying and falling
				// turn on the fall and corpse drawing, and deathY and the two times anchor the
				// fall.
				dying = true;
				done = true;
				this.falling = true;
				this.deathY = posY;
				exploded = true;
				
				((NongTraiActivity)renderer.getActivity()).setSoundLevel(com.bestsgames.nongtraivuive.R.raw.bat);

				deathTime = engine.getTime();
				fallTime = engine.getTime();
				int activeLanes = GameBalance
						.getLaneCount(pattern, engine.getLevelValue());
				engine.emitParticles(false, stage, activeLanes, posX,
						posY);
				// Food the bat was holding is placed back in the world at the spot where it died.
				if (hasFood) {
					engine.placeAt(posX, posY,
							foodCell, foodSlot);
				}
				engine.unlockAchievement(AchievementType.KillBat);
			} else {
				if (engine.getTime() - lastHitTime > delay && !this.iceActive) {
					triggered = false;
				}

				if (engine.getTime() - iceStartTime > longDelay
						&& iceActive) {
					iceActive = false;
					triggered = false;
				}
				// Passing the top edge counts as an escape only while turning. A bat that has not
				// turned yet is still on its way down.
				if (posY > Fonts.screenHeight) {
					if (turning) {
						// flew back off the screen
						retreating = true;
						if (pattern != LevelType.SpecialDefense
								&& pattern != LevelType.RushEndLess) {
							// In the normal patterns the engine receives the food's cell and slot.
							// The rush patterns report the escape through tickRush instead.
							engine.applyEffect(foodCell,
									foodSlot);
						} else {
							engine.tickRush();
						}
					}
				} else {
					// Calculate current cell position and compare with target to
					// check if food should be stolen
					int index = (int)(posX/50) + 4 + (((int)(posY/40)) + 4) * 24;
					
					// The cell under the bat's centre is column posX/50 plus 4 and row posY/40
					// plus 4, in a grid 24 cells wide. For example, x 125 and y 200 give 6 + 9*24
					// = 222. The steal is tried only when this equals the target cell, that cell
					// is marked HAS_FOOD and the bat holds nothing.
					if (index == level
							&& cells.getCells()[index].kind == CellKind.HAS_FOOD &&
							!hasFood) {
						if (!hasFood) {
							// Check if there's food in this cell
							int slot = engine.getPieceValue(ObjectType.Bat, index);
							// getPieceValue returns -1 when no piece can be taken from that cell.
							if (slot != -1) {
								hasFood = true;
								foodSlot = slot;
								foodCell = index;
								this.lastTick = engine.getTime();

								// The food indicator and its three rings are placed once, relative
								// to the flight sprite.
								DrawUtil.alignTo(indicator, 0.5f, -0.6f, flySprite, 0.5f, 2f);
								DrawUtil.alignTo(rings[0], 0.5f, 0.5f, indicator, 0.3f, 0.42f);
								DrawUtil.alignTo(rings[1], 0.5f, 0.5f, indicator, 0.47f, 0.6f);
								DrawUtil.alignTo(rings[2], 0.5f, 0.5f, indicator, 0.7f, 0.5f);
							}
						}
					}
				}
			}

			// While food is held, the rings animate every live frame, whether or not a steal
			// happened this frame.
			if (hasFood) {
				super.animateRings();
			}
		}
	}

	/**
	 * Passes straight to Missile with no extra handling for bats.
	 */
	@Override
	public final void applyEffect(Item item, float weaponX, float weaponY) {
		super.applyEffect(item, weaponX, weaponY);
	}

	/**
	 * Readies the bat for a new flight. It picks the target and start position by pattern, then
	 * restores health and clears every flight and death flag.
	 */
	@Override
	public final void clearState() {
		super.clearState();
		if (pattern != LevelType.SpecialDefense
				&& pattern != LevelType.RushEndLess) {
			// The normal patterns target the cell from getScore and start at 1.2 times the screen
			// height, then descend.
			level = engine.getScore();
			posY = Fonts.screenHeight * 1.2F;
			turning = false;
		} else {
			// The climb-only patterns choose a random cell index from flyingFrames and start at y
			// -120, already turning upward.
			this.level = this.flyingFrames[random2.nextInt(
					this.flyingFrames.length)];
			posY = -120;
			turning = true;
		}
		posX = 25.0f
				+ this.tileToX(level);
		// The piece cost sets both the maximum health, kept in speed, and the starting health.
		speed = engine.getPieceCost(kind, false);
		health = speed;
		stage = engine.rollPieceType(kind, homing);
		lastTime = engine.getTime();
		this.retreating = false;
		this.done = false;
		this.hasFood = false;
		this.fadeAlpha = 1f;
		// The fall sprite's opacity and rotation are reset here because the death fall changes
		// both.
		this.fallSprite.alpha = this.fadeAlpha;
		this.fallSprite.rotation = 0f;
		this.dying = false;
		this.falling = false;
	}

	@Override
	protected final void onDraw(GL10 gl) {
		// Draws nothing while spawning or after escaping. A dead bat draws only until it has faded
		// out.
		if (engine.getTime() - lastResetTime < spawnTime) {
			return;
		}
		if (retreating) {
			return;
		}
		if (done) {
			if (dying && fadeAlpha > 0) {
				fallSprite.draw(gl);
				if (falling) {
					gl.glPushMatrix();
					// The translation is deathY minus posY, so the corpse is offset by how far the
					// bat has sunk.
					gl.glTranslatef(0.0f, -(this.posY - deathY),
							0.0f);
					corpseSprite.draw(gl);
					gl.glPopMatrix();
				}
			}
			return;
		}

		// A hit shows the glide sprite, or the angry sprite if frozen, together with the health
		// bar. Otherwise the flying animation is shown.
		if (triggered) {
			if (this.iceActive) {
				angrySprite.draw(gl);				
			} else {
				glideSprite.draw(gl);
			}

			if (healthBarVisible) {
				effect.draw(gl);
			}
		} else {
			this.flySprite.draw(gl);
		}

		// Food, its indicator and the rings are drawn after the bat so they appear on top.
		if (hasFood) {
			this.feedSprite.draw(gl);
			this.indicator.draw(gl);
			for (int i = 0; i < rings.length; i++) {
				rings[i].draw(gl);
			}
		}
	}

}
