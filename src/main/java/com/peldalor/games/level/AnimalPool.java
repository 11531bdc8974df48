/*
 * Recycles animal actors by class so that spawning does not always allocate. obtain takes the most
 * recently released instance of the requested class and re-initialises it through setup, or builds
 * a new one when none is pooled. release files finished animals under their runtime class for
 * later obtain calls. The GameScreen, GameContext and CellGrid given at construction go to every
 * new animal; the EnemyPool goes only to HedgepigEnemy.
 */
package com.peldalor.games.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.animal.BearActor;
import com.peldalor.games.animal.FoxActor;
import com.peldalor.games.animal.GorillaEnemy;
import com.peldalor.games.animal.HedgepigEnemy;
import com.peldalor.games.animal.MouseActor;
import com.peldalor.games.animal.PigActor;
import com.peldalor.games.animal.ShrewMouseEnemy;
import com.peldalor.games.animal.WolfEnemy;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.scene.Animal;

/**
 * A helper for getting and returning animals.
 *
 */
public final class AnimalPool {
	/**
	 * Maps each animal Class to a Vector of idle instances of exactly that class.
	 */
	private HashMap pool = new HashMap();
	private GameContext game;
	private GameScreen assets;
	private CellGrid resources;
	private EnemyPool screen;
	
	public AnimalPool(GameScreen assets, GameContext game, CellGrid resources, EnemyPool screen) {
		this.assets = assets;
		this.game = game;
		this.resources = resources;
		this.screen = screen;
	}
	
	/**
	 * Obtains an animal, either reusing one or creating a new one.
	 * 
	 */
	@SuppressWarnings("unchecked")
	public final Animal obtain(Class cls, LevelType type, int[] road, int[] events,
			int hukongcishu, float wanump, boolean wawabiaoshi) {
		Animal det = null;
		Vector v = (Vector) pool.get(cls);
		// If nothing is pooled, a class with no branch below yields null. Released instances of
		// any class can still be reused through the else branch.
		if (v == null || v.size() == 0) {
			if (cls == HedgepigEnemy.class) {
				det = new HedgepigEnemy(type, road, screen, assets, resources, game, events, hukongcishu, wanump, wawabiaoshi);
			}
			else if (cls == BearActor.class) {
				det = new BearActor(type, road, assets, resources, game, events, hukongcishu, wanump, wawabiaoshi);
			}
			else if (cls == PigActor.class) {
				det = new PigActor(type, road, assets, resources, game, events, hukongcishu, wanump, wawabiaoshi);
			}
			else if (cls == WolfEnemy.class) {
				det = new WolfEnemy(type, road, assets, resources, game, events, hukongcishu, wanump, wawabiaoshi);
			}
			else if (cls == FoxActor.class) {
				det = new FoxActor(type, road, assets, resources, game, events, hukongcishu, wanump, wawabiaoshi);
			}
			else if (cls == ShrewMouseEnemy.class) {
				det = new ShrewMouseEnemy(type, road, assets, resources, game, events, hukongcishu, wanump, wawabiaoshi);
			}
			else if (cls == GorillaEnemy.class) {
				det = new GorillaEnemy(type, road, assets, resources, game, events, hukongcishu, wanump, wawabiaoshi);
			}
			else if (cls == MouseActor.class) {
				det = new MouseActor(type, road, assets, resources, game, events, hukongcishu, wanump, wawabiaoshi);
			}			
		} else {
			// Taking from the end returns the last released instance without shifting the Vector,
			// and setup then overwrites the state left from its previous use.
			det = (Animal) v.remove(v.size() - 1);
			det.setup(type, road, events, hukongcishu, wanump, wawabiaoshi);
			
		}
		return det;
	}
	
	/**
	 * Returns all the animals in {@code dead} to the pool.
	 * 
	 */
	@SuppressWarnings("unchecked")
	public final void release(ArrayList dead) {
		// Each animal is keyed by getClass(), so every subclass gets its own pool. The dead list
		// itself is not cleared. An animal listed twice is stored twice and can be handed out by
		// two later obtain calls.
		for (int i = 0; i < dead.size(); i++) {
			Animal det = (Animal) dead.get(i);
			Class cls = det.getClass();
			Vector v = (Vector) pool.get(cls);
			if (v == null) {
				// Created on first use with room for 16 entries before it grows.
				v = new Vector(16);
				pool.put(cls, v);
			}
			v.add(det);
		}
	}
}
