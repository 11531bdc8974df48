/*
 * Implements the bomb power-up as a draggable unit. While the base class has it triggered, touches
 * move it under the finger. Releasing it fires the bomb at the release point through the game
 * screen, unlocks an achievement, clears pending input and plays a sound. Release also sets active
 * and records triggerTime, and update then steps the explosion animation at 100 ms per frame until
 * the frames run out and sets exploded. onDraw shows the drag sprite while triggered and the
 * explosion while active and not yet exploded.
 */
package com.peldalor.games.item;

import android.view.MotionEvent;

import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.scene.Unit;

import javax.microedition.khronos.opengles.GL10;

public final class BombItem extends Unit {
    private Effect sprite;
    private FrameAnimation explosionAnim;
    /**
     * World time at release; update subtracts it from the current time to choose the explosion
     * frame.
     */
    private long triggerTime;
    private boolean exploded;

    public BombItem(GameContext c, CellGrid b, GameScreen s) {
        super(c, s, b, Item.Bomb, 1, ObjectType.Bomb);
        initSprites(c, s);
    }

    public BombItem(GameContext c, CellGrid b, GameScreen s, float x, float y, boolean hasTail, int serial) {
        super(c, s, b, Item.Bomb, x, y, 1, hasTail, serial, ObjectType.Bomb);
        initSprites(c, s);
        lastUpdateTime = s.getTime();
    }

    public BombItem(GameContext c, CellGrid b, GameScreen s, int serial) {
        super(c, s, b, Item.Bomb, serial, 1, ObjectType.Bomb);
        initSprites(c, s);
    }

    /**
     * Shared by all three constructors and run after the superclass has set the position, so
     * startX and startY copy that position; the count is fixed at one and no secondary animation
     * is kept.
     */
    private void initSprites(GameContext c, GameScreen s) {
        bodySprite = new FrameAnimation(s, c, 2490369, 6, 0.5f, 0.5f, 150);
        explosionAnim = new FrameAnimation(s, c, 131076, 6, 0.5f, 0.5f, 100);
        sprite = c.getSprite(2490368);
        sprite.setScale(1.0f);
        animation = null;
        startX = posX;
        startY = posY;
        exploded = false;
        targetX = world.getBombTimer(Item.Bomb);
        targetY = world.getProgress();
        bigBlock = true;
        count = 1;
    }

    @Override
    public final void update() {
        if (!enabled) {
            return;
        }

        if (active && !exploded) {
            // Elapsed time divided by 100 ms gives the frame: 350 ms after release shows frame 3,
            // and with six frames the check below ends the explosion at 600 ms, skipping the base
            // move step for that one tick.
            int frameIdx = (int) ((world.getTime() - triggerTime) / 100L);
            if (frameIdx >= explosionAnim.getFrameCount()) {
                exploded = true;
                return;
            }
            explosionAnim.setFrameIndex(frameIdx);
        }

        super.advanceMove();
    }

    @Override
    public final boolean onTouch(float x, float y, MotionEvent event) {
        // Input is ignored once the bomb is released, finished or waiting; ACTION_DOWN (0) and
        // ACTION_MOVE (2) only drag it while triggered, and ACTION_UP (1) fires it.
        if (!(active || finished || waiting)) {
            switch (event.getAction()) {
                case 0:
                    if (triggered) {
                        this.posX = x;
                        this.posY = y;
                    }
                    break;
                case 2:
                    if (triggered) {
                        this.posX = x;
                        this.posY = y;
                        break;
                    }
                    break;
                case 1:
                    if (triggered) {
                        active = true;
                        triggerTime = world.getTime();
                        sprite.setPosition(-explosionAnim.getWidth() / 2.0f, -explosionAnim.getHeight() / 2.0f);
                        world.triggerBomb(Item.Bomb, x, y, false);
                        world.unlockAchievement(AchievementType.UsedBomb);
                        world.flushInputs();
                        ((NongTraiActivity) engine.getActivity()).setSoundLevel(com.bestsgames.nongtraivuive.R.raw.bomb);
                    }
                    triggered = false;
                    break;
            }
            // True only while a drag is in progress, because the release branch has just cleared
            // triggered.
            return triggered;
        }
        return false;
    }

    @Override
    protected final void onDraw(GL10 gl) {
        if (enabled) {
            if (finished) {
                return;
            }

            if (triggered) {
                // Centres the drag sprite on the unit's origin on each draw, replacing the
                // position set at release.
                sprite.setPosition(-sprite.getWidth() / 2.0f, -sprite.getHeight() / 2.0f);
                sprite.draw(gl);
            }
            if (active) {
                if (!exploded) {
                    explosionAnim.draw(gl);
                }
            }
            super.onDraw(gl);
        }
    }

    @Override
    public final boolean isFinished() {
        return active;
    }
}
