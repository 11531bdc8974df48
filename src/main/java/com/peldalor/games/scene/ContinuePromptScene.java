/*
 * Shows the prompt that appears when a run ends, in one of two forms picked from the game screen's
 * stage type. For the two endless stage types, showPrompt fades out a banner and then fades in a
 * panel that offers five more lives for coins, with two choice items. For any other stage it fades
 * in a dimmer behind a banner and two items. showPrompt must run before update, since it picks the
 * branch and stamps the start time that update measures from. onDraw draws whichever set that
 * branch chose, and the caller supplies the click items and handles their events.
 */
package com.peldalor.games.scene;

import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.graphics.sprite.ColorRect;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.text.TextOptions;
import com.peldalor.game.text.TextStyle;
import com.peldalor.game.text.label.TextLabel;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.games.Fonts;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.gameplay.ResultsScreen;
import com.peldalor.games.level.LevelType;

import javax.microedition.khronos.opengles.GL10;

public final class ContinuePromptScene extends Widget {
    private Effect panel;
    private Effect panelTitle;
    private Effect banner;
    private TextLabel messageLabel;
    private ColorRect dimmer;
    /**
     * Alpha of the panel, its message and the two endless choice items; it climbs from 0 to 1 only
     * after the banner is half faded.
     */
    private float fadeIn;
    private GameContext context;
    /**
     * Set by showPrompt and read by update and onDraw to decide which of the two prompt forms
     * runs.
     */
    private boolean endless;
    /**
     * Alpha of the banner and the two row items in the endless form, falling from 1 to 0.
     */
    private float fadeOut;
    /**
     * Becomes true once fadeOut reaches 0.5; until then the panel stays undrawn and fadeIn stays
     * at 0.
     */
    private boolean panelShown;
    /**
     * Clock reading at the last showPrompt or update, so each update advances its fades only by
     * the time since the previous call.
     */
    private long lastTime;
    private ClickEvent crossItem;
    private ClickEvent starScrollItem;
    private ClickEvent infinityItem;
    private ClickEvent gameOverItem;
    /**
     * Used only as the time source through getTime.
     */
    private ResultsScreen clock;
    private GameScreen gameScreen;

    public ContinuePromptScene(ResultsScreen clock, GameScreen gameScreen, GameContext context,
                               ClickEvent crossItem, ClickEvent starScrollItem, ClickEvent infinityItem, ClickEvent gameOverItem) {
        this.context = context;
        this.clock = clock;
        this.gameScreen = gameScreen;
        this.crossItem = crossItem;
        this.starScrollItem = starScrollItem;
        this.infinityItem = infinityItem;
        this.gameOverItem = gameOverItem;
        this.panel = context.getSprite(0x130002);
        this.panel.setAnchor(0.5f, 0.5f);
        this.panelTitle = context.getSprite(0x130001);
        this.panelTitle.setAnchor(0.5f, 0.5f);
        this.banner = context.getSprite(0x130000);
        this.banner.setAnchor(0.5f, 0.5f);
        TextOptions st = new TextOptions();
        st.setWordWrap(true);
        // Wrapping at 0.7 of the panel width keeps the message inside the panel however many
        // digits the price has.
        st.setMaxWidth(0.7f * this.panel.getWidth());
        this.messageLabel = context.getTextFactory().createLabel(new TextStyle(Fonts.FontStyle,
                24, 0xFF75401E), st);
        this.messageLabel.setAnchor(0.5f, 0.5f);
        this.dimmer = new ColorRect(context.getWidth(), context.getHeight(), 0xA0000000);
        this.dimmer.setSize(context.getWidth(), context.getHeight());
        DrawUtil.alignTo(this.messageLabel, 0.5f, 0.5f, this.panel, 0.5f, 0.5f);
        // The two row items sit at 0.4 and 0.6 of the screen width. The title and the endless
        // choices are placed relative to the panel, so the panel has to be positioned before them.
        DrawUtil.alignTo(this.starScrollItem, 0.5f, 0.5f, context, 0.4f, 0.4f);
        DrawUtil.alignTo(this.crossItem, 0.5f, 0.5f, context, 0.6f, 0.4f);
        DrawUtil.alignTo(this.banner, 0.5f, 0.5f, context, 0.5f, 0.5f);
        DrawUtil.alignTo(this.panel, 0.5f, 0.5f, context, 0.5f, 0.5f);
        DrawUtil.alignTo(this.panelTitle, 0.5f, 0.5f, this.panel, 0.5f, 0.75f);
        DrawUtil.alignTo(this.infinityItem, 0.5f, 0.5f, this.panel, 0.3f, 0.2f);
        DrawUtil.alignTo(this.gameOverItem, 0.5f, 0.5f, this.panel, 0.7f, 0.2f);
    }

    public final void showPrompt() {
        // Only the two endless stage types get the coins-for-lives panel; every other stage gets
        // the dimmed banner with two items.
        if (this.gameScreen.getStage() == LevelType.DefenseEndLess || this.gameScreen.getStage() == LevelType.RushEndLess) {
            this.endless = true;
            this.fadeOut = 1.0f;
            this.panelShown = false;
            this.fadeIn = 0.0f;
            // All four items start hidden; update makes the two panel choices visible only when
            // fadeIn reaches 1.
            this.crossItem.visible = false;
            this.starScrollItem.visible = false;
            this.infinityItem.visible = false;
            this.gameOverItem.visible = false;
            // The price grows with the level value: a level value of 4 gives (4 + 1) * 100 = 500
            // coins.
            int price = (this.gameScreen.getLevelValue() + 1) * 100;
            this.messageLabel.setText("Use " + price + " coins to gain 5 lives\uff1f");
            this.lastTime = this.clock.getTime();
            // Re-centred after setText because the new text can change the label's wrapped size.
            DrawUtil.alignTo(this.messageLabel, 0.5f, 0.5f, this.panel, 0.5f, 0.5f);
            DrawUtil.alignTo(this.banner, 0.5f, 0.5f, this.context, 0.5f, 0.5f);
        } else {
            this.endless = false;
            this.crossItem.visible = true;
            this.starScrollItem.visible = true;
            this.infinityItem.visible = false;
            this.gameOverItem.visible = false;
            // The widget's own alpha drives the dimmer fade, and starting both at 0 makes the
            // first frame fully clear.
            this.alpha = 0.0f;
            this.dimmer.setColor(0.0f, 0.0f, 0.0f, this.alpha);
            this.lastTime = this.clock.getTime();
            // In this form the banner sits higher, at 0.65 of the height, above the two items
            // placed at 0.4.
            DrawUtil.alignTo(this.banner, 0.5f, 0.5f, this.context, 0.5f, 0.65f);
        }
    }

    public final void update() {
        if (this.endless) {
            // The banner fades out first; the panel starts fading in once the banner is half transparent
            long elapsed = this.clock.getTime() - this.lastTime;
            // fadeOut drops 0.001 per clock unit, so the banner goes from 1 to 0 over 1000 units
            // and the panel starts showing at unit 500.
            this.fadeOut -= 0.001f * (float) elapsed;
            if (this.fadeOut <= 0.5f) {
                this.panelShown = true;
            }
            if (this.fadeOut <= 0.0f) {
                this.fadeOut = 0.0f;
            }
            this.banner.alpha = this.fadeOut;
            this.crossItem.alpha = this.fadeOut;
            this.starScrollItem.alpha = this.fadeOut;
            if (this.panelShown) {
                // fadeIn grows only after panelShown, so it reaches 1 about 1000 units later,
                // roughly 1500 units after showPrompt.
                this.fadeIn += 0.001f * (float) elapsed;
                if (this.fadeIn >= 1.0f) {
                    this.fadeIn = 1.0f;
                    this.infinityItem.visible = true;
                    this.gameOverItem.visible = true;
                }
            }
            this.panel.alpha = this.fadeIn;
            this.infinityItem.alpha = this.fadeIn;
            this.gameOverItem.alpha = this.fadeIn;
            this.messageLabel.alpha = this.fadeIn;
            this.lastTime = this.clock.getTime();
        } else {
            // alpha rises 0.002 per clock unit. The dimmer follows it but is capped at 0.5,
            // reached after 250 units, while alpha itself stops at 1 after 500.
            this.alpha = (float) ((double) this.alpha + 0.002 * (double) (this.clock.getTime() - this.lastTime));
            if (this.alpha >= 0.5f) {
                this.dimmer.setColor(0.0f, 0.0f, 0.0f, 0.5f);
            } else {
                this.dimmer.setColor(0.0f, 0.0f, 0.0f, this.alpha);
            }
            if (this.alpha >= 1.0f) {
                this.alpha = 1.0f;
            }
            this.lastTime = this.clock.getTime();
        }
    }

    /**
     * Re-applies the constructor layout for a new screen size. The panel is aligned before the
     * title and choices placed relative to it, and the banner and message take the positions that
     * match the current stage type.
     */
    public final void resize(GameContext context) {
        this.dimmer.setSize(context.getWidth(), context.getHeight());
        DrawUtil.alignTo(this.starScrollItem, 0.5f, 0.5f, context, 0.4f, 0.4f);
        DrawUtil.alignTo(this.crossItem, 0.5f, 0.5f, context, 0.6f, 0.4f);
        DrawUtil.alignTo(this.panel, 0.5f, 0.5f, context, 0.5f, 0.5f);
        DrawUtil.alignTo(this.panelTitle, 0.5f, 0.5f, this.panel, 0.5f, 0.75f);
        DrawUtil.alignTo(this.infinityItem, 0.5f, 0.5f, this.panel, 0.3f, 0.2f);
        DrawUtil.alignTo(this.gameOverItem, 0.5f, 0.5f, this.panel, 0.7f, 0.2f);
        if (this.gameScreen.getStage() == LevelType.DefenseEndLess || this.gameScreen.getStage() == LevelType.RushEndLess) {
            DrawUtil.alignTo(this.messageLabel, 0.5f, 0.5f, this.panel, 0.5f, 0.5f);
            DrawUtil.alignTo(this.banner, 0.5f, 0.5f, context, 0.5f, 0.5f);
        } else {
            DrawUtil.alignTo(this.banner, 0.5f, 0.5f, context, 0.5f, 0.65f);
        }
    }

    @Override
    protected final void onDraw(GL10 gl10) {
        // The dimmer is drawn first so everything else lies on top of it.
        this.dimmer.draw(gl10);
        if (this.endless) {
            this.banner.draw(gl10);
            // Panel and title wait for panelShown, while the message and choices are drawn every
            // frame at their fadeIn alpha, which stays 0 until then.
            if (this.panelShown) {
                this.panel.draw(gl10);
                this.panelTitle.draw(gl10);
            }
            this.messageLabel.draw(gl10);
            this.infinityItem.draw(gl10);
            this.gameOverItem.draw(gl10);
        } else {
            this.banner.draw(gl10);
            this.crossItem.draw(gl10);
            this.starScrollItem.draw(gl10);
        }
    }
}
