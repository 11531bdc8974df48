/*
 * Holds one board actor's position, hit points and action timer, all driven by deltas of
 * game.getTime(). The first constructor places the actor at pixel coordinates, derives its cell
 * from them and starts a vertical bounce that updateBounce damps to a stop. The second places it
 * on a given cell with no bounce. startMoveTo and updateMove slide the actor from another cell to
 * its own, and checkInterval rations periodic actions by a per-item interval. reset puts back the
 * starting cell position, hit points and enabled state.
 */
package com.peldalor.games.scene;

import android.view.MotionEvent;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.games.balance.GameBalance;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.model.Bounds;
import com.peldalor.games.model.HitBox;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.gameplay.GameScreen;

import javax.microedition.khronos.opengles.GL10;

public class MovingSprite extends TileActor {
    /**
     * Start time and end points of the slide that updateMove interpolates; startMoveTo sets all of
     * them together.
     */
    public long moveStartTime;
    /**
     * Slide length in game.getTime() units; updateMove reaches the target when this much time has
     * passed since moveStartTime.
     */
    public float moveDuration;
    public float fromX;
    public float fromY;
    public float toX;
    public float toY;
    public Effect image;
    public GameScreen game;
    public Item mapData;
    public float alpha;
    public boolean finished;
    public boolean enabled;
    public boolean arrived;
    protected GameContext renderScene;
    /**
     * Minimum gap between true results of checkInterval, read from game.getWeaponUses for mapData.
     */
    protected int interval;
    /**
     * Set by requestReset; the next checkInterval then returns true at once and restarts the
     * timer.
     */
    protected boolean resetRequested;
    protected long lastTick;
    public Bounds sprite;
    /**
     * True only while the first constructor's bounce runs; updateBounce clears it when bounceSpeed
     * decays to zero, and startMoveTo and reset also clear it.
     */
    protected boolean moving;
    public boolean spawned;
    public boolean selected;
    public int layer;
    public int maxHp;

    public int hp;
    /**
     * Enabled state given at construction, which reset restores.
     */
    private boolean startEnabled;
    /**
     * Bounce state used only by updateBounce: posY swings toward bounceLimit at bounceSpeed, and
     * bounceAmplitude sets the next swing's range.
     */
    private long lastBounceTime;
    private float bounceAmplitude;
    private float bounceRange;
    private float bounceLimit;
    private float bounceSpeed;
    private boolean bounceUp;
    private float bounceDamping;
    public long startTime;
    public int cellIndex;

    public MovingSprite(GameContext context, GameScreen game, Item item, float x, float y, ObjectType kind) {
        this.moveDuration = 400.0F;
        this.arrived = true;
        this.bounceAmplitude = 10.0F;
        this.bounceSpeed = 1.0F;
        this.bounceUp = true;
        this.bounceDamping = -0.0025F;
        this.game = game;
        this.renderScene = context;
        this.mapData = item;
        this.kind = kind;
        this.hp = GameBalance.getMaxCount(this.renderScene, false, this.mapData);
        this.maxHp = this.hp;
        this.startEnabled = true;
        this.enabled = this.startEnabled;
        this.layer = -10;
        this.posX = x;
        this.posY = y;
        // Column is x/50 plus 4, row is y/40 plus 4, with 24 cells per row; for x=120, y=90 this
        // gives 6 + 6*24 = 150.
        this.cellIndex = (int)(this.posX / 50.0F) + 4 + ((int)(this.posY / 40.0F) + 4) * 24;
        this.moving = true;
        this.bounceRange = 60.0F;
        // The first swing heads up to 60 units above the spawn height.
        this.bounceLimit = this.posY + this.bounceRange;
        this.lastBounceTime = this.game.getTime();
        this.interval = this.game.getWeaponUses(this.mapData);
        this.lastTick = this.game.getTime();
    }

    public MovingSprite(GameContext context, GameScreen game, Item item, int cell, int initialHp, boolean enabled, int layer, ObjectType kind, boolean keepHp) {
        this.moveDuration = 400.0F;
        this.arrived = true;
        this.bounceAmplitude = 10.0F;
        this.bounceSpeed = 1.0F;
        this.bounceUp = true;
        this.bounceDamping = -0.0025F;
        this.game = game;
        this.renderScene = context;
        this.mapData = item;
        this.kind = kind;
        this.cellIndex = cell;
        this.posX = this.tileToX(this.cellIndex);
        this.posY = this.tileToY(this.cellIndex);
        // Hit points come from initialHp when keepHp is set, are 20 when the level value is 1, and
        // otherwise come from GameBalance.
        if(keepHp) {
            this.hp = initialHp;
        } else if(this.game.getLevelValue() == 1) {
            this.hp = 20;
        } else {
            this.hp = GameBalance.getMaxCount(this.renderScene, false, this.mapData);
        }

        this.maxHp = this.hp;
        this.startEnabled = enabled;
        this.enabled = this.startEnabled;
        this.layer = layer;
        this.moving = false;
    }

    public void onDrag(float x, float y) {
    }

    public void onHit(int amount, int index, EffectQueue effects) {
    }

    public boolean onTouch(float x, float y, MotionEvent event) {
        return false;
    }

    protected final void updateBounce() {
        // Elapsed time since the previous call; every step below scales by it, so motion does not
        // depend on the frame rate.
        long elapsed = this.game.getTime() - this.lastBounceTime;
        if(this.bounceUp) {
            this.posY += this.bounceSpeed * (float)elapsed;
            if(this.posY > this.bounceLimit) {
                this.bounceUp = false;
                // Each turn shrinks the amplitude by 0.07 per elapsed unit, floored at zero; after
                // a 16-unit frame, 10 becomes 8.88, and the next range becomes 8.88/10*60 = 53.28.
                this.bounceAmplitude = (float)((double)this.bounceAmplitude - 0.07D * (double)elapsed);
                if(this.bounceAmplitude <= 0.0F) {
                    this.bounceAmplitude = 0.0F;
                }

                // Undoes this frame's step, so the turn starts from the last position inside the
                // old limit.
                this.posY -= this.bounceSpeed * (float)elapsed;
                this.bounceRange = this.bounceAmplitude / 10.0F * 60.0F;
                this.bounceLimit = this.posY - this.bounceRange;
            }
        } else {
            this.posY -= this.bounceSpeed * (float)elapsed;
            if(this.posY < this.bounceLimit) {
                this.bounceUp = true;
                this.bounceAmplitude = (float)((double)this.bounceAmplitude - 0.07D * (double)elapsed);
                if(this.bounceAmplitude <= 0.0F) {
                    this.bounceAmplitude = 0.0F;
                }

                this.posY += this.bounceSpeed * (float)elapsed;
                this.bounceRange = this.bounceAmplitude / 10.0F * 60.0F;
                this.bounceLimit = this.posY + this.bounceRange;
            }
        }

        // Speed falls by 0.0025 per unit; starting at 1.0, it reaches zero after 400 units in
        // total, and that ends the bounce.
        this.bounceSpeed += (float)elapsed * this.bounceDamping;
        if(this.bounceSpeed <= 0.0F) {
            this.bounceSpeed = 0.0F;
            this.moving = false;
        }

        this.lastBounceTime = this.game.getTime();
    }

    @Override
    protected final void onDraw(GL10 gl) {
    }

    /**
     * The actor returns to its own cell with full hit points and its constructor-given enabled
     * state, and the action timer restarts.
     */
    public final void reset() {
        this.startTime = this.game.getTime();
        this.posX = this.tileToX(this.cellIndex);
        this.posY = this.tileToY(this.cellIndex);
        this.hp = this.maxHp;
        this.selected = false;
        this.spawned = false;
        this.arrived = true;
		this.enabled = startEnabled;
        this.interval = this.game.getWeaponUses(this.mapData);
        this.lastTick = this.game.getTime();
        this.moving = false;
        this.finished = false;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public final void updateMove() {
        if(this.enabled) {
            // Fraction of the slide done: 200 units after moveStartTime, with moveDuration 400,
            // this is 0.5, so the actor sits halfway between the two points.
            float progress = (float)(this.game.getTime() - this.moveStartTime) / this.moveDuration;
            // At or past the end, the position snaps exactly to the target, so no overshoot or
            // rounding drift remains.
            if(progress >= 1.0F) {
                this.arrived = true;
                this.posX = this.toX;
                this.posY = this.toY;
            } else {
                this.posX = this.fromX + (this.toX - this.fromX) * progress;
                this.posY = this.fromY + (this.toY - this.fromY) * progress;
            }
        }
    }

    public int getType2() {
        return 0;
    }

    /**
     * With interval 1000 and lastTick 5000, a call at 5600 returns false; a call at 6000 returns
     * true and moves lastTick to 6000.
     */
    public final boolean checkInterval() {
        boolean ready = true;
        if(this.resetRequested) {
            this.lastTick = this.game.getTime();
            this.resetRequested = false;
        } else {
            if(this.game.getTime() - this.lastTick < (long)this.interval) {
                ready = false;
                return ready;
            }

            this.lastTick = this.game.getTime();
        }

        return ready;
    }

    @Override
    public final HitBox getType() {
        return null;
    }

    public final void touchTick() {
        this.lastTick = this.game.getTime();
    }

    public final void requestReset() {
        this.resetRequested = true;
    }

    /**
     * The slide always ends at the actor's own cellIndex. posX and posY are set to the start point
     * now, so the actor appears there before the first updateMove.
     */
    public final void startMoveTo(int fromCell) {
        this.enabled = true;
        this.arrived = false;
        this.moveStartTime = this.game.getTime();
        this.fromX = this.tileToX(fromCell);
        this.fromY = this.tileToY(fromCell);
        this.toX = this.tileToX(this.cellIndex);
        this.toY = this.tileToY(this.cellIndex);
        this.posX = this.fromX;
        this.posY = this.fromY;
        this.moving = false;
    }
}
