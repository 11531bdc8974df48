/*
 * Scene registered under id 1 that centres a MainMenuScene on screen and forwards its lifecycle to
 * it. The panel's HUD is reset both when the screen shows and when it hides. Other screens drive
 * the panel through resetPanel, showPanel and hidePanel; InventoryScreen calls showPanel when it
 * leaves on back.
 */
package com.peldalor.games.gameplay;

import android.view.MotionEvent;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.screen.Scene;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.scene.MainMenuScene;

import javax.microedition.khronos.opengles.GL10;

public final class PauseScreen extends Scene {
    private MainMenuScene pausePanel;

    public PauseScreen(GameContext engine, NongTraiActivity activity) {
        super(1, engine);
        this.pausePanel = new MainMenuScene(activity, this, engine);
        this.pausePanel.setAnchor(0.5f, 0.5f);
        // Anchor 0.5 and alignment 0.5 put the panel's centre on the screen centre; onResize
        // redoes this and rebinds the engine.
        DrawUtil.alignTo(this.pausePanel, 0.5f, 0.5f, engine, 0.5f, 0.5f);
    }

    @Override
    public final void onEnter(EffectQueue eQueue) {
        // Five effect loads are queued on every entry; nothing is unloaded on leave.
        eQueue.load(12);
        eQueue.load(18);
        eQueue.load(28);
        eQueue.load(2);
        eQueue.load(1);
    }

    @Override
    public final void onUpdate(GameContext engine) {
        this.pausePanel.update();
    }

    @Override
    public final void onResize(GameContext engine, float x, float y) {
        DrawUtil.alignTo(this.pausePanel, 0.5f, 0.5f, engine, 0.5f, 0.5f);
        this.pausePanel.bindEngine(engine);
    }

    @Override
    public final void onButton(ClickEvent button) {
    }

    @Override
    public final void onDraw(GL10 gl10) {
        this.pausePanel.draw(gl10);
    }

    public final void setFlags(boolean binding, boolean sound, boolean pause) {
        // The second transition flag is fixed at false; the three arguments fill the other
        // positions.
        this.pausePanel.startTransition(binding, false, sound, pause);
    }

    @Override
    public final boolean onTouch(float x, float y, MotionEvent motionEvent) {
        this.pausePanel.onTouch(x, y, motionEvent);
        // Touches are always consumed here.
        return true;
    }

    @Override
    public final void onLeave(EffectQueue eQueue) {
    }

    @Override
    public final void onShow(GameContext engine) {
        super.onShow(engine);
        this.pausePanel.resetHud();
    }

    @Override
    public final void onHide(GameContext engine) {
        super.onHide(engine);
        this.pausePanel.resetHud();
    }

    @Override
    public final boolean onBack(GameContext engine) {
        // Returning false leaves back unhandled.
        return false;
    }

    public final void resetPanel() {
        this.pausePanel.startZoomIn();
    }

    public final boolean isPanelOpen() {
        return this.pausePanel.isActive();
    }

    public final void showPanel() {
        this.pausePanel.startZoomOut();
    }

    public final void hidePanel() {
        // Same call that onShow and onHide make.
        this.pausePanel.resetHud();
    }
}
