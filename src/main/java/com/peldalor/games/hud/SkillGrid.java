/*
 * Shows a frame with one state sprite taken from a GameScreen, plus a digit counter. refresh reads
 * the player. While the player is aiming, the grid is expanded and shows the slotsB sprite picked
 * by hit count. Otherwise it shows the slotsA sprite picked by weapon level and sets the counter
 * to the combo. onDraw draws the frame, then the chosen sprite, and the counter only when not
 * expanded.
 */
package com.peldalor.games.hud;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.number.Counter;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.games.gameplay.GameScreen;

import javax.microedition.khronos.opengles.GL10;

public final class SkillGrid extends Widget {
	private GameScreen player;
	private Effect frame;
	private Counter bar;
	
	/**
	 * slotsA is indexed by weapon level (0–3) and slotsB by hit count (0–5). Values outside these
	 * ranges throw ArrayIndexOutOfBoundsException in refresh or the constructor.
	 */
	private Effect[] slotsA = new Effect[4];
	private Effect[] slotsB = new Effect[6];
	private Effect current;
	
	private boolean expanded;
	private int selectedIndex;
	
	public SkillGrid(GameScreen player, GameContext context) {
		this.player = player;
		this.frame = context.getSprite(2883621);
		this.width = frame.getWidth();
		this.height = frame.getHeight();
		
		frame.setAnchor(0.5f, 0.5f);
		DrawUtil.alignTo(frame, 0.5f, 0.5f, this, 0.5f, 0.5f);

		this.bar = new Counter(context.getImageSet(2883622), -0.033f * frame.getWidth(), 10);
		bar.setAnchor(0, 0.5f);
		DrawUtil.alignTo(bar, 0, 0.5f, this, 0.7f, 0.35f);

		this.slotsA[0] = context.getSprite(2883590);
		this.slotsA[1] = context.getSprite(2883591);
		this.slotsA[2] = context.getSprite(2883592);
		this.slotsA[3] = context.getSprite(2883593);
		// All four share one left-middle point at 9% across, because only current is ever drawn.
		for (int i = 0; i < slotsA.length; i++) {
			slotsA[i].setAnchor(0, 0.5f);
			DrawUtil.alignTo(slotsA[i], 0, 0.5f, this, 0.09f, 0.5f);
		}

		this.slotsB[0] = context.getSprite(2883619);
		this.slotsB[1] = context.getSprite(2883610);
		this.slotsB[2] = context.getSprite(2883594);
		this.slotsB[3] = context.getSprite(2883586);
		this.slotsB[4] = context.getSprite(2883595);
		this.slotsB[5] = context.getSprite(2883614);
		// The six expanded sprites are centred on the grid instead.
		for (int i = 0; i < slotsB.length; i++) {
			slotsB[i].setAnchor(0.5f, 0.5f);
			DrawUtil.alignTo(slotsB[i], 0.5f, 0.5f, this, 0.5f, 0.5f);
		}

		// Gives onDraw a sprite before the first refresh, while expanded is still false.
		current = slotsB[player.getHitCount()];
	}
	
	public void refresh() {
		expanded = player.isAiming();
		
		if (expanded)
			current = slotsB[player.getHitCount()];
		else
			current = slotsA[player.getWeaponLevel()];
		
		// While expanded, the counter keeps the last combo it was given, which selectedIndex also
		// holds.
		if (!expanded) {
			selectedIndex = player.getCombo();
			this.bar.setValue(selectedIndex);
		}
	}

	@Override
	protected void onDraw(GL10 gl) {
		frame.draw(gl);
		current.draw(gl);
		
		if (!expanded)
			bar.draw(gl);
	}
}
