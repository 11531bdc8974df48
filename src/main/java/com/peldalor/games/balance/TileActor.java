/*
 * A base map widget with a tile position (column, row), an ObjectType and a HitBox. Its update,
 * draw, solid, dead and speed hooks are empty defaults. The static helpers turn a tile index into
 * pixel coordinates.
 */
package com.peldalor.games.balance;

import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.games.model.HitBox;
import com.peldalor.games.model.ObjectType;
import javax.microedition.khronos.opengles.GL10;

public class TileActor extends Widget {

	public int column;
	public ObjectType kind;
	public int row;
	public HitBox type;

	// The map is 24 tiles wide, offset by 4 tiles on each axis
	public static float tileToX(int tile) {
		return (float)(tile % 24 - 4) * 50.0F;
	}

	/**
	 * For example, tile 100 is row 4 and column 4, which gives x = 0 and y = 0.
	 */
	public static float tileToY(int tile) {
		return (float)(tile / 24 - 4) * 40.0F;
	}

	public void update() {
	}

	@Override
	protected void onDraw(GL10 gl) {
	}

	public boolean isSolid() {
		return false;
	}

	public boolean isDead() {
		return false;
	}

	public float getSpeed() {
		return 0.0F;
	}

	public HitBox getType() {
		return this.type;
	}
}
