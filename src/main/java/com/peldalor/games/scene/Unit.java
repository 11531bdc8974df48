/*
 * Models one ShouJia or LandMine item unit on a 24-column cell grid, which travels from its cell
 * to a target supplied by the game screen and then waits to be triggered. reset puts the unit on
 * its cell and starts the travel, and advanceMove interpolates it over 400 ms after a 300 ms hold.
 * On arrival the unit marks itself finished and has the screen refresh the item through
 * refreshBomb. tryTrigger reopens a finished unit whose index matches, after which update plays
 * the item's animation and onDraw picks its sprite from the same flags. All timing reads the
 * screen's clock, so update and onDraw must run every frame.
 */
package com.peldalor.games.scene;

import android.view.MotionEvent;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.balance.GameBalance;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.model.CellKind;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;

import javax.microedition.khronos.opengles.GL10;

public class Unit extends TileActor {
    protected GameContext engine;
    /**
     * Travel time in milliseconds: advanceMove divides elapsed time by it, so the move from start
     * to target takes 400 ms.
     */
    private float duration = 400.0F;
    public boolean instant;
    public Item kind3;
    public long startTime;
    public float fromX;
    public float fromY;
    public float targetX;
    public float targetY;
    public long moveStart;
    public boolean moving;
    public boolean active;
    public boolean triggered = false;
    public boolean charging = false;
    public boolean ready = true;
    /**
     * Grid index, row by row with 24 columns; computeX and computeY turn it into coordinates, and
     * cellIndex turns a position back into it.
     */
    public int cell;
    /**
     * Index into the board's cells that update sets back to NORMAL when a ShouJia animation ends
     * with count at zero.
     */
    public int slot;
    public boolean exited;
    public int delay;
    private FrameAnimation mineSprite;
    private Effect idleEffect;
    private Effect alertEffect;
    public FrameAnimation bodySprite;
    public FrameAnimation animation;
    public CellGrid board;
    public boolean enabled;
    /**
     * For ShouJia, reset loads the shield level here, and update only disables the unit once it is
     * zero; other items get 1.
     */
    public int count;
    public boolean respawnable;
    public boolean bigBlock;
    public boolean pending;
    public float startX;
    public float startY;
    public long lastUpdateTime;
    /**
     * Index that tryTrigger must be given to wake this unit once it has finished.
     */
    private int trigger;
    public long resetTime;
    public boolean finished;
    public boolean waiting;
    public long lastTapTime;
    public GameScreen world;

    /**
     * Builds a unit at a given position: its cell is derived from that position, and enabled
     * follows respawnable.
     */
    public Unit(GameContext engine,
                GameScreen landscape,
                CellGrid board,
                Item kind,
                float x,
                float y, int trigger, boolean respawnable, int delay, ObjectType shape) {
        this.engine = engine;
        this.board = board;
        this.world = landscape;
        this.kind3 = kind;
        this.kind = shape;
        this.posX = x;
        this.posY = y;
        this.cell = cellIndex();

        this.trigger = trigger;
        // A unit dropped on the field heads for the item bar at once.
        this.pending = true;
        this.waiting = true;
        this.respawnable = respawnable;
        this.enabled = respawnable;
        this.delay = delay;
        mineSprite =
                new FrameAnimation(this.world, engine, 131076, 6, 0.5F,
                        0.5F, 150);
        mineSprite.setScale(0.6F);
        mineSprite.setPosition(25.0F, 20.0F);
        idleEffect = engine.getSprite(131105);
        idleEffect.setAnchor(0.5F, 0.5F);
        alertEffect = engine.getSprite(131106);
        alertEffect.setAnchor(0.5F, 0.5F);
    }

    /**
     * Builds a unit from a cell index, placing it at that cell's coordinates, enabled and
     * respawnable.
     */
    public Unit(GameContext engine, GameScreen landscape, CellGrid board, Item kind, int cell, int trigger, ObjectType shape) {
        this.engine = engine;
        this.board = board;
        this.world = landscape;
        this.kind3 = kind;
        this.kind = shape;
        this.cell = cell;
        this.posX = computeX();
        this.posY = computeY();

        this.trigger = trigger;
        enabled = true;
        respawnable = true;
        delay = -10;
        mineSprite =
                new FrameAnimation(this.world, engine, 131076, 6, 0.5F,
                        0.5F, 150);
        mineSprite.setScale(0.6F);
        mineSprite.setPosition(25.0F, 20.0F);
        idleEffect = engine.getSprite(131105);
        idleEffect.setAnchor(0.5F, 0.5F);
        alertEffect = engine.getSprite(131106);
        alertEffect.setAnchor(0.5F, 0.5F);
    }

    /**
     * Builds a unit with no position; instant makes reset put it on the target at once instead of
     * travelling.
     */
    public Unit(GameContext engine, GameScreen landscape, CellGrid board, Item kind, int trigger, ObjectType shape) {
        this.engine = engine;
        instant = true;
        this.board = board;
        this.world = landscape;
        this.kind3 = kind;
        this.kind = shape;
        this.trigger = trigger;
        enabled = true;
        respawnable = true;
        delay = -10;
        mineSprite = new FrameAnimation(this.world, engine, 131076, 6, 0.5F, 0.5F, 150);
        mineSprite.setScale(0.6F);
        mineSprite.setPosition(25.0F, 20.0F);
        idleEffect = engine.getSprite(131105);
        idleEffect.setAnchor(0.5F, 0.5F);
        alertEffect = engine.getSprite(131106);
        alertEffect.setAnchor(0.5F, 0.5F);
    }

    private float computeX() {
        // Columns are 50 wide and the grid is shifted four columns, so cell 53 (column 5) gives 50
        // * (5 - 4) = 50.
        return 50.0F * (cell % 24 - 4);
    }

    private float computeY() {
        // Rows are 40 high and also shifted four, so cell 53 (row 2) gives 40 * (2 - 4) = -80.
        return 40.0F * (cell / 24 - 4);
    }

    private int cellIndex() {
        // Inverse of computeX and computeY: position (50, -80) gives 1 + 4 + (-2 + 4) * 24 = 53.
        return (int) (posX / 50.0F) + 4 + ((int) (posY / 40.0F) + 4) * 24;
    }

    @Override
    public void update() {
        int index;

        // Nothing runs while the unit is disabled or after it has reached its target; tryTrigger
        // clears finished so this resumes.
        if (enabled && !finished) {

            if (active) {
                if (kind3 == Item.ShouJia) {
                    // ShouJia plays its animation backwards at 50 ms per frame: with 8 frames, 120
                    // ms gives 2 and so frame 8 - 1 - 2 = 5.
                    index = (int) ((world.getTime() - startTime) / 50L);
                    index = animation.getFrameCount() - 1 - index;
                    // Once past the first frame the animation stops; the unit leaves play and
                    // frees its board cell only when count is zero.
                    if (index < 0) {
                        active = false;
                        if (count == 0) {
                            enabled = false;
                            board.getCells()[slot].kind = CellKind.NORMAL;
                            exited = true;
                        }
                        index = 0;
                    }
                    animation.setFrameIndex(index);
                }
                if (kind3 == Item.LandMine) {
                    // LandMine plays forwards at 150 ms per frame; after the last frame the sprite
                    // is reset and the unit is disabled and marked exited.
                    index = (int) ((world.getTime() - startTime) / 150L);
                    if (index > mineSprite.getFrameCount() - 1) {
                        index = mineSprite.getFrameCount() - 1;
                        active = false;
                        mineSprite.reset();
                        enabled = false;
                        exited = true;
                    }
                    mineSprite.setFrameIndex(index);
                }
            } else {
                if (!charging) {
                    advanceMove();
                    if (moving) {
                        // The target is read again each frame, so the unit follows it if it shifts
                        // during the 200 ms move.
                        targetX = world.getBombTimer(kind3);

                        targetY = world.getProgress();

                        // Linear interpolation over 200 ms: at 100 ms the unit is halfway from
                        // (fromX, fromY) to the target.
                        posX = fromX + (targetX - fromX) / 200.0F * (world.getTime() - moveStart);

                        posY = fromY + (targetY - fromY) / 200.0F * (world.getTime() - moveStart);

                        // Snaps exactly onto the target so no gap is left, then finishes and has
                        // the screen refresh the item.
                        if (world.getTime() - moveStart >= 200L) {
                            moving = false;
                            posX = targetX;
                            posY = targetY;
                            finished = true;
                            world.refreshBomb(kind3);
                        }
                    }
                }
            }
        }
    }

    /**
     * Consumes no touch events.
     */
    public boolean onTouch(float x, float y, MotionEvent event) {
        return false;
    }

    /**
     * Returns the unit to its cell and restarts the travel; waiting is cleared, so advanceMove
     * first holds for 300 ms.
     */
    public final void reset() {
        pending = true;
        exited = false;
        lastUpdateTime = world.getTime();
        resetTime = world.getTime();
        waiting = false;
        active = false;
        triggered = false;
        charging = false;
        moving = false;
        finished = false;
        // startX and startY keep the cell position as the origin that advanceMove interpolates
        // from.
        startX = posX = computeX();
        startY = posY = computeY();

        enabled = respawnable;
        ready = true;
        if (kind3 == Item.ShouJia) {
            // animation must already be set for a ShouJia unit, since it is reset here.
            count = GameBalance.getShieldLevel(Item.ShouJia, false, engine);
            animation.reset();
        } else {
            count = 1;
        }

        // Instant units skip the travel and land on the target at once, already finished.
        if (instant) {
            pending = false;
            finished = true;
            waiting = false;
            world.refreshBomb(kind3);
            targetX = world.getBombTimer(kind3);
            targetY = world.getProgress();
            posX = targetX;
            posY = targetY;
        }
    }

    @Override
    protected void onDraw(GL10 gl) {
        // Uses the same flags as update: active draws the item's play animation, charging the
        // recharge animation, and otherwise the body sprite is drawn.
        if (enabled && !finished) {
            if (active) {
                if (kind3 == Item.ShouJia) {
                    animation.draw(gl);
                }
                if (kind3 == Item.LandMine) {
                    mineSprite.draw(gl);
                }
            } else {

                if (charging) {
                    if (kind3 == Item.ShouJia || kind3 == Item.LandMine) {
                        // The recharge animation runs forwards at 50 ms per frame since the last
                        // tap; on the last frame it holds there and sets ready.
                        int i = (int) ((world.getTime() - lastTapTime) / 50L);
                        if (i >= animation.getFrameCount() - 1) {
                            i = animation.getFrameCount() - 1;
                            ready = true;
                        }
                        animation.setFrameIndex(i);
                    }
                    animation.draw(gl);

                } else {
                    if (triggered) {
                        bodySprite.setScale(0.5F * -bodySprite.getWidth(), bodySprite.getHeight() / 4.0F);


                        if (kind3 == Item.ShouJia || kind3 == Item.LandMine) {

                            // Shows idleEffect when the cell under the unit's current position is
                            // NORMAL, and alertEffect otherwise.
                            if (board.getCells()[cellIndex()].kind == CellKind.NORMAL) {
                                idleEffect.draw(gl);
                            } else {
                                alertEffect.draw(gl);
                            }
                        }
                    }
                    bodySprite.draw(gl);
                }

            }
        }
    }

    /**
     * Acts only while pending. During the hold, lastUpdateTime follows the clock, so the 400 ms
     * fraction starts near zero when the hold ends: if it ends at 1300 ms, f1 is about 0.5 at 1500
     * ms.
     */
    protected final void advanceMove() {
        if (pending) {
            // Hold the start time until the unit may move, then interpolate towards the target
            if (waiting || world.getTime() - resetTime >= 300L) {
                float f1 = (world.getTime() - lastUpdateTime) / duration;
                // The last interpolated position stays as it is; the unit is marked finished and
                // the screen refreshes the item.
                if (f1 >= 1.0F) {
                    pending = false;
                    finished = true;
                    waiting = false;
                    world.refreshBomb(kind3);
                } else {

                    targetX = world.getBombTimer(kind3);
                    targetY = world.getProgress();
                    posX = startX + f1 * (targetX - startX);
                    posY = startY + f1 * (targetY - startY);
                }
            } else {
                lastUpdateTime = world.getTime();
            }
        }
    }

    /**
     * Clears triggered on every call, then sets it only when the unit is finished and the index
     * matches. A match also clears finished, so update and onDraw take the unit up again, and a
     * second call with the same index returns false.
     */
    public final boolean tryTrigger(int index) {
        triggered = false;
        if (finished && index == trigger) {
            triggered = true;
            finished = false;
        }
        return triggered;
    }

    /**
     * Returns false whatever the finished field holds.
     */
    public boolean isFinished() {
        return false;
    }
}
