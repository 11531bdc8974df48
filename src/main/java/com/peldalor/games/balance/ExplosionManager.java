/*
 * Runs two pooled effect lists side by side: debris FadeSprites from a BulletPool and flash
 * FadingAnimations from an ExplosionPool. Spawning takes an item from the matching pool at a
 * point, and updating returns finished items to their pool. releaseExplosions returns every live
 * item at once and empties both lists. Each list is filled from its own pool and returned to that
 * same pool.
 */
package com.peldalor.games.balance;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.games.level.BulletPool;
import com.peldalor.games.level.ExplosionPool;
import com.peldalor.games.scene.FadingAnimation;
import com.peldalor.games.scene.FadeSprite;
import com.peldalor.games.gameplay.GameScreen;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class ExplosionManager {
	
	private ArrayList flashes = new ArrayList();
	private ArrayList debris = new ArrayList();
	private ExplosionPool flashPool;
	private BulletPool debrisPool;
	
	
	public ExplosionManager(GameScreen tResource, GameContext tScene) {
		flashPool = new ExplosionPool(tResource, tScene);
		debrisPool = new BulletPool(tResource, tScene);
	}
	
	public final void updateExplosions() {
		// Iterates backwards so removing the current entry leaves the entries not yet visited in
		// place.
		for(int i = debris.size() - 1; i >= 0; i--) {
			FadeSprite f = (FadeSprite)debris.get(i);
			f.update();
			if(f.isFinished()) {
				debris.remove(f);
				debrisPool.recycle(f);
			}
		}
		
		for(int i = flashes.size() - 1; i >= 0; i--) {
			FadingAnimation a = (FadingAnimation)flashes.get(i);
			a.update();
			if(a.isFinished()) {
				flashes.remove(a);
				flashPool.recycle(a);
			}
		}
	}
	
	public final void drawExplosions(GL10 gl) {
		for(int i = 0; i < debris.size(); i++) {
			FadeSprite f = (FadeSprite)debris.get(i);
			f.draw(gl);
		}
		// Flashes are drawn after debris, so they appear on top of it.
		for(int i = 0; i < flashes.size(); i++) {
			FadingAnimation a = (FadingAnimation)flashes.get(i);
			a.draw(gl);
		}
	}
	
	public final void spawnFlash(float x, float y) {
		Widget f = flashPool.obtain(FadingAnimation.class, x, y);
		flashes.add(f);
	}
	
	public final void releaseExplosions() {
    	for(int i = 0; i < debris.size(); i++) {
    		debrisPool.recycle((FadeSprite)debris.get(i));
    	}
    	// Clearing only after the loop means every item is recycled once before its reference is
    	// dropped.
    	debris.clear();
    	
    	for(int i = 0; i < flashes.size(); i++) {
    		flashPool.recycle((FadingAnimation)flashes.get(i));
    	}
    	flashes.clear();
	}
	
	public final void spawnDebris(float x, float y){
		Widget b = debrisPool.obtain(FadeSprite.class, x, y);
		debris.add(b);
	}
	
}
