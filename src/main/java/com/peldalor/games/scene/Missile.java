/*
 * Holds the state of a grid actor that reacts to items. The constructor builds its hit box, a fill
 * bar, an indicator sprite and three ring sprites with random starting alpha and fade direction.
 * applyEffect first asks the game whether the item hit, then records the item kind and chooses a
 * recovery delay. It then subtracts the game's cost for that item from health, clamped at zero. An
 * ICE hit sets the long delay and marks iceActive, so later hits do not shorten it until
 * clearState or setup clears the mark. animateRings pulses the ring alphas up and down at a rate
 * tied to elapsed game time.
 */
package com.peldalor.games.scene;

import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.ui.FillBar;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.model.HitBox;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;

import java.util.Random;

/**
 * Missile entity that reacts to items and animates its rings.
 */
public class Missile extends TileActor
{
	public int level;
	public boolean triggered;
	protected boolean exploded;
	protected LevelType pattern;
	protected boolean iceActive;
	protected long iceStartTime;
	protected Effect indicator;
	protected Effect[] rings = new Effect[3];
	protected boolean[] ringDirections = new boolean[3];
	public GameScreen game;
	public Item kind2;
	protected long spawnTime;
	public boolean visible;
	public boolean enabled;
	protected GameContext renderer;
	public CellGrid info;
	public boolean canApply;
	public boolean healthBarVisible;
	public boolean done;
	public boolean reloading;
	public boolean ready;
	public int delay;
	public long lastHitTime;
	protected boolean applied;
	public long lastResetTime;
	protected boolean homing;
	public float speed;
	public float angle;
	protected FillBar effect;
	protected long lastTick;
	public int stage;
	public float health;
	public boolean active;
	public Random random;

    /**
     * Delay values in game ticks; ICE takes priority over the medium delay, as enforced in
     * applyEffect.
     */
    public static int shortDelay = 200;
    public static int mediumDelay = 1600;   // medium delay for bombs and other big hits
    public static int longDelay = 4000;     // long delay when ICE is used

	/**
	 * Creates a missile with the given game, world, renderer, and type.
	 */
    public Missile(GameScreen game, CellGrid info, GameContext renderer, ObjectType type, float delay, boolean flag)
    {
        random = new Random();
        done = false;
        canApply = true;
        // The delay field starts at 200, matching shortDelay; the float constructor argument only
        // sets spawnTime below, truncated to a long.
        this.delay = 200;
        enabled = true;
        initialize(game, info, renderer, type, flag);
        spawnTime = (long)delay;
    }

	/**
	 * Sets up missile state and effects.
	 */
    private void initialize(GameScreen game, CellGrid info, GameContext renderer, ObjectType type, boolean homing)
    {
        this.game = game;
        this.renderer = renderer;
        this.info = info;
        kind = type;
        this.type = new HitBox(type);
        column = 2;
        active = true;
        this.homing = homing;
        applied = false;
        effect = new FillBar(renderer.getImageSet(131100), renderer.getImageSet(131099), renderer.getImageSet(131100).width);
        indicator = renderer.getSprite(131083);
        indicator.setAnchor(0.5F, 0.5F);
        
        for(int i = 0; i < rings.length; i++)
        {
            rings[i] = renderer.getSprite(131084);
            rings[i].setAnchor(0.5F, 0.5F);
            // Each ring starts at a random alpha in [0, 1) and a random fade direction, so the
            // three pulse out of step.
            ringDirections[i] = random.nextBoolean();
            rings[i].alpha = random.nextFloat();
        }

        rings[0].rotation = 30F;
        rings[1].rotation = 5F;
        rings[2].rotation = -15F;
    }

	/**
	 * Configures the missile style and timing.
	 */
    public void setup(LevelType type, int[] row, float delay, boolean ready, boolean homing)
    {
        pattern = type;
        active = true;
        spawnTime = (long)delay;
        this.homing = homing;
        // Clearing iceActive here lets a reconfigured missile take medium delays again.
        iceActive = false;
    }

	/**
	 * Applies an item to the missile and updates state/health.
	 */
    public void applyEffect(Item effect, float x, float y)
    {
        // A disabled or finished missile ignores the item entirely, leaving triggered, delay and
        // health untouched.
        if(!canApply || done)
        {
            return;
        }

        // Only items the game reports as hitting this missile at (x, y) have any effect.
        if(!game.isItemHit(this, effect, x, y))
        {
        	return;
        }
        
        triggered = true;
        lastHitTime = game.getTime();
        
        if(effect == Item.Bomb)
        {
            // While ICE is active the longer ICE delay is kept, so a Bomb cannot cut it short.
            if(!iceActive)
            {
            	this.delay = mediumDelay;
            }

            kind2 = Item.Bomb;
        }
        else if(effect == Item.LandMine)
        {
            if(!iceActive)
            {
            	this.delay = mediumDelay;
            }

            kind2 = Item.LandMine;
        }
        else if(effect == Item.ICE)
        {
            this.delay = longDelay;
            kind2 = Item.ICE;
            iceActive = true;
            iceStartTime = game.getTime();
        }
        else if(effect == Item.ZhaYaoTong || effect == Item.InvincibleBomb)
        {
            if(!iceActive)
            {
            	this.delay = mediumDelay;
            }
            
            kind2 = Item.ZhaYaoTong;
        }
        
        // Health is clamped at zero. For example, 10 minus a cost of 15 stores 0, not -5.
        health -= game.getBombCost(effect);
        if(health <= 0.0F)
        {
            health = 0.0F;
        }

        applied = true;
    }

	/**
	 * Resets missile flags and visuals.
	 */
    public void clearState()
    {
        ready = true;
        visible = true;
        triggered = false;
        canApply = true;
        done = false;
        exploded = false;
        lastResetTime = game.getTime();
        reloading = false;
        iceActive = false;
        // Restores the fill bar to full alongside the flag reset.
        effect.setProgress(1.0F);
    }

    public final boolean isDone()
	{
		return exploded;
	}
	
    @Override
    public final boolean isDead()
	{
		return !done;
	}
	
    public final void animateRings()
    {
        // lastTick starts at zero, so the first call measures from game time zero.
        long elapsed = game.getTime() - lastTick;
        for(int i = 0; i < rings.length; i++)
        {
            if(ringDirections[i])
            {
                rings[i].alpha += 0.005F * (float)elapsed;
            } else
            {
                rings[i].alpha -= 0.005F * (float)elapsed;
            }
            // Alpha is not clamped. A ring at 0.98 rising over 16 ticks reaches 1.06 and only then
            // turns downward, so values may sit slightly outside [0, 1].
            if(rings[i].alpha <= 0.0F)
            {
                ringDirections[i] = true;
            } else
            if(rings[i].alpha >= 1.0F)
            {
                ringDirections[i] = false;
            }
        }

        lastTick = game.getTime();
    }

}
