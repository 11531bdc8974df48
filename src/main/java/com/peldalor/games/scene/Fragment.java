/*
 * Animates one pooled debris particle that is thrown from a fixed origin and fades away.
 * initialize (from the constructor or reset) picks one of two sprites and a random launch speed
 * and angle. update then recomputes the offset from the origin each frame from the time since
 * launch, using constant gravity. It also spins the sprite and fades it once the horizontal offset
 * passes a threshold. draw translates to origin plus offset, and once alpha reaches zero the
 * particle reports finished and both update and draw do nothing.
 */
package com.peldalor.games.scene;

import android.util.FloatMath;

import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.gameplay.GameScreen;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Physics-driven fragment particle.
 */
public class Fragment extends TileActor
{
	private float angle;
	private float speed;
	private float gravity;
	private boolean dead;
	/**
	 * Despite the names, velocityX and velocityY hold the current displacement from (baseX,
	 * startX), not a rate.
	 */
	private float velocityY;
	private float velocityX;
	private float startX;
	private float baseX;
	private long startTime;
	private long lastTime;
	private float threshold;
	private float alpha;
	private Effect sprite;
	private GameScreen clock;
	private Random random;
	private GameContext renderer;

	/**
	 * Creates a fragment at the given position.
	 */
    public Fragment(GameScreen clock, GameContext renderer, boolean baseAngle, float baseX, float startX)
    {
        random = new Random();
        this.clock = clock;
        this.renderer = renderer;
        initialize(baseAngle, baseX, startX);
    }

	/**
	 * Returns true after the fragment has been killed.
	 */
	public final boolean isFinished()
	{
		return dead;
	}

	/**
	 * Initializes physics and sprite values for this fragment.
	 */
	private void initialize(boolean baseAngle, float baseX, float startX)
	{
		startTime = clock.getTime();
		if(baseAngle)
		{
			sprite = renderer.getSprite(3014660);
		} else
		{
			sprite = renderer.getSprite(3014659);
		}
		sprite.setAnchor(0.5F, 0.5F);
		threshold = 75F;
		dead = false;
		startTime = clock.getTime();
		lastTime = clock.getTime();
		this.baseX = baseX;
		this.startX = startX;
		velocityX = 0.0F;
		velocityY = 0.0F;
		alpha = 1.0F;
		// Launch speed is an integer from 40 to 59, and the angle below is one of 0.8, 0.9, 1.0,
		// 1.1 or 1.2 radians.
		speed = 40 + random.nextInt(20);
		gravity = 11F;
		angle = 0.8F + 0.1F * (float)random.nextInt(5);
	}

	/**
	 * Updates position and fades out as it moves.
	 */
	@Override
	public final void update()
	{
		if(!dead)
		{
			// Time since launch is scaled by 0.01, while elapsed is the raw tick count since the
			// previous update and drives the spin and fade.
			float time = 0.01F * (float)(clock.getTime() - startTime);
			float elapsed = clock.getTime() - lastTime;
			sprite.rotation -= 0.9F * elapsed;
			velocityX = speed * time * FloatMath.cos(angle);
			// Standard projectile formula: at 100 ticks, time is 1, so with speed 50 and angle 0.8
			// the offsets are about 34.8 across and 35.9 - 5.5 = 30.4 up.
			velocityY = speed * time * FloatMath.sin(angle) - (time * (gravity * time)) / 2.0F;
			if(velocityX > threshold)
			{
				// Fading starts only after the horizontal offset exceeds 75; at 0.0015 per tick a
				// full fade then takes about 667 ticks.
				alpha -= elapsed * 0.0015F;
			}
			sprite.alpha = alpha;
			// Once alpha reaches zero the flag sticks until reset, so the caller can recycle the
			// fragment via isFinished.
			dead = alpha <= 0.0F;
			lastTime = clock.getTime();
		}
	}

	/**
	 * Draws the fragment when alive.
	 */
	@Override
	public final void draw(GL10 gl)
	{
		if(!dead)
		{
			gl.glPushMatrix();
			gl.glTranslatef(baseX + velocityX, startX + velocityY, 0.0F);
			sprite.draw(gl);
			gl.glPopMatrix();
		}
	}

	/**
	 * Reinitializes the fragment for reuse.
	 */
    public final void reset(boolean baseAngle, float baseX, float startX)
    {
        initialize(baseAngle, baseX, startX);
    }
}
