/*
 * Holds hit effects in the order they were added and draws them in that order; entries stay until
 * clear is called, since nothing else removes them.
 */
package com.peldalor.games.balance;

import com.peldalor.games.animal.HitEffect;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class SpriteList {

	private ArrayList sprites;
	
	
	public SpriteList() {
		
		sprites = new ArrayList();
	}
	
	
	public final void clear() {

		sprites.clear();
	}
	
	
	public final void add( HitEffect sprite ) {

		sprites.add(sprite);
	}
	
		
	public final void draw( GL10 g ) {
		
		for (int i = 0; i < sprites.size(); i++) {
			
			((HitEffect)sprites.get(i)).draw(g);
		}
	}
}
