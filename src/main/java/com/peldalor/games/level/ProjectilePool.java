/*
 * Recycles Missile projectiles by class. obtain reuses the last released instance of a class after
 * calling setup, or builds a new Eagle or Bat when that class's pool is empty. release files
 * finished projectiles under their runtime class.
 */
package com.peldalor.games.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.enemies.Bat;
import com.peldalor.games.enemies.Eagle;
import com.peldalor.games.scene.Missile;
import com.peldalor.games.balance.SparkManager;

/**
 * A helper for getting and returning projectile.
 *
 */
public final class ProjectilePool {
	private HashMap pool = new HashMap();
	private GameContext game;
	private GameScreen assets;
	private CellGrid resources;
	private SparkManager player;
	
	public ProjectilePool(GameScreen assets, GameContext game, CellGrid resources, SparkManager player) {
		this.assets = assets;
		this.game = game;
		this.resources = resources;
		this.player = player;
	}
	
	/**
	 * Obtains an projectile, either reusing one or creating a new one.
	 * 
	 */
	@SuppressWarnings("unchecked")
	public final Missile obtain(Class cls, LevelType direction, int[] indexes,
			float speed, boolean display, boolean directional) {
		Missile det = null;
		Vector v = (Vector) pool.get(cls);
		// Only Eagle receives the SparkManager and the display flag. Newly built projectiles get
		// no indexes; only a reused one receives them through setup. Any other class yields null
		// when its pool is empty.
		if (v == null || v.size() == 0) {
			if (cls == Eagle.class) {
				det = new Eagle(direction, player, assets, resources, game, speed, display, directional);
			} else if (cls == Bat.class) {
				det = new Bat(direction, assets, resources, game, speed, directional);
			}
		} else {
			det = (Missile) v.remove(v.size() - 1);
			det.setup(direction, indexes, speed, display, directional);
		}
		return det;
	}
	
	/**
	 * Returns all the projectile in {@code dead} to the pool.
	 * 
	 */
	@SuppressWarnings("unchecked")
	public final void release(ArrayList dead) {
		// Pools are keyed by getClass(), and the dead list is left unchanged for the caller.
		for (int i = 0; i < dead.size(); i++) {
			Missile det = (Missile) dead.get(i);
			Class cls = det.getClass();
			Vector v = (Vector) pool.get(cls);
			if (v == null) {
				v = new Vector(16);
				pool.put(cls, v);
			}
			v.add(det);
		}
	}
}
