/*
 * Keeps one AnimalCage per stage, in the order stages are added, and passes update and draw to
 * each cage; unlock state comes from the previous cage's done flag.
 */
package com.peldalor.games.balance;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.gameplay.AchievementScreen;
import com.peldalor.games.scene.AnimalCage;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class StageList {
	private ArrayList items;
	private GameContext audio;
	private AchievementScreen renderer;
	
	public StageList( AchievementScreen renderer, GameContext audio ) {
		
		items = new ArrayList();
		
		this.audio = audio;
		this.renderer = renderer;
	}
	
	public final void update() {
		
		for( int i = 0; i < items.size(); i++ ) {
			
			((AnimalCage)items.get(i)).update();
		}
	}
	

	public final void add( int stage ) {

		// The cage's index is the list size before adding, so stage numbers match list positions
		// only when stages are added from 0 upward, which isUnlocked's stage - 1 lookup relies on.
		items.add(new AnimalCage(this, renderer, audio, stage, items.size()));
	}

	
	public final void draw( GL10 g ) {
		
		for (int i = 0; i < items.size(); i++) {
			
			((AnimalCage)items.get(i)).draw(g);
		}
	}
	
	
	public final void clear() {

		items.clear();
	}

	
	// The first stage is always open; any other needs the previous one done.
	public final boolean isUnlocked(int stage) {
		
		return stage == 0 ? true : ((AnimalCage)items.get(stage - 1)).isDone();
	}
}
