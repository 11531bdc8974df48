/*
 * Runs a short-lived set of animated movers taken from an arrow pool. spawnNear obtains them
 * around a point, updateActors advances them and hands finished ones back to the pool, and
 * drawActors renders the rest. setupMode empties the set for a new level and, in box mode,
 * scatters bonuses across the screen through the game screen.
 */
package com.peldalor.games.balance;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.Fonts;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.gameplay.UpgradeScreen;
import com.peldalor.games.level.ArrowPool;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.scene.AnimatedMover;

public final class SpawnGroup {
	private ArrayList actors;
	private GameContext loader;
	private GameScreen activity;
	private ArrowPool factory;
	private UpgradeScreen modeConfig;
	private Random rng;

	public SpawnGroup(GameScreen activity, UpgradeScreen activity2, GameContext loader) {
		this.actors = new ArrayList();
		this.rng = new Random();
		this.loader = loader;
		this.activity = activity;
		this.modeConfig = activity2;
		this.factory = new ArrowPool(this.activity, this.loader);
	}

	/**
	 * Walking backward keeps indexes valid while finished movers are removed and recycled.
	 */
	public final void updateActors() {
		for (int i = this.actors.size() - 1; i >= 0; --i) {
			AnimatedMover actor = (AnimatedMover) this.actors.get(i);
			actor.update();
			if (actor.isFinished()) {
				this.actors.remove(actor);
				this.factory.recycle(actor);
			}
		}

	}

	public final void spawnNear(int count, float x, float y) {
		for (int i = 0; i < count; ++i) {
			// Each mover lands up to 99 units either side horizontally and up to 79 vertically, so
			// x = 200 gives 101 to 299.
			float spawnX = x + (this.rng.nextBoolean() ? 1 : -1) * this.rng.nextInt(100);
			float spawnY = y + (this.rng.nextBoolean() ? 1 : -1) * this.rng.nextInt(80);
			this.actors.add(this.factory.obtain(AnimatedMover.class, spawnX, spawnY));
		}

	}

	public final void setupMode(LevelType mode, int newLevelIndex) {
		this.actors.clear();
		if (mode == LevelType.OpenBox) {
			int count = this.modeConfig.mapIndexToItem(newLevelIndex);

			for (int i = 0; i < count; ++i) {
				// Bonuses fall anywhere across the width and in the top 80% of the height, so a
				// height of 800 gives y from 0 to 639.
				int x = this.rng.nextInt((int) Fonts.screenWidth);
				int y = this.rng.nextInt((int) (0.8F * Fonts.screenHeight));
				this.activity.addBonus(1, x, y);
			}
		}

	}

	public final void drawActors(GL10 gl10) {
		for (int i = 0; i < this.actors.size(); ++i) {
			((AnimatedMover) this.actors.get(i)).draw(gl10);
		}

	}
}
