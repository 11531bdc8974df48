/*
 * Reuses AnimatedMover objects by keeping recycled ones in per-class stacks. obtain pops the last
 * one stored under the given class and restarts it at the requested position through start, or
 * constructs a new mover when nothing is stored. recycle files each mover under its runtime class,
 * creating the stack on first use.
 */
package com.peldalor.games.level;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.scene.AnimatedMover;

import java.util.HashMap;
import java.util.Vector;

public final class ArrowPool {
	
	private HashMap pools = new HashMap();
	private GameScreen game;
	private GameContext context;
	
	public ArrowPool(GameScreen game, GameContext context) {
		this.game = game;
		this.context = context;
	}
	
	public AnimatedMover obtain(Class cls, float x, float y) {
		Vector pool = (Vector)pools.get(cls);
		AnimatedMover bullet;
		if(pool != null && pool.size() != 0) {
			bullet = (AnimatedMover)pool.remove(pool.size() - 1);
			bullet.start(x, y);
		} else {
			bullet = new AnimatedMover(game, context, x, y);
		}
		return bullet;
	}
	
	public void recycle(AnimatedMover bullet) {
		Class cls = bullet.getClass();
		Vector pool = (Vector)pools.get(cls);
		if(pool == null) {
			pool = new Vector(16);
			pools.put(cls, pool);
		}
		pool.add(bullet);
	}
}
