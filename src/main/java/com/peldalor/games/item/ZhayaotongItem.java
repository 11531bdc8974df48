/*
 * Implements the Zhayaotong item as a unit dragged under the finger and fired on release.
 * ACTION_UP while triggered sets active, asks the game screen to trigger the item at the release
 * point, unlocks its achievement, clears pending input and plays a sound. It has no explosion
 * animation of its own and does not override update or onDraw, so movement and drawing come from
 * the base class. isFinished reports true once active is set.
 */
package com.peldalor.games.item;

import android.view.MotionEvent;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.scene.Unit;

public final class ZhayaotongItem extends Unit {
    public ZhayaotongItem(GameContext c, CellGrid b, GameScreen s) {
        super(c, s, b, Item.ZhaYaoTong, 2, ObjectType.Zhayaotong);
        initSprites(c, s);
    }

    public ZhayaotongItem(GameContext c, CellGrid b, GameScreen s, float x, float y, boolean hasTail, int serial) {
        super(c, s, b, Item.ZhaYaoTong, x, y, 2, hasTail, serial, ObjectType.Zhayaotong);
        lastUpdateTime = s.getTime();
        initSprites(c, s);
    }

    public ZhayaotongItem(GameContext c, CellGrid b, GameScreen s, int serial) {
        super(c, s, b, Item.ZhaYaoTong, serial, 2, ObjectType.Zhayaotong);
        initSprites(c, s);
    }

    /**
     * Keeps only the six-frame body animation; the secondary animation is null and the count is
     * fixed at one.
     */
    private void initSprites(GameContext c, GameScreen s) {
        bodySprite = new FrameAnimation(s, c, 2752512, 6, 0.5f, 0.5f, 150);
        animation = null;
        startX = posX;
        startY = posY;
        targetX = world.getBombTimer(Item.ZhaYaoTong);
        targetY = world.getProgress();
        bigBlock = true;
        count = 1;
    }

    @Override
    public final boolean isFinished() {
        return active;
    }

    @Override
    public final boolean onTouch(float x, float y, MotionEvent event) {
        // Ignored when disabled, already fired, finished or waiting; ACTION_DOWN (0) and
        // ACTION_MOVE (2) move it only while triggered.
        if (!(!enabled || active || finished || waiting)) {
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
                        // The position used is the release point itself, not the unit's posX and
                        // posY.
                        world.triggerBomb(Item.ZhaYaoTong, x, y, false);
                        world.unlockAchievement(AchievementType.UsedZhayaotong);
                        world.flushInputs();
                        ((NongTraiActivity) engine.getActivity()).setSoundLevel(com.bestsgames.nongtraivuive.R.raw.unclear);
                    }
                    triggered = false;
                    break;
            }
            // False after a release, since triggered has just been cleared, and true during a
            // drag.
            return triggered;
        }
        return false;
    }
}
