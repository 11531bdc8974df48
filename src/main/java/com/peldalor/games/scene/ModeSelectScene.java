/*
 * Runs the mode selection scene: three cards for the rush, defense and box modes, a back button
 * and a coin button, all over a fitted background with a coin total. reset recomputes the card
 * locks from the stars saved over 120 levels, and refreshCounters loads coins and level numbers
 * from SaveData, so both should run before the scene is used. onTouch feeds a ButtonGroup that
 * reports presses to onButton. startSlide and updateSlide move the scene sideways through posX,
 * and a fast slide switches screens when it ends.
 */
package com.peldalor.games.scene;

import android.view.MotionEvent;

import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.number.Counter;
import com.peldalor.game.text.TextOptions;
import com.peldalor.game.text.TextStyle;
import com.peldalor.game.text.label.TextLabel;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.game.button.ImageButton;
import com.peldalor.game.input.ButtonGroup;
import com.peldalor.game.input.ButtonListener;
import com.peldalor.games.Fonts;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.gameplay.BoardScreen;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.gameplay.PauseScreen;
import com.peldalor.games.gameplay.UpgradeScreen;
import com.peldalor.games.model.SaveData;
import com.peldalor.games.level.LevelType;
import com.core.sms.AdManager;

import javax.microedition.khronos.opengles.GL10;

public final class ModeSelectScene extends Widget implements ButtonListener {
    /**
     * movingIn and movingOut give the slide direction; startSlide sets exactly one of them, and
     * updateSlide clears it when the slide ends.
     */
    private boolean movingIn;
    /**
     * Picks the fast slide, which starts off screen and stops at the centre, over the slow one,
     * which starts at the centre and leaves the screen.
     */
    private boolean fastSlide;
    /**
     * True while a slide runs; goBack ignores presses during it, and updateSlide does nothing
     * without it.
     */
    private boolean sliding;
    private boolean movingOut;
    /**
     * Distance moved per clock unit; each update raises it, up to 1 for slow slides and 5 for fast
     * ones.
     */
    private float slideSpeed;
    private long lastTime;
    /**
     * Lock flags set by reset from the total star count; a locked card draws its lock text and
     * lock sprite, and its press does nothing but play the click sound.
     */
    private boolean rushLocked;
    private boolean defenseLocked;
    private boolean boxLocked;
    private LevelType selectedType;
    /**
     * Coin total cached by refreshCounters; the box purchase checks this copy, so it is only as
     * fresh as the last refresh.
     */
    private int coins;
    /**
     * Used only as the time source through getTime.
     */
    private UpgradeScreen clock;
    private GameContext context;
    private Effect background;
    private ImageButton rushButton;
    private ImageButton defenseButton;
    private ImageButton coinButton;
    private ImageButton boxButton;
    private ImageButton backButton;
    private Effect coinPanel;
    private Effect coinIcon;
    private Effect coinSign;
    private Counter coinCounter;
    private Counter boxPriceCounter;
    private ButtonGroup buttonGroup;
    private Effect rushIcon;
    private Effect defenseIcon;
    private Effect boxIcon;
    private Effect boxPriceLabel;
    private Effect boxLabel;
    private Effect boxLabelValue;
    private Effect boxCoinIcon;
    private Effect rushLock;
    private Effect defenseLock;
    private Effect boxLock;
    private Effect rushTitle;
    private Effect defenseTitle;
    private Effect boxTitle;
    private Effect rushHintLabel;
    private Effect defenseHintLabel;
    private Effect rushLevelLabel;
    private Effect defenseLevelLabel;
    private Counter rushLevelCounter;
    private Counter defenseLevelCounter;
    private TextLabel rushLockText;
    private TextLabel defenseLockText;
    private TextLabel boxLockText;
    private Effect starLeft;
    private Effect starMidRight;
    private Effect starMidLeft;
    private Effect starRight;

    public ModeSelectScene(UpgradeScreen clock, GameContext context) {
        this.clock = clock;
        this.context = context;
        // The scene takes the full screen size so that layout can place everything relative to it.
        this.width = context.getWidth();
        this.height = context.getHeight();
        this.background = context.getSprite(0xb0005);
        this.background.setAnchor(0.5f, 0.5f);
        context.fitToScreen(this.background);
        // All three cards use one button effect, so they are the same size, and the lock texts
        // below wrap to 0.8 of that shared width. The ids given here, plus 1 for back and 2 for
        // coins, are the ids onButton switches on.
        this.rushButton = this.createButton(0x120008, 3);
        this.defenseButton = this.createButton(0x120008, 4);
        this.coinButton = this.createButton(0x1c0019, 2);
        this.boxButton = this.createButton(0x120008, 5);
        this.backButton = new ImageButton(this.context.getSprite(0x1c0000), this.context.getSprite(0x1c0001),
                1);
        this.backButton.setPosition(0.5f, 1.0f, this.context.getWidth() * 0.1f, this.context.getHeight());
        this.coinButton = new ImageButton(this.context.getSprite(0x1c0019), this.context.getSprite(0x1c001a),
                2);
        this.coinButton.setPosition(0.5f, 1.0f, 0.42f * this.context.getWidth(), 0.95f * this.context.getHeight());
        this.coinPanel = context.getSprite(0x1c0003);
        this.coinPanel.setAnchor(0.5f, 0.5f);
        this.coinPanel.setPosition(0.5f, 1.0f, 0.42f * this.context.getWidth(), this.context.getHeight());
        this.coinIcon = context.getSprite(0x2c0003);
        this.coinIcon.setAnchor(0.5f, 0.5f);
        this.coinSign = context.getSprite(0x2c0005);
        this.coinSign.setAnchor(0.5f, 0.5f);
        // Built from the same image set with the same settings as boxPriceCounter, so both coin
        // figures look alike.
        this.coinCounter = new Counter(context.getImageSet(0x2c0004), -this.coinIcon.getWidth() * 0.1f, 10);
        this.coinCounter.setAnchor(0.0f, 0.5f);
        this.coinCounter.setAnchor(0.0f, 0.5f);
        this.boxPriceCounter = new Counter(context.getImageSet(0x2c0004), -this.coinIcon.getWidth() * 0.1f, 10);
        this.boxPriceCounter.setAnchor(0.0f, 0.5f);
        // 700 is the same price that onButton checks and passes to the box level.
        // Change all three together.
        this.boxPriceCounter.setValue(700);
        // All five buttons go in the group, so onTouch hit-tests each of them and onButton hears
        // every press, including presses on locked cards.
        ImageButton[] buttons = new ImageButton[] { this.backButton, this.coinButton, this.rushButton,
                this.defenseButton, this.boxButton };
        this.buttonGroup = new ButtonGroup(buttons, this);
        this.rushIcon = context.getSprite(0x120000);
        this.rushIcon.setAnchor(0.5f, 0.5f);
        this.defenseIcon = context.getSprite(0x120006);
        this.defenseIcon.setAnchor(0.5f, 0.5f);
        this.boxIcon = context.getSprite(0x120004);
        this.boxIcon.setAnchor(0.5f, 0.5f);
        this.boxPriceLabel = context.getSprite(0x12000e);
        this.boxPriceLabel.setAnchor(0.5f, 0.5f);
        this.boxLabel = context.getSprite(0x12000a);
        this.boxLabel.setAnchor(0.5f, 0.5f);
        this.boxLabelValue = context.getSprite(0x12000b);
        this.boxLabelValue.setAnchor(0.5f, 0.5f);
        this.boxCoinIcon = context.getSprite(0x2c0003);
        this.boxCoinIcon.setAnchor(0.5f, 0.5f);
        // The small coin on the box card is drawn partly transparent.
        this.boxCoinIcon.alpha = 0.7f;
        this.rushLock = context.getSprite(0x12000c);
        this.rushLock.setAnchor(0.5f, 0.5f);
        this.defenseLock = context.getSprite(0x12000c);
        this.defenseLock.setAnchor(0.5f, 0.5f);
        this.boxLock = context.getSprite(0x12000c);
        this.boxLock.setAnchor(0.5f, 0.5f);
        this.rushTitle = context.getSprite(0x120007);
        this.rushTitle.setAnchor(0.0f, 0.5f);
        this.defenseTitle = context.getSprite(0x120001);
        this.defenseTitle.setAnchor(0.0f, 0.5f);
        this.boxTitle = context.getSprite(0x120005);
        this.boxTitle.setAnchor(0.0f, 0.5f);
        this.rushHintLabel = context.getSprite(0x120002);
        this.rushHintLabel.setAnchor(0.0f, 0.5f);
        this.defenseHintLabel = context.getSprite(0x120002);
        this.defenseHintLabel.setAnchor(0.0f, 0.5f);
        this.rushLevelLabel = context.getSprite(0x120003);
        this.rushLevelLabel.setAnchor(0.0f, 0.5f);
        this.defenseLevelLabel = context.getSprite(0x120003);
        this.defenseLevelLabel.setAnchor(0.0f, 0.5f);
        this.rushLevelCounter = new Counter(context.getImageSet(0x12000d), 0.05f * -this.coinIcon.getWidth(),
                10);
        this.rushLevelCounter.setAnchor(0.0f, 0.5f);
        this.defenseLevelCounter = new Counter(context.getImageSet(0x12000d), 0.05f * -this.coinIcon.getWidth(),
                10);
        this.defenseLevelCounter.setAnchor(0.0f, 0.5f);
        TextOptions st = new TextOptions();
        st.setWordWrap(true);
        st.setMaxWidth(0.8f * this.defenseButton.getWidth());
        this.rushLockText = context.getTextFactory().createLabel(new TextStyle(Fonts.FontStyle, 24, 0xFF72421A),
                st);
        this.rushLockText.setAnchor(0.5f, 0.5f);
        // These three texts state the same star counts, 60, 90 and 100, that reset checks; change
        // them together.
        this.rushLockText.setText("Phải \u0111ạt \u0111ược tối thiểu 60 ngôi sao");
        this.defenseLockText = context.getTextFactory().createLabel(new TextStyle(Fonts.FontStyle, 24, 0xFF72421A),
                st);
        this.defenseLockText.setAnchor(0.5f, 0.5f);
        this.defenseLockText.setText("Phải \u0111ạt \u0111ược tối thiểu 90 ngôi sao");
        this.boxLockText = context.getTextFactory().createLabel(new TextStyle(Fonts.FontStyle, 24, 0xFF72421A),
                st);
        this.boxLockText.setAnchor(0.5f, 0.5f);
        this.boxLockText.setText("Phải \u0111ạt \u0111ược tối thiểu 100 ngôi sao");
        this.starLeft = context.getSprite(0x12000f);
        this.starLeft.setAnchor(0.5f, 0.5f);
        this.starLeft.rotation = 0.0f;
        this.starMidRight = context.getSprite(0x12000f);
        this.starMidRight.setAnchor(0.5f, 0.5f);
        this.starMidRight.rotation = 10.0f;
        this.starMidLeft = context.getSprite(0x12000f);
        this.starMidLeft.setAnchor(0.5f, 0.5f);
        this.starMidLeft.rotation = 0.0f;
        this.starRight = context.getSprite(0x12000f);
        this.starRight.setAnchor(0.5f, 0.5f);
        this.starRight.rotation = 10.0f;
        // layout runs last because it needs every sprite and button created above.
        this.layout();
    }

    /**
     * Pairs the sprite at effectId with the one at effectId + 1, so each button's two sprites must
     * have consecutive ids.
     */
    private ImageButton createButton(int effectId, int buttonId) {
        return new ImageButton(this.context.getSprite(effectId), this.context.getSprite(effectId + 1), buttonId);
    }

    @Override
    protected final void onDraw(GL10 gl10) {
        // Draw order sets the layering: background and stars first, then the coin bar, then each
        // card. Each card's title is drawn over it, followed by either its lock text and lock
        // sprite or its normal contents.
        this.background.draw(gl10);
        this.starLeft.draw(gl10);
        this.starMidRight.draw(gl10);
        this.starMidLeft.draw(gl10);
        this.starRight.draw(gl10);
        this.backButton.draw(gl10);
        this.coinPanel.draw(gl10);
        this.coinButton.draw(gl10);
        this.coinIcon.draw(gl10);
        this.coinSign.draw(gl10);
        this.coinCounter.draw(gl10);
        this.rushButton.draw(gl10);
        this.rushTitle.draw(gl10);
        if (this.rushLocked) {
            this.rushLockText.draw(gl10);
            this.rushLock.draw(gl10);
        } else {
            this.rushHintLabel.draw(gl10);
            this.rushLevelLabel.draw(gl10);
            this.rushLevelCounter.draw(gl10);
            this.rushIcon.draw(gl10);
        }
        this.defenseButton.draw(gl10);
        this.defenseTitle.draw(gl10);
        if (this.defenseLocked) {
            this.defenseLockText.draw(gl10);
            this.defenseLock.draw(gl10);
        } else {
            this.defenseHintLabel.draw(gl10);
            this.defenseLevelLabel.draw(gl10);
            this.defenseLevelCounter.draw(gl10);
            this.defenseIcon.draw(gl10);
        }
        this.boxButton.draw(gl10);
        this.boxTitle.draw(gl10);
        if (this.boxLocked) {
            this.boxLockText.draw(gl10);
            this.boxLock.draw(gl10);
        } else {
            // An unlocked box card shows the 700 price line with its coin icon and counter.
            this.boxPriceLabel.draw(gl10);
            this.boxCoinIcon.draw(gl10);
            this.boxPriceCounter.draw(gl10);
            this.boxLabel.draw(gl10);
            this.boxLabelValue.draw(gl10);
            this.boxIcon.draw(gl10);
        }
    }

    /**
     * Stores the new context and re-reads its size before refitting, so layout and later slides
     * work from the new dimensions.
     */
    public final void resize(GameContext context) {
        this.context = context;
        this.width = context.getWidth();
        this.height = context.getHeight();
        // Anchors the scene at its centre, matching the posX of half the screen width that reset
        // sets.
        this.setAnchor(0.5f, 0.5f);
        context.fitToScreen(this.background);
        this.backButton.setPosition(0.5f, 1.0f, 0.1f * this.context.getWidth(), this.context.getHeight());
        this.coinButton.setPosition(0.5f, 1.0f, this.context.getWidth() * 0.42f, 0.95f * this.context.getHeight());
        this.coinPanel.setPosition(0.5f, 1.0f, this.context.getWidth() * 0.42f, this.context.getHeight());
        this.layout();
    }

    /**
     * Places the cards first, at 0.17, 0.5 and 0.835 of the screen width and 0.42 of its height.
     * Everything else is then placed relative to a card, the coin button or the background, so
     * each anchor item must be placed before the items aligned to it.
     */
    private void layout() {
        DrawUtil.alignTo(this.background, 0.5f, 0.5f, this.context, 0.5f, 0.5f);
        DrawUtil.alignTo(this.rushButton, 0.5f, 0.5f, this.context, 0.17f, 0.42f);
        DrawUtil.alignTo(this.defenseButton, 0.5f, 0.5f, this.context, 0.5f, 0.42f);
        DrawUtil.alignTo(this.boxButton, 0.5f, 0.5f, this.context, 0.83500004f, 0.42f);
        this.backButton.setPosition(0.5f, 1.0f, 0.1f * this.context.getWidth(), this.context.getHeight());
        this.coinPanel.setPosition(0.5f, 1.0f, 0.42f * this.context.getWidth(), this.context.getHeight());
        this.coinButton.setPosition(0.5f, 1.0f, 0.42f * this.context.getWidth(), 0.95f * this.context.getHeight());
        // The coin bar is a chain of icon, then sign, then counter, each placed just past the one
        // before, so moving the icon moves all three.
        DrawUtil.alignTo(this.coinIcon, 0.5f, 0.5f, this.coinButton, 0.3f, 0.5f);
        DrawUtil.alignTo(this.coinSign, 0.5f, 0.5f, this.coinIcon, 1.2f, 0.5f);
        DrawUtil.alignTo(this.coinCounter, 0.0f, 0.5f, this.coinSign, 1.1f, 0.5f);
        DrawUtil.alignTo(this.rushIcon, 0.5f, 0.5f, this.rushButton, 0.6f, 0.32f);
        DrawUtil.alignTo(this.defenseIcon, 0.5f, 0.5f, this.defenseButton, 0.6f, 0.32f);
        DrawUtil.alignTo(this.boxIcon, 0.5f, 0.5f, this.boxButton, 0.6f, 0.32f);
        DrawUtil.alignTo(this.rushTitle, 0.5f, 0.5f, this.rushButton, 0.5f, 0.8f);
        DrawUtil.alignTo(this.defenseTitle, 0.5f, 0.5f, this.defenseButton, 0.5f, 0.8f);
        DrawUtil.alignTo(this.boxTitle, 0.5f, 0.5f, this.boxButton, 0.5f, 0.8f);
        DrawUtil.alignTo(this.rushHintLabel, 0.0f, 0.5f, this.rushButton, 0.15f, 0.7f);
        DrawUtil.alignTo(this.defenseHintLabel, 0.0f, 0.5f, this.defenseButton, 0.15f, 0.7f);
        DrawUtil.alignTo(this.boxPriceLabel, 0.0f, 0.5f, this.boxButton, 0.15f, 0.7f);
        // The box price line chains the same way: label, then coin icon, then counter.
        DrawUtil.alignTo(this.boxCoinIcon, 0.0f, 0.5f, this.boxPriceLabel, 1.1f, 0.5f);
        DrawUtil.alignTo(this.boxPriceCounter, 0.0f, 0.5f, this.boxCoinIcon, 1.1f, 0.5f);
        DrawUtil.alignTo(this.rushLevelLabel, 0.0f, 0.5f, this.rushButton, 0.15f, 0.6f);
        DrawUtil.alignTo(this.defenseLevelLabel, 0.0f, 0.5f, this.defenseButton, 0.15f, 0.6f);
        DrawUtil.alignTo(this.boxLabel, 0.0f, 0.5f, this.boxButton, 0.15f, 0.6f);
        // Level counters start at the right edge of their labels, fraction 1.0.
        DrawUtil.alignTo(this.rushLevelCounter, 0.0f, 0.5f, this.rushLevelLabel, 1.0f, 0.5f);
        DrawUtil.alignTo(this.defenseLevelCounter, 0.0f, 0.5f, this.defenseLevelLabel, 1.0f, 0.5f);
        DrawUtil.alignTo(this.boxLabelValue, 0.0f, 0.5f, this.boxLabel, 1.0f, 0.5f);
        DrawUtil.alignTo(this.rushLockText, 0.5f, 0.5f, this.rushButton, 0.5f, 0.6f);
        DrawUtil.alignTo(this.defenseLockText, 0.5f, 0.5f, this.defenseButton, 0.5f, 0.6f);
        DrawUtil.alignTo(this.boxLockText, 0.5f, 0.5f, this.boxButton, 0.5f, 0.6f);
        DrawUtil.alignTo(this.rushLock, 0.5f, 0.5f, this.rushButton, 0.65f, 0.3f);
        DrawUtil.alignTo(this.defenseLock, 0.5f, 0.5f, this.defenseButton, 0.65f, 0.3f);
        DrawUtil.alignTo(this.boxLock, 0.5f, 0.5f, this.boxButton, 0.65f, 0.3f);
        // The four stars are placed by fractions of the background, grouped near one corner
        // between 0.75 and 0.93 across and 0.8 and 0.97 up or down.
        DrawUtil.alignTo(this.starLeft, 0.5f, 0.5f, this.background, 0.75f, 0.95f);
        DrawUtil.alignTo(this.starMidRight, 0.5f, 0.5f, this.background, 0.89f, 0.97f);
        DrawUtil.alignTo(this.starMidLeft, 0.5f, 0.5f, this.background, 0.84f, 0.85f);
        DrawUtil.alignTo(this.starRight, 0.5f, 0.5f, this.background, 0.93f, 0.8f);

    }

    /**
     * Copies saved values into the counters and caches coins for the box purchase check, so call
     * this after any change to the coin total. Level counters show the stored best level plus one,
     * so a stored 0 displays as 1.
     */
    public final void refreshCounters() {
        this.coins = SaveData.getTotalCoins(this.context);
        this.coinCounter.setValue(this.coins);
        int level = SaveData.getBestRushLevel(this.context);
        this.rushLevelCounter.setValue(level + 1);
        level = SaveData.getBestDefenseLevel(this.context);
        this.defenseLevelCounter.setValue(level + 1);
    }

    /**
     * Hands touches to the button group, which reports presses back to onButton because this scene
     * is its listener.
     */
    public final void onTouch(float x, float y, MotionEvent event) {
        this.buttonGroup.onTouch(x, y, event);
    }

    /**
     * Ignored while a slide runs, so repeated presses cannot start a second slide. Shows screen 16
     * and starts a slow movingIn slide, which moves posX from the centre to 1.5 times the width.
     * It then calls setFlags and hidePanel on screen 1.
     */
    private void goBack() {
        if (this.sliding) {
            return;
        }
        this.context.showScreen(16);
        PauseScreen screen = (PauseScreen) this.context.getScreen(1);
        this.startSlide(true, false);
        screen.setFlags(false, true, false);
        screen.hidePanel();
    }

    /**
     * Shows a coin offer and sets the activity's static gameMode to "1". Both the coin button and
     * a box press without enough coins use it.
     */
    private static void requestCoins() {
        AdManager.showCoinOffer(2, "xu");
        NongTraiActivity.gameMode = "1";
    }

    @Override
    public final void onButton(ClickEvent event) {
        // Screens are fetched by index and cast on every press, so indexes 0 and 7 must hold a
        // GameScreen and a BoardScreen.
        GameScreen gameScreen = (GameScreen) this.context.getScreen(0);
        BoardScreen boardScreen = (BoardScreen) this.context.getScreen(7);
        NongTraiActivity activity = (NongTraiActivity) this.context.getActivity();
        switch (event.getId()) {
            // Defense and rush follow the same steps: set up the game screen with the saved level
            // and 0, place the item on the board with 9, show screen 21, slide this scene out
            // slowly and restart the board.
            case 4: {
                if (!this.defenseLocked) {
                    this.selectedType = LevelType.DefenseEndLess;
                    // The level passed here comes from getDefenseLevel, while the card's counter
                    // shows getBestDefenseLevel plus one.
                    gameScreen.setup(SaveData.getDefenseLevel(this.context), this.selectedType, 0);
                    boardScreen.placeItem(this.selectedType, SaveData.getDefenseLevel(this.context), 9);
                    this.context.showScreen(21);
                    this.startSlide(false, false);
                    boardScreen.restart();
                }
                break;
            }
            case 3: {
                if (!this.rushLocked) {
                    this.selectedType = LevelType.RushEndLess;
                    gameScreen.setup(SaveData.getRushLevel(this.context), this.selectedType, 0);
                    boardScreen.placeItem(this.selectedType, SaveData.getRushLevel(this.context), 9);
                    this.context.showScreen(21);
                    this.startSlide(false, false);
                    boardScreen.restart();
                }
                break;
            }
            case 2: {
                ModeSelectScene.requestCoins();
                break;
            }
            case 1: {
                this.goBack();
                break;
            }
            case 5: {
                if (!this.boxLocked) {
                    // Opening the box costs 700 coins; without enough coins the purchase is offered instead
                    if (this.coins >= 700) {
                        GameScreen screen = (GameScreen) this.context.getScreen(0);
                        // Box play uses level 3, the OpenBox type and 700 as the third argument,
                        // then switches straight to screen 0 and marks the activity as in game.
                        screen.setup(3, LevelType.OpenBox, 700);
                        this.context.showScreen(0);
                        ((NongTraiActivity) this.context.getActivity()).setInGame(true);
                    } else {
                        ModeSelectScene.requestCoins();
                    }
                }
            }
        }
        // The click sound plays after every press, locked cards included.
        activity.setSoundLevel(com.bestsgames.nongtraivuive.R.raw.button_2);
    }

    /**
     * Sets the starting posX and speed for a slide and stamps lastTime, so the first updateSlide
     * measures from now. Slow slides start at the centre, half the width, with speed 0. Fast ones
     * start off screen, at -0.5 or 1.5 times the width, with speed 0.1.
     */
    public final void startSlide(boolean slidingIn, boolean accelerate) {
        this.sliding = true;
        this.fastSlide = accelerate;
        if (slidingIn) {
            this.movingIn = true;
            this.movingOut = false;
            if (this.fastSlide) {
                this.posX = -this.context.getWidth() * 0.5f;
            } else {
                this.posX = this.context.getWidth() * 0.5f;
            }
        } else {
            this.movingOut = true;
            this.movingIn = false;
            if (this.fastSlide) {
                this.posX = 1.5f * this.context.getWidth();
            } else {
                this.posX = this.context.getWidth() * 0.5f;
            }
        }
        if (this.fastSlide) {
            this.slideSpeed = 0.1f;
        } else {
            this.slideSpeed = 0.0f;
        }
        this.lastTime = this.clock.getTime();
    }

    public final void updateSlide() {
        if (this.sliding) {
            long elapsed = this.clock.getTime() - this.lastTime;
            if (this.movingIn) {
                // Fast slides gain 0.02 speed per clock unit up to 5, reached about 245 units
                // after starting from 0.1. Slow ones gain 0.005 up to 1, reached after 200 units.
                if (this.fastSlide) {
                    this.slideSpeed = this.slideSpeed + 0.02f * (float) elapsed;
                    if (this.slideSpeed >= 5.0f) {
                        this.slideSpeed = 5.0f;
                    }
                } else {
                    this.slideSpeed = this.slideSpeed + 0.005f * (float) elapsed;
                    if (this.slideSpeed >= 1.0f) {
                        this.slideSpeed = 1.0f;
                    }
                }
                // Speed is updated before the move, so each step uses the new speed. With speed
                // capped at 1, a slow slide on an 800-wide screen needs at least 800 units to
                // cover its 800 of travel.
                this.posX = this.posX + (float) elapsed * this.slideSpeed;
                if (this.fastSlide) {
                    // A fast inward slide ends centred and then shows screen 9; a slow one ends at
                    // 1.5 times the width, past the right edge.
                    if (this.posX >= this.context.getWidth() * 0.5f) {
                        this.posX = this.context.getWidth() * 0.5f;
                        this.sliding = false;
                        this.movingIn = false;
                        this.context.showScreen(9);
                    }
                } else if (this.posX >= 1.5f * this.context.getWidth()) {
                    this.posX = 1.5f * this.context.getWidth();
                    this.sliding = false;
                    this.movingIn = false;
                }
            }
            // The outward slide mirrors this: posX decreases, a fast slide stops centred and shows
            // screen 9, and a slow one stops at -0.5 times the width.
            if (this.movingOut) {
                if (this.fastSlide) {
                    this.slideSpeed = this.slideSpeed + 0.02f * (float) elapsed;
                    if (this.slideSpeed >= 5.0f) {
                        this.slideSpeed = 5.0f;
                    }
                } else {
                    this.slideSpeed = this.slideSpeed + 0.005f * (float) elapsed;
                    if (this.slideSpeed >= 1.0f) {
                        this.slideSpeed = 1.0f;
                    }
                }
                this.posX = this.posX - (float) elapsed * this.slideSpeed;
                if (this.fastSlide) {
                    if (this.posX <= this.context.getWidth() * 0.5f) {
                        this.posX = this.context.getWidth() * 0.5f;
                        this.sliding = false;
                        this.movingOut = false;
                        this.context.showScreen(9);
                    }
                } else if (this.posX <= -this.context.getWidth() * 0.5f) {
                    this.posX = -this.context.getWidth() * 0.5f;
                    this.sliding = false;
                    this.movingOut = false;
                }
            }
            // lastTime advances only while sliding, which is why startSlide must reset it before
            // each new slide.
            this.lastTime = this.clock.getTime();
        }
    }

    /**
     * Back key path; behaves like the back button, including being ignored while a slide runs.
     */
    public final void onBack() {
        this.goBack();
    }

    /**
     * Stops any slide and centres the scene, then recomputes the three locks from the stars saved
     * for levels 0 to 119.
     */
    public final void reset() {
        this.sliding = false;
        this.movingIn = false;
        this.movingOut = false;
        this.posX = 0.5f * this.context.getWidth();
        // Modes unlock by the total number of stars earned over all 120 levels
        int totalStars = 0;
        int level = 0;
        while (level < 120) {
            totalStars += SaveData.getLevelStar(this.context, level);
            ++level;
        }
        // Thresholds rise per mode: with 95 stars, rush (60) and defense (90) unlock while the box
        // (100) stays locked.
        if (totalStars >= 60) {
            this.rushLocked = false;
        } else {
            this.rushLocked = true;
        }
        if (totalStars >= 90) {
            this.defenseLocked = false;
        } else {
            this.defenseLocked = true;
        }
        if (totalStars >= 100) {
            this.boxLocked = false;
        } else {
            this.boxLocked = true;
        }
    }
}
