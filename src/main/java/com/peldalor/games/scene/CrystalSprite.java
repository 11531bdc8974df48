/*
 * Models a mineable crystal that blocks one grid cell and wears down as it is struck. The
 * constructor places it from the level index, marks that cell NO_WAY and takes its durability from
 * the world's cost for this kind. Each update drains it by the player's speed while a weapon
 * overlaps it, and onHit drains it by an item's bomb cost; both then call collect, which picks the
 * damage frame and starts a decaying wobble. reset restores the starting state so the instance can
 * be reused.
 */
package com.peldalor.games.scene;

import android.util.FloatMath;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.balance.GameBalance;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.level.LevelInfo;
import com.peldalor.games.model.CellKind;
import com.peldalor.games.model.HitBox;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;
import com.bestsgames.nongtraivuive.R;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class CrystalSprite extends TileActor {
	

	/**
	 * Backdrop drawn under the active animation at 30% alpha and half scale, centred and nudged by
	 * a fraction of its own size.
	 */
	private Effect sprite;
	
	/**
	 * amount is the remaining durability and maxAmount the starting value, so (maxAmount - amount)
	 * / maxAmount is the share already mined.
	 */
	private float amount, maxAmount;
	private int slot;
	
	/**
	 * True during an update in which a hit landed; update clears it when no weapon hit is found,
	 * and collect clears it once the crystal is used up.
	 */
	public boolean hit;
	private boolean finished;
	
	private GameScreen world;
	
	private GameContext engine;
	
	private boolean exhausted;
	
	private boolean wobbling;
	
	private long lastTick;
	
	private float swing;
	
	private FrameAnimation activeSprite, leftSprite, rightSprite;
	
	private boolean flipped;
	
	private Random random;
	
	/**
	 * Wobble amplitude: set to 10 on every hit and drained by 0.03 per elapsed clock unit, so a
	 * wobble lasts about 333 units.
	 */
	private float wobble;
	
	public CrystalSprite(GameScreen world, CellGrid grid, GameContext engine, LevelInfo info) {
		swing = 0.0f;
		random = new Random();
		this.world = world;
    	this.engine = engine;
    	
    	kind = ObjectType.Crystal;
    	slot = info.index;
    	column = slot;
    	
    	maxAmount = this.world.getPieceCost(kind, false);
    	amount = maxAmount;

    	type = new HitBox(kind);

    	leftSprite = new FrameAnimation(this.world, engine, 851968, 3, 0.5f, 0.0f, 100);
    	rightSprite = new FrameAnimation(this.world, engine, 851977, 3, 0.5f, 0.0f, 100);
    	
    	leftSprite.translate(leftSprite.getWidth() * 0.25f, 0.0f);
    	rightSprite.translate(leftSprite.getWidth() * 0.25f, 0.0f);
    	
    	// One of the two animations is picked at random, and flipped records that the right-hand
    	// one was chosen; it is later passed to the particle emitter.
    	boolean dir = random.nextBoolean();
    	activeSprite = dir ? leftSprite : rightSprite;
    	if (activeSprite == rightSprite) {
    		flipped = true;
    	}
    	
    	sprite = engine.getSprite(131114);
    	sprite.setAnchor(0.5f, 0.5f);
    	sprite.setScale(0.5f, 0.5f);
    	sprite.translate(0.18f*sprite.getWidth(), 0.1f*sprite.getHeight());
    	sprite.alpha = 0.3f;
    	
    	// Both the position and the grid cell come from the level index.
    	posX = tileToX(slot);
    	posY = tileToY(slot);
    	
    	//Set no way
    	grid.getCells()[slot].kind = CellKind.NO_WAY;
    	
    	activeSprite.setFrameIndex(0);
    	
    	wobble = 10f;
	}
	
	/**
	 * Runs after amount has already been lowered. With a three-frame animation num is 2, so
	 * maxAmount 10 and amount 4 give (6 / 10) * 2 = 1.2, which is frame 1, and amount 0 gives
	 * frame 2.
	 */
	private void collect() {
    	hit = true;
    	
    	wobbling = true;
    	swing = 0.0f;
    	wobble = 10.0f;
    	lastTick = world.getTime();
    	
    	// Overshoot is clamped to zero, and from then on the crystal ignores hits and reports
    	// finished.
    	if (amount <= 0f) {
        	amount = 0f;
        	exhausted = true;
    		finished = true;
    		hit = false;
    	}
    	
    	int prev = activeSprite.getFrameIndex();
    	
    	int num = (activeSprite.getFrameCount() - 1);
    	
    	int frame = (int)(((maxAmount - amount) / maxAmount) * num);
    	activeSprite.setFrameIndex(frame);
    	
    	// Particles and sound fire only when the visible frame changes, so steady weapon contact
    	// does not repeat them on every update.
    	if (prev != frame) {
        	world.emitParticles(flipped, 3, GameBalance.getMaxStack(world.getStage(), world.getLevelValue()), posX, posY);
    		((NongTraiActivity)(engine.getActivity())).setSoundLevel(R.raw.crystal); 
    	}
    	
	}
	
	@Override
	public final void update() {
    	if (!exhausted) {
    		if (world.isWeaponHit(this, posX, posY)) {
    			amount -= world.getPlayerSpeed();
    			collect();
    		} else {
    			hit = false;
    		}
    		
    		if (wobbling) {
    			long time = world.getTime();
    			// lastTick advances only while the wobble runs. The rotation is 0.6 * sin(swing) *
    			// wobble, so it swings by at most 6 at the start of a wobble.
    			long elapsed = time - lastTick;
    			wobble -= 0.03f * elapsed;
       			if (wobble < 0f) {
    				wobbling = false;
    			} else {    			
		    		swing += 0.07f * elapsed;
		    		float factor = FloatMath.sin(swing) * wobble;
		    		activeSprite.rotation = 60.0f * (0.01f * factor);
		    		lastTick = world.getTime();
    			}
    		}
    	}
	}
	
	/**
	 * Item impacts drain by the world's bomb cost for that item rather than by the player's speed,
	 * and are ignored once the crystal is exhausted.
	 */
	public final void onHit(Item item, float x, float y) {
    	if (!exhausted) {
    		if (world.isItemHit(this, item, x, y)) {
    			amount -= world.getBombCost(item);
    			collect();
    		}
    	}
	}
	
	/**
	 * Restores full durability, the first frame and a resting wobble so the same instance can be
	 * reused.
	 */
	public final void reset() {
		amount = maxAmount;
		activeSprite.setFrameIndex(0);
		hit = false;
		
		wobbling = false;
		swing = 0.0f;
		wobble = 10f;
		
		exhausted = false;
		finished = false;
	}
	
	@Override
	protected final void onDraw(GL10 gl) {
    	sprite.draw(gl);
    	activeSprite.draw(gl);
	}
	
	public final boolean isFinished() {
		return finished;
	}

	/**
	 * Never reports dead; running out is signalled only through isFinished, so the actor stays in
	 * place and keeps drawing.
	 */
	@Override
	public final boolean isDead() {
		return false;
	}
}
