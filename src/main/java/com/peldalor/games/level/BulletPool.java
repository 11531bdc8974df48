/*
 * Reuses FadeSprite objects through per-class stacks. obtain pops the newest sprite stored under
 * the given class and restarts it at x and y, or constructs a new one when that stack is absent or
 * empty. recycle pushes a sprite onto the stack for its runtime class and creates that stack when
 * needed.
 */
package com.peldalor.games.level;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.scene.FadeSprite;

import java.util.HashMap;
import java.util.Vector;

public final class BulletPool {
	
	private HashMap pools = new HashMap();
	private GameScreen game;
	private GameContext context;
	
	public BulletPool(GameScreen game, GameContext context) {
		this.game = game;
		this.context = context;
	}
	
	public FadeSprite obtain(Class cls, float x, float y) {
		Vector pool = (Vector)pools.get(cls);
		FadeSprite sprite;
		if(pool != null && pool.size() != 0) {
			sprite = (FadeSprite)pool.remove(pool.size() - 1);
			sprite.restart(x, y);
		} else {
			sprite = new FadeSprite(context, game, x, y);
		}
		return sprite;
	}
	
	public void recycle(FadeSprite sprite) {
		Class cls = sprite.getClass();
		Vector pool = (Vector)pools.get(cls);
		if(pool == null) {
			pool = new Vector(16);
			pools.put(cls, pool);
		}
		pool.add(sprite);
	}
}
