/*
 * Scene registered under id 8 that wraps a FarmScene panel and forwards update, resize, draw and
 * touch callbacks to it. Back-key handling branches on the panel's state. In its last branch it
 * hands control to screen 15 and starts the pause screen's panel. Other screens reach the panel
 * through the public reset and refresh methods.
 */
package com.peldalor.games.gameplay;

import android.view.MotionEvent;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.screen.Scene;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.scene.FarmScene;
import com.bestsgames.nongtraivuive.R;

import javax.microedition.khronos.opengles.GL10;

public final class InventoryScreen extends Scene {
    private FarmScene inventoryPanel;

    public InventoryScreen(GameContext engine) {
        super(8, engine);
        this.inventoryPanel = new FarmScene(this, engine);
    }

    public final void setSlot(int index) {
        this.inventoryPanel.addCoins(index);
    }

    @Override
    public final void onEnter(EffectQueue eQueue) {
        eQueue.load(28);
    }

    @Override
    public final void onUpdate(GameContext engine) {
        this.inventoryPanel.update();
    }

    @Override
    public final void onResize(GameContext engine, float x, float y) {
        this.inventoryPanel.resize(engine);
    }

    @Override
    public final void onButton(ClickEvent button) {
    }

    @Override
    public final void onDraw(GL10 gl10) {
        this.inventoryPanel.draw(gl10);
    }

    @Override
    public final boolean onTouch(float x, float y, MotionEvent motionEvent) {
        this.inventoryPanel.handleTouch(x, y, motionEvent);
        // Always reports the touch as handled, whatever the panel did with it.
        return true;
    }

    @Override
    public final void onLeave(EffectQueue eQueue) {
        eQueue.unload(34);
    }

    @Override
    public final void onShow(GameContext ctx) {
        super.onShow(ctx);
        ((NongTraiActivity) this.context.getActivity()).postMessage(R.id.msg_setCBAd);
        this.inventoryPanel.refreshPlots();
    }

    @Override
    public final boolean onBack(GameContext gameEngine) {
        // A locked panel skips all of this screen's own back handling; a harvesting one only stops
        // the harvest, leaving this screen in place.
        if (this.inventoryPanel.isLocked()) {
            return super.onBack(gameEngine);
        }
        if (this.inventoryPanel.isHarvesting()) {
            this.inventoryPanel.stopHarvest();
            return super.onBack(gameEngine);
        }
        // Switches to screen 15 and halts the panel. Then it calls showPanel on the screen with id
        // 1, which is a PauseScreen, to start its zoom-out.
        this.context.showScreen(15);
        this.inventoryPanel.stopAll();
        ((PauseScreen) this.context.getScreen(1)).showPanel();
        return super.onBack(gameEngine);
    }

    public final void resetInventory() {
        // Called from ResultScreen.onBack before it switches screens.
        this.inventoryPanel.startSlide(false, true);
    }

    public final void refreshInventory() {
        this.inventoryPanel.resetStop();
    }

    public final void closeInventory() {
        this.inventoryPanel.reset();
    }
}
