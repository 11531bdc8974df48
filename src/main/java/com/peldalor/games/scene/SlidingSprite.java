/*
 * Moves one sprite in a straight line from a given start point to a fixed target. The target's x
 * is 0.3 of the screen width minus 1.5 sprite widths, and its y is 0.925 of the screen height
 * minus half the sprite height. The move takes 500 time units. On arrival it calls
 * decreaseRushCharge on the clock and stops drawing.
 */
package com.peldalor.games.scene;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.gameplay.GameScreen;

import javax.microedition.khronos.opengles.GL10;

public final class SlidingSprite extends TileActor {
    private float startX, startY;

    private float deltaX, deltaY;

    private float posX, posY;

    private GameScreen clock;

    private long startTime;

    private float duration = 500f;

    private boolean finished;

    private Effect sprite;

    private GameContext resources;

    /**
     * Slides a sprite from the given start point to a fixed spot on screen.
     * 
     * @param clock
     * @param resources
     * @param startX
     * @param startY
     */
    public SlidingSprite(GameScreen clock, GameContext resources, float startX, float startY) {
        this.clock = clock;
        this.resources = resources;
        sprite = resources.getSprite(2883609);
        finished = false;
        this.startX = startX;
        this.startY = startY;
        startTime = this.clock.getTime();
        // Deltas are computed once here, so the target does not follow later changes in screen
        // size.
        deltaX = 0.3f * this.resources.getWidth() - 1.5f * sprite.getWidth() - this.startX;
        deltaY = 0.925f * resources.getHeight() - sprite.getHeight() * 0.5f - startY;
    }

    @Override
    public final void update() {
        if (!finished) {
            // Fraction of the move done; 250 time units elapsed gives 0.5, which is halfway.
            float percent = (clock.getTime() - startTime) / duration;
            if (percent >= 1) {
                finished = true;
                // The finished flag gates this block, so decreaseRushCharge runs once per slide.
                clock.decreaseRushCharge();
            }
            posX = startX + deltaX * percent;
            posY = startY + deltaY * percent;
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

    public final boolean isFinished() {
        return finished;
    }
}
