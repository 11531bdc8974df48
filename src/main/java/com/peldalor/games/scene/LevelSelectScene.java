/*
 * Shows one page of 15 level slots in three rows. Each slot is drawn as a cell base, a badge that
 * depends on lock state, a CropSprite, and either a lock icon or a level-number counter. setLevel
 * sets a page's numbers and crop stages, refreshButtons reads lock and star data from SaveData,
 * and bindContext lays everything out. Touches reach the ButtonGroup only when no slide is
 * running. onButton turns a slot into a level number and LevelType, prepares the game and board
 * screens, and starts a slide, while update moves the widget's position for whichever slide
 * startTransition chose.
 */
package com.peldalor.games.scene;

import android.view.MotionEvent;

import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.number.Counter;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.game.button.AreaButton;
import com.peldalor.game.input.ButtonGroup;
import com.peldalor.game.input.ButtonListener;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.gameplay.BoardScreen;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.gameplay.ResultScreen;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.model.SaveData;
import com.bestsgames.nongtraivuive.R;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class LevelSelectScene extends Widget implements ButtonListener {
    private GameContext context;
    /**
     * speed builds up during a slide; lastTime holds the timer reading from the previous update,
     * so each step is scaled by the elapsed time.
     */
    private float speed;
    private long lastTime;
    private Random random = new Random();
    private Effect background, topBanner, middleBanner, bottomBanner;
    private ResultScreen timer;
    private ButtonGroup buttonGroup;
    /**
     * buttons, badges, locked, crops, lockIcons, counters and cellBases are parallel arrays
     * indexed by slot 0..14, with slot i in column i % 5.
     */
    private ClickEvent[] buttons;
    private Effect[] badges;
    private boolean[] locked;
    private CropSprite[] crops;
    private Effect[] lockIcons;
    private Counter[] counters;
    private Effect[] cellBases;
    /**
     * Page number; the absolute save index of slot i is levelIndex * 15 + i.
     */
    private int levelIndex;
    private LevelType levelType;

    /**
     * startTransition decides which direction flag moves the widget; transitioning blocks touches
     * until a slide reaches its end.
     */
    private boolean movingRight, movingLeft, movingUp, movingDown,
            transitioning;

    public LevelSelectScene(ResultScreen timer, GameContext context) {
        this.timer = timer;
        this.context = context;
        this.width = context.getWidth();
        this.height = context.getHeight();
        // The button count sets the length of every per-slot array.
        this.buttons = new ClickEvent[15];
        this.badges = new Effect[this.buttons.length];
        this.locked = new boolean[this.buttons.length];
        this.crops = new CropSprite[this.buttons.length];
        this.lockIcons = new Effect[this.buttons.length];

        // Buttons and crops take their size from sprite 720899, which is also the locked badge of
        // regular slots.
        float buttonWidth = context.getSprite(720899).getWidth();
        float buttonHeight = context.getSprite(720899).getHeight();

        for (int i = 0; i < this.buttons.length; i++) {
            this.buttons[i] = new AreaButton(buttonWidth,
                    buttonHeight, i);
            this.buttons[i].setAnchor(0.5F, 0.5F);

            this.crops[i] = new CropSprite(context, i,
                    this.buttons.length, buttonWidth, buttonHeight);
            this.crops[i].setAnchor(0.5F, 0.5F);

            this.lockIcons[i] = context.getSprite(720912);
            this.lockIcons[i].setAnchor(0.5F, 0.5F);
        }

        // Must run before bindContext, which aligns the badges this creates; levelIndex is still 0
        // at this point.
        refreshButtons(context);

        this.buttonGroup = new ButtonGroup(this.buttons, this);

        this.background = context.getSprite(720901);
        this.background.setAnchor(0.5F, 0.5F);

        this.topBanner = context.getSprite(720898);
        this.topBanner.setAnchor(0.5F, 0.5F);

        this.middleBanner = context.getSprite(720897);
        this.middleBanner.setAnchor(0.5F, 0.5F);

        this.bottomBanner = context.getSprite(720896);
        this.bottomBanner.setAnchor(0.5F, 0.5F);

        this.counters = new Counter[this.buttons.length];
        for (int i = 0; i < this.counters.length; i++) {
            this.counters[i] = new Counter(
                    context.getImageSet(720903), 0.0F,
                    10);
            this.counters[i].setAnchor(0.5F, 0.5F);
        }

        this.cellBases = new Effect[this.buttons.length];
        for (int i = 0; i < this.cellBases.length; i++) {
            this.cellBases[i] = context.getSprite(720902);
            this.cellBases[i].setAnchor(0.5F, 0.5F);

        }
        bindContext(context);
    }

    public final void update() {
        // startTransition also sets lastTime, so the first slide frame measures from the slide's
        // start instead of from an old reading.
        long deltaTime = this.timer.getTime() - this.lastTime;
        // Raises posY from -height/2 to height/2: speed starts at 0.5 and grows 0.01 per time unit
        // up to 3.5 (e.g. 1.5 after 100 units), and on arrival screen 2 is shown.
        if (this.movingRight) {
            this.speed += 0.01F * (float) deltaTime;
            if (this.speed >= 3.5F) {
                this.speed = 3.5F;
            }

            this.posY += this.speed * (float) deltaTime;
            if (this.posY >= this.height * 0.5F) {
                this.posY = this.height * 0.5F;
                this.transitioning = false;
                this.movingRight = false;
                this.context.showScreen(2);
            }
        }
        // Lowers posY from height/2 to -height/2, with speed capped at 1.0; no screen is shown
        // when it ends.
        if (this.movingLeft) {
            this.speed += 0.005F * (float) deltaTime;
            if (this.speed >= 1.0F) {
                this.speed = 1.0F;
            }

            this.posY -= this.speed * (float) deltaTime;
            if (this.posY <= -this.height * 0.5F) {
                this.posY = (-this.height * 0.5F);
                this.transitioning = false;
                this.movingLeft = false;
            }
        }
        // Raises posX from -width/2 to width/2 with the fastest acceleration and cap (0.02 per
        // unit, 5.0), then shows screen 2.
        if (this.movingDown) {
            this.speed += 0.02F * (float) deltaTime;
            if (this.speed >= 5.0F) {
                this.speed = 5.0F;
            }

            this.posX += this.speed * (float) deltaTime;
            if (this.posX >= this.width * 0.5F) {
                this.posX = this.width * 0.5F;
                this.transitioning = false;
                this.movingDown = false;
                this.context.showScreen(2);
            }
        }
        // Lowers posX from width/2 to -width/2, with speed capped at 1.0, and ends with no screen
        // change.
        if (this.movingUp) {
            this.speed += 0.005F * (float) deltaTime;
            if (this.speed >= 1.0F) {
                this.speed = 1.0F;
            }

            this.posX -= this.speed * (float) deltaTime;
            if (this.posX <= -this.width * 0.5F) {
                this.posX = (-this.width * 0.5F);
                this.transitioning = false;
                this.movingUp = false;
            }
        }

        this.lastTime = this.timer.getTime();
    }

    public final void onTouch(float x, float y, MotionEvent touch) {
        // Touches arriving mid-slide are dropped, not queued.
        if (!this.transitioning) {
            this.buttonGroup.onTouch(x, y, touch);
        }
    }

    public final void setLevel(int index) {
        this.levelIndex = index;

        for (int i = 0; i < this.counters.length; i++) {
            // Counters show 1-based absolute numbers: on page 2, slot 0 shows 2*15+0+1 = 31 and
            // slot 14 shows 45.
            this.counters[i].setValue(this.levelIndex
                    * this.buttons.length + i + 1);
        }

        for (int i = 0; i < this.crops.length; i++) {
            this.crops[i].setStage(this.levelIndex);
        }

        // Every setLevel starts the posY-raising slide, so it ends by showing screen 2.
        startTransition(true, false, false, false);
    }

    public final void refreshButtons(GameContext context) {
        for (int i = 0; i < this.locked.length; i++) {
            // Both lookups use the absolute index levelIndex * 15 + i.
            this.locked[i] = SaveData.isLevelLocked(this.context,
                    this.levelIndex * this.buttons.length + i);
            int level = SaveData.getLevelStar(context,
                    this.levelIndex * this.buttons.length + i);

            // Slots 4, 9 and 14 are the special levels of each row
            if (i == 4) {
                // Each special slot has its own unlocked and locked sprite pair; every badge is
                // anchored at (0.5, 0.1), the same anchor the buttons are aligned with.
                if (!this.locked[i]) {
                    this.badges[i] = context
                            .getSprite(720905);
                } else {
                    this.badges[i] = context
                            .getSprite(720904);
                }

                this.badges[i].setAnchor(0.5F, 0.1F);
            } else if (i == 9) {

                if (!this.locked[i]) {
                    this.badges[i] = context
                            .getSprite(720907);
                } else {
                    this.badges[i] = context
                            .getSprite(720906);
                }
                this.badges[i].setAnchor(0.5F, 0.1F);
            } else if (i == 14) {
                if (!this.locked[i]) {
                    this.badges[i] = context
                            .getSprite(720909);
                } else {
                    this.badges[i] = context
                            .getSprite(720908);
                }
                this.badges[i].setAnchor(0.5F, 0.1F);
            } else {
                if (!this.locked[i]) {
                    this.badges[i] = context.getSprite(720900);
                } else {
                    this.badges[i] = context.getSprite(720899);
                }
                this.badges[i].setAnchor(0.5F, 0.1F);
                // Only regular badges get a random tilt between -9 and 9, re-rolled on every
                // refresh.
                this.badges[i].rotation = (this.random.nextBoolean() ? 1 : -1)
                        * this.random.nextInt(10);
            }

            // The crop is rebuilt from this slot's star count and lock state.
            this.crops[i].rebuild(context, level, this.locked[i]);
        }
    }

    @Override
    public final void onButton(ClickEvent clicker) {
        // Same absolute index as refreshButtons, so the lock test matches what the slot shows.
        int level = this.levelIndex * this.buttons.length + clicker.getId();

        if (!SaveData.isLevelLocked(this.context, level)) {
            GameScreen gameScreen = (GameScreen) this.context.getScreen(
                    0);

            // Regular levels count 12 per page, since the three special slots are left out of the
            // numbering.
            int levelNum = this.levelIndex * 12;
            this.levelType = LevelType.Level;

            if (clicker.getId() == 4) {
                levelNum = this.levelIndex * 1;
                this.levelType = LevelType.SpecialDefense;
            } else if (clicker.getId() == 9) {
                levelNum = this.levelIndex;
                this.levelType = LevelType.SpecialDefenseMap;
            } else if (clicker.getId() == 14) {
                levelNum = this.levelIndex * 1;
                this.levelType = LevelType.SpecialHard;
            } else {
                // Regular levels skip the special slots before them
                if (clicker.getId() <= 3) {
                    // E.g. page 1, slot 7: 12 + 7 - 1 = 18; slot 10: 12 + 10 - 2 = 20.
                    levelNum += clicker.getId();
                } else if (clicker.getId() <= 8) {
                    levelNum += clicker.getId() - 1;
                } else if (clicker.getId() <= 13) {
                    levelNum += clicker.getId() - 2;
                }

            }

            // Screen 0 and board screen 7 get the same level type and number before the view
            // switches to screen 26.
            gameScreen.setup(levelNum, this.levelType, 0);

            BoardScreen boardScreen = (BoardScreen) this.context.getScreen(
                    7);

            boardScreen.placeItem(this.levelType, levelNum, 2);
            boardScreen.restart();

            // Starts the posX-lowering slide while screen 26 is shown.
            startTransition(false, false, true, false);

            this.context.showScreen(26);

            ((NongTraiActivity)context.getActivity()).setSoundLevel(R.raw.button_2);
        }
    }

    /**
     * Sets the start position and first speed for the chosen slide and blocks touches. When
     * several flags are true, the first in the order right, left, down, up sets the position. When
     * all are false, the position stays put, but transitioning remains true until reset.
     */
    public final void startTransition(boolean right, boolean left, boolean up,
                                      boolean down) {
        this.movingRight = right;
        this.movingLeft = left;
        this.movingUp = up;
        this.movingDown = down;
        this.transitioning = true;
        this.lastTime = this.timer.getTime();
        if (this.movingRight) {
            this.posY = (-this.height * 0.5F);
            this.speed = 0.5F;

            this.posX = this.width * 0.5F;
        } else if (this.movingLeft) {
            this.posY = this.height * 0.5F;
            this.speed = 0.1F;

            this.posX = this.width * 0.5F;
        } else if (this.movingDown) {
            this.posX = (-this.width * 0.5F);
            this.speed = 0.5F;

            this.posY = this.height * 0.5F;
        } else if (this.movingUp) {
            this.posX = this.width * 0.5F;
            this.speed = 0.1F;

            this.posY = this.height * 0.5F;
        }
    }

    /**
     * Centres the widget and clears every slide flag, which lets touches through again.
     */
    public final void reset() {
        this.movingRight = false;
        this.movingLeft = false;
        this.movingUp = false;
        this.movingDown = false;
        this.transitioning = false;
        this.posY = this.height * 0.5F;
        this.posX = this.width * 0.5F;
    }

    /**
     * Recomputes size and layout from the context; it aligns the badges, so refreshButtons must
     * have run first.
     */
    public final void bindContext(GameContext context) {
        this.context = context;
        this.width = context.getWidth();
        this.height = context.getHeight();

        this.setAnchor(0.5F, 0.5F);

        // The background fills the screen; the banners are scaled to screen width and aligned by
        // their y = 0 edge at 0.1, 0.383 and 0.667 of the height.
        context.fitToScreen(this.background);
        DrawUtil.alignTo(this.background, 0.5F, 0.5F,
                context, 0.5F, 0.5F);

        context.scaleToWidth(this.topBanner);
        DrawUtil.alignTo(this.topBanner, 0.5F, 0.0F, context,
                0.5F, 0.1F);

        context.scaleToWidth(this.middleBanner);
        DrawUtil.alignTo(this.middleBanner, 0.5F, 0.0F, context,
                0.5F, 0.38333333F);

        context.scaleToWidth(this.bottomBanner);
        DrawUtil.alignTo(this.bottomBanner, 0.5F, 0.0F, context,
                0.5F, 0.6666667F);

        // Three rows of five buttons
        for (int i = 0; i < this.buttons.length; i++) {
            float posY;

            // Slots 0-4 sit at 0.8 of the height, 5-9 at 0.517 and 10-14 at 0.233; columns step
            // 0.16 of the width from 0.18, so column 4 is at 0.82.
            if (i >= 10) {
                posY = 0.23333333F;
            } else if (i >= 5) {
                posY = 0.51666665F;
            } else {
                posY = 0.8000001F;
            }

            DrawUtil.alignTo(this.cellBases[i], 0.5F, 0.5F,
                    context, 0.18F + 0.16F * (i % 5), posY);

            DrawUtil.alignTo(this.buttons[i], 0.5F, 0.1F,
                    context, 0.18F + 0.16F * (i % 5), posY);

            DrawUtil.alignTo(this.badges[i], 0.5F, 0.1F,
                    context, 0.18F + 0.16F * (i % 5), posY);

            // The number is offset 0.04 of the height from the cell centre.
            DrawUtil.alignTo(this.counters[i], 0.5F,
                    0.5F, context, 0.18F + 0.16F * (i % 5),
                    posY + 0.04F);

            DrawUtil.alignTo(this.crops[i], 0.5F, 0.5F,
                    context, 0.18F + 0.16F * (i % 5), posY);

            // Lock icons are aligned to their badge rather than to the screen.
            DrawUtil.alignTo(this.lockIcons[i], 0.5F, 0.0F,
                    this.badges[i], 0.5F, 0.2F);
        }
    }

    @Override
    protected final void onDraw(GL10 gl) {
        // Draw order sets layering: background, then the banners, then for each slot the base,
        // badge and crop, and finally either the lock or the number, never both.
        this.background.draw(gl);
        this.bottomBanner.draw(gl);
        this.middleBanner.draw(gl);
        this.topBanner.draw(gl);

        for (int i = 0; i < this.badges.length; i++) {
            this.cellBases[i].draw(gl);
            this.badges[i].draw(gl);
            this.crops[i].draw(gl);
            if (this.locked[i]) {
                this.lockIcons[i].draw(gl);
            } else {
                this.counters[i].draw(gl);
            }
        }
    }
}
