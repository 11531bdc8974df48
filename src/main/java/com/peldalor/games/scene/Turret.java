/*
 * Holds the shared state of a turret placed on a grid cell. The constructor converts the cell
 * index to a position and marks that cell NO_WAY. It also takes the fire interval from the game's
 * piece cost and stores the damage, range, rate and cost stats. update refreshes inRange through
 * the game's hit test and keeps lastFire from going below zero, and reset restores the timers.
 * updateBullets advances each bullet in the list and returns finished ones to the enemy pool. In
 * this class onEffect and onDraw do nothing and canFire always returns false.
 */
package com.peldalor.games.scene;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.level.EnemyPool;
import com.peldalor.games.model.CellKind;
import com.peldalor.games.model.HitBox;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base turret with shared state, updates, rendering, and bullet management.
 */
public class Turret extends TileActor
{
	public int range;
	public int index;
	public EnemyPool pool;
	public boolean inRange;
	public boolean disabled;
	public int damage;
	public GameScreen game;
	public float fireInterval;
	public float lastFire;
	public boolean fired;
	public boolean exploding;
	public ArrayList bullets;
	public int rate;
	public int cost;
	public boolean paused;
	public boolean locked;
	public GameContext scene;
	public CellGrid owner;
	public int[] slotIndices;
	public Random random;

	/**
	 * Creates a turret in the given cell and stores its stats.
	 */
    public Turret(GameScreen game, CellGrid one, GameContext scene, int row, ObjectType type, EnemyPool enemy, int damage, int range, int rate, int cost)
    {
        bullets = new ArrayList();
        random = new Random();
        owner = one;
        this.scene = scene;
        this.game = game;
        this.type = new HitBox(type);
        index = row;
        // The cell index doubles as the source of the world position and is kept in both index and
        // row.
        posX = tileToX(row);
        posY = tileToY(row);
        this.row = row;
        // Marking the occupied cell NO_WAY blocks it in the grid, so the same cell cannot be
        // treated as open.
        one.getCells()[row].kind = CellKind.NO_WAY;
        fireInterval = game.getPieceCost(type, false);
        // lastFire starts at a full interval, the same value reset restores.
        lastFire = fireInterval;
        pool = enemy;
        kind = type;
        this.damage = damage;
        this.range = range;
        this.rate = rate;
        this.cost = cost;
    }

	/**
	 * Checks range and clamps fire timing.
	 */
    @Override
    public void update()
    {
        if(game.isWeaponHit(this, posX, posY))
        {
            inRange = true;
        } else
        {
            inRange = false;
        }
        // lastFire is clamped so it never stays negative.
        if(lastFire <= 0.0F)
        {
            lastFire = 0.0F;
        }
    }

    public void onEffect(Item type, float angle, float clang)
    {
    }

	/**
	 * Resets turret state and timers.
	 */
    public void reset()
    {
        inRange = false;
        lastFire = fireInterval;
        fired = false;
        exploding = false;
        paused = false;
    }

	/**
	 * Returns whether the turret can fire again.
	 */
    public boolean canFire()
    {
        return false;
    }

    @Override
    public final boolean isDead()
	{
		return false;
	}
	
    @Override
    protected void onDraw(GL10 gl)
    {
    	
    }
    
	/**
	 * Updates all bullets and recycles finished ones.
	 */
    public final void updateBullets()
    {
        // Iterating from the end keeps indices valid when a finished bullet is removed mid-loop.
        for(int i = bullets.size() - 1; i >= 0; i--)
        {
        	// Every entry in bullets must be a FallingPetal, or this cast throws.
        	FallingPetal bullet = (FallingPetal)bullets.get(i);
            bullet.update();
            if(bullet.isFinished())
            {
                bullets.remove(bullet);
                // Removal happens before recycling, so a recycled bullet is no longer updated by
                // this turret.
                pool.recycle(bullet);
            }
        }

    }

}
