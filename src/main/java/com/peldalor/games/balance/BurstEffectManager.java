/*
 * Keeps the live burst fragments of a scene. spawnEffect takes a Fragment from a ParticlePool at a
 * point, updateEffects advances each one and hands finished ones back to the pool, and drawEffects
 * renders what remains. Calling update before draw in a frame means a fragment that finishes in
 * that frame is not drawn.
 */
package com.peldalor.games.balance;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.games.level.ParticlePool;
import com.peldalor.games.scene.Fragment;
import com.peldalor.games.gameplay.GameScreen;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 集火动画管理器
 */
public final class BurstEffectManager {
	
	private ArrayList effects = new ArrayList();
	private ParticlePool effectFactory;
	
	private GameContext scene;
	private GameScreen resources;
	
	public BurstEffectManager(GameScreen tResource, GameContext tScene) {
		scene = tScene;
		resources = tResource;
		effectFactory = new ParticlePool(resources, scene);
	}
	
	public final void updateEffects() {
		// Walks from the end so removing the current entry does not shift an entry that is still
		// to be visited.
		for(int i = effects.size() - 1; i >= 0; i--) {
			Fragment p = (Fragment)effects.get(i);
			p.update();
			if(p.isFinished()) {
				effects.remove(p);
				effectFactory.recycle(p);
			}
		}
	}
	
	public final void drawEffects(GL10 gl) {
		for(int i = 0; i < effects.size(); i++) {
			Fragment p = (Fragment)effects.get(i);
			p.draw(gl);
		}
	}
	
	public final void spawnEffect(boolean isStage, float x, float y) {
		Widget sp = effectFactory.obtain(Fragment.class, isStage, x, y);
		effects.add(sp);
	}
	
	public final void clearEffects() {
		effects.clear();
	}
}
