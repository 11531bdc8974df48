/*
 * Drives an eagle enemy that flies left to right across the screen. At spawn it is given either a
 * prize item, chosen at random or set to a key, or no item at all. An eagle with no item can swoop
 * down to a target cell and take its food. init builds the sprites and chooses the first item.
 * clearState chooses the item and start position again for each flight. update moves the eagle by
 * speedScale times the elapsed milliseconds and handles hits, death drops and escape. onDraw draws
 * the item tile or the food, then the bird.
 */
package com.peldalor.games.enemies;

import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.Fonts;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.balance.GameBalance;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.SparkManager;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.scene.Missile;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.CellKind;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Eagle extends Missile {

	/**
	 * Cell indices; in the SpecialDefense and RushEndLess patterns, clearState starts the eagle at
	 * one of these, chosen at random.
	 */
	private static final int[] sky2Frames = new int[] { 314, 313, 289, 290,
			265, 266, 241, 242, 217, 218, 193, 194, 169, 170, 145, 146 };
	/**
	 * Cumulative thresholds on a draw from 0 to 1599. Each entry is the upper bound of the
	 * matching itemTypes entry, so Null covers 210 to 1599.
	 */
	private static final int[] cumSkyRates = new int[] { 30, 60, 90, 105, 135,
			160, 180, 195, 210, 1600 };
	/**
	 * Cell indices whose rows are used as the flight height of item-carrying eagles.
	 */
	private static final int[] sky3Frames = new int[] { 313, 314, 289, 290, 265, 266 };
	private boolean carryingFood;
	private int foodCell;
	private int foodSlot;
	private CellGrid cells;
	private FrameAnimation flySprite;
	private FrameAnimation glideSprite;
	private FrameAnimation fadeSprite;
	private boolean dead;
	private GameScreen engine;
	private boolean hasKey;
	private FrameAnimation keySprite;// Shown while hit and frozen
	/**
	 * Passed to spawnSparks each time the eagle is hit.
	 */
	private int[] prizeIndices = new int[] { 983051 };// Emitted when hit
	private float speedScale;
	private boolean started;
	/**
	 * The swoop window, 110 units on each side of stageAX, the x of the target cell's column.
	 */
	private float minX;
	private float maxX;
	private float stageAX;
	private SparkManager drop;
	public Random random3 = new Random();
	private long lastTime;
	/**
	 * The prize this eagle drops. Key when hasKey is set, otherwise drawn from itemTypes, with
	 * Null meaning no prize.
	 */
	private Item itemType;
	private Effect tileToDraw;
	/**
	 * Prize sprites: indices 0 to 4 have their own anchor, 5 to 8 are rotated and scaled onto the
	 * bird, and 9 is the key.
	 */
	private Effect[] tiles = new Effect[10];
	/**
	 * Lines up with cumSkyRates, index for index.
	 */
	private Item[] itemTypes = new Item[] { Item.LandMine, Item.Bomb,
			Item.ShouJia, Item.ZhaYaoTong, Item.HandGun, Item.Rifle, Item.MachineGun, Item.Cannon, Item.ICE, Item.Null };

	/**
	 * 
	 * @param pattern
	 *            Type of Eagle flight
	 * @param drop
	 *            Effect emitter used when hit
	 * @param engine
	 *            Game engine reference
	 * @param cells
	 *            Cell grid
	 * @param renderer
	 *            OpenGL sprite engine
	 * @param speed
	 *            Eagle speed
	 * @param hasKey
	 *            Whether it carries a key
	 * @param launched
	 *            Passed to the base class
	 */
	public Eagle(LevelType pattern, SparkManager drop,
			GameScreen engine, CellGrid cells,
			GameContext renderer, float speed, boolean hasKey, boolean launched) {
		super(engine, cells, renderer, ObjectType.Eagle, speed, launched);
		this.init(pattern, engine, cells, drop, renderer, hasKey);
	}

	/**
	 * hasKey must be assigned before chooseItem, which reads it, and chooseItem must run before
	 * selectTile, which switches on its result.
	 */
	private void init(LevelType pattern, GameScreen engine,
			CellGrid cells, SparkManager drop, GameContext renderer,
			boolean hasKey) {
		this.pattern = pattern;
		this.engine = engine;
		this.cells = cells;
		this.drop = drop;
		flySprite = new FrameAnimation(this.engine, renderer, 983045, 4, 0.5f, 0.05f, 150);
		this.fadeSprite = new FrameAnimation(this.engine, renderer, 655365, 2, 0.5f, 0.2f, 100);
		this.fadeSprite.setScale(0.7f, 0.7f);
		glideSprite = new FrameAnimation(this.engine, renderer,
				983049, 2, 0.5f, -0.45f, 150);

		this.tiles[0] = renderer.getSprite(2555904);
		
		this.tiles[1] = renderer.getSprite(2490369);
		this.tiles[2] = renderer.getSprite(2686976);
		this.tiles[3] = renderer.getSprite(2621448);
		this.tiles[4] = renderer.getSprite(2752512);
		this.tiles[5] = renderer.getSprite(983043);
		this.tiles[6] = renderer.getSprite(983040);
		this.tiles[7] = renderer.getSprite(983042);
		this.tiles[8] = renderer.getSprite(983041);
		// Tiles 5 to 8 are rotated 15 degrees, scaled to 0.7 and aligned onto the flight sprite.
		for (int i = 5; i < 9; i++) {
			this.tiles[i].rotation = 15; 
			this.tiles[i].setScale(0.7f);
			this.tiles[i].setAnchor(0.5f, 0.5f);
			DrawUtil.alignTo(this.tiles[i], 0.4f, 0.1f, flySprite, 0.5f, 0.5f);
		}
		
		// The key tile gets its own tilt and anchor.
		this.tiles[9] = renderer.getSprite(196630);
		this.tiles[9].rotation = -30;
		this.tiles[9].setAnchor(0.7f, 0.01f);
		
		for (int i = 0; i < 5; i++) {
			this.tiles[i].setAnchor(0.5f, 0.4f);
		}
		
		// Derive the movement step per millisecond from the engine's speed rate
		this.angle = 1500 * (1f/engine.getMoveSpeed(kind, homing));
		// Same conversion as in other missiles: speedScale is move speed times 40/1500, for
		// example 0.08 units per millisecond at move speed 3.
		this.speedScale = 40f/this.angle;
		
		this.hasKey = hasKey;

		this.chooseItem();
		this.selectTile();
		
		this.keySprite = new FrameAnimation(this.engine, renderer, 983044, 1, 0.5f, -0.5f, 4000);
	}
	
	/**
	 * Picks the prize by the first threshold greater than a random draw. For example, a draw of
	 * 100 passes 30, 60 and 90, stops at 105 (index 3) and yields ZhaYaoTong. A key carrier always
	 * gets Key.
	 */
	private void chooseItem() {
		if (!this.hasKey) {
			// Prize system (excluding the key)
			int n = random3.nextInt(1600);
			Item[] tiles = this.itemTypes;
			int[] cumRats = Eagle.cumSkyRates;
			int size = cumRats.length;
			int i = 0;
			boolean found = false;
			for (i = 0; i < size; i++) {
				if (n < cumRats[i]) {
					found = true;
					break;
				}
			}
			// Because the last threshold equals the draw bound, the loop always finds an index;
			// this fallback keeps i within range regardless.
			if (!found) {
				i = size - 1;
			}
			this.itemType = tiles[i];
			return;
		}
		this.itemType = Item.Key;
	}
	
	/**
	 * Maps each item to its sprite. Null leaves no tile, and onDraw then skips the tile branch.
	 */
	private void selectTile() {
		switch (this.itemType) {
		case LandMine:tileToDraw = tiles[0];break;
		case Bomb:tileToDraw = tiles[1];break;
		case HandGun:tileToDraw = tiles[8];break;
		case ZhaYaoTong:tileToDraw = tiles[4];break;
		case ShouJia:tileToDraw = tiles[2];break;
		case ICE:tileToDraw = tiles[3];break;
		case Null:tileToDraw = null;break;
		case MachineGun:tileToDraw = tiles[7];break;
		case Cannon:tileToDraw = tiles[6];break;
		case Rifle:tileToDraw = tiles[5];break;
		case Key:tileToDraw = tiles[9];break;
		}
	}
	
	/**
	 * Every flight begins off the left edge at x -100. An eagle with an item flies at the height
	 * of a random sky3Frames row. An eagle without one flies 120 units above its target cell and
	 * swoops toward it.
	 */
	private void placeAtStart() {
		if (this.itemType != Item.Null) {
			this.posX = -100;
			this.posY = this.tileToY(
					sky3Frames[random3.nextInt(sky3Frames.length)]);
			return;
		}
		this.level = engine.getScore();
		this.posX = -100;
		this.posY = this.tileToY(
				level) + 120f;
		// The column is level mod 24 minus 4, at 50 units per column, offset by 40. For example,
		// cell 222 gives column 2, stageAX 140 and a window from 30 to 250.
		this.stageAX = 40f + 50f * ((level % 24) - 4);
		this.minX = this.stageAX - 110;
		this.maxX = this.stageAX + 110;
	}

	@Override
	public final void update() {
		if (engine.getTime() - lastResetTime < spawnTime) {
			lastTime = engine.getTime();
			if (pattern != LevelType.SpecialDefense
					&& pattern != LevelType.RushEndLess
					&& pattern != LevelType.DefenseEndLess
					&& !engine.checkSlotFree(level)) {
				this.placeAtStart();
			}
		} else if (!this.started) {
			this.lastTime = engine.getTime();
			this.started = true;
		} else if (done) {
			reloading = false;
		} else if (!dead) {
			// Horizontal motion stops while the eagle is hit or frozen.
			if (!triggered) {
				posX += this.speedScale * (engine.getTime() - lastTime);
				if (pattern != LevelType.SpecialDefense
						&& pattern != LevelType.RushEndLess
						&& active && this.itemType == Item.Null) {
					// dip toward the target cell while passing over it
					if (engine.checkSlot(level)) {
						// The eagle descends until it reaches stageAX, then climbs across an equal
						// distance. This returns it to its cruising height at maxX.
						if (posX >= minX && posX <= this.stageAX) {
							// descend until above the target
							this.posY += -this.speedScale
									* (engine.getTime() - lastTime);
						} else if (posX > this.stageAX && posX < this.maxX) {
							// climb back after passing the target
							this.posY += this.speedScale
									* (engine.getTime() - lastTime);
						}
					}
				}
			}
			// Stamped even while frozen, so the eagle does not jump forward when it recovers.
			this.lastTime = engine.getTime();

			// Check whether the player's attack hits this eagle
			if (engine.isWeaponHit(this, posX, this.posY)) {
				triggered = true;
				// Sparks appear 24 units above the eagle's position on every hit.
				this.drop.spawnSparks(posX, this.posY + 24, this.prizeIndices);
				health -= engine.getPlayerSpeed();
				kind2 = engine.getPlayerType();
				if (!this.iceActive) {
					this.lastHitTime = engine.getTime();
					delay = shortDelay;
				}
				reloading = true;
				healthBarVisible = true;
			} else {
				reloading = false;
			}

			if (healthBarVisible) {
				if (health <= 0) {
					health = 0;
				}

				// The health fraction shown by the bar, with a minimum of 0.04, for example 25 of
				// 100 gives 0.25.
				float scaleX = health / speed;
				if (scaleX <= 0.04f) {
					scaleX = 0.04f;
				}
				effect.setProgress(scaleX);
				effect.setAnchor(0, 0);

				// The bar is aligned to whichever sprite onDraw shows for a hit or frozen eagle.
				if (this.iceActive) {
					DrawUtil.alignTo(effect, -6.5f, keySprite);
				} else {
					DrawUtil.alignTo(effect, -5.5f, glideSprite);
				}
			}

			// Check if dead
			if (health <= 0) {
				// Death sets done at once, so the eagle is neither drawn nor moved again.
				done = true;
				exploded = true;
				
				((NongTraiActivity)renderer.getActivity()).setSoundLevel(com.bestsgames.nongtraivuive.R.raw.bat);

				int activeLanes = GameBalance
						.getLaneCount(pattern, engine.getLevelValue());
				engine.emitParticles(false, stage, activeLanes, posX,
						posY);
				if (carryingFood) {
					engine.placeAt(posX, posY,
							foodCell, foodSlot);
				}
				// A key adds a bonus. Any other prize except Null is dropped as a pickup.
				if (this.itemType == Item.Key) {
					engine.addBonus(1, posX, posY);
				} else if (this.itemType != Item.Null ){
					float y = this.posY;
					float xx = posX;
					
					// Prevent the pickup from being spawned off-screen
					if (posX > 0.85f * renderer.getWidth()) {
						xx = 0.85f * renderer.getWidth();
					} else if (posX < 0.15f * renderer.getWidth()) {
						xx = 0.15f * renderer.getWidth();
					}
					
					if (this.posY > 0.7f * renderer.getHeight()) {
						y = 0.7f * renderer.getHeight(); 
					}
					
					engine.placeItem(
							this.itemType,
							xx, y);
				}
				engine.unlockAchievement(AchievementType.KillEagle);
			} else {
				if (engine.getTime() - lastHitTime > delay && !this.iceActive) {
					triggered = false;
				}

				if (engine.getTime() - iceStartTime > longDelay
						&& iceActive) {
					iceActive = false;
					triggered = false;
				}
				// Leaving the right edge ends the flight. The rush patterns count this through
				// tickRush, and food that was taken goes to the engine through applyEffect.
				if (posX > Fonts.screenWidth) {
					dead = true;
					done = true;
					if (pattern == LevelType.SpecialDefense 
							|| pattern == LevelType.RushEndLess) {
						engine.tickRush();
					}
					if (carryingFood) {
						engine.applyEffect(foodCell, foodSlot);
					}
				} else {
					// Calculate current cell position and compare with target to check if the cell has food
					int index = (int)((posX - 40)/50) + 4 + (((int)((posY - 40)/40)) + 4) * 24;

					// The cell is found as in the bat, with 40 taken off both coordinates before
					// dividing. Only an eagle with no item takes food, and only over its target
					// cell when that cell holds food.
					if (index == level
							&& cells.getCells()[index].kind == CellKind.HAS_FOOD &&
							!carryingFood && this.itemType == Item.Null) {
						if (!carryingFood) {
							// Check if there's food in this cell
							int slot = engine.getPieceValue(ObjectType.Eagle, index);
							// A slot of -1 means the cell had nothing to take.
							if (slot != -1) {
								carryingFood = true;
								foodSlot = slot;
								foodCell = index;
								this.lastTick = engine.getTime();

								DrawUtil.alignTo(indicator, 0.5f, -1.6f, flySprite, 0.5f, 1f);
								DrawUtil.alignTo(rings[0], 0.5f, 0.5f, indicator, 0.3f, 0.42f);
								DrawUtil.alignTo(rings[1], 0.5f, 0.5f, indicator, 0.47f, 0.6f);
								DrawUtil.alignTo(rings[2], 0.5f, 0.5f, indicator, 0.7f, 0.5f);
							}
						}
					}
				}
			}

			// Animate the rings while carrying food
			if (carryingFood) {
				super.animateRings();
			}
		}
	}
	
	/**
	 * Records the key flag from the new setup so that the next chooseItem call can see it.
	 */
	@Override
	public final void setup(LevelType pattern, int[] cellIds, float speed, boolean carrysKey, boolean launched) {
		super.setup(pattern, cellIds, speed, carrysKey, launched);
		this.hasKey = carrysKey;
	}

	@Override
	public final void clearState() {
		super.clearState();
		if (pattern != LevelType.SpecialDefense
				&& pattern != LevelType.RushEndLess) {
			// chooseItem runs before placeAtStart, because the start position depends on whether
			// the eagle carries an item.
			this.chooseItem();
			this.placeAtStart();
		} else {
			// The rush patterns start the eagle at a random sky2Frames cell.
			int stageA = sky2Frames[random3
					.nextInt(sky2Frames.length)];
			posX = this.tileToX(stageA);
			posY = this.tileToY(stageA);
			this.chooseItem();
		}
		// The piece cost sets both full health, kept in speed, and current health.
		speed = engine.getPieceCost(kind, false);
		health = speed;
		dead = false;
		done = false;
		carryingFood = false;
		stage = engine.rollPieceType(kind, homing);
		lastTime = engine.getTime();
		
		// The tile is chosen last, once itemType is final for this flight.
		this.selectTile();
	}

	@Override
	protected final void onDraw(GL10 gl) {
		if (engine.getTime() - lastResetTime < spawnTime) {
			return;
		}
		if (dead) {
			return;
		}
		if (done) {
			return;
		}
		
		// An eagle with no item draws the food it is carrying under the bird and the indicator and
		// rings above it. Otherwise only the bird is drawn.
		if (this.itemType == Item.Null) {
			if (carryingFood) {
				// Draw the carried food, the bird, then the indicator
				this.fadeSprite.draw(gl);

				if (triggered) {
					if (this.iceActive) {
						keySprite.draw(gl);
					} else {
						glideSprite.draw(gl);
					}

					if (healthBarVisible) {
						effect.draw(gl);
					}
				} else {
					flySprite.draw(gl);
				}

				this.indicator.draw(gl);
				for (int i = 0; i < rings.length; i++) {
					rings[i].draw(gl);
				}

			} else {
				if (triggered) {
					if (this.iceActive) {
						keySprite.draw(gl);
					} else {
						glideSprite.draw(gl);
					}

					if (healthBarVisible) {
						effect.draw(gl);
					}
				} else {
					flySprite.draw(gl);
				}
			}
		} else {
			// The prize tile is drawn before the bird, so the bird appears on top of it.
			this.tileToDraw.draw(gl);
			
		
			if (triggered) {
				if (this.iceActive) {
					keySprite.draw(gl);
				} else {
					glideSprite.draw(gl);
				}
	
				if (healthBarVisible) {
					effect.draw(gl);
				}
			} else {
				flySprite.draw(gl);
			}
		}
	}

}
