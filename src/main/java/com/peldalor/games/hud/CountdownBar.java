package com.peldalor.games.hud;

import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.graphics.sprite.ColorRect;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.gameplay.GameScreen;

import javax.microedition.khronos.opengles.GL10;

/**
 * Depicts the elapsed time of a timed level.
 *
 * <p>The fill grows with the elapsed fraction of the allotted time; once the
 * time is up the current stage is over ({@link GameScreen#checkFinished()}).
 */
public final class CountdownBar extends Widget {
  // -------------------------------------------------------------------
  // Progress state
  // -------------------------------------------------------------------
  /** Total allotted time for the level. */
  private float duration;
  /** When the countdown started. */
  private long startMillis;
  /** Back-reference for the time queries. */
  private GameScreen game;

  /** Bar background. */
  private Effect bar;
  /** Marker moved along with the fill. */
  private Effect frame;
  /** The marker's x before the shift. */
  private float frameX;
  /** Fill scaled by the elapsed fraction. */
  private Effect fill;
  /** Blue backing rect; created but not drawn. */
  @SuppressWarnings("unused")
  private ColorRect debugBar;

  /**
   * Size comes from the bar image's width and the marker image's height.
   */
  public CountdownBar(final GameScreen game, final GameContext c) {
    this.game = game;

    bar = c.getSprite(2883612);
    frame = c.getSprite(2883613);
    width = bar.getWidth();
    height = frame.getHeight();

    bar.setAnchor(1, 0.5F);
    DrawUtil.alignTo(bar, 1, 0.5F, this, 1, 0.3f);

    fill = c.getSprite(2883611);
    fill.setAnchor(1, 0.5F);
    DrawUtil.alignTo(fill, 1, 0.5F, this, 0.97f, 0.3f);

    frame.setAnchor(0.5F, 0.5F);
    DrawUtil.alignTo(frame, 1, 0.5F, this, 1, 0.5f);
    frameX = frame.posX;

    debugBar = new ColorRect(width, height, -16776961);
    debugBar.setSize(width, height);
  }

  public final void update() {
    // Fraction of the duration elapsed: 15000 of 60000 gives 0.25, scaling the fill to a quarter
    // and offsetting the marker by -0.25 times the fill width.
    float interval = (game.getTime() - startMillis) / duration;

    // Once the fraction reaches 1, every later call invokes onStageFinished again and holds the
    // fraction at 1.
    if (interval >= 1) {
      game.checkFinished();
      interval = 1;
    }
    fill.setScale(interval, 1);

    frame.posX = frameX + interval * -fill.getWidth();
  }

  /**
   * Must run before update; until then duration is 0 and the division gives infinity or NaN.
   */
  public final void start() {
    this.duration = game.getLevelDuration();
    startMillis = game.getTime();
  }

  @Override
  protected final void onDraw(final GL10 gl) {
    bar.draw(gl);
    fill.draw(gl);
    frame.draw(gl);
  }

}
