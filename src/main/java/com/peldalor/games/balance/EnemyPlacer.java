/*
 * Builds the flying enemies for a level. reset must run first: it sets the flyer budget at 28 plus
 * 3.5 per difficulty point, capped at 200, and a placement range of 50000 plus difficulty, capped
 * at 70000. placeEnemies turns a range pair that depends on level type and level into a count and
 * an Eagle/Bat mix. It then shuffles them, deals about 65% into 5 to 7 weighted waves with rising
 * x offsets, and scatters the rest at random. Each flyer comes from the projectile pool and queues
 * a load on the effect queue.
 */
package com.peldalor.games.balance;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.level.ProjectilePool;
import com.peldalor.games.scene.Missile;
import com.peldalor.games.enemies.Bat;
import com.peldalor.games.enemies.Eagle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

final public class EnemyPlacer {
	/**
	 * This same index table is passed to every flyer the pool hands out.
	 */
	private int[] indexes = { 314, 313, 289, 290, 265, 266, 241, 242, 217, 218,
			193, 194, 169, 170, 145, 146 };
	private ArrayList spawns = new ArrayList();
	/**
	 * In each pair the last value sets what share of totalCount becomes flyers, and the first
	 * value sets how many of those are Eagles.
	 */
	private float[] rushLateRange = { 189.0F, 331.0F };
	private float[] rushEarlyRange = { 209.0F, 351.0F };
	private float[] normalLateRange = { 174.0F, 305.0F };
	private float[] normalEarlyRange = { 184.0F, 320.0F };
	private ArrayList pending = new ArrayList();
	private int[] kinds;
	private ObjectType[] flyers = { ObjectType.Eagle, ObjectType.Bat };
	private ProjectilePool projectilePool;
	private SparkManager sparks;
	private EffectQueue effects;
	private int range;
	private float scale = 1000.0F;
	private int totalCount;
	private Random random = new Random();

	public EnemyPlacer(ProjectilePool projectilePool, SparkManager sparks,
			EffectQueue effects) {
		this.projectilePool = projectilePool;
		this.sparks = sparks;
		this.effects = effects;
	}

	/**
	 * Returns null for any type other than Bat or Eagle, and callers skip null results.
	 */
	private Missile createFlyer(LevelType levelType, ObjectType type,
			float variance, EffectQueue queue) {
		if (type == ObjectType.Bat) {
			Missile bat = this.projectilePool.obtain(Bat.class, levelType,
					this.indexes, variance, false, false);
			queue.load(8);
			return bat;
		} else {
			if (type == ObjectType.Eagle) {
				Missile eagle = this.projectilePool.obtain(Eagle.class,
						levelType, this.indexes, variance, false, false);
				queue.load(15);
				return eagle;
			}

			return null;
		}
	}

	// Picks an index into flyers for each flyer: 0 below the threshold, else 1.
	private void chooseKinds(float range[]) {
		// Example: normalEarlyRange with totalCount 63 gives ratio 0.32 and amount (int) 20.16 =
		// 20. Each draw from 0..319 that is at most 184 (185 of 320 values) picks flyers[0], an
		// Eagle.
		float max = range[range.length - 1];
		float ratio = max / scale;
		int amount = (int) (totalCount * ratio);
		kinds = new int[amount];
		for (int j = 0; j < amount; j += 1) {
			if (random.nextInt((int) max) <= range[0]) {
				kinds[j] = 0;
			} else {
				kinds[j] = 1;
			}
		}
	}

	public final ArrayList placeEnemies(LevelType levelType, int level) {
		if (levelType == LevelType.RushEndLess) {
			if (level < 9) {
				chooseKinds(rushEarlyRange);
			} else {
				chooseKinds(rushLateRange);
			}
		} else {
			if (level < 9) {
				chooseKinds(normalEarlyRange);
			} else {
				chooseKinds(normalLateRange);
			}
		}
		for (int i = 0; i < kinds.length; i += 1) {
			pending.add(flyers[kinds[i]]);
		}

		// Shuffling mixes Eagles and Bats before they are dealt out in order.
		Collections.shuffle(pending);
		int smallWaveCount = 0;
		// Levels 29 and up get 7 waves, levels 19 to 28 get 6, and lower levels get 5.
		if (level >= 29) {
			smallWaveCount = 7;
		} else if (level >= 19) {
			smallWaveCount = 6;
		} else {
			smallWaveCount = 5;
		}

		// Reads the range field set by reset, so reset has to be called first.
		int[] waveVariance = GameBalance.randomThresholds(random,
				smallWaveCount, range);
		// For example, 10 pending flyers give (int) 6.5 = 6 flyers in waves.
		int groupCount = (int) (0.65F * ((float) pending.size()));
		int[] groupSizes = new int[smallWaveCount];
		float[] weights = GameBalance.randomPattern(random, smallWaveCount);
		float totalFactor = 0.0F;

		int totalSum;
		for (totalSum = 0; totalSum < weights.length; totalSum += 1) {
			totalFactor += weights[totalSum];
		}

		for (totalSum = 0; totalSum < groupSizes.length; totalSum += 1) {
			// Each wave gets its weight's share of groupCount, rounded. With equal weights over 5
			// waves and 6 grouped, each share is 1.2, which rounds to 1.
			groupSizes[totalSum] = Math.round((float) groupCount
					* (weights[totalSum] / totalFactor));
		}

		totalSum = 0;
		for (int i = 0; i < groupSizes.length; i += 1) {
			totalSum += groupSizes[i];
		}

		// Counted from the rounded sizes rather than groupCount, so the example above leaves 10 -
		// 5 = 5.
		int leftoverCount = pending.size() - totalSum;
		int pendingIndex = -1;

		for (int wave = 0; wave < waveVariance.length; wave += 1) {
			for (int monster = 0; monster < groupSizes[wave]; monster += 1) {
				// A wave's first flyer sits exactly at the wave offset, and each next one lies 250
				// to 299 units further on.
				int baseX = waveVariance[wave] + (250 + random.nextInt(50))
						* monster;
				pendingIndex += 1;
				ObjectType monsterType = (ObjectType) pending.get(pendingIndex);

				Missile missile = createFlyer(levelType, monsterType,
						(float) baseX, effects);
				if (missile != null) {
					spawns.add(missile);
				}
			}
		}

		// Leftovers are read backwards from the end of pending and placed anywhere in [0, range).
		for (int rem = 0; rem < leftoverCount; rem += 1) {
			ObjectType monsterType = (ObjectType) pending.get(pending.size()
					- 1 - rem);

			Missile missile = createFlyer(levelType, monsterType,
					(float) random.nextInt(range), effects);
			if (missile != null) {
				spawns.add(missile);
			}
		}

		return spawns;
	}

	/**
	 * Example: difficulty 10 gives totalCount 35 + 28 = 63 and range 50010. Difficulty 50 reaches
	 * 203, which is capped to 200.
	 */
	public final void reset(int difficulty) {
		// spawns is the list handed out earlier, so clearing it here also empties that list for
		// its holder.
		spawns.clear();
		pending.clear();
		totalCount = (int) (3.5F * (float) difficulty) + 28;
		if (totalCount >= 200) {
			totalCount = 200;
		}
		range = 50000 + difficulty * 1;
		if (range >= 70000) {
			range = 70000;
		}
	}
}
