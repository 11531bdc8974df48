/*
 * Holds the current flying enemies and passes each frame's update, drawing, item effects and state
 * clearing on to every one of them. The list is replaced as a whole. collectFlyers adopts the
 * level manager's flyer list and queues a load per Eagle or Bat. reload returns the old missiles
 * to the projectile pool and takes the list that EnemyPlacer builds. The counting methods and
 * recordStats only read whatever list is current.
 */
package com.peldalor.games.balance;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.games.model.BattleStats;
import com.peldalor.games.model.Item;
import com.peldalor.games.level.LevelManager;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.level.ProjectilePool;
import com.peldalor.games.level.StageController;
import com.peldalor.games.scene.Missile;
import java.util.ArrayList;
import javax.microedition.khronos.opengles.GL10;

final public class ActorList {
	private StageController director;
	private ArrayList missiles = new ArrayList();
	private ProjectilePool projectilePool;
	private EnemyPlacer placer;

	public ActorList(StageController director,
			ProjectilePool projectilePool, EnemyPlacer placer) {
		this.director = director;
		this.projectilePool = projectilePool;
		this.placer = placer;
	}

	public final void update() {
		for (int i = 0; i < missiles.size(); i += 1) {
			((Missile) missiles.get(i)).update();
		}

	}

	public final void draw(GL10 gl) {
		for (int i = 0; i < missiles.size(); i += 1) {
			((Missile) missiles.get(i)).draw(gl);
		}

	}

	public final void collectFlyers(EffectQueue queue) {
		LevelManager director = this.director.getDirector();
		// The level manager's list is adopted by reference, not copied into the old one.
		missiles = director.getFlyers();

		for (int i = 0; i < missiles.size(); i += 1) {
			Missile missile = (Missile) missiles.get(i);
			missile.clearState();
			// Eagle and Bat each queue their own load amount, and any other kind queues nothing.
			switch (missile.kind) {
			case Eagle:
				queue.load(15);
				break;
			case Bat:
				queue.load(8);
				break;
			default:
				break;
			}
		}

	}

	public final void reload(LevelType levelType, int difficulty) {
		// Release has to come before clear, because clear empties the very list handed to the
		// pool.
		projectilePool.release(missiles);
		missiles.clear();
		placer.reset(difficulty);
		// This is the placer's own spawns list, which placer.reset clears on the next reload, so
		// the two share it.
		missiles = placer.placeEnemies(levelType, difficulty);
	}

	public final void recordStats(BattleStats stats) {
		Missile missile;
		for (int i = 0; i < missiles.size(); i += 1) {
			missile = (Missile) missiles.get(i);
			stats.recordCount(missile.kind, !missile.isDone());
		}

	}

	public final void applyEffect(Item item, float duration, float strength) {
		for (int i = 0; i < missiles.size(); i += 1) {
			((Missile) missiles.get(i)).applyEffect(item, duration, strength);
		}

	}

	public final void clear() {
		for (int i = 0; i < missiles.size(); i += 1) {
			((Missile) missiles.get(i)).clearState();
		}

	}

	public final int countReloading() {
		int counter = 0;

		for (int i = 0; i < missiles.size(); i += 1) {
			// Only missiles with the reloading flag set are counted, so an empty list gives 0.
			counter = ((Missile) missiles.get(i)).reloading ? counter + 1
					: counter;
		}

		return counter;
	}

	public final int countDead() {
		int counter = 0;

		for (int i = 0; i < missiles.size(); i += 1) {
			counter = ((Missile) missiles.get(i)).isDead() ? counter + 1
					: counter;
		}

		return counter;
	}
}
