/*
 * Shows a level's goal card and animates it. showLevel fills the three rows from the game's stage
 * tasks and starts the slide in, and dismiss starts the slide out. update, run every tick, pauses
 * the game and moves offsetY by the elapsed scene time. When the slide out ends, update resumes
 * the game, marks the activity as in game and shows screen 0. showLevel must run before the first
 * draw, because onDraw draws every icon without checking for null.
 */
package com.peldalor.games.scene.hud;

import com.peldalor.game.button.ImageButton;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.text.TextStyle;
import com.peldalor.game.text.label.TextLabel;
import com.peldalor.games.Fonts;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.gameplay.AdPanel;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.level.ActionTexts;
import com.peldalor.games.level.GameObject;
import com.peldalor.games.level.LevelType;

import javax.microedition.khronos.opengles.GL10;

/**
 * The goal card of a story or special level, shown over the game on page 13: the level's three
 * tasks, each with its icon and text, and the start button. It slides in when the level is loaded
 * and slides out on start; the game's clock stands while the card is up.
 */
public final class AdController extends Widget {
	/** The scene the card is shown in; its clock times the slides. */
	private AdPanel scene;
	private GameScreen game;
	private GameContext c;
	private ImageButton startButton;
	private Effect panel;
	/** Per-row goal widgets, one row for each of the level's three tasks. */
	private Effect[] icons = new Effect[3];
	private TextLabel[] labels = new TextLabel[3];
	/** True while the card slides in or out. */
	private boolean animating;
	/** True while the card slides away. */
	private boolean rising;
	/** Current vertical offset of the card. */
	private float offsetY;
	/** Time of the previous slide tick. */
	private long lastTime;

	public AdController(AdPanel scene, GameScreen game, GameContext c, ImageButton startButton) {
		this.scene = scene;
		this.game = game;
		this.c = c;
		this.startButton = startButton;
		panel = c.getSprite(2293788);
		panel.setAnchor(0.5F, 1.0F);
		for (int index = 0; index < labels.length; index++) {
			labels[index] = c.getTextFactory().createLabel(new TextStyle(Fonts.FontStyle, 22, -9093090));
			labels[index].setAnchor(0.0F, 0.5F);
		}
		// Places the card, rows and button once, for the starting screen size.
		resize(c);
	}

	/** Places the card, its rows and the start button for the current screen size. */
	public final void resize(GameContext c) {
		// Keeps the new context, so later height checks use the current screen.
		this.c = c;
		DrawUtil.alignTo(panel, 0.5F, 1.0F, c, 0.5F, 1.0F);
		DrawUtil.alignTo(startButton, 0.5F, 0.5F, c, 0.5F, 0.25F);
		for (int index = 0; index < labels.length; index++) {
			// Rows sit at 0.3, 0.45 and 0.6 of the panel height, as on the result panel.
			DrawUtil.alignTo(labels[index], 0.0F, 0.5F, panel, 0.22F, 0.3F + index * 0.15F);
			if (icons[index] != null) {
				DrawUtil.alignTo(icons[index], 0.5F, 0.5F, panel, 0.15F, 0.3F + index * 0.15F);
			}
		}
	}

	/** Fills the rows with the tasks of the level just loaded and slides the card in. */
	public final void showLevel(LevelType level) {
		// Needs at least three tasks. Each label template must contain "@", or the substring call
		// throws.
		GameObject[] tasks = game.getStageMaps();
		for (int index = 0; index < labels.length; index++) {
			icons[index] = ActionTexts.getActionResource(c, tasks[index].type, level);
			icons[index].setAnchor(0.5F, 0.5F);
			DrawUtil.alignTo(icons[index], 0.5F, 0.5F, panel, 0.15F, 0.3F + index * 0.15F);
			String label = tasks[index].keep ? ActionTexts.getKeepLabel(tasks[index].type, level)
					: ActionTexts.getActionLabel(tasks[index].type);
			// The template's "@" is replaced by the task's number, e.g. "giết @ sói" gives "giết 5 sói".
			labels[index].setText(label.substring(0, label.indexOf("@")) + tasks[index].target
					+ label.substring(label.indexOf("@") + 1));
		}
		// Starts a full screen height out; the slide-in ends at offset 0.
		offsetY = c.getHeight();
		rising = false;
		animating = true;
		// Starts timing from now, so the first step does not cover stale time.
		lastTime = scene.getTime();
	}

	/** True while the card slides; the start button is not taken then. */
	public final boolean isBusy() {
		return animating;
	}

	/** Slides the card away; the game starts once it is gone. */
	public final void dismiss() {
		rising = true;
		animating = true;
		// The slide out starts from wherever offsetY is, normally 0 after the slide in.
		lastTime = scene.getTime();
	}

	public final void update() {
		// The game waits under the card.
		game.pause();
		if (animating) {
			// Speed eases with distance, as the result panel's does, and never drops below 0.25.
			float speed = Math.min(1.9F * offsetY / panel.getHeight(), 1.0F) * 2.5F;
			if (speed <= 0.25F) {
				speed = 0.25F;
			}
			long now = scene.getTime();
			if (rising) {
				// Elapsed time times speed: 33 ms at 2.5 moves the card 82.5 units.
				offsetY += (now - lastTime) * speed;
				if (offsetY >= c.getHeight()) {
					// Left at rest, so that the card shows again when the level is retried.
					offsetY = 0;
					animating = false;
					rising = false;
					// The game screen, under the card all along, takes over with the level as loaded.
					game.resume();
					((NongTraiActivity) c.getActivity()).setInGame(true);
					c.showScreen(0);
				}
			} else {
				offsetY -= (now - lastTime) * speed;
				if (offsetY <= 0) {
					offsetY = 0;
					animating = false;
				}
			}
			// Updated only while a slide runs. showLevel and dismiss set it again before the next
			// slide.
			lastTime = now;
		}
	}

	@Override
	protected final void onDraw(GL10 gl) {
		gl.glPushMatrix();
		// The panel, the rows and the start button all shift together by offsetY.
		gl.glTranslatef(0, offsetY, 0);
		panel.draw(gl);
		for (int index = 0; index < labels.length; index++) {
			icons[index].draw(gl);
			labels[index].draw(gl);
		}
		startButton.draw(gl);
		gl.glPopMatrix();
	}
}
