/*
 * Reuses FadingAnimation objects through per-class stacks. obtain pops the most recently stored
 * one for the given class and restarts it at x and y, or builds a new one when that stack is
 * missing or empty. recycle pushes an animation under its runtime class.
 */
package com.peldalor.games.level;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.scene.FadingAnimation;

import java.util.HashMap;
import java.util.Vector;

public final class ExplosionPool {
	
	private HashMap pools = new HashMap();
	private GameScreen game;
	private GameContext context;
	
	public ExplosionPool(GameScreen game, GameContext context) {
		this.game = game;
		this.context = context;
	}
	
	public FadingAnimation obtain(Class cls, float x, float y) {
		Vector pool = (Vector)pools.get(cls);
		FadingAnimation sprite;
		if(pool != null && pool.size() != 0) {
			sprite = (FadingAnimation)pool.remove(pool.size() - 1);
			sprite.restart(x, y);
		} else {
			sprite = new FadingAnimation(context, game, x, y);
		}
		return sprite;
	}
	
	public void recycle(FadingAnimation sprite) {
		Class cls = sprite.getClass();
		Vector pool = (Vector)pools.get(cls);
		if(pool == null) {
			pool = new Vector(16);
			pools.put(cls, pool);
		}
		pool.add(sprite);
	}
}
