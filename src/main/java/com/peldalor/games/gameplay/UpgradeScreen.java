/*
 * Scene registered under id 9 that centres a ModeSelectScene and forwards its lifecycle to it.
 * ResultsScreen calls refreshUpgrade before switching here, and onShow refreshes the panel's
 * counters. The helper methods give a fixed open-box price and a slot-to-item mapping.
 */
package com.peldalor.games.gameplay;

import android.view.MotionEvent;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.screen.Scene;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.scene.ModeSelectScene;
import com.bestsgames.nongtraivuive.R;

import javax.microedition.khronos.opengles.GL10;

public final class UpgradeScreen extends Scene {
    private ModeSelectScene upgradePanel;

    public UpgradeScreen(GameContext engine) {
        super(9, engine);
        this.upgradePanel = new ModeSelectScene(this, engine);
        this.upgradePanel.setAnchor(0.5f, 0.5f);
        // Aligns against the inherited context field rather than the engine parameter; onResize
        // does the same before resizing the panel.
        DrawUtil.alignTo(this.upgradePanel, 0.5f, 0.5f, this.context, 0.5f, 0.5f);
    }

    // Maps a slot index to its item id; other indices give 0.
    public final int mapIndexToItem(int index) {
        int itemId;
        // Slots 0 to 2 give consecutive ids 3 to 5 and slot 3 gives 7, so index 4 or any negative
        // index returns 0.
        switch (index) {
            case 0:
                itemId = 3;
                break;
            case 1:
                itemId = 4;
                break;
            case 2:
                itemId = 5;
                break;
            case 3:
                itemId = 7;
                break;
            default:
                itemId = 0;
                break;
        }
        return itemId;
    }

    @Override
    public final void onEnter(EffectQueue eQueue) {
        eQueue.load(18);
    }

    @Override
    public final void onUpdate(GameContext engine) {
        // Each frame only the panel's slide is advanced.
        this.upgradePanel.updateSlide();
    }

    @Override
    public final void onResize(GameContext engine, float x, float y) {
        DrawUtil.alignTo(this.upgradePanel, 0.5f, 0.5f, this.context, 0.5f, 0.5f);
        this.upgradePanel.resize(engine);
    }

    @Override
    public final void onButton(ClickEvent button) {
    }

    @Override
    public final void onDraw(GL10 gl10) {
        this.upgradePanel.draw(gl10);
    }

    public final void setUpgradeMode(boolean upgrade) {
        // The second slide flag is always true from this caller.
        this.upgradePanel.startSlide(upgrade, true);
    }

    @Override
    public final boolean onTouch(float x, float y, MotionEvent motionEvent) {
        this.upgradePanel.onTouch(x, y, motionEvent);
        return super.onTouch(x, y, motionEvent);
    }

    @Override
    public final void onLeave(EffectQueue eQueue) {
    }

    @Override
    public final void onShow(GameContext ctx) {
        super.onShow(ctx);
        ((NongTraiActivity) this.context.getActivity()).postMessage(R.id.msg_setNOAd);
        this.upgradePanel.refreshCounters();
    }

    @Override
    public final boolean onBack(GameContext ctx) {
        this.upgradePanel.onBack();
        return super.onBack(ctx);
    }

    public final int getOpenBoxPrice() {
        // Fixed price; nothing here reads saved data.
        return 700;
    }

    public final void refreshUpgrade() {
        this.upgradePanel.reset();
    }
}
