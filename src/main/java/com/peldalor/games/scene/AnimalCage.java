/*
 * Builds a banner from a base sprite with an icon, a second sprite and two number counters laid
 * out around it, then slides it right across the screen at three quarters of the screen height
 * once the tracker reports its type index unlocked. update turns elapsed clock time into a
 * travelled distance. It parks the banner near the right edge for 2000 time units, then lets it
 * run off screen and marks it done. draw translates once to the current position and paints every
 * part inside that one matrix push, and callers poll isDone to learn when the banner is finished.
 */
package com.peldalor.games.scene;

import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.number.Counter;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.StageList;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.gameplay.AchievementScreen;
import com.peldalor.games.model.AchievementData;

import javax.microedition.khronos.opengles.GL10;

public final class AnimalCage extends TileActor {
    private Effect head;

    private Counter tail;

    private Effect icon;

    private Counter ribbon;

    private Effect base;

    /**
     * Index passed to tracker.isUnlocked; until it returns true the banner does not move.
     */
    private int typeIndex;

    private GameContext resources;

    /**
     * Pixels travelled from startX; it sets both the speed and the two stop points.
     */
    private float distance;

    private AchievementScreen clock;

    private long lastTime;

    private float swingSpeed;

    private float posX, posY;

    private long pauseStart;

    private boolean paused;

    private StageList tracker;

    private boolean done;

    private int index;

    private int textureId;

    private float startX;

    /**
     * Banner that slides across the screen once its stage is active.
     * 
     * @param resources
     */
    public AnimalCage(StageList tracker, AchievementScreen clock, GameContext resources, int achieveIndex,
            int typeIndex) {
        this.clock = clock;
        this.resources = resources;
        this.typeIndex = typeIndex;
        index = achieveIndex;

        base = resources.getSprite(131107);
        base.setAnchor(.5f, 0.5f);

        // The reward value is shown as the number on ribbon, not used as a texture.
        textureId = AchievementData.getReward(achieveIndex);

        this.tracker = tracker;

        lastTime = this.clock.getTime();

        ribbon = new Counter(resources.getImageSet(2883588), -5, 10);
        ribbon.setAnchor(0, 0.5f);
        DrawUtil.alignTo(ribbon, 0, .5f, base, 0.6f, 0.2f);

        ribbon.setValue(textureId);

        icon = resources.getSprite(AchievementData.getCode(achieveIndex));
        icon.setAnchor(0.5f, 0.5f);
        DrawUtil.alignTo(icon, .5f, .5f, base, 0.3f, 0.65f);

        head = resources.getSprite(131072);
        head.setAnchor(.5f, .5f);
        DrawUtil.alignTo(head, .5f, .5f, base, 0.5f, 0.65f);


        tail = new Counter(resources.getImageSet(2883618), -3, 10);
        tail.setAnchor(0, 0.5f);

        tail.setValue(AchievementData.getCount(achieveIndex));

        // tail is aligned to head, not to base, so it follows wherever head sits.
        DrawUtil.alignTo(tail, 0, 0.5f, head, 1.5f, 0.5f);

        // Starts off screen on the left and moves right
        posX = -base.getWidth() * 0.5f;
        posY = 0.75f * resources.getHeight();
        startX = posX;
    }

    @Override
    public final void update() {
        if (done) {
            return;
        }

        // lastTime keeps being refreshed while locked, so the first unlocked frame does not add
        // the whole waiting time as one jump.
        if (!tracker.isUnlocked(typeIndex)) {
            lastTime = clock.getTime();
            return;
        }

        // Calculate accelerated speed
        swingSpeed = 1.9f * distance / resources.getHeight();

        swingSpeed = (swingSpeed > 1) ? 1 : swingSpeed;
        swingSpeed *= 2.5f;

        // Minimal speed
        if (swingSpeed <= 0.25f) {
            swingSpeed = 0.25f;
        }

        long time = clock.getTime();
        if (paused) {
            // Pause for a while
            if ((time - pauseStart) > 2000) {
                distance += swingSpeed * (time - lastTime);

                // Moved finished
                if (distance >= (resources.getWidth() + base.getWidth())) {
                    paused = false;
                    done = true;
                }
            }
        } else { // In moving progress

            distance += swingSpeed * (time - lastTime);
            // Clamping here puts the centre exactly at 0.85 of the screen width: startX (-w/2)
            // plus 0.85W + w/2. It also records when the pause began.
            if (distance >= (resources.getWidth() * 0.85f + base.getWidth() * 0.5f)) {
                distance = (resources.getWidth() * 0.85f + base.getWidth() * 0.5f);
                paused = true;
                pauseStart = time;
            }
        }

        // Calculate horizontal position
        posX = startX + distance;

        lastTime = clock.getTime();
    }

    @Override
    public final void draw(GL10 gl) {

        if (!done) {
            gl.glPushMatrix();
            // All parts were aligned relative to base at the origin, so this one translation moves
            // them together.
            gl.glTranslatef(posX, posY, 0);
            base.draw(gl);

            // Draw symbol
            icon.draw(gl);

            head.draw(gl);
            tail.draw(gl);

            ribbon.draw(gl);
            gl.glPopMatrix();
        }
    }

    public final boolean isDone() {
        return done;
    }

}
