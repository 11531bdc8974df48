/*
 * Scene registered under id 2 that centres a LevelSelectScene and forwards its lifecycle to it.
 * ResultsScreen resets the panel through hideResult before switching to this screen. showFailure
 * and onBack both start a panel transition, each with a different flag set.
 */
package com.peldalor.games.gameplay;

import android.view.MotionEvent;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.screen.Scene;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.scene.LevelSelectScene;
import com.bestsgames.nongtraivuive.R;

import javax.microedition.khronos.opengles.GL10;

public final class ResultScreen extends Scene {
    private LevelSelectScene resultPanel;

    public ResultScreen(GameContext engine) {
        super(2, engine);
        this.resultPanel = new LevelSelectScene(this, engine);
        this.resultPanel.setAnchor(0.5f, 0.5f);
        DrawUtil.alignTo(this.resultPanel, 0.5f, 0.5f, engine, 0.5f, 0.5f);
    }

    public final void setResult(int value) {
        this.resultPanel.setLevel(value);
    }

    @Override
    public final void onEnter(EffectQueue eQueue) {
        eQueue.load(11);
    }

    @Override
    public final void onUpdate(GameContext engine) {
        this.resultPanel.update();
    }

    @Override
    public final void onResize(GameContext engine, float x, float y) {
        DrawUtil.alignTo(this.resultPanel, 0.5f, 0.5f, engine, 0.5f, 0.5f);
        // Re-centred first, then rebound to the resized engine.
        this.resultPanel.bindContext(engine);
    }

    @Override
    public final void onButton(ClickEvent button) {
    }

    @Override
    public final void onDraw(GL10 gl10) {
        this.resultPanel.draw(gl10);
    }

    @Override
    public final boolean onTouch(float x, float y, MotionEvent motionEvent) {
        this.resultPanel.onTouch(x, y, motionEvent);
        // Unlike the pause and inventory screens, this returns the result of the base touch
        // handling after the panel has seen the event.
        return super.onTouch(x, y, motionEvent);
    }

    @Override
    public final void onLeave(EffectQueue eQueue) {
        eQueue.unload(28);
    }

    @Override
    public final void onShow(GameContext ctx) {
        super.onShow(ctx);
        ((NongTraiActivity) this.context.getActivity()).postMessage(R.id.msg_setCBAd);
        // Buttons are refreshed before the panel is rebound to the context.
        this.resultPanel.refreshButtons(ctx);
        ctx.getWidth();
        ctx.getHeight();
        this.resultPanel.bindContext(ctx);
    }

    @Override
    public final boolean onBack(GameContext ctx) {
        // Back starts a transition with the second flag set and resets the inventory screen's
        // slide (id 8 is InventoryScreen). It then switches to screen 24.
        this.resultPanel.startTransition(false, true, false, false);
        ((InventoryScreen) this.context.getScreen(8)).resetInventory();
        ctx.showScreen(24);
        return super.onBack(ctx);
    }

    public final void showFailure() {
        // Only the fourth flag is set for the failure transition.
        this.resultPanel.startTransition(false, false, false, true);
    }

    public final void hideResult() {
        this.resultPanel.reset();
    }
}
