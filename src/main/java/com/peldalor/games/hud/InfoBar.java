/*
 * Coin readout for the battle HUD, laid out in a fixed 130 by 40 box: two icons and a digit
 * counter are placed by fractions of that box. refresh copies the game screen's coin count into
 * the counter, and onDraw draws both icons and then the counter, so the digits paint over them.
 */
package com.peldalor.games.hud;

import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.graphics.sprite.ColorRect;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.number.Counter;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.gameplay.GameScreen;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the current coin count.
 */
public final class InfoBar extends Widget {
  private int score;
  private GameScreen game;
  /** The leading icon and the trailing icon framing the score readout. */
  private Effect icon;
  private Effect iconRight;

  /** Readout of the live score total. */
  private Counter countText;
  /** Blue backing rect; created but not drawn. */
  private ColorRect debugBar;

  public InfoBar(final GameScreen game, final GameContext c) {
    this.game = game;

    width = 130.0F;
    height = 40.0F;

    icon = c.getSprite(2883587);
    icon.setAnchor(0.5F, 0.5F);
    DrawUtil.alignTo(icon, 0.5F, 0.5F, this, 0.15F, 0.5f);

    // The spacing argument is derived from the icon: a tenth of its width, negated, so a 40-wide
    // icon gives -4.
    countText = new Counter(
        c.getImageSet(2883588),
        0.1F * -icon.getWidth(),
        10);
    countText.setAnchor(0, 0.5F);
    DrawUtil.alignTo(countText, 0, 0.5F, this, 0.43F, 0.5f);

    iconRight = c.getSprite(2883589);
    iconRight.setAnchor(0.5F, 0.5F);
    DrawUtil.alignTo(iconRight, 0, 0.5F, this, 0.29F, 0.5f);

    debugBar = new ColorRect(width, height, -16776961);
    debugBar.setSize(width, height);
  }

  public final void refresh() {

    // The readout changes only here, so it shows the count from the last refresh call until
    // refresh runs again.
    score = game.getCoins();

    countText.setValue(score);

  }

  @Override
  protected final void onDraw(final GL10 gl) {

    icon.draw(gl);
    iconRight.draw(gl);
    countText.draw(gl);

  }

}
