/*
 * Reuses Fragment objects through per-class stacks. obtain pops the newest fragment stored under
 * the given class and resets its flip flag and position, or constructs a new one when that stack
 * is missing or empty. recycle files a fragment under its runtime class.
 */
package com.peldalor.games.level;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.scene.Fragment;

import java.util.HashMap;
import java.util.Vector;

public final class ParticlePool {
	
	private HashMap pools = new HashMap();
	private GameScreen game;
	private GameContext context;
	
	public ParticlePool(GameScreen game, GameContext context) {
		this.game = game;
		this.context = context;
	}
	
	public Fragment obtain(Class cls, boolean flip, float x, float y) {
		Vector pool = (Vector)pools.get(cls);
		Fragment fragment;
		if(pool != null && pool.size() != 0) {
			fragment = (Fragment)pool.remove(pool.size() - 1);
			fragment.reset(flip, x, y);
		} else {
			fragment = new Fragment(game, context, flip, x, y);
		}
		return fragment;
	}
	
	public void recycle(Fragment fragment) {
		Class cls = fragment.getClass();
		Vector pool = (Vector)pools.get(cls);
		if(pool == null) {
			pool = new Vector(16);
			pools.put(cls, pool);
		}
		pool.add(fragment);
	}
}
