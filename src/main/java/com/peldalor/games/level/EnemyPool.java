/*
 * Reuses FallingPetal objects through per-class stacks. obtain pops the last petal stored under
 * the given class and resets it with new indexes and position, or constructs a new one when
 * nothing is stored. recycle files a petal under its runtime class, and recycleAll does this for
 * every element of a list.
 */
package com.peldalor.games.level;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.scene.FallingPetal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

public final class EnemyPool {
	
	private HashMap pools = new HashMap();
	/**
	 * One generator is shared by every petal this pool constructs.
	 */
	private Random random = new Random();
	private GameScreen game;
	private GameContext context;
	
	public EnemyPool(GameScreen game, GameContext context) {
		this.game = game;
		this.context = context;
	}
	
	public FallingPetal obtain(Class cls, int []indexes, float x, float y) {
		Vector pool = (Vector)pools.get(cls);
		FallingPetal petal;
		if(pool != null && pool.size() != 0) {
			petal = (FallingPetal)pool.remove(pool.size() - 1);
			petal.reset(indexes, x, y);
		} else {
			petal = new FallingPetal(game, context, indexes, random, x, y);
		}
		return petal;
	}
	
	public void recycle(FallingPetal petal) {
		Class cls = petal.getClass();
		Vector pool = (Vector)pools.get(cls);
		if(pool == null) {
			pool = new Vector(16);
			pools.put(cls, pool);
		}
		pool.add(petal);
	}
	
	/**
	 * Elements must all be FallingPetal or the cast throws; the list itself is not emptied, so the
	 * caller must drop those references.
	 */
	public void recycleAll(ArrayList petals) {
		for (int i = 0; i < petals.size(); ++i) {
			recycle((FallingPetal)petals.get(i));
		}
	}
}
