/*
 * Runs bursts of FallingPetal particles drawn from a shared EnemyPool. Each spawn takes exactly
 * seven petals at one point, updateSparks returns finished petals to the pool, and releaseSparks
 * returns every live one at once.
 */
package com.peldalor.games.balance;

import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.games.level.EnemyPool;
import com.peldalor.games.scene.FallingPetal;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 碎花效果管理器
 */
public final class SparkManager {
	
	private ArrayList particles = new ArrayList();
	private EnemyPool pool;
	
	public SparkManager(EnemyPool tPool) {
		pool = tPool;
	}
	
	public final void updateSparks() {
		for(int i = particles.size() - 1; i >= 0; i--) {
			FallingPetal p = (FallingPetal)particles.get(i);
			p.update();
			if(p.isFinished()) {
				particles.remove(p);
				pool.recycle(p);
			}
		}
	}
	
	public final void drawSparks(GL10 gl) {
		for(int i = 0; i < particles.size(); i++) {
			FallingPetal p = (FallingPetal)particles.get(i);
			p.draw(gl);
		}
	}
	
	public final void spawnSparks(float x, float y, int[] sza) {
		for(int i = 0; i < 7; i++) {
			Widget p = pool.obtain(FallingPetal.class, sza, x, y);
			particles.add(p);
		}
	}
	
	public final void releaseSparks() {
		// The pool receives the whole list first; clearing afterwards drops the references so no
		// petal is drawn again.
		pool.recycleAll(particles);
		particles.clear();
	}
}
