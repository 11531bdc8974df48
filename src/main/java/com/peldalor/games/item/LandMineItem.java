/*
 * Implements the land-mine item as a unit the player drags onto the board and drops on a cell.
 * Touch coordinates become a cell by dividing by 50 horizontally and 40 vertically. Dropping on a
 * NORMAL cell marks it LAND_MINE, snaps the unit to that cell, stores the cell index in slot and
 * sets charging, which isFinished reports. Dropping on any other kind of cell sets moving with the
 * drop point and time instead, leaving the mine unplaced. Motion and drawing come from the base
 * class, since update and onDraw are not overridden.
 */
package com.peldalor.games.item;

import android.view.MotionEvent;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.CellKind;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.scene.Unit;

public final class LandMineItem extends Unit {
    public LandMineItem(GameContext c, CellGrid b, GameScreen s) {
        super(c, s, b, Item.LandMine, 3, ObjectType.Landmine);
        initSprites(c, s);
    }

    public LandMineItem(GameContext c, CellGrid b, GameScreen s, float x, float y, boolean hasTail, int serial) {
        super(c, s, b, Item.LandMine, x, y, 3, hasTail, serial, ObjectType.Landmine);
        lastUpdateTime = s.getTime();
        initSprites(c, s);
    }

    public LandMineItem(GameContext c, CellGrid b, GameScreen s, int serial) {
        super(c, s, b, Item.LandMine, serial, 3, ObjectType.Landmine);
        initSprites(c, s);
    }

    /**
     * Runs after the superclass has set the position, so startX and startY hold the spawn point;
     * the four-frame secondary animation's size is the offset between the unit and the finger.
     */
    private void initSprites(GameContext c, GameScreen s) {
        bodySprite = new FrameAnimation(s, c, 2555904, 6, 0.5f, 0.5f, 100);
        animation = new FrameAnimation(s, c, 2555910, 4, 0.5f, 0.5f, 50);
        startX = posX;
        startY = posY;
        targetX = world.getBombTimer(Item.LandMine);
        targetY = world.getProgress();
        bigBlock = true;
        count = 1;
    }

    @Override
    public final boolean isFinished() {
        return charging;
    }

    @Override
    public final boolean onTouch(float x, float y, MotionEvent event) {
        // Ignored when disabled, already placed (charging), finished or waiting.
        if (!(!enabled || charging || finished || waiting)) {
            int row = (int) (y / 40.0f);
            int col = (int) (x / 50.0f);
            switch (event.getAction()) {
                case 0:
                    if (triggered) {
                        // On ACTION_DOWN the unit follows the finger offset by half the animation
                        // size, without snapping to a cell.
                        this.posX = (animation.getWidth() * 0.5f) + x;
                        this.posY = (animation.getHeight() * 0.5f) + y;
                    }
                    break;
                case 1:
                    if (triggered) {
                        // cells are stored in a 24-column grid offset by 4 cells on each axis
                        int index = col + 4 + ((row + 4) * 24);
                        // Example: a release at x=130, y=95 gives col 2, row 2 and index 6 + 6 *
                        // 24 = 150; any kind other than NORMAL sends the mine moving from the drop
                        // point instead of placing it.
                        if (board.getCells()[index].kind != CellKind.NORMAL) {
                            moving = true;
                            fromX = (animation.getWidth() * 0.5f) + x;
                            fromY = (animation.getHeight() * 0.5f) + y;
                            moveStart = world.getTime();
                        } else {
                            charging = true;
                            lastTapTime = world.getTime();
                            // Snaps to the cell's corner plus half the animation size, so col 2
                            // puts posX at 100 plus half the width.
                            this.posX = (col * 50.0f) + (animation.getWidth() * 0.5f);
                            this.posY = (row * 40.0f) + (animation.getHeight() * 0.5f);
                            slot = index;
                            board.getCells()[index].kind = CellKind.LAND_MINE;
                            world.unlockAchievement(AchievementType.UsedLandmine);
                            world.flushInputs();
                        }
                    }
                    // Runs on every release, placed or not: resets the body scale, reveals the
                    // board and ends the drag.
                    bodySprite.setScale(1.0f);
                    board.revealAll();
                    triggered = false;
                    break;
                case 2:
                    if (triggered) {
                        // While dragging, the unit snaps to the cell under the finger, showing
                        // where it would land.
                        this.posX = (col * 50.0f) + (animation.getWidth() * 0.5f);
                        this.posY = (row * 40.0f) + (animation.getHeight() * 0.5f);
                        break;
                    }
                    break;
            }
            return triggered;
        }
        return false;
    }
}
