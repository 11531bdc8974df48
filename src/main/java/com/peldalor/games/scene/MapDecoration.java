/*
 * Places one static decoration sprite on the map grid. The constructor picks the sprite from type
 * 1 to 11 and derives the position from the cell index on a 24-column grid; any other type leaves
 * sprite unset, so onDraw needs one of these types.
 */
package com.peldalor.games.scene;

import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.engine.GameContext;

import javax.microedition.khronos.opengles.GL10;

public final class MapDecoration extends Widget {
    private Effect sprite;

    private int gridIndex;

    public MapDecoration(GameContext resources, int index, int type) {
        this.gridIndex = index;

        switch (type) {
        case 1:
            sprite = resources.getSprite(2097152);
            break;
        case 2:
            sprite = resources.getSprite(2097155);
            break;
        case 3:
            sprite = resources.getSprite(2097156);
            break;
        case 4:
            sprite = resources.getSprite(2097157);
            break;

        case 5:
            sprite = resources.getSprite(2097158);
            break;

        case 6:
            sprite = resources.getSprite(2097159);
            break;

        case 7:
            sprite = resources.getSprite(2097160);
            break;
        case 8:
            sprite = resources.getSprite(2097161);
            break;
        case 9:
            sprite = resources.getSprite(2097162);
            break;

        case 10:
            sprite = resources.getSprite(2097153);
            break;

        case 11:
            sprite = resources.getSprite(2097154);
            break;
        }

        // Column is index % 24 and row is index / 24, each shifted by 4, with cells 50 by 40.
        // Index 53 gives column 5 and row 2, so posX is 50 and posY is -90, which is 10 less than
        // TreeObstacle's formula for the same cell.
        this.posX = 50 * (this.gridIndex % 24 - 4);
        this.posY = 40 * (gridIndex / 24 - 4) - 10;
    }

    @Override
    protected final void onDraw(GL10 gl) {
        sprite.draw(gl);
    }
}
