/*
 * Shows the screen's bonus charge count in a 130 by 40 widget: a sprite, a frame and a digit
 * counter aligned at fixed fractions of its box, drawn in that order. update copies
 * getBonusCharges into the counter each frame, and reset shows zero until the next update.
 */
package com.peldalor.games.hud;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.number.Counter;
import com.peldalor.game.graphics.sprite.ColorRect;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.games.gameplay.GameScreen;

import javax.microedition.khronos.opengles.GL10;

public final class GaugeBar extends Widget {
    private GameScreen context;
    private ColorRect fillBar;
    private Effect fillSprite;
    private Effect frameSprite;
    private Counter barSprite;
    private int value;

    public GaugeBar(GameScreen screen, GameContext gameContext) {
        this.context = screen;
        this.width = 130.0F;
        this.height = 40.0F;
        this.fillSprite = gameContext.getSprite(2883607);
        this.fillSprite.setAnchor(0.5F, 0.5F);
        // alignTo centres the sprite at 20% of the bar's width; the counter and the frame below
        // start at 50% and 35%.
        DrawUtil.alignTo(this.fillSprite, 0.5F, 0.5F, this, 0.2F, 0.5F);
        this.barSprite = new Counter(gameContext.getImageSet(2883588), -this.fillSprite.getWidth() * 0.1F, 10);
        this.barSprite.setAnchor(0.0F, 0.5F);
        this.barSprite.setValue(0);
        DrawUtil.alignTo(this.barSprite, 0.0F, 0.5F, this, 0.5F, 0.5F);
        this.frameSprite = gameContext.getSprite(2883589);
        this.frameSprite.setAnchor(0.0F, 0.5F);
        DrawUtil.alignTo(this.frameSprite, 0.0F, 0.5F, this, 0.35F, 0.5F);
        this.fillBar = new ColorRect(this.width, this.height, -65536);
        this.fillBar.setSize(this.width, this.height);
    }

    @Override
    protected final void onDraw(GL10 gl) {
        this.fillSprite.draw(gl);
        this.frameSprite.draw(gl);
        this.barSprite.draw(gl);
    }

    public final void reset() {
        this.value = 0;
        this.barSprite.setValue(this.value);
    }

    public final void update() {
        // Reads the value fresh on every call, so the display trails the screen by at most one
        // frame.
        this.value = this.context.getBonusCharges();
        this.barSprite.setValue(this.value);
    }
}
