/*
 * Runs a shrew mouse that appears in a grid cell next to the cell given by world.getScore(),
 * waits, eats, fades out and then finishes, drawing itself through sets of sprite sequences.
 * update() handles the timing: it spawns the shrew after spawnDelay, starts eating once hideDelay
 * runs out, fades it while retreating and plays the death animation once finished. onDraw() reads
 * the same flags and also moves some of them on: it ends the emerge phase when that animation
 * reaches its last frame and starts the retreat when the eat animation ends. So the cycle only
 * advances when both methods are called. setRoute() and reset() return the shrew to its hidden,
 * unspawned state.
 */
package com.peldalor.games.animal;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.balance.TrackLayout;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.CellKind;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.scene.Animal;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class ShrewMouseEnemy extends Animal {

	private FrameAnimation stepLeftSprite;
	private FrameAnimation stepRightSprite;
	private FrameAnimation lookLeftSprite;
	private FrameAnimation lookRightSprite;
	private FrameAnimation idleSprite;
	private FrameAnimation hideLeftSprite;
	private FrameAnimation hideRightSprite;
	private FrameAnimation dodgeSprite;
	private FrameAnimation dodgeEndSprite;
	private FrameAnimation crouchSprite;
	private FrameAnimation duckSprite;
	private FrameAnimation crouchEndSprite;
	private FrameAnimation standSprite;
	private FrameAnimation standEndSprite;
	private FrameAnimation pauseSprite;
	private FrameAnimation hitSprite;

	/**
	 * Each table lists frame ids for one FrameAnimation; the emerge tables have eight entries and
	 * the end tables two, and onDraw tests positions by array length, hideFrames.length - 1 = 7
	 * and hitFrames.length - 1 = 4, not by the values.
	 */
	private static final int swingFrames[] = { 24 * 65536 + 14, 24 * 65536 + 15, 24 * 65536 + 16, 24 * 65536 + 17, 24 * 65536 + 1 };
	private static final int hitFrames[] = { 24 * 65536 + 10, 24 * 65536 + 11, 24 * 65536 + 12, 24 * 65536 + 13, 24 * 65536 + 1 };
	private static final int runFrames[] = { 24 * 65536 + 18, 24 * 65536 + 19, 24 * 65536 + 20, 24 * 65536 + 21, 24 * 65536 + 1 };
	private static final int leftFrames[] = { 24 * 65536 + 2, 24 * 65536 + 3, 24 * 65536 + 4, 24 * 65536 + 5, 24 * 65536 + 1 };
	private static final int rightFrames[] = { 24 * 65536 + 6, 24 * 65536 + 7, 24 * 65536 + 8, 24 * 65536 + 9, 24 * 65536 + 1 };
	private static final int hideFrames[] = { 24 * 65536 + 1, 24 * 65536 + 1, 24 * 65536 + 1, 24 * 65536 + 1, 24 * 65536 + 22, 24 * 65536 + 23, 24 * 65536 + 24, 24 * 65536 + 25 };
	private static final int peekFrames[] = { 24 * 65536 + 23, 24 * 65536 + 24 };
	private static final int dodgeFrames[] = { 24 * 65536 + 1, 24 * 65536 + 1, 24 * 65536 + 1, 24 * 65536 + 1, 24 * 65536 + 26, 24 * 65536 + 27, 24 * 65536 + 28, 24 * 65536 + 29 };
	private static final int dodgeEndFrames[] = { 24 * 65536 + 27, 24 * 65536 + 28 };
	private static final int duckFrames[] = { 24 * 65536 + 1, 24 * 65536 + 1, 24 * 65536 + 1, 24 * 65536 + 1, 24 * 65536 + 30, 24 * 65536 + 31, 24 * 65536 + 32, 24 * 65536 + 33 };
	private static final int duckEndFrames[] = { 24 * 65536 + 31, 24 * 65536 + 32 };
	private static final int crouchFrames[] = { 24 * 65536 + 1, 24 * 65536 + 1, 24 * 65536 + 1, 24 * 65536 + 1, 24 * 65536 + 38, 24 * 65536 + 39, 24 * 65536 + 40, 24 * 65536 + 41 };
	private static final int crouchEndFrames[] = { 24 * 65536 + 39, 24 * 65536 + 40 };
	private static final int standFrames[] = { 24 * 65536 + 1, 24 * 65536 + 1, 24 * 65536 + 1, 24 * 65536 + 1, 24 * 65536 + 42, 24 * 65536 + 43, 24 * 65536 + 44, 24 * 65536 + 45 };
	private static final int standEndFrames[] = { 24 * 65536 + 43, 24 * 65536 + 44 };
	private static final int pauseFrames[] = { 24 * 65536 };

	/**
	 * Receives eating, position, alpha, frame index and damaged on every update that is not
	 * finished; it is registered as a world overlay in the constructor and again in setRoute and
	 * reset.
	 */
	private HitEffect bulletEffect;
	/**
	 * Milliseconds an armed shrew waits before eating, measured from lastActionTime with
	 * lastHitTime subtracted; 2000 until the first spawn, then redrawn at each spawn.
	 */
	private int hideDelay;
	
	private long lastActionTime;
	private long lastSpawnTime;

	/**
	 * True from spawn until the fade-out ends; it gates hit checks, drawing and isSolid().
	 */
	private boolean active2;
	/**
	 * Set at spawn; onDraw clears it and sets armed once the emerge animation reaches index 7, or
	 * at once if dead.
	 */
	private boolean pendingEmerge;
	private boolean armed;
	/**
	 * Set by onDraw when the eat animation ends; update then fades alpha to zero.
	 */
	private boolean retreating;
	/**
	 * Asks onDraw to choose currentSprite again and reposition the attached effects; set on spawn,
	 * when eating starts and when damaged changes.
	 */
	private boolean needsRedraw;
	/**
	 * True once getPieceValue returned a piece for cellIndex; targetIndex then goes to placeAt or
	 * applyEffect.
	 */
	private boolean targetLocked;
	/**
	 * True for a draw in which damaged differs from lastQ; such a redraw keeps the new sprite's
	 * frame position instead of resetting it.
	 */
	private boolean sideChanged;
	private boolean lastQ; // false:leftSide,true:rightside
	private boolean facingLeft;

	/**
	 * Holds one entry of offsets, which selects both the spawn position and the sprite trio in
	 * onDraw.
	 */
	private int lastR; // 当前出现的位置
	/**
	 * Offsets added to cellIndex to list spawn cells; each sum must stay a valid index into
	 * grid.getCells().
	 */
	private int offsets[] = { 25 - 1, 25, 25 - 2, -25 + 1, -25 + 2, -25, 1, -1 };
	/**
	 * Raw list of Integer offsets whose cell is NORMAL, rebuilt at every spawn.
	 */
	private ArrayList candidates = new ArrayList();
	private FrameAnimation currentSprite;
	private Effect shadowSprite;
	private boolean hasShadow;
	/**
	 * Value of world.getScore() taken at spawn, used as the base for the spawn cell and for the
	 * piece lookup.
	 */
	private int cellIndex;
	private int targetIndex;

	public ShrewMouseEnemy(LevelType col, int[] rows, GameScreen row, CellGrid cell, GameContext cat, int[] levelInfo, int row0_1, float row0_2, boolean row0_3) {

		super(col, rows, row, cell, cat, ObjectType.ShrewMouse, levelInfo, row0_1, row0_2, row0_3, AchievementType.KillShrewMouse);

		this.posX = this.posY = 0;
		this.pathFinder = new TrackLayout(cell, 0, 100);

		this.hideDelay = 2000;
		this.lastActionTime = world.getTime();
		
		this.stepLeftSprite = new FrameAnimation(world, this.widget, swingFrames, 150);
		this.stepLeftSprite.setAnchor(0.5f, 0.2f);
		this.stepRightSprite = new FrameAnimation(world, this.widget, runFrames, 150);
		this.stepRightSprite.setAnchor(0.5f, 0.2f);

		this.lookLeftSprite = new FrameAnimation(world, this.widget, leftFrames, 150);
		this.lookLeftSprite.setAnchor(0.5f, 0.2f);
		this.lookRightSprite = new FrameAnimation(world, this.widget, rightFrames, 150);
		this.lookRightSprite.setAnchor(0.5f, 0.2f);
		this.idleSprite = new FrameAnimation(world, this.widget, hitFrames, 150);
		this.idleSprite.setAnchor(0.5f, 0.2f);

		this.hideLeftSprite = new FrameAnimation(world, this.widget, hideFrames, 150);
		this.hideLeftSprite.setAnchor(0.5f, 0.2f);
		this.hideRightSprite = new FrameAnimation(world, this.widget, dodgeFrames, 150);
		this.hideRightSprite.setAnchor(0.5f, 0.2f);
		this.duckSprite = new FrameAnimation(world, this.widget, crouchFrames, 150);
		this.duckSprite.setAnchor(0.5f, 0.2f);
		this.crouchSprite = new FrameAnimation(world, this.widget, standFrames, 150);
		this.crouchSprite.setAnchor(0.5f, 0.2f);
		this.standSprite = new FrameAnimation(world, this.widget, duckFrames, 150);
		this.standSprite.setAnchor(0.5f, 0.2f);
		this.dodgeSprite = new FrameAnimation(world, this.widget, peekFrames, 200);
		this.dodgeSprite.setAnchor(0.5f, 0.2f);
		this.dodgeEndSprite = new FrameAnimation(world, this.widget, dodgeEndFrames, 200);
		this.dodgeEndSprite.setAnchor(0.5f, 0.2f);
		this.standEndSprite = new FrameAnimation(world, this.widget, crouchEndFrames, 200);
		this.standEndSprite.setAnchor(0.5f, 0.2f);
		this.crouchEndSprite = new FrameAnimation(world, this.widget, standEndFrames, 200);
		this.crouchEndSprite.setAnchor(0.5f, 0.2f);
		this.pauseSprite = new FrameAnimation(world, this.widget, duckEndFrames, 200);
		this.pauseSprite.setAnchor(0.5f, 0.2f);
		// A single frame held for 4000 ms, drawn instead of currentSprite while the shrew is dead
		// but neither eating nor retreating.
		this.hitSprite = new FrameAnimation(world, this.widget, pauseFrames, 4000);
		this.hitSprite.setAnchor(0.5f, 0.2f);

		// Gives onDraw a sprite before any redraw has chosen one.
		this.currentSprite = this.idleSprite;
		this.bulletEffect = new HitEffect(world, this.widget);
		
		world.addOverlay(this.bulletEffect);
	}

	@Override
	public final void update() {
		if (finished) {
			bulletEffect.hide();
			hitActive = false;
			// A locked piece is placed once at the sprite centre, posX + width/2 and posY +
			// height/2; clearing the flag stops it being placed again.
			if (targetLocked) {
				float x2 = posX + currentSprite.getWidth() * 0.5f;
				float y2 = posY + currentSprite.getHeight() * 0.5f;
				world.placeAt(x2, y2, cellIndex, targetIndex);
				targetLocked = false;
			}
			// The death animation advances one frame per 100 ms since deathTime, so 350 ms gives
			// frame 3; once the step reaches the frame count the animation is hidden.
			int steps = (int) ((world.getTime() - deathTime) / 100);
			if (steps >= deathAnimation.getFrameCount()) {
				deathVisible = false;
			} else {
				deathAnimation.setFrameIndex(steps);
			}
		} else {
			if (retreating) {
				// Fades by 0.002 alpha per millisecond, so a full fade from 1 takes 500 ms;
				// lastDecayTime makes each step use only the time since the previous update.
				alpha -= 0.002f * (world.getTime() - lastDecayTime);
				lastDecayTime = world.getTime();
				if (alpha <= 0) {
					// At zero the shrew is deactivated, alpha goes back to 1 for its next
					// appearance and finished is set; a locked piece gets applyEffect, and the
					// return skips the rest of the update.
					alpha = 0;
					active2 = false;
					retreating = false;
					alpha = 1;
					finished = true;
					if (targetLocked) {
						world.applyEffect(cellIndex, targetIndex);
					}
					return;
				} else {
					// While fading, the sprite is held on its last frame, index 4.
					currentSprite.setFrameIndex(swingFrames.length - 1);
				}
			}

			
			bulletEffect.show(eating, posX, posY, alpha, currentSprite.getFrameIndex(), damaged);
			if (active2) {
				// Once faded to half or below, the hit check and the timers below are skipped for
				// this update.
				if (alpha <= 0.5f) {
					return;
				}
				super.checkHit();
			}

			// Eating starts when time minus lastActionTime minus lastHitTime exceeds hideDelay;
			// with lastActionTime 10000, lastHitTime 0 and hideDelay 4000 it fires after time
			// 14000.
			if (armed && world.getTime() - lastActionTime - lastHitTime > hideDelay) {
				eating = true;
				needsRedraw = true;
				armed = false;
				if (!targetLocked) {
					// getPieceValue returns -1 when there is nothing to lock; only other values
					// become targetIndex.
					int _tmp = world.getPieceValue(ObjectType.ShrewMouse, cellIndex);
					if (_tmp != -1) {
						targetLocked = true;
						targetIndex = _tmp;
					}
				}
			}

			// Spawning waits spawnDelay after lastSpawnTime, which only setRoute and reset set.
			if (!active2 && world.getTime() - lastSpawnTime > spawnDelay) {
				active2 = true;
				pendingEmerge = true;
				needsRedraw = true;
				targetLocked = false;
				
				lastActionTime = world.getTime();
				// random.nextInt(3) gives 0 to 2, so the delay is 3000, 4000 or 5000 ms.
				hideDelay = (random.nextInt(3) + 3) * 1000;
				cellIndex = world.getScore();
				candidates.clear();
				// Only neighbours whose cell is NORMAL become candidates, and at least one must
				// qualify, since random.nextInt(0) throws IllegalArgumentException.
				for (int i = 0; i < offsets.length; i++) {
					int _index = cellIndex + offsets[i];
					if (grid.getCells()[_index].kind == CellKind.NORMAL) {
						candidates.add(Integer.valueOf(offsets[i]));
					}
				}
				lastR = ((Integer) candidates.get(random.nextInt(candidates.size())))
						.intValue();
				int destIndex = lastR + cellIndex;
				// Position inside the chosen tile: offsets 25 and 23 at x+25, y+12; -1 at x+5 and
				// 1 at x+45, both y+12; the other offsets at x+25, y+20. For example lastR 1 with
				// a tile at (100, 200) gives (145, 212).
				if (lastR == 25 || lastR == 23) {
					posX = tileToX(destIndex) + 25;
					posY = tileToY(destIndex) + 12;
				} else if (lastR == -1) { // 从左边出现
					posX = tileToX(destIndex) + 5;
					posY = tileToY(destIndex) + 12;
				} else if (lastR == 1) { // 从右边出现
					posX = tileToX(destIndex) + 45;
					posY = tileToY(destIndex) + 12;
				} else {
					posX = tileToX(destIndex) + 25;
					posY = tileToY(destIndex) + 20;
				}
			}
		}
	}

	@Override
	public final void setRoute(int[] levelInfo, int currentLevel) {
		super.setRoute(levelInfo, currentLevel);
		retreating = false;
		pendingEmerge = false;
		needsRedraw = false;
		targetLocked = false;
		lastActionTime = world.getTime();
		lastSpawnTime = world.getTime();
		lastQ = false;
		sideChanged = false;
		active2 = false;
		bulletEffect.clear();
		
		facingLeft = false;
		armed = false;
		world.addOverlay(this.bulletEffect);
	}

	@Override
	public final void reset() {
		super.reset();
		retreating = false;
		pendingEmerge = false;
		needsRedraw = false;
		targetLocked = false;
		lastActionTime = world.getTime();
		lastSpawnTime = world.getTime();
		lastQ = false;
		sideChanged = false;
		active2 = false;
		bulletEffect.clear();
		facingLeft = false;
		armed = false;
		
		world.addOverlay(this.bulletEffect);
	}

	@Override
	protected final void onDraw(GL10 gl) {
		// Finished or unspawned shrews draw only the death animation, and only while deathVisible
		// holds.
		if (finished || !active2) {
			if (deathVisible) {
				deathAnimation.draw(gl);
			}
			return;
		}

		// 判断怪物所在哪边
		if (lastQ != damaged) {
			needsRedraw = true;
			sideChanged = true;
		} else {
			sideChanged = false;
		}
		lastQ = damaged;

		if (needsRedraw) {
			FrameAnimation currentLevelSprite = null;
			FrameAnimation nxt = null;
			FrameAnimation thrd = null;

			// Each spawn offset maps to three sprites: the first is shown while eating, the second
			// while emerging or while armed and undamaged, the third while armed and damaged.
			// facingLeft mirrors the sprite with an x scale of -1 for 25, 1 and -23.
			switch (lastR) {
			case 23:
				currentLevelSprite = this.stepRightSprite;
				nxt = this.crouchSprite;
				thrd = this.crouchEndSprite;
				facingLeft = false;
				break;
			case 25:
				currentLevelSprite = this.stepRightSprite;
				nxt = this.crouchSprite;
				thrd = this.crouchEndSprite;
				facingLeft = true;
				break;
			case 24:
				currentLevelSprite = this.stepLeftSprite;
				nxt = this.duckSprite;
				thrd = this.standEndSprite;
				facingLeft = false;
				break;
			case -1:
				currentLevelSprite = this.idleSprite;
				nxt = this.standSprite;
				thrd = this.pauseSprite;
				facingLeft = false;
				break;
			case 1:
				currentLevelSprite = this.idleSprite;
				nxt = this.standSprite;
				thrd = this.pauseSprite;
				facingLeft = true;
				break;
			case -25:
				currentLevelSprite = this.lookRightSprite;
				nxt = this.hideRightSprite;
				thrd = this.dodgeEndSprite;
				facingLeft = false;
				break;
			case -24:
				currentLevelSprite = this.lookLeftSprite;
				nxt = this.hideLeftSprite;
				thrd = this.dodgeSprite;
				facingLeft = false;
				break;
			case -23:
				currentLevelSprite = this.lookRightSprite;
				nxt = this.hideRightSprite;
				thrd = this.dodgeEndSprite;
				facingLeft = true;
				break;
			}

			// If none of eating, pendingEmerge or armed holds, currentSprite keeps its earlier
			// sprite.
			if (eating) {
				this.currentSprite = currentLevelSprite;
			} else if (pendingEmerge) {
				this.currentSprite = nxt;
			} else if (armed) {
				if (damaged) {
					this.currentSprite = thrd;
				} else {
					this.currentSprite = nxt;
				}
			}
			this.currentSprite.setScale(facingLeft ? -1 : 1, 1);

			this.healthBar.setPosition(0, 0);
			// The bar sits at x = 50 - 1.15 * bar width and y = 0.7 * sprite height; a bar width
			// of 20 and a sprite height of 60 give (27, 42).
			this.healthBar.setPosition((50 - healthBar.getWidth() * 1.15f), currentSprite.getHeight() * 0.7f);

			
			this.deathAnimation.setPosition(0.5f, 0.5f);
			DrawUtil.alignTo(this.deathAnimation, 0.5f, 0.5f, currentSprite, 0.5f, 0.5f);

			if (dead) {
				DrawUtil.alignTo(this.jumpEffect, 0.5f, 0.6f, currentSprite, 0.5f, -0.1f);
			}

			if (hasShadow) {
				shadowSprite.setScale(0.5f);
				shadowSprite.setPosition(0.5f, 0.5f,
						currentSprite.getWidth() * 0.05f,
						currentSprite.getHeight() * 0.05f);
			}
			needsRedraw = false;
			// The new sprite restarts from its first frame, except on a side change, where it
			// keeps the frame position.
			if (!sideChanged) {
				this.currentSprite.reset();
			}
		}

		// Emerging ends when the sprite reaches index 7, or at once if dead, which also jumps it
		// to index 7; armed then starts the hideDelay wait checked in update.
		if (pendingEmerge) {
			if (dead) {
				armed = true;
				pendingEmerge = false;
				currentSprite.setFrameIndex(hideFrames.length - 1);
			} else if (currentSprite.getFrameIndex() == hideFrames.length - 1) {
				armed = true;
				pendingEmerge = false;
				currentSprite.setFrameIndex(hideFrames.length - 1);
			}
		}

		// Eating ends on index 4 of the eat sprite, and the fade in update starts from the current
		// time.
		if (eating && currentSprite.getFrameIndex() == hitFrames.length - 1) {
			eating = false;
			retreating = true;
			lastDecayTime = world.getTime();
		}

		// A dead shrew that is neither eating nor retreating draws hitSprite and jumpEffect
		// instead of currentSprite.
		if (dead && !eating && !retreating) {
			if (hasShadow) {
				shadowSprite.draw(gl);
			}
			hitSprite.draw(gl);
			jumpEffect.draw(gl);
		} else {
			if (hasShadow) {
				shadowSprite.draw(gl);
			}
			currentSprite.draw(gl);
		}

		if (hit) {
			healthBar.draw(gl);
		}
	}

	@Override
	public final boolean isSolid() {
		// Solid only while spawned and not yet faded out.
		return active2;
	}
}
