/*
 * An animal on a cell whose state changes through AnimalState. onHitBy picks Lost, Death or HOG by
 * attacker type, startHog enters HOG with a short straight rise, and release sends the animal
 * home. update moves BeRelease as a straight glide home. In HOG it runs either that rise or a
 * shrinking bounce that drifts sideways, turns HOG into Death after 10000 time units, and releases
 * the animal on a weapon hit. draw shows the body only outside Death, Lost and HOG, while
 * drawHogMarker draws the shadow and target marker.
 */
package com.peldalor.games.enemy;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.Fonts;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.model.AnimalState;
import com.peldalor.games.model.HitBox;
import com.peldalor.games.model.ObjectType;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * 可救助的动物
 */
public final class Critter extends TileActor {
    public AnimalState state;
    //
    private static final int[] bodySpriteIds = { 655361, 655362, 655363, 655364 , };
    private static final int[] shadowSpriteIds = { 655367, 655368, 655369, 655370 };
    private FrameAnimation body;
    private FrameAnimation shadow;
    private FrameAnimation targetMarker;
    /**
     * This is the start point from startHog, used by both the rise in update and the marker in
     * drawHogMarker.
     */
    private float targetX;
    private float targetY;
    //
    private long lastMoveTime;
    /**
     * Bounce state for the non-jumping HOG path. amplitude shrinks at each turn, turnPoint is the
     * y where direction flips, and speed falls toward zero while posX moves toward homeX plus
     * jumpDistance.
     */
    private float amplitude;
    private float turnPoint;
    private float speed;
    private boolean movingUp;
    private boolean targeted;
    /**
     * The length in time units of both the release glide and the startHog rise.
     */
    private float duration;
    private float jumpHeight;
    private float jumpDistance;
    private Random random;
    /**
     * This is true after startHog and false after a Pig hit, and it picks which HOG motion update
     * runs.
     */
    private boolean jumping;
    //
    public float releaseX;
    public float releaseY;
    public long startTime;
    public long hogStartTime;
    //
    public boolean facingLeft;
    private GameContext spriteFactory;
    private int index;

    public float homeX;
    public float homeY;

    private GameScreen clock;

    public Critter(GameScreen clock, GameContext spriteFactory, int cellIndex, float cx, float cy, boolean mirror) {
        state = AnimalState.InCell;
        duration = 300.0f;
        amplitude = 10.0f;
        speed = 1.0f;
        movingUp = true;
        random = new Random();
        facingLeft = false;
        this.spriteFactory = spriteFactory;
        index = cellIndex;
        homeX = cx;
        homeY = cy;
        posX = homeX;
        posY = homeY;
        facingLeft = mirror;
        this.clock = clock;
        body = new FrameAnimation(this.clock, spriteFactory, bodySpriteIds, 200);
        body.setScale(0.7f, 0.7f);
        shadow = new FrameAnimation(this.clock, spriteFactory, shadowSpriteIds, 100);
        type = new HitBox(ObjectType.Chicken);
        column = 2;
        targetMarker = new FrameAnimation(this.clock, spriteFactory, 1703961, 1, 0.5f, 0.5f, 150);
        targetMarker.setPosition(25.0f, 20.0f);
    }

    @Override
    public final void update() {
        if (state == AnimalState.BeRelease) {
            // A straight glide from the release point to home. For example, release (100, 50),
            // home (200, 150) and 150 units in give progress 0.5 and position (150, 100). At
            // duration the animal snaps home and goes back to InCell.
            float progress = (float) (clock.getTime() - startTime) / duration;
            posX = releaseX + (homeX - releaseX) * progress;
            posY = releaseY + (homeY - releaseY) * progress;
            if (clock.getTime() - startTime >= duration) {
                state = AnimalState.InCell;
                posX = homeX;
                posY = homeY;
            }
        }
        if (state == AnimalState.HOG) {
            float progress = (float) (clock.getTime() - hogStartTime) / duration;
            if (jumping) {
                // The animal moves from the startHog point by jumpDistance and jumpHeight scaled
                // by progress, and the end position is held once duration has passed.
                float startX = targetX;
                float startY = targetY;
                posX = startX + jumpDistance * progress;
                posY = startY + jumpHeight * progress;
                if (clock.getTime() - hogStartTime >= duration) {
                    posX = startX + jumpDistance;
                    posY = startY + jumpHeight;
                }
            } else {
                float startX = homeX;
                if (movingUp) {
                    posY += speed * (clock.getTime() - lastMoveTime);
                    if (posY > turnPoint) {
                        movingUp = false;
                        // Each turn cuts amplitude by 0.07 per time unit of that frame. The next
                        // bounce height is amplitude / 10 * 120, measured from the current posY,
                        // so amplitude 10 gives 120 and amplitude 5 gives 60.
                        amplitude = (float) (amplitude - (clock.getTime() - lastMoveTime) * 0.07);
                        if (amplitude <= 0.0f) {
                            amplitude = 0.0f;
                        }
                        jumpHeight = amplitude / 10.0f * 120.0f;
                        turnPoint = posY - jumpHeight;
                    }
                } else {
                    posY -= speed * (clock.getTime() - lastMoveTime);
                    if (posY < turnPoint) {
                        movingUp = true;
                        amplitude = (float) (amplitude - (clock.getTime() - lastMoveTime) * 0.07);
                        if (amplitude <= 0.0f) {
                            amplitude = 0.0f;
                        }
                        jumpHeight = amplitude / 10.0f * 120.0f;
                        turnPoint = posY + jumpHeight;
                    }
                }
                // Sideways drift uses speed from before this frame's decay: at speed 1 the animal
                // stays at homeX, and at 0.5 it is halfway. Speed falls by 0.0005 per time unit,
                // so from 1 it reaches zero after 2000 units and posX settles at homeX plus
                // jumpDistance.
                posX = startX + jumpDistance * (1.0f - speed);
                speed += -0.0005f * (clock.getTime() - lastMoveTime);
                if (speed <= 0.0f) {
                    speed = 0.0f;
                    posX = startX + jumpDistance;
                }
                lastMoveTime = clock.getTime();
            }
            // After 10000 time units in HOG the animal dies, whichever motion it was in.
            if (clock.getTime() - hogStartTime >= 10000L) {
                state = AnimalState.Death;
            }
        }
        // This is a separate check, so a HOG that just turned into Death is not released in the
        // same frame.
        if (state == AnimalState.HOG) {
            float px = posX;
            float py = posY;
            boolean hit = clock.isWeaponHit(this, px, py);
            if (hit) {
                targeted = false;
                release(px, py);
            }
        }
    }

    public final void release(float tx, float ty) {
        state = AnimalState.BeRelease;
        releaseX = tx;
        releaseY = ty;
        posX = releaseX;
        posY = releaseY;
        startTime = clock.getTime();
    }

    public final void onHitBy(ObjectType type) {
        switch (type) {
        // Eagle, Hedgepig, Bat, Fox and ShrewMouse make the animal Lost, Bear, Gorilla and Wolf
        // set Death, and Pig starts the bounce. Any other type leaves the state unchanged.
        case Eagle:
            state = AnimalState.Lost;
            break;
        case Pig:
            state = AnimalState.HOG;
            float jumpX;
            if (random.nextBoolean()) {
                jumpX = -1;
            } else {
                jumpX = 1;
            }
            // The direction is +100 or -100 at random. It is set to -100 beyond 80% and to 100
            // below 20% of Fonts.screenWidth, then shifted by a random -49 to 49.
            jumpX = jumpX * 100;
            if (posX > 0.8f * Fonts.screenWidth) {
                jumpX = -100.0f;
            } else if (posX < 0.2f * Fonts.screenWidth) {
                jumpX = 100.0f;
            }
            int randomOffset = random.nextInt(50);
            if (random.nextBoolean()) {
                randomOffset = -randomOffset;
            }
            jumpDistance = jumpX + randomOffset;
            jumpHeight = 120.0f;
            // The height is capped so posY + jumpHeight stays at most screenHeight - 40. For
            // example, screenHeight 800 and posY 700 give jumpHeight 60.
            if (posY + jumpHeight >= Fonts.screenHeight - 40.0f) {
                jumpHeight = Fonts.screenHeight - 40.0f - posY;
            }
            turnPoint = posY + jumpHeight;
            hogStartTime = clock.getTime();
            // lastMoveTime has to start now, because the bounce measures its step from it on the
            // next update.
            lastMoveTime = clock.getTime();
            jumping = false;
            targeted = false;
            amplitude = 10.0f;
            speed = 1.0f;
            movingUp = true;
            break;
        case Bear:
            state = AnimalState.Death;
            break;
        case Gorilla:
            state = AnimalState.Death;
            break;
        case Hedgepig:
            state = AnimalState.Lost;
            break;
        case Wolf:
            state = AnimalState.Death;
            break;
        case Bat:
            state = AnimalState.Lost;
            break;
        case Fox:
            state = AnimalState.Lost;
            break;
        case ShrewMouse:
            state = AnimalState.Lost;
            break;
        default:
            break;
        }
    }

    @Override
    public final void draw(GL10 gl) {
        // The body is hidden in HOG, where only the shadow from drawHogMarker shows.
        if (state != AnimalState.Death && state != AnimalState.Lost && state != AnimalState.HOG) {
            gl.glPushMatrix();
            gl.glTranslatef(posX, posY, 0.0f);
            body.draw(gl);
            gl.glPopMatrix();
        }
    }

    public final boolean isAlive() {
        // Lost still counts as alive, and only Death does not.
        return state != AnimalState.Death;
    }

    public final void resetToCell() {
        posX = homeX;
        posY = homeY;
        state = AnimalState.InCell;
        jumping = false;
        targeted = false;
    }

    public final void drawHogMarker(GL10 gl) {
        // The shadow is drawn in every state except Death and Lost, including InCell. The marker
        // is drawn only while targeted, at the startHog point rather than the current position.
        if (state != AnimalState.Death && state != AnimalState.Lost) {
            gl.glPushMatrix();
            gl.glTranslatef(posX, posY, 0.0f);
            shadow.draw(gl);
            gl.glPopMatrix();
            if (targeted) {
                gl.glPushMatrix();
                gl.glTranslatef(targetX, targetY, 0.0f);
                targetMarker.draw(gl);
                gl.glPopMatrix();
            }
        }
    }

    public final void resetPosition() {
        posX = homeX;
        posY = homeY;
        state = AnimalState.InCell;
        jumping = false;
        targeted = false;
    }

    public final void startHog(float startX, float startY) {
        state = AnimalState.HOG;
        hogStartTime = clock.getTime();
        // The start x is clamped to between 5% and 95% of the sprite factory width. For example,
        // width 480 keeps it between 24 and 456.
        if (startX > spriteFactory.getWidth() * 0.95f) {
            startX = spriteFactory.getWidth() * 0.95f;
        } else if (startX < spriteFactory.getWidth() * 0.05f) {
            startX = spriteFactory.getWidth() * 0.05f;
        }
        posX = startX;
        targetX = startX;
        posY = startY;
        targetY = startY;
        jumpDistance = 0.0f;
        // This sets up the jumping path with no sideways move and a 40-unit rise. targeted shows
        // the marker until the weapon hit in update clears it.
        jumpHeight = 40.0f;
        jumping = true;
        targeted = true;
    }
}
