/*
 * Scene registered under id 11 that forwards its lifecycle to a GameBoardScene. The board is reset
 * on show, advanced on hide, finished on back and started through showRetry. onEnter and onLeave
 * queue no effects.
 */
package com.peldalor.games.gameplay;

import android.view.MotionEvent;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.screen.Scene;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.games.scene.GameBoardScene;

import javax.microedition.khronos.opengles.GL10;

public final class ShopScreen extends Scene {
    private GameBoardScene board;

    public ShopScreen(GameScreen gameScreen, GameContext context) {
        super(11, context);
        // The board gets both this screen and the game screen it was created with.
        this.board = new GameBoardScene(this, gameScreen, context);
    }

    @Override
    public final void onEnter(EffectQueue eQueue) {
    }

    @Override
    public final void onUpdate(GameContext engine) {
        this.board.update();
    }

    @Override
    public final void onResize(GameContext engine, float x, float y) {
        this.board.resize(engine);
    }

    @Override
    public final void onButton(ClickEvent button) {
    }

    @Override
    public final void onDraw(GL10 gl10) {
        this.board.draw(gl10);
    }

    @Override
    public final boolean onTouch(float x, float y, MotionEvent motionEvent) {
        this.board.onTouch(x, y, motionEvent);
        // The board sees the touch first; the base scene's answer is returned.
        return super.onTouch(x, y, motionEvent);
    }

    @Override
    public final void onLeave(EffectQueue eQueue) {
    }

    @Override
    public final void onShow(GameContext engine) {
        super.onShow(engine);
        this.board.reset();
    }

    @Override
    public final void onHide(GameContext engine) {
        super.onHide(engine);
        this.board.advance();
    }

    @Override
    public final boolean onBack(GameContext engine) {
        // Finished before the base back handling runs.
        this.board.finish();
        return super.onBack(engine);
    }

    public final void showRetry() {
        // Starts the board with the first flag set and the second clear.
        this.board.start(true, false);
    }
}
