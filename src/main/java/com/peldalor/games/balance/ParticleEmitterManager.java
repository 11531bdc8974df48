/*
 * Manages pooled CoinSprite particles. spawnParticles takes a batch from an AnimatedSpritePool at
 * one point, updateParticles advances them and returns finished ones to the pool, and
 * drawParticles renders the rest. clearParticles empties the list, so none are updated or drawn
 * afterwards.
 */
package com.peldalor.games.balance;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.games.level.AnimatedSpritePool;
import com.peldalor.games.scene.CoinSprite;
import com.peldalor.games.gameplay.GameScreen;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 粒子效果管理器
 */
public final class ParticleEmitterManager {
	
	private ArrayList particles = new ArrayList();
	private AnimatedSpritePool emitterFactory;
	
	private GameContext scene;
	private GameScreen resources;
	
	public ParticleEmitterManager(GameScreen tResource, GameContext tScene) {
		scene = tScene;
		resources = tResource;
		emitterFactory = new AnimatedSpritePool(resources, scene);
	}
	
	public final void updateParticles() {
		// Backward iteration keeps a removal from skipping the next entry.
		for(int i = particles.size() - 1; i >= 0; i--) {
			CoinSprite p = (CoinSprite)particles.get(i);
			p.update();
			if(p.isFinished()) {
				particles.remove(p);
				emitterFactory.recycle(p);
			}
		}
	}
	
	public final void drawParticles(GL10 gl) {
		for(int i = 0; i < particles.size(); i++) {
			CoinSprite p = (CoinSprite)particles.get(i);
			p.draw(gl);
		}
	}
	
	public final void spawnParticles(boolean reverse, int count, int sz, float x, float y) {
		// Every particle in a batch gets the same reverse, sz and position; a count of zero or
		// less adds none.
		for(int i = 0; i < count; i++) {
			Widget sp = emitterFactory.obtain(CoinSprite.class, reverse, sz, x, y);
			particles.add(sp);
		}
	}
	
	public final void clearParticles() {
		particles.clear();
	}
}
