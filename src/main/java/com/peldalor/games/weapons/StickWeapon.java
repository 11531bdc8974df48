/*
 * A stick weapon with six hit animations, one per strength index, each lasting 300 ms. onHit must
 * run first: it clamps the index, picks currentAnim, sets image, sprite, alpha and the weapon-use
 * counters, and loads one effect per index. onDrag then starts the timer and, outside the OpenBox
 * stage, plays a sound. update steps currentAnim from elapsed time until its frames end, and draw
 * renders it only while spawned and active hold. update and draw dereference currentAnim, so a
 * drag before any onHit would fail there.
 */
package com.peldalor.games.weapons;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.balance.GameBalance;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.model.Bounds;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.scene.MovingSprite;
import com.bestsgames.nongtraivuive.R;

import javax.microedition.khronos.opengles.GL10;

public final class StickWeapon extends MovingSprite {
	/**
	 * Each sequence ends on its first frame. Each has 6 frames.
	 */
	private final static int[] stickFrames1 = { 1310720, 1310721, 1310722, 1310721, 1310723, 1310720 };
	private final static int[] stickFrames2 = { 2031616, 2031617, 2031618, 2031617, 2031619, 2031616 };
	private final static int[] stickFrames3 = { 917504, 917505, 917506, 917505, 917507, 917504 };
	private final static int[] stickFrames4 = { 2162688, 2162689, 2162690, 2162689, 2162691, 2162688 };
	private final static int[] stickFrames5 = { 2359296, 2359297, 2359298, 2359297, 2359299, 2359296 };
	private final static int[] stickFrames6 = { 2424832, 2424833, 2424834, 2424833, 2424835, 2424832 };
	/**
	 * Row i is the frame sequence used when onHit receives index i; anims holds one animation per
	 * row in the same order.
	 */
	private final int[][] frameTable = { stickFrames1, stickFrames2, stickFrames3, stickFrames4, stickFrames5, stickFrames6 };
	private final FrameAnimation[] anims = new FrameAnimation[frameTable.length];
	private FrameAnimation currentAnim;
	private int index = 0;
	private GameScreen screen;
	private boolean active = true;

	public StickWeapon(GameContext context, GameScreen game, Item stage) {
		// The stick takes its fixed position and mapData from these constructor arguments instead
		// of from a caller.
		super(context, game, stage, 0, Integer.MAX_VALUE, true, -10, ObjectType.Stick, false);
		for (int i = 0; i < anims.length; i++) {
			anims[i] = new FrameAnimation(game, context, frameTable[i], 50);
			// Each of the six animations gets the same anchor, so switching index keeps the stick
			// in the same place.
			anims[i].setAnchor(0.1f, 0.35f);
		}
		this.screen = game;
	}

	@Override
	public void update() {
		// currentAnim is assigned in onHit. Six frames at 50 ms run for 300 ms.
		if (spawned && active) {
			// one frame every 50 ms
			long d = screen.getTime() - startTime;
			int idx = (int) (d / 50);
			// With six frames, idx 6 is reached at 300 ms, which clears both flags and hides the
			// stick until the next drag.
			if (idx >= currentAnim.getFrameCount()) {
				active = false;
				spawned = false;
			} else {
				currentAnim.setFrameIndex(idx);
			}
		}
	}

	@Override
	public void onDrag(float x, float y) {
		spawned = true;
		if (spawned) {
			startTime = screen.getTime();
			active = true;
			NongTraiActivity act = (NongTraiActivity) renderScene.getActivity();
			// On the OpenBox stage the drag is silent, but timing and the animation still start.
			if (screen.getStage() != LevelType.OpenBox)
				act.setSoundLevel(R.raw.hand_gun_2);
		}
	}

	@Override
	public void onHit(int idx, int level, EffectQueue effects) {
		this.index = idx;
		// Values above the last row are clamped: an idx of 9 selects row 5.
		if (index >= anims.length) {
			index = anims.length - 1;
		}
		currentAnim = anims[this.index];
		// The last frame is used as the image, which the sequences make equal to their first
		// frame.
		image = currentAnim.getFrame(currentAnim.getFrameCount() - 1);
		sprite = new Bounds(Item.Stick);
		alpha = GameBalance.getLevelPoints(index, level);
		active = true;
		// Clears spawned so the new animation waits for a fresh onDrag before it plays.
		spawned = false;

		// The use count comes from the game for this sprite's mapData, and lastTick starts at the
		// current game time.
		interval = screen.getWeaponUses(mapData);
		lastTick = screen.getTime();

		// Each index loads one effect, and no other index loads anything.
		switch (index) {
		case 0:
			effects.load(20);
			break;
		case 1:
			effects.load(31);
			break;
		case 2:
			effects.load(14);
			break;
		case 3:
			effects.load(33);
			break;
		case 4:
			effects.load(36);
			break;
		case 5:
			effects.load(37);
			break;
		}
	}

	@Override
	public void draw(GL10 gl) {
		if (spawned && active)
			currentAnim.draw(gl);
	}

	@Override
	public int getType2() {
		// Returns the clamped index from the last onHit, or 0 if onHit has not been called.
		return index;
	}
}
