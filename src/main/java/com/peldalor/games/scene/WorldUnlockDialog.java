/*
 * A confirmation dialog with a translucent full-screen dimming rectangle, a centred panel, two
 * text labels, a lock icon and a coin counter. A ButtonGroup holds the yes and no buttons and
 * reports clicks to onButton. Yes calls plantSelected on the owner, no calls stopHarvest, and both
 * play the button sound; confirm runs both calls in turn. resize repeats the layout against new
 * screen sizes and is the only place that positions the coin counter.
 */
package com.peldalor.games.scene;

import android.graphics.Color;

import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.sprite.ColorRect;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.graphics.number.Counter;
import com.peldalor.game.text.TextStyle;
import com.peldalor.game.text.label.TextLabel;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.game.button.ImageButton;
import com.peldalor.game.input.ButtonGroup;
import com.peldalor.game.input.ButtonListener;
import com.peldalor.games.Fonts;
import com.peldalor.games.NongTraiActivity;
import com.bestsgames.nongtraivuive.R;

import javax.microedition.khronos.opengles.GL10;

public final class WorldUnlockDialog extends Widget implements ButtonListener {
    private ColorRect background;

    private Effect lockIcon;

    private TextLabel costLabel, unlockLabel;

    private Effect panel;

    private ImageButton yesButton, noButton;

    private Counter coinCounter;

    private ButtonGroup buttonGroup;

    private GameContext resources;

    private FarmScene owner;

    public WorldUnlockDialog(FarmScene scene, GameContext resources) {
        owner = scene;
        this.resources = resources;

        width = resources.getWidth();
        height = resources.getHeight();
        // Alpha 120 of 255 dims the scene to a bit under half black.
        background = new ColorRect(width, height, Color.argb(120, 0, 0, 0));
        background.setAnchor(0.5f, 0.5f);
        background.setSize(width, height);
        DrawUtil.alignTo(background, .5f, .5f, resources, .5f, .5f);

        panel = resources.getSprite(1835022);
        panel.setAnchor(.5f, 0.5f);
        DrawUtil.alignTo(panel, .5f, .5f, resources, 0.5f, .5f);

        // Add label
        costLabel = resources.getTextFactory().createLabel(new TextStyle(Fonts.FontStyle, 27, Color.WHITE));
        costLabel.setText("It will cost you ");

        costLabel.setAnchor(0, 0.5f);
        // Both labels start at 14% of the panel's width, at 80% and 65% of its height.
        DrawUtil.alignTo(costLabel, .0f, .5f, panel, 0.14f, 0.8f);


        // Add label
        unlockLabel = resources.getTextFactory().createLabel(new TextStyle(Fonts.FontStyle, 27, Color.WHITE));
        unlockLabel.setText("to unlock this world.");

        unlockLabel.setAnchor(0, 0.5f);
        DrawUtil.alignTo(unlockLabel, .0f, .5f, panel, 0.14f, 0.65f);

        // Yes or no button
        yesButton = createButton(1835030, YESINDEX);
        yesButton.setAnchor(0.5f, 0.5f);
        DrawUtil.alignTo(yesButton, 0.5f, 0.5f, panel, 0.3f, 0.25f);

        // Cancel button
        noButton = createButton(1835023, NOINDEX);
        noButton.setAnchor(0.5f, 0.5f);
        DrawUtil.alignTo(noButton, 0.5f, 0.5f, panel, 0.7f, 0.25f);

        // lock icon
        lockIcon = resources.getSprite(2883587);
        lockIcon.setAnchor(0.5f, 0.5f);
        // lockIcon sits just after the end of costLabel, so it follows the text length.
        DrawUtil.alignTo(lockIcon, .0f, .5f, costLabel, 1f, 0.5f);

        // Unlike the other parts, coinCounter is positioned only by resize.
        coinCounter = new Counter(resources.getImageSet(2883588), 0.1f * -lockIcon.getWidth(), 10);
        coinCounter.setAnchor(.0f, 0.5f);
        
        ImageButton[] buttonArr = { yesButton, noButton };

        // The group reports clicks to this dialog, with each button's index as the event id.
        buttonGroup = new ButtonGroup(buttonArr, this);

    }

    /**
     * Creates a button from two consecutive textures.
     * 
     * @param textureId
     * @param index
     * @return the button
     */
    private ImageButton createButton(int textureId, int index) {
        // index becomes the ClickEvent id that onButton matches against YESINDEX and NOINDEX.
        ImageButton button = new ImageButton(resources.getSprite(textureId), resources.getSprite(textureId + 1),
                index);

        return button;
    }
    
    /**
     * Same as pressing yes and then no, but without playing the sound.
     */
    public final void confirm() {
        owner.plantSelected();
        owner.stopHarvest();
    }
    
    /**
     * These ids must differ, since onButton tells the buttons apart by them alone.
     */
    private static final int YESINDEX = 1;

    private static final int NOINDEX = 2;

    @Override
    protected final void onDraw(GL10 gl) {
    }

    public final void resize(GameContext resources) {
        this.resources = resources;
        width = resources.getWidth();
        height = resources.getHeight();

        // The dialog is centre-anchored like its background and panel.
        setAnchor(.5f, .5f);
        // Background
        background.setSize(width, height);
        // The layout order matters: the panel is placed first, then the labels against it, then
        // lockIcon against costLabel and coinCounter against lockIcon.
        DrawUtil.alignTo(background, .5f, .5f, resources, .5f, .5f);

        // Panel
        DrawUtil.alignTo(panel, .5f, .5f, resources, 0.5f, .5f);
        DrawUtil.alignTo(costLabel, .0f, .5f, panel, 0.14f, 0.8f);
        DrawUtil.alignTo(unlockLabel, .0f, .5f, panel, 0.14f, 0.65f);
        // Buttons
        DrawUtil.alignTo(yesButton, 0.5f, 0.5f, panel, 0.3f, 0.25f);
        DrawUtil.alignTo(noButton, 0.5f, 0.5f, panel, 0.7f, 0.25f);

        DrawUtil.alignTo(lockIcon, .0f, .5f, costLabel, 1f, 0.5f);
        DrawUtil.alignTo(coinCounter, .0f, .5f, lockIcon, 1f, 0.5f);
    }

    @Override
    public final void onButton(ClickEvent event) {
        // Ids that match neither case do nothing here, but the sound below still plays.
        switch (event.getId()) {
        case YESINDEX:
            owner.plantSelected();

            break;
        case NOINDEX:
            owner.stopHarvest();

            break;
        }
        ((NongTraiActivity) resources.getActivity()).setSoundLevel(R.raw.button_1);
    }

}
