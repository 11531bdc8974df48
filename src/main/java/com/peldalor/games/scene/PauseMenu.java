/*
 * Draws a pause panel with three image buttons and swings the widget's rotation along a damped
 * sine. reset starts the swing, and update advances it on PauseScreen time until the amplitude
 * runs out. onTouch converts touches to local coordinates and hands them to the button group.
 * onButton opens the inventory or upgrade screen or calls AdManager.showInterstitial, and ignores
 * presses while the pause screen reports an open panel.
 */
package com.peldalor.games.scene;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.game.button.ImageButton;
import com.peldalor.game.input.ButtonGroup;
import com.peldalor.game.input.ButtonListener;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.gameplay.InventoryScreen;
import com.peldalor.games.gameplay.PauseScreen;
import com.peldalor.games.gameplay.UpgradeScreen;
import com.core.sms.AdManager;
import com.bestsgames.nongtraivuive.R;

import javax.microedition.khronos.opengles.GL10;

public final class PauseMenu extends Widget implements ButtonListener {

    private NongTraiActivity activity;
    private GameContext context;
    private Effect panel;
    private ImageButton inventoryButton, upgradeButton, adButton;
    private ButtonGroup buttonGroup;
    /**
     * amplitude scales the swing; after phase first passes pi it is replaced by reboundAmplitude
     * and then decays, and firstBounce makes that replacement happen once per reset.
     */
    private float amplitude, initialAmplitude, reboundAmplitude, phase;
    private boolean animating, firstBounce;
    private long lastTime;
    private PauseScreen pauseScreen;

    public PauseMenu(NongTraiActivity activity, PauseScreen pauseScreen,
                     GameContext context) {
        this.pauseScreen = pauseScreen;
        this.context = context;
        this.activity = activity;
        this.panel = context.getSprite(786434);
        this.panel.setAnchor(0.5F, 0.5F);

        // The widget takes the panel's size, which is the area onTouch tests against.
        this.width = this.panel.getWidth();
        this.height = this.panel.getHeight();
        setAnchor(0.2F, 0.0F);

        this.inventoryButton = createButton(786440,
                0);

        this.inventoryButton.setTouchArea(
                this.inventoryButton.getWidth() * 0.5F, this.inventoryButton
                        .getHeight(), this.inventoryButton.getWidth()
                        * 0.2F, this.inventoryButton.getHeight());

        this.upgradeButton = createButton(786446,
                4);

        this.upgradeButton.setTouchArea(
                this.upgradeButton.getWidth() * 0.3F, this.upgradeButton
                        .getHeight(), this.upgradeButton.getWidth() * 0.3F,
                this.upgradeButton.getHeight());


        // The action ids passed here (0, 4, 3) are the cases onButton switches on.
        this.adButton = createButton(786436, 3);
        ImageButton buttons[] = new ImageButton[]{
                this.inventoryButton, this.upgradeButton, this.adButton};
        this.buttonGroup = new ButtonGroup(buttons, this);
        // Sets the starting swing state and lastTime before any update can run.
        reset();
        DrawUtil.alignTo(this.panel, 0.5F, 0.05F, this, 0.5F, 0.0F);

        // Button positions are fractions of the panel, not of the screen.
        DrawUtil.alignTo(this.inventoryButton, 0.5F, 0.5F, this.panel,
                0.64F, 0.88F);
        DrawUtil.alignTo(this.upgradeButton, 0.5F, 0.5F, this.panel,
                0.6F, 0.6F);

        DrawUtil.alignTo(this.adButton, 0.5F, 0.5F, this.panel,
                0.68F, 0.32F);
    }

    // The pressed image follows the normal one in the resource ids
    private ImageButton createButton(int resId, int action) {
        return new ImageButton(this.context.getSprite(resId),
                this.context.getSprite(resId + 1), action);
    }

    public final void update() {
        if (this.animating) {
            // Damped swing: after half a period the amplitude drops and decays
            long deltaTime = this.pauseScreen.getTime() - this.lastTime;
            // Phase starts at pi/2 and grows 0.015 per time unit, so it passes pi after about 105
            // units. The amplitude then drops from 100 to 20 and falls 0.015 per unit, reaching
            // zero about 1333 units later.
            this.phase += (float) deltaTime * 0.015F;
            if (this.phase >= 3.141592653589793D) {

                if (this.firstBounce) {
                    this.amplitude = this.reboundAmplitude;
                    this.firstBounce = false;
                }

                this.amplitude -= (float) deltaTime * 0.015F;
            }

            if (this.amplitude <= 0.0F) {
                this.animating = false;
            }
            // At reset values, sin(pi/2) = 1 and amplitude 100 give 0.01 * 100 * 90 = 90, so the
            // first update replaces the 120 set by reset; the frame that ends the swing still
            // writes rotation from the last amplitude.
            float deltaAngle = 0.01F
                    * (FloatMath.sin(this.phase) * this.amplitude);

            this.rotation = (deltaAngle * 90.0F);
            this.lastTime = this.pauseScreen.getTime();
        }
    }

    @Override
    public final void onButton(ClickEvent button) {
        // Once this check passes, the click sound plays for any button id, including ids with no
        // case.
        if (!this.pauseScreen.isPanelOpen()) {
            NongTraiActivity activity = (NongTraiActivity) this.context
                    .getActivity();
            switch (button.getId()) {
                case 0: {
                    this.context.showScreen(15);
                    this.pauseScreen.resetPanel();
                    InventoryScreen inventory = (InventoryScreen) this.context
                            .getScreen(
                                    8);
                    inventory.refreshInventory();
                    break;
                }
                // Unlike case 0, this path does not call resetPanel; it configures upgrade screen
                // 9 and pause screen 1 after switching to screen 17.
                case 4: {
                    this.context.showScreen(17);
                    UpgradeScreen upgrade = (UpgradeScreen) this.context
                            .getScreen(9);
                    PauseScreen pause = (PauseScreen) this.context
                            .getScreen(1);
                    upgrade.refreshUpgrade();
                    upgrade.setUpgradeMode(false);
                    pause.setFlags(true, false, false);
                    break;
                }

                case 3: {
                    AdManager.showInterstitial();
                    break;
                }
            }
            activity.setSoundLevel(R.raw.button_1);
        }
    }

    public final boolean onTouch(float x, float y, MotionEvent touch) {
        // The button group sees every touch, even outside the panel; the bounds check only decides
        // the return value.
        x = toLocalX(x);
        y = toLocalY(y);
        this.buttonGroup.onTouch(x, y, touch);
        // Edges count as inside, so a point at exactly width or height returns true.
        if ((x > this.width) || (x < 0.0F) || (y > this.height)
                || (y < 0.0F)) {
            return false;
        }
        return true;
    }

    public final void reset() {
        this.animating = true;
        this.firstBounce = true;
        this.rotation = 120.0F;
        this.reboundAmplitude = 20.0F;
        this.initialAmplitude = 100.0F;
        this.amplitude = this.initialAmplitude;
        this.phase = ((float) Math.PI / 2.0F);
        // Reading lastTime here means the first update's delta starts at this reset.
        this.lastTime = this.pauseScreen.getTime();
    }

    @Override
    protected final void onDraw(GL10 gl) {
        // The panel is drawn first so the buttons appear on top of it.
        this.panel.draw(gl);
        this.inventoryButton.draw(gl);
        this.upgradeButton.draw(gl);
        this.adButton.draw(gl);
    }
}
