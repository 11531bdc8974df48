/*
 * Implements the Shoujia item as a unit dragged onto the board grid and dropped on a cell, with
 * its count taken from GameBalance.getShieldLevel. A touch maps to a cell by dividing x by 50 and
 * y by 40. A drop on a NORMAL cell marks it SHOU_JIA, snaps the unit there, records the index in
 * slot and sets charging, which is what isFinished returns. A drop on any other cell kind instead
 * sets moving from the drop point. Updating and drawing are left to the base class.
 */
package com.peldalor.games.item;

import android.view.MotionEvent;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.balance.GameBalance;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.CellKind;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.scene.Unit;

public final class ShoujiaItem extends Unit {
    public ShoujiaItem(GameContext c, CellGrid b, GameScreen s) {
        super(c, s, b, Item.ShouJia, 4, ObjectType.Shoujia);
        initSprites(c, s);
    }

    public ShoujiaItem(GameContext c, CellGrid b, GameScreen s, float x, float y, boolean hasTail, int serial) {
        super(c, s, b, Item.ShouJia, x, y, 4, hasTail, serial, ObjectType.Shoujia);
        lastUpdateTime = s.getTime();
        // count is assigned here and then assigned again by initSprites with the same call.
        count = GameBalance.getShieldLevel(Item.ShouJia, false, c);
        initSprites(c, s);
    }

    public ShoujiaItem(GameContext c, CellGrid b, GameScreen s, int serial) {
        super(c, s, b, Item.ShouJia, serial, 4, ObjectType.Shoujia);
        initSprites(c, s);
    }

    private void initSprites(GameContext c, GameScreen s) {
        // Runs after the superclass constructor, so startX and startY copy the spawn position; the
        // five-frame secondary animation's half size offsets the unit from the finger.
        bodySprite = new FrameAnimation(s, c, 2686976, 6, 0.5f, 0.5f, 150);
        animation = new FrameAnimation(s, c, 2686982, 5, 0.5f, 0.5f, 50);
        startX = posX;
        startY = posY;
        targetX = world.getBombTimer(Item.ShouJia);
        targetY = world.getProgress();
        bigBlock = true;
        count = GameBalance.getShieldLevel(Item.ShouJia, false, c);
    }

    @Override
    public final boolean isFinished() {
        return charging;
    }

    @Override
    public final boolean onTouch(float x, float y, MotionEvent event) {
        // Touches are ignored when disabled, already placed, finished or waiting.
        if (!(!enabled || charging || finished || waiting)) {
            int row = (int) (y / 40.0f);
            int col = (int) (x / 50.0f);
            switch (event.getAction()) {
                case 0:
                    if (triggered) {
                        // ACTION_DOWN follows the finger shifted by half the animation size,
                        // without grid snapping.
                        this.posX = (animation.getWidth() * 0.5f) + x;
                        this.posY = (animation.getHeight() * 0.5f) + y;
                    }
                    break;
                case 1:
                    if (triggered) {
                        // cells are stored in a 24-column grid offset by 4 cells on each axis
                        int index = col + 4 + ((row + 4) * 24);
                        // For x=260, y=130 the cell is col 5, row 3, so index 9 + 7 * 24 = 177;
                        // only a NORMAL cell accepts the item, anything else starts a move from
                        // the drop point.
                        if (board.getCells()[index].kind != CellKind.NORMAL) {
                            moving = true;
                            fromX = (animation.getWidth() * 0.5f) + x;
                            fromY = (animation.getHeight() * 0.5f) + y;
                            moveStart = world.getTime();
                        } else {
                            charging = true;
                            lastTapTime = world.getTime();
                            // Snaps to the cell: row 3 puts posY at 120 plus half the animation
                            // height.
                            this.posX = (col * 50.0f) + (animation.getWidth() * 0.5f);
                            this.posY = (row * 40.0f) + (animation.getHeight() * 0.5f);
                            slot = index;
                            board.getCells()[index].kind = CellKind.SHOU_JIA;
                            world.unlockAchievement(AchievementType.UsedShoujia);
                            world.flushInputs();
                        }
                    }
                    // Applies to every release whether or not the item was placed, ending the drag
                    // and revealing the board.
                    bodySprite.setScale(1.0f);
                    board.revealAll();
                    triggered = false;
                    break;
                case 2:
                    if (triggered) {
                        // ACTION_MOVE snaps to the cell under the finger, unlike ACTION_DOWN.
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
