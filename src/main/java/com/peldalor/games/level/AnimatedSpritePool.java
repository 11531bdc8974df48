/*
 * Reuses CoinSprite objects through per-class stacks so they need not be constructed again. obtain
 * takes the most recently recycled sprite stored under the given class and reinitializes it
 * through respawn. When that stack is missing or empty, obtain builds a new CoinSprite instead.
 * recycle pushes a sprite onto the stack for its runtime class, creating the stack on first use.
 */
package com.peldalor.games.level;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.scene.CoinSprite;

import java.util.HashMap;
import java.util.Vector;

public final class AnimatedSpritePool {
	
	/**
	 * Maps a class to a Vector used as a last-in, first-out stack; stacks have no size limit and
	 * shrink only through obtain.
	 */
	private HashMap pools;
	private GameScreen game;
	private GameContext context;
	
	public AnimatedSpritePool(GameScreen game, GameContext context) {
		this.pools = new HashMap();
		this.game = game;
		this.context = context;
	}
	
	public CoinSprite obtain(Class cls, boolean flip, int index, float x, float y) {
		Vector pool = (Vector)pools.get(cls);
		CoinSprite sprite;
		if(pool != null && pool.size() != 0) {
			sprite = (CoinSprite)pool.remove(pool.size() - 1);
			sprite.respawn(flip, index, x, y);
		} else {
			sprite = new CoinSprite(game, context, flip, index, x, y);
		}
		return sprite;
	}
	
	public void recycle(CoinSprite sprite) {
		Class cls = sprite.getClass();
		Vector pool = (Vector)pools.get(cls);
		if(pool == null) {
			pool = new Vector(16);
			pools.put(cls, pool);
		}
		pool.add(sprite);
	}
}
