/*
 * A short-lived particle. reset picks a random sprite from the given ids, plus a random rotation,
 * direction, origin jitter, lifetime and starting speed. update moves it outward along its angle
 * while the speed decays linearly to zero, fades alpha from 1 to 0 and spins it. Once the lifetime
 * has elapsed it marks itself finished, after which update and draw do nothing. Instances are
 * meant to be reused: the constructor only stores shared objects and delegates to reset, and reset
 * puts a finished petal back into play.
 */
package com.peldalor.games.scene;

import android.util.FloatMath;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.gameplay.GameScreen;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class FallingPetal extends TileActor {
    protected Effect sprite;

    protected float originX;

    protected float originY;

    /**
     * Distance moved along angle from the jittered origin.
     */
    protected float travelled;

    protected float lifetime;

    protected long startTime;

    // The direction of moving, in radians
    protected float angle;

    /**
     * Starting speed, scaled by the share of lifetime still left.
     */
    protected float drift;

    protected Random random;

    protected GameContext resources;

    protected GameScreen clock;

    protected boolean finished;

    protected long lastTime;

    protected float fallSpeed;

    public FallingPetal(GameScreen clock, GameContext resources, int[] petalTypes, Random random, float originX,
            float originY) {
        this.random = random;
        this.resources = resources;
        this.clock = clock;
        reset(petalTypes, originX, originY);
    }

    @Override
    public final void update() {
        if (!finished) {
            float elapsed = (float) (clock.getTime() - startTime);

            if (elapsed >= lifetime) {
                sprite.alpha = 0;
                finished = true;
            } else {
                // Example: drift 0.3, lifetime 550, elapsed 275 gives 0.3 * 0.5 = 0.15 per time
                // unit.
                fallSpeed = drift * (1 - (elapsed / lifetime));
                travelled += fallSpeed * (float) (clock.getTime() - lastTime);
                posX = originX + travelled * FloatMath.cos(angle);
                posY = originY + travelled * FloatMath.sin(angle);

                // Fade out and spin over the life time
                sprite.alpha = 1 - elapsed / lifetime;
                // Spin is 0.1 degrees per time unit, independent of the fading speed.
                sprite.rotation += 0.1f * (float) (clock.getTime() - lastTime);

                lastTime = clock.getTime();
            }

        }
    }

    @Override
    public final void draw(GL10 g) {
        if (!finished) {
            g.glPushMatrix();
            g.glTranslatef(posX, posY, 0);
            sprite.draw(g);
            g.glPopMatrix();
        }
    }

    public final void reset(int[] petalTypes, float originX, float originY) {
        sprite = resources.getSprite(petalTypes[random
                .nextInt(petalTypes.length)]);

        // The range of rotation is 0 - 350 degrees in steps of 10
        sprite.rotation = random.nextInt(36) * 10;
        alpha = 1f;

        // Moving angle, converted to radians
        this.angle = (float) Math.toRadians(random.nextInt(360));
        // The origin is shifted by 0 to 29 pixels along a direction taken from the same random
        // angle.
        int radius = random.nextInt(30);

        double currentAngle = angle;

        // Randomize origin point
        this.originX = radius * FloatMath.sin((float) currentAngle) + originX;
        this.originY = radius * FloatMath.cos((float) currentAngle) + originY;

        // Random life time between 500 and 599
        this.lifetime = 500 + random.nextInt(100);
        startTime = clock.getTime();
        lastTime = clock.getTime();

        // The minimum is 0.2 and max is 0.38
        this.drift = 0.02f * (random.nextInt(10) + 10);
        // travelled and finished must be cleared here, or a reused petal would resume where its
        // last life ended.
        travelled = 0;

        // Reset finished state
        finished = false;
    }

    public final boolean isFinished() {
        return finished;
    }
}
