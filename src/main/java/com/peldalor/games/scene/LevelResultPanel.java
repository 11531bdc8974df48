/*
 * Shows the end-of-level result panel and animates it frame by frame. In ordinary levels it lists
 * three task rows, each with a target text, progress and goal counters, a gauge and a reward
 * counter. refreshSlots fills the rows from battle stats and saved task flags, pays out coins and
 * stores the star count; update then drains the gauges and counts up rewards one row after
 * another, from the highest index down. In the endless and open-box modes the panel swings in, and
 * the two endless modes show a stage number and turning gears instead of the rows. start must run
 * before refreshSlots, and update and onDraw share the per-row flag arrays these two set; presses
 * reach onButton through onTouch and a ButtonGroup.
 */
package com.peldalor.games.scene;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.number.Counter;
import com.peldalor.game.text.TextStyle;
import com.peldalor.game.text.label.TextLabel;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.game.button.ImageButton;
import com.peldalor.game.input.ButtonGroup;
import com.peldalor.game.input.ButtonListener;
import com.peldalor.games.Fonts;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.balance.GameState;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.gameplay.InventoryScreen;
import com.peldalor.games.gameplay.LevelScreen;
import com.peldalor.games.gameplay.ResultScreen;
import com.peldalor.games.gameplay.UpgradeScreen;
import com.peldalor.games.level.ActionTexts;
import com.peldalor.games.level.GameObject;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.model.BattleStats;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.model.SaveData;
import com.bestsgames.nongtraivuive.R;
import com.core.sms.AdManager;

import javax.microedition.khronos.opengles.GL10;

public final class LevelResultPanel extends Widget implements ButtonListener {
    private Effect board;
    private Effect boardFrame;
    private Effect footer;
    private Effect header;
    private Effect leftGear;
    private Effect rightGear;
    /**
     * Set once the first gauge finishes, so that when the later, shorter countdown expires it does
     * not start the gauge and reward chains again.
     */
    private boolean settled;
    private long lastTick;
    /**
     * Remaining wobble strength; start sets 10 and a finished gauge sets 5, and update takes 0.02
     * off per clock unit, so 10 lasts 500 units.
     */
    private float countdown;
    private float pulse;
    /**
     * Sine argument of the wobble, kept as an int: an update 16 units after the last one adds 1.6,
     * which truncates to 1.
     */
    private int phase;
    private boolean swinging;
    /**
     * swingPhase starts at π/2 and grows 0.015 per unit; swing is the amplitude in hundredths of
     * 90 degrees, starting at swingLimit and dropping to maxSwing once the phase passes π.
     */
    private float swingPhase;
    private float swingLimit;
    private boolean resetSwing;
    private float swing;
    private float maxSwing;
    /**
     * True for DefenseEndLess, RushEndLess and OpenBox, which skip the task rows.
     */
    private boolean endlessMode;
    private LevelType mode;
    private float lastModeTime;
    /**
     * Total gear angle in the endless modes, grown 0.05 per clock unit.
     */
    private float scrollOffset;
    private int stage;
    private GameContext director;
    private GameScreen session;
    private Effect stageIcon;
    private Counter stageText;
    private Effect panel;
    private ImageButton retryButton;
    private ImageButton menuButton;
    private ImageButton firstButton;
    private ButtonGroup touchHandler;
    private ImageButton helpButton;
    private ImageButton shopButton;
    private ImageButton nextButton;
    /**
     * Time source for every animation here; all durations are in its units.
     */
    private LevelScreen clock;
    /**
     * Per-row arrays of length three, indexed by task slot.
     */
    private int[] progress = new int[3];
    private int[] goals = new int[3];
    /**
     * True when the task was saved as done before this result; such rows show a lock and earn no
     * reward.
     */
    private boolean[] cleared;
    private int[] rewards = new int[3];
    private int[] rewardProgress = new int[3];
    private Effect[] gaugeFrames;
    private Effect[] buttonIcons;
    private Effect[] iconSprites;
    private Effect[] lockSprites;
    private Effect[] gaugeBars;
    private Effect[] badges;
    private Counter[] rewardMeters;
    private Counter[] progressMeters;
    private Counter[] goalMeters;
    private TextLabel[] slotTexts;
    private FrameAnimation[] rewardEffects;
    private Effect[] labelSprites = new Effect[3];
    /**
     * True when the task is met now or was done earlier; only these rows get a gauge animation.
     */
    private boolean[] unlocked = new boolean[3];

    /**
     * Gauge state per row: ready while draining, completed once it reaches 0.5, with start and
     * finish times used for the drain rate and the effect frames.
     */
    private boolean[] ready;
    private float[] gaugeValues;
    private long[] gaugeStartTimes;
    private boolean[] completed;
    private long[] completeTimes;
    private long[] rewardStartTimes;
    /**
     * True while a row's reward counter is counting up.
     */
    private boolean[] rewarding;
    /**
     * True while the vertical wobble runs; it takes precedence over the swing in update.
     */
    private boolean countingDown;

    // The pressed image uses the resource id right after the normal one.
    private ImageButton createButton(int id, int tag) {
        return new ImageButton(director.getSprite(id),
            director.getSprite(id + 1), tag);
    }

    /**
     * Advances every animation from elapsed clock time: first either the wobble countdown or the
     * swing, then the gauge and reward chains in ordinary modes, then the gears in the two endless
     * modes.
     */
    public final void update() {
        if (countingDown) {
            long elapsed = clock.getTime() - lastTick;
            countdown -= 0.02F * elapsed;
            if (countdown < 0.0F) {
                countingDown = false;
                // Only the first countdown's expiry starts the chains: the highest-index unlocked
                // row begins draining and the highest-index uncleared row begins counting its
                // reward.
                if (!settled) {
                    for (int i = unlocked.length - 1; i >= 0; i--) {
                        if (unlocked[i]) {
                            ready[i] = true;
                            gaugeStartTimes[i] = clock.getTime();
                            break;
                        }
                    }
                    for (int i = unlocked.length - 1; i >= 0; i--) {
                        if (!cleared[i]) {
                            rewarding[i] = true;
                            rewardStartTimes[i] = clock.getTime();
                            break;
                        }
                    }
                }
            } else {
                phase = (int) ((float) phase + 0.1F * (float) elapsed);
                // Vertical scale wobbles around 1 with amplitude countdown/100, so at countdown 10
                // it ranges from 0.9 to 1.1 and fades as the countdown runs out.
                pulse = FloatMath.sin(phase) * countdown * 0.01F + 1.0F;
                lastTick = clock.getTime();
                setScale(1.0F, pulse);
            }
        } else if (swinging) {
            long elapsed = clock.getTime() - lastTick;
            swingPhase += 0.015F * elapsed;
            // The first time the phase passes π the amplitude drops from swingLimit to maxSwing,
            // then shrinks 0.015 per unit; from 20 it reaches 0 about 1333 units later and the
            // swing stops.
            if (swingPhase >= 3.141592653589793) {
                if (resetSwing) {
                    swing = maxSwing;
                    resetSwing = false;
                }

                swing -= elapsed * 0.015F;
            }

            if (swing <= 0.0F) {
                swinging = false;
            }

            // At the start sin(π/2) is 1 and the amplitude 100, giving 90 degrees, which replaces
            // the 120 set in start.
            rotation = 90.0F * (FloatMath.sin(swingPhase) * swing * 0.01F);
            lastTick = clock.getTime();
        }

        if (mode != LevelType.DefenseEndLess && mode != LevelType.RushEndLess && mode != LevelType.OpenBox) {
            for (int i = unlocked.length - 1; i >= 0; i--) {
                if (unlocked[i]) {
                    if (ready[i]) {
                        // The drop uses time since the gauge started, not since the last frame, so
                        // the drain speeds up; from 2.0 it stops at the 0.5 floor once the summed
                        // drops pass 1.5.
                        gaugeValues[i] -= 0.0003F * (clock.getTime() - gaugeStartTimes[i]);
                        if (gaugeValues[i] <= 0.5F) {
                            gaugeValues[i] = 0.5F;
                            ready[i] = false;
                            completed[i] = true;
                            completeTimes[i] = clock.getTime();
                            // A finished gauge restarts a shorter wobble and passes the turn to
                            // the next lower index, skipping one row that is not unlocked.
                            countdown = 5.0F;
                            phase = 0;
                            countingDown = true;
                            pulse = 1.0F;
                            settled = true;
                            lastTick = clock.getTime();
                            int next = i - 1;
                            if (next >= 0 && !unlocked[next]) {
                                next = i - 2;
                            }

                            if (next >= 0) {
                                ready[next] = true;
                                gaugeStartTimes[next] = clock.getTime();
                            }
                        }

                        gaugeBars[i].setScale(gaugeValues[i]);
                    }
                }
            }
        }

        if (mode != LevelType.DefenseEndLess && mode != LevelType.RushEndLess && mode != LevelType.OpenBox) {
            for (int i = cleared.length - 1; i >= 0; i--) {
                if (!cleared[i] && rewarding[i]) {
                    // Same accelerating step as the gauges: each frame adds a hundredth of the
                    // time since this row began, truncated; a row whose reward is 0 finishes on
                    // its first frame and hands over at once.
                    rewardProgress[i] += (int) ((clock.getTime() - rewardStartTimes[i]) * 0.01F);
                    if (rewardProgress[i] >= rewards[i]) {
                        rewardProgress[i] = rewards[i];
                        rewarding[i] = false;
                        int next = i - 1;
                        // Cleared rows show no reward counter, so the turn skips one of them.
                        if (next >= 0 && cleared[next]) {
                            next = i - 2;
                        }

                        if (next >= 0) {
                            rewarding[next] = true;
                            rewardStartTimes[next] = clock.getTime();
                        }
                    }

                    rewardMeters[i].setValue(rewardProgress[i]);
                }
            }
        }

        if (mode == LevelType.DefenseEndLess || mode == LevelType.RushEndLess) {
            // Both gears turn the same way, the left at 0.3 of the right's speed: after 1000 units
            // the right is at -50 degrees and the left at -15.
            scrollOffset += 0.05F * (clock.getTime() - lastModeTime);
            lastModeTime = clock.getTime();
            rightGear.rotation = -scrollOffset;
            leftGear.rotation = 0.3F * -scrollOffset;
        }
    }

    public final void onTouch(float x, float y, MotionEvent event) {
        // Converts screen coordinates into this widget's space, where the buttons were aligned,
        // before the button group tests them.
        float localX = toLocalX(x);
        float localY = toLocalY(y);
        touchHandler.onTouch(localX, localY, event);
    }

    /**
     * Handles presses by the tag given in the constructor: 0 first, 1 retry, 2 menu, 3 help, 4
     * shop, 5 next, with 0 and 5 sharing a branch and 2 and 4 sharing another; every press ends by
     * passing R.raw.button_1 to setSoundLevel.
     */
    @Override
    public final void onButton(ClickEvent event) {
        NongTraiActivity activity = (NongTraiActivity) director.getActivity();
        switch (event.getId()) {
        case 0:
        case 5:
            // Endless stages continue in place: the game moves to Next with false instead of true,
            // the activity is marked in game, and msg_setNOAd is posted.
            if (session.getStage() == LevelType.DefenseEndLess || session.getStage() == LevelType.RushEndLess) {
                session.setGameState(GameState.Next, false);
                activity.setInGame(true);
                activity.postMessage(R.id.msg_setNOAd);
                break;
            } else {
                // every 15th level goes to screen 8 instead of the next level
                if ((session.getLevelValue() + 1) % 15 == 0) {
                    // With getLevelValue 14 or 29 the sum is a multiple of 15, so the level is
                    // reset and screen 8 is shown with its inventory closed; any other value goes
                    // straight to Next.
                    session.requestLevelReset();
                    ((InventoryScreen) director.getScreen(8)).closeInventory();
                    director.showScreen(8);
                } else {
                    session.setGameState(GameState.Next, true);
                }

                activity.setInGame(false);
                break;
            }
        case 1:
            session.setGameState(GameState.Retry, false);
            activity.setInGame(false);
            break;
        case 2:
        case 4:
            // Menu and shop leave the game: the open-box and endless modes go to the upgrade
            // screen, the level modes to the result screen, each after a level reset; other modes
            // only mark the activity as not in game.
            switch (mode) {
            case OpenBox:
            case RushEndLess:
            case DefenseEndLess:
                session.requestLevelReset();
                ((UpgradeScreen) director.getScreen(9)).refreshUpgrade();
                director.showScreen(9);
                break;
            case Level:
            case SpecialDefense:
            case SpecialDefenseMap:
            case SpecialHard:
                session.requestLevelReset();
                ((ResultScreen) director.getScreen(2)).hideResult();
                director.showScreen(2);
                break;
            default:
                break;
            }
            activity.setInGame(false);
            break;
        case 3:
            // Help moves on to Next with the same flag as an ordinary level.
            session.setGameState(GameState.Next, true);
            activity.setInGame(false);
        }

        activity.setSoundLevel(R.raw.button_1);
    }

    /**
     * Resets the panel for a new result and picks its layout by mode. It must run before
     * refreshSlots, which reads endlessMode and stage set here and fills the row flags that the
     * loop below clears.
     */
    public final void start(LevelType mode, int stage) {
        this.stage = stage;
        this.mode = mode;
        settled = false;
        lastTick = clock.getTime();
        if (mode != LevelType.DefenseEndLess && mode != LevelType.RushEndLess && mode != LevelType.OpenBox) {
            endlessMode = false;
            // Ordinary modes open with a wobble of strength 10, which lasts 500 units.
            countdown = 10.0F;
            phase = 0;
            countingDown = true;
            pulse = 1.0F;
        } else {
            endlessMode = true;
            swinging = true;
            resetSwing = true;
            // Initial angle; the first update replaces it with 90·sin(phase)·swing/100.
            rotation = 120.0F;
            scrollOffset = 0.0F;
            lastModeTime = clock.getTime();
            maxSwing = 20.0F;
            swingLimit = 100.0F;
            swing = swingLimit;
            swingPhase = 1.5707964F;
            stageText.setValue(this.stage + 1);
            // center the icon and the stage number together inside the panel
            DrawUtil.alignTo(stageIcon, 0.0F,
                0.5F, panel,
                (panel.getWidth() - (stageIcon.getWidth() + stageText.getWidth())) * 0.5F / panel.getWidth(),
                0.55F);
            // The icon's left edge sits at half the spare width: with panel 400, icon 60 and
            // number 100 wide, the fraction is (400-160)*0.5/400 = 0.3, so the icon starts at 120
            // and the number, fixed to the icon's right edge, ends at 280.
            DrawUtil.alignTo(stageText, 0.0F, 0.0F, stageIcon, 1.0F, 0.0F);
        }

        for (int i = 0; i < cleared.length; i++) {
            cleared[i] = false;
            unlocked[i] = false;
            // Gauges start at scale 2.0 and drain to 0.5 in update.
            gaugeValues[i] = 2.0F;
            ready[i] = false;
            completed[i] = false;
            rewardProgress[i] = 0;
            rewardMeters[i].setValue(0);
            rewarding[i] = false;
        }

        // Button sets follow only the two endless modes, so OpenBox keeps the board buttons even
        // though it counts as endless elsewhere.
        if (mode != LevelType.DefenseEndLess && mode != LevelType.RushEndLess) {
            retryButton.visible = true;
            menuButton.visible = true;
            firstButton.visible = true;
            shopButton.visible = false;
            nextButton.visible = false;
            helpButton.visible = false;
        } else {
            retryButton.visible = false;
            menuButton.visible = false;
            firstButton.visible = false;
            shopButton.visible = true;
            nextButton.visible = true;
            helpButton.visible = true;
        }
    }

    /**
     * Fills the rows from this battle's stats and the saved task flags, pays out new rewards and
     * stores the level's star count; in endless and open-box modes it only shows the banner.
     * taskSlots is walked by its own length while the row arrays hold three entries, so it must
     * have at most three slots.
     */
    public final void refreshSlots(BattleStats battleStats, GameObject[] taskSlots, LevelType mode) {
        AdManager.showBanner();
        if (!endlessMode) {
            int newCoins = 0;
            for (int i = 0; i < taskSlots.length; i++) {
                // the label templates hold an '@' where the target count goes
                if (taskSlots[i].keep) {
                    String template = ActionTexts.getKeepLabel(taskSlots[i].type, this.mode);
                    // Only the first '@' is replaced: a template "A@B" with target 12 becomes
                    // "A12B". A template without '@' makes indexOf return -1, and substring then
                    // throws.
                    template = new StringBuilder(String.valueOf(
                        template.substring(0, template.indexOf("@")))).append(taskSlots[i].target)
                            .append(
                                template.substring(template.indexOf("@") + 1,
                                    template.length())).toString();
                    slotTexts[i].setText(template);
                } else {
                    ObjectType objectType = taskSlots[i].type;
                    LevelType levelType = this.mode;
                    String template = ActionTexts.getActionLabel(objectType);
                    template = new StringBuilder(String.valueOf(
                        template.substring(0, template.indexOf("@")))).append(taskSlots[i].target)
                            .append(
                                template.substring(template.indexOf("@") + 1,
                                    template.length())).toString();
                    slotTexts[i].setText(template);
                }

                progress[i] = battleStats.getCount(taskSlots[i].type,
                    taskSlots[i].keep);
                goals[i] = taskSlots[i].target;

                // Read before this run saves the flag, so it means done in an earlier play.
                if (!SaveData.isTaskDone(director, stage, i)) {
                    cleared[i] = false;
                } else {
                    cleared[i] = true;
                }

                if (progress[i] >= goals[i]) {
                    rewards[i] = taskSlots[i].reward;

                    // Coins are added only the first time a task is met; replaying a done task
                    // still unlocks its row but adds nothing.
                    if (!SaveData.isTaskDone(director, stage, i)) {
                        newCoins += rewards[i];
                    }

                    SaveData.setTaskDone(director, stage, i);
                    unlocked[i] = true;
                } else {
                    // An unmet task earns 0, so its reward count in update ends at once; its row
                    // still unlocks if the task was done before.
                    rewards[i] = 0;
                    if (SaveData.isTaskDone(director, stage, i)) {
                        unlocked[i] = true;
                    }
                }

                progressMeters[i].setValue(progress[i]);
                goalMeters[i].setValue(goals[i]);

                labelSprites[i] = ActionTexts.getActionResource(
                    director, taskSlots[i].type, mode);
                labelSprites[i].setAnchor(0.5F, 0.5F);
                DrawUtil.alignTo(labelSprites[i], 0.5F, 0.5F, board, 0.19F,
                    0.5F + 0.125F * (float) i);
            }

            // All new coins are saved in one write after the loop.
            SaveData.setTotalCoins(director,
                newCoins + SaveData.getTotalCoins(director));
            int completedCount = 0;

            for (int i = 0; i < taskSlots.length; i++) {
                if (SaveData.isTaskDone(director, stage, i)) {
                    completedCount++;
                }
            }

            // The star count includes every slot saved as done, including those done in earlier
            // plays.
            SaveData.setLevelStar(director, stage, completedCount);
        }
    }

    /**
     * Draws back to front: the mode's frame and buttons, then, outside the endless and open-box
     * modes, the gauge frames, each row's contents, and last the gauges and their effects on top.
     */
    @Override
    protected final void onDraw(GL10 gl) {
        if (mode != LevelType.DefenseEndLess && mode != LevelType.RushEndLess) {
            board.draw(gl);
            boardFrame.draw(gl);
            retryButton.draw(gl);
            menuButton.draw(gl);
            firstButton.draw(gl);
        } else {
            header.draw(gl);
            panel.draw(gl);
            leftGear.draw(gl);
            rightGear.draw(gl);
            footer.draw(gl);
            stageIcon.draw(gl);
            stageText.draw(gl);
            helpButton.draw(gl);
            shopButton.draw(gl);
            nextButton.draw(gl);
        }

        // OpenBox reaches here with the board and its buttons drawn but no rows.
        if (endlessMode) {
            return;
        }

        for (int i = gaugeBars.length - 1; i >= 0; i--) {
            gaugeFrames[i].draw(gl);
        }

        for (int i = gaugeBars.length - 1; i >= 0; i--) {
            buttonIcons[i].draw(gl);
            slotTexts[i].draw(gl);
            // A row cleared in an earlier play shows the lock instead of the reward icon and
            // counter.
            if (cleared[i]) {
                lockSprites[i].draw(gl);
            } else {
                iconSprites[i].draw(gl);
                rewardMeters[i].draw(gl);
            }

            labelSprites[i].draw(gl);
            progressMeters[i].draw(gl);
            badges[i].draw(gl);
            goalMeters[i].draw(gl);
        }

        for (int i = gaugeBars.length - 1; i >= 0; i--) {
            if (unlocked[i]) {
                if (ready[i]) {
                    gaugeBars[i].draw(gl);
                } else if (completed[i]) {
                    // A finished gauge stays at its 0.5 scale and plays the effect once: with N
                    // frames it shows for N*100 units after completion, then only the bar remains.
                    gaugeBars[i].draw(gl);
                    // one animation frame every 100 time units
                    int frame = (int) ((clock.getTime() - completeTimes[i]) / 100L);
                    if (frame <= rewardEffects[i].getFrameCount() - 1) {
                        rewardEffects[i].setFrameIndex(frame);
                        rewardEffects[i].draw(gl);
                    }
                }
            }
        }
    }

    /**
     * Builds every sprite, counter and button once and positions them against the board for the
     * ordinary layout or against the header and panel for the endless one; start and onDraw later
     * choose which set is shown. Rows sit at board heights 0.5, 0.625 and 0.75.
     */
    public LevelResultPanel(LevelScreen clock, GameScreen gameScreen, GameContext context) {
        this.clock = clock;
        session = gameScreen;
        director = context;
        firstButton = createButton(1048578, 0);
        firstButton.setAnchor(0.5F, 0.5F);
        // The next button reuses the first button's images under its own tag, as shop does with
        // menu's.
        nextButton = createButton(1048578, 5);
        nextButton.setAnchor(0.5F, 0.5F);
        retryButton = createButton(1048586, 1);
        retryButton.setAnchor(0.5F, 0.5F);
        menuButton = createButton(1048583, 2);
        menuButton.setAnchor(0.5F, 0.5F);
        shopButton = createButton(1048583, 4);
        shopButton.setAnchor(0.5F, 0.5F);
        helpButton = createButton(1048598, 3);
        helpButton.setAnchor(0.5F, 0.5F);
        board = context.getSprite(1048588);
        board.setAnchor(0.5F, 0.0F);
        boardFrame = context.getSprite(1048600);
        boardFrame.setAnchor(0.5F, 0.5F);
        DrawUtil.alignTo(board, 0.5F, 0.0F, this, 0.5F, 0.0F);
        DrawUtil.alignTo(boardFrame, 0.5F, 0.5F, board, 0.5F, 0.9F);
        DrawUtil.alignTo(menuButton, 0.5F, 0.5F, board, 0.25F, 0.33F);
        DrawUtil.alignTo(retryButton, 0.5F, 0.5F, board, 0.5F, 0.3F);
        DrawUtil.alignTo(firstButton, 0.5F, 0.5F, board, 0.75F,
            0.33F);
        gaugeBars = new Effect[3];
        gaugeFrames = new Effect[3];
        iconSprites = new Effect[3];
        lockSprites = new Effect[3];
        cleared = new boolean[3];
        buttonIcons = new Effect[3];
        badges = new Effect[3];
        rewardMeters = new Counter[3];
        progressMeters = new Counter[3];
        goalMeters = new Counter[3];
        slotTexts = new TextLabel[3];
        rewardEffects = new FrameAnimation[3];
        ready = new boolean[3];
        gaugeValues = new float[3];
        gaugeStartTimes = new long[3];
        completed = new boolean[3];
        completeTimes = new long[3];
        rewardStartTimes = new long[3];
        rewarding = new boolean[3];

        // Each row lines up, at its height, the gauge and its effect at 0.08 of the board width,
        // the text from 0.25, the button icon at 0.55 and the reward icon or lock near the right
        // edge.
        for (int i = 0; i < gaugeBars.length; i++) {
            slotTexts[i] = context.getTextFactory().createLabel(
                new TextStyle(Fonts.FontStyle, 20, -9093090));
            slotTexts[i].setAnchor(0.0F, 0.5F);
            DrawUtil.alignTo(slotTexts[i], 0.0F, 0.5F, board, 0.25F,
                0.5F + 0.125F * (float) i);
            gaugeBars[i] = context.getSprite(1048591);
            gaugeBars[i].setAnchor(0.5F, 0.5F);
            gaugeFrames[i] = context.getSprite(1048592);
            gaugeFrames[i].setAnchor(0.5F, 0.5F);
            buttonIcons[i] = context.getSprite(1048590);
            buttonIcons[i].setAnchor(0.5F, 0.5F);
            buttonIcons[i].setScale(1.23F, 1.0F);
            iconSprites[i] = context.getSprite(1048589);
            iconSprites[i].setAnchor(0.5F, 0.5F);
            lockSprites[i] = context.getSprite(1048585);
            lockSprites[i].setAnchor(0.5F, 0.5F);
            rewardEffects[i] = new FrameAnimation(this.clock, director,
                1048593, 5, 0.5F, 0.5F, 150);
            DrawUtil.alignTo(gaugeBars[i], 0.5F, 0.5F, board, 0.08F,
                0.5F + 0.125F * (float) i);
            DrawUtil.alignTo(rewardEffects[i], 0.5F, 0.5F, board,
                0.08F, 0.5F + 0.125F * (float) i);
            DrawUtil.alignTo(gaugeFrames[i], 0.5F, 0.5F, board, 0.08F,
                0.5F + 0.125F * (float) i);
            DrawUtil.alignTo(buttonIcons[i], 0.5F, 0.5F, board, 0.55F,
                0.5F + 0.125F * (float) i);
            DrawUtil.alignTo(iconSprites[i], 0.5F, 0.5F, board, 0.86F,
                0.5F + 0.125F * (float) i);
            DrawUtil.alignTo(lockSprites[i], 0.5F, 0.5F, board, 0.87F,
                0.5F + 0.125F * (float) i);
        }

        // These counters come after the icons because their spacing is derived from the icon
        // width.
        for (int i = 0; i < rewardMeters.length; i++) {
            rewardMeters[i] = new Counter(context.getImageSet(2883622),
                0.1F * -iconSprites[i].getWidth(), 10);
            rewardMeters[i].setAnchor(0.0F,
                0.5F);
            DrawUtil.alignTo(rewardMeters[i], 0.0F, 0.5F, board,
                0.88F, 0.5F + 0.125F * (float) i);
            progressMeters[i] = new Counter(context.getImageSet(2883618),
                0.1F * -iconSprites[i].getWidth(), 10);
            // Progress is right-anchored at 0.74 and the goal left-anchored at 0.79, so the two
            // numbers grow away from the badge at 0.78 between them.
            progressMeters[i].setAnchor(1.0F, 0.5F);
            DrawUtil.alignTo(progressMeters[i], 1.0F, 0.5F, board,
                0.74F, 0.5F + 0.125F * (float) i);
            goalMeters[i] = new Counter(context.getImageSet(2883618),
                0.1F * -iconSprites[i].getWidth(), 10);
            goalMeters[i].setAnchor(0.0F, 0.5F);
            DrawUtil.alignTo(goalMeters[i], 0.0F, 0.5F, board, 0.79F,
                0.5F + 0.125F * (float) i);
            badges[i] = context.getSprite(2883617);
            badges[i].setAnchor(0.5F, 0.5F);
            DrawUtil.alignTo(badges[i], 0.5F, 0.5F, board, 0.78F,
                0.5F + 0.125F * (float) i);
        }

        panel = context.getSprite(1245186);
        panel.setAnchor(0.5F, 0.5F);
        footer = context.getSprite(1048577);
        footer.setAnchor(0.5F, 0.5F);
        header = context.getSprite(1048576);
        header.setAnchor(0.5F, 0.05F);
        DrawUtil.alignTo(header, 0.5F, 0.05F, this, 0.5F, 0.0F);
        DrawUtil.alignTo(panel, 0.5F, 0.5F, header, 0.5F, 0.6F);
        DrawUtil.alignTo(footer, 0.5F, 0.5F, panel, 0.5F, 0.8F);
        DrawUtil.alignTo(shopButton, 0.5F, 0.5F, panel, 0.25F, 0.25F);
        DrawUtil.alignTo(helpButton, 0.5F, 0.5F, panel, 0.5F, 0.22F);
        DrawUtil.alignTo(nextButton, 0.5F, 0.5F, panel, 0.75F, 0.25F);
        // All six buttons go in one group with this panel as listener; their createButton tags
        // select the branch in onButton.
        ImageButton[] buttons = new ImageButton[] { firstButton, retryButton,
            menuButton, helpButton, shopButton, nextButton };
        touchHandler = new ButtonGroup(buttons, this);
        leftGear = context.getSprite(1048580);
        leftGear.setAnchor(0.5F, 0.5F);
        // Both gears share the panel's centre; update turns them at different speeds.
        DrawUtil.alignTo(leftGear, 0.5F, 0.5F, panel, 0.5F, 0.5F);
        rightGear = context.getSprite(1048581);
        rightGear.setAnchor(0.5F, 0.5F);
        DrawUtil.alignTo(rightGear, 0.5F, 0.5F, panel, 0.5F, 0.5F);
        stageIcon = context.getSprite(1048582);
        stageIcon.setAnchor(0.0F, 0.5F);
        // Created without alignment; start places it beside the icon once the stage number is set.
        stageText = new Counter(context.getImageSet(1835018),
            0.05F * -stageIcon.getWidth(), 10);
        stageText.setAnchor(0.0F, 0.5F);
    }
}
