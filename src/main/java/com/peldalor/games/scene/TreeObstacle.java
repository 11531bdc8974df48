/*
 * init places the obstacle from a grid cell index and marks that cell in the CellGrid as blocked
 * or special. It also lays out healthBar, shadow and timerBar. Each update while active checks for
 * a weapon hit and subtracts damage; a hit starts a shake and seven falling petals from the
 * EnemyPool, and hitAt does the same for items. The damage taken picks the frame shown by
 * healthBar and shadow. At zero HP the obstacle is felled: it awards points through emitParticles,
 * unlocks an achievement, returns its petals to the pool and plays timerBar's frames once. reset
 * needs the bars from init.
 */
package com.peldalor.games.scene;

import android.util.FloatMath;

import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.balance.GameBalance;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.level.EnemyPool;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.level.MapObjectType;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.CellKind;
import com.peldalor.games.model.HitBox;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;
import com.bestsgames.nongtraivuive.R;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Destructible obstacle occupying one map cell.
 */
public class TreeObstacle extends TileActor {
    public static final int[] hedgehogIds = {
            2818048,
            2818049,
            2818050,
            2818051 };

    public static final int[] bigTreeIds = {
            2818059,
            2818060,
            2818061,
            2818062 };

    public static final int[] fenceIds = {
            2818072,
            2818073,
            2818074,
            2818075 };

    public static final int[] barnIds = {
            2818054,
            2818055,
            2818056,
            2818057,
            2818058 };

    public static final int[] fruitIds = {
            2818067,
            2818068,
            2818069,
            2818070,
            2818071 };

    

    public static final int[] stoneIds = {
            2818078,
            2818079,
            2818080,
            2818081,
            2818082 };

    public static final int[] cloudIds = {
            2818083,
            2818084,
            2818085,
            131108 };


    public static final int[] signIds = {
            2818052,
            2818053 };


    public static final int[] bushIds = {
            2818063,
            2818064,
            2818065,
            2818066,

    };

    public static final int[] flowerIds = {
        2818076,
        2818077,

    };

    /**
     * Petal ids for each tile actor
     */
    public int[] petalIds;

    /**
     * Health progress bar
     */
    public FrameAnimation healthBar;

    public FrameAnimation shadow;

    public FrameAnimation timerBar;

    /**
     * May drop below zero within a frame; update clamps it to 0 when felling.
     */
    public float remainingHp;

    public float maxHp;

    /**
     * Set only by init; update does nothing until then.
     */
    public boolean active;

    private GameScreen game;

    public MapObjectType tileSet;

    private CellGrid world;

    /**
     * True while timerBar plays its frames after felling; a hit clears it.
     */
    private boolean showing;

    public boolean cleared;

    private GameContext resources;

    /**
     * Gates both updating and drawing of the petals.
     */
    private boolean spawning;

    private boolean shaking;

    private long shakeStart;

    public EnemyPool spawner;

    private float scale;

    public boolean felled = false;

    /**
     * Holds FallingPetal instances taken from spawner; entries are cast back on read.
     */
    public ArrayList petals = new ArrayList();

    public Random random = new Random();

    private float shakeAmount;

    private float shakePhase;

    private long lastShakeTime;

    private boolean destroyed;

    /**
     * Set by a hit so the next update recomputes the bar frames once.
     */
    public boolean dirty;

    public boolean hitThisFrame;

    /**
     * Whether petals may still show once the last frames are reached.
     */
    private boolean firstRun = true;

    /**
     * @param game
     * @param world
     * @param resources
     * @param kind
     * @param mapType
     * @param spawner
     */
    public TreeObstacle(GameScreen game, CellGrid world, GameContext resources,
            ObjectType kind, MapObjectType mapType, EnemyPool spawner) {
        this.game = game;
        this.world = world;
        tileSet = mapType;
        this.resources = resources;
        this.kind = kind;
        this.spawner = spawner;

        this.type = new HitBox(kind);
        
        // nodeId is rolled once per obstacle and later passed to emitParticles when it is felled.
        this.column = 1;

        this.nodeId = game.rollPieceType(kind, false);
    }

    /**
     * Starts the effects of a hit while not destroyed.
     */
    private void spawnPetals() {
        // Both flags are set before the HP check, so even the killing hit refreshes the bars.
        dirty = true;
        hitThisFrame = true;

        // Destroyed, no effects
        if (remainingHp <= 0) {
            return;
        }

        spawning = true;
        showing = false;

        shaking = true;
        shakeStart = game.getTime();
        shakeAmount = 10;
        shakePhase = 0;
        lastShakeTime = game.getTime();

        // Spawn all falling petals
        for (int i = 0; i < 7; i++) {
            // Each hit adds seven more petals, at x 25 and y 0.6 of healthBar's height. They stay
            // in the list until they finish or the obstacle is felled.
            petals.add(spawner.obtain(FallingPetal.class, petalIds, 25,
                    0.6f * healthBar.getHeight()));
        }

        // Making sound
        NongTraiActivity activity = (NongTraiActivity) resources.getActivity();

        activity.setSoundLevel(R.raw.tree);
    }

    @Override
    public final void update() {
        if (felled) {
            if (showing) {
                // Each timerBar frame lasts 100 time units; past the last frame it goes back to
                // frame 0 and stops playing.
                float estimate = (game.getTime() - shakeStart) / 100;
                int frame = (int) estimate;
                if (frame >= timerBar.getFrameCount()) {
                    frame = 0;
                    showing = false;
                }
                timerBar.setFrameIndex(frame);
            }
            dirty = false;
            hitThisFrame = false;
        } else if (active) {
            // Check for a hit at this position
            if (game.isWeaponHit(this, posX, posY)) {
                // Each update that finds a weapon hit removes getPlayerSpeed from HP.
                remainingHp -= game.getPlayerSpeed();
                spawnPetals();
            } else {
                hitThisFrame = false;
            }

            // Felled
            if (remainingHp <= 0) {
                // Clamping to 0 makes the frame formula below land exactly on the last frame.
                remainingHp = 0;
                felled = true;
                destroyed = true;

                showing = true;
                spawning = false;
                shakeStart = game.getTime();

                // Add points
                LevelType row = game.getStage();
                int column = game.getLevelValue();

                // Points come from GameBalance for the current stage and level value.
                int add = GameBalance.getLaneCount(row, column);

                game.emitParticles(false, nodeId, add, posX, posY);

                game.unlockAchievement(AchievementType.KillBigTree);

                // Recycle all petals
                spawner.recycleAll(petals);
                petals.clear();
            }

            if (dirty) {
                // Set the frame for health bar and shadow
                int frame = (int) (((maxHp - remainingHp) / maxHp) * (healthBar
                        .getFrameCount() - 1));

                // In the last 2 frames petals show only once
                if (frame >= healthBar.getFrameCount() - 2) {
                    if (firstRun) {
                        spawning = true;
                        firstRun = false;
                    } else {
                        spawning = false;
                    }
                }

                healthBar.setFrameIndex(frame);
                shadow.setFrameIndex(frame);

                dirty = false;
            }

            // Spawner
            if (spawning) {
                // Walking backwards keeps removal from skipping the next petal.
                for (int i = petals.size() - 1; i >= 0; i--) {
                    FallingPetal p = (FallingPetal) petals.get(i);
                    p.update();

                    if (p.isFinished()) {
                        petals.remove(p);
                        spawner.recycle(p);
                    }
                }
            }
            // Shaking tree
            if (shaking) {
                long elapsed = (game.getTime() - lastShakeTime);

                // Decreasing
                shakeAmount -= 0.02f * elapsed;
                if (shakeAmount < 0) {
                    shaking = false;
                } else {
                    // Increase speed
                    shakePhase += 0.1f * elapsed;
                    // Calculate scale
                    scale = 1 + 0.01f * (FloatMath.sin(shakePhase) * shakeAmount);

                    // Only advanced while shaking; spawnPetals resets it on every hit so the first
                    // step is not inflated.
                    lastShakeTime = game.getTime();
                }

            }
        }

    }

    /**
     * Applies a hit from the given item at the given position.
     * 
     * @param weapon
     * @param startX
     * @param startY
     */
    public final void hitAt(Item weapon, float startX, float startY) {
        // Already felled
        if (felled) {
            // Felled obstacles ignore items. Otherwise damage is taken here, but the felling steps
            // wait for the next update, which runs them only while active.
            return;
        }

        // Item reaches this obstacle
        if (game.isItemHit(this, weapon, startX, startY)) {
            // Deducted hp value
            remainingHp -= game.getBombCost(weapon);

            // Spawn all petals
            spawnPetals();
        }
    }

    public final void init(FrameAnimation healthBar, FrameAnimation shadow,
            FrameAnimation timerBar, int blockIndex,
            float maxHp, LevelType type) {
        this.healthBar = healthBar;
        this.shadow = shadow;
        this.timerBar = timerBar;

        // Same grid as MapDecoration without its 10 pixel offset; blockIndex 53 gives (50, -80).
        posX = 50 * (blockIndex % 24 - 4);
        posY = 40 * (blockIndex / 24 - 4);

        this.maxHp = maxHp;
        this.remainingHp = maxHp;

        // row stores the full cell index, which is used to look up the world cell.
        this.row = blockIndex;

        // SpecialDefense levels mark the cell SPECIAL; every other level marks it NO_WAY.
        if (type == LevelType.SpecialDefense) {
            world.getCells()[row].kind = CellKind.SPECIAL;
        } else {
            world.getCells()[row].kind = CellKind.NO_WAY;
        }

        active = true;

        // Calculate position
        healthBar.setAnchor(.5f, .05f);
        healthBar.translate(.15f * healthBar.getWidth(), healthBar.getHeight() * .1f);

        shadow.alpha = 0.35f;
        shadow.setAnchor(.5f, .5f);
        DrawUtil.alignTo(shadow, .5f, .5f, healthBar, .5f, 0.5f);
        
        timerBar.setAnchor(.5f, .1f);
        DrawUtil.alignTo(timerBar, .5f, .5f, healthBar, .5f, 0.5f);

        // HP was already set above, so reset matters here for its flags and frames.
        reset();
    }

    public final void reset() {
        cleared = false;

        felled = false;
        destroyed = false;

        dirty = false;

        scale = 1;

        spawning = false;
        shaking = false;
        
        // Lets petals show once more in the last frames after reuse.
        firstRun = true;

        healthBar.setFrameIndex(0);
        shadow.setFrameIndex(0);

        shakeAmount = 10;

        // Only BigTree restores HP; other kinds keep whatever remainingHp holds.
        switch (kind) {
        case BigTree:
            remainingHp = maxHp;
            break;
        }
    }

    @Override
    protected final void onDraw(GL10 gl) {
        // The shadow is drawn first so healthBar covers it.
        shadow.draw(gl);
        
        // Apply the shake scale
        healthBar.setScale(1, scale);

        healthBar.draw(gl);

        // Draw petals
        if (spawning) {
            for (int i = petals.size() - 1; i >= 0; i--) {
                FallingPetal p = (FallingPetal) petals.get(i);
                p.draw(gl);
            }
        }

        if (showing) {
            timerBar.draw(gl);
        }
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public boolean isDead() {
        // Always false; callers learn of felling through isDestroyed instead.
        return false;
    }

    @Override
    public final HitBox getType() {
        return type;
    }

    private int nodeId;

}
