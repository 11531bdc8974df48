/*
 * Places a hen house on one cell of a 24-column grid, marks that cell as holding food, and keeps
 * the list of Critter hens that belong to it. The constructor derives the house position and five
 * nest spots from the cell index and the sprite sizes. It then spawns the starting hens unless the
 * stage is the special defense map. update() advances the hens, while the house body, roof, front
 * and hen markers each have their own draw method, so the caller chooses the layer order. feedHen,
 * moveHen, addHen, killHen and cleanup all work on the same hens list by index.
 */
package com.peldalor.games.scene;

import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.StageController;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.enemy.Critter;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.model.AnimalState;
import com.peldalor.games.model.CellKind;
import com.peldalor.games.model.HitBox;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.model.PieceState;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/** Chuồng gà */
public final class HenHouse extends TileActor {

	private GameScreen clock;
	private CellGrid grid;

	private GameContext view;
	private LevelType mapKind;

	public int index;
	public PieceState state;

	public Effect house;

	private float originX;
	private float originY;
	private float offsetX;
	private float offsetY;
	private ArrayList hens = new ArrayList();
	private float[][] nestSpots;

	private Effect henSprite;
	private Effect baseSprite;
	private Effect specialBaseSprite;
	private Effect lidSprite;
	private Effect frontSprite;
	private Effect roofSprite;

	public HenHouse(LevelType stageId, GameScreen state, CellGrid grid, GameContext view,
			int cell, int animalCount) {
		this.clock = state;
		this.grid = grid;
		this.view = view;
		this.mapKind = stageId;
		this.index = cell;
		this.state = PieceState.Normal;

		type = new HitBox(ObjectType.HenHouse);

		henSprite = view.getSprite(655361);
		baseSprite = view.getSprite(655360);
		specialBaseSprite = view.getSprite(1507328);
		lidSprite = view.getSprite(1507329);
		frontSprite = view.getSprite(1507330);
		roofSprite = view.getSprite(1507331);
		if (stageId == LevelType.SpecialDefenseMap)
			house = specialBaseSprite;
		else
			house = baseSprite;

		// Cell index to world position: the column is cell % 24 and the row is cell / 24, both
		// shifted by 4, on a 50 by 40 tile. Cell 53 gives column 5 and row 2, so the origin is
		// (50, -80).
		originX = 50.0F * (cell % 24 - 4);
		originY = 40.0F * (cell / 24 - 4);
		// Centers the house sprite inside its 50 by 40 tile; a 40-wide sprite gets offsetX 5.
		offsetX = 0.5F * (50.0F - house.getWidth());
		offsetY = 0.5F * (40.0F - house.getHeight());
		posX = originX + offsetX;
		posY = originY + offsetY;
		grid.getCells()[cell].kind = CellKind.HAS_FOOD;

		// There are five nest spots, so hen indices run from 0 to 4. Spots 0, 3 and 4 share a row
		// at posY plus half a hen height and step 0.6 hen widths apart from one base x. Spots 1
		// and 2 sit at posY plus a full hen height, 0.6 hen widths apart, from a base 0.24 hen
		// widths further along x.
		nestSpots = new float[5][2];
		nestSpots[0][0] = (posX + 0.4F * (house.getWidth() - 1.8F * henSprite.getWidth()) + 0.6F * (1.0F * henSprite.getWidth()));
		nestSpots[0][1] = (posY + 0.5F * henSprite.getHeight());
		nestSpots[1][0] = (posX + 0.4F * (house.getWidth() - 1.2F * henSprite.getWidth()) + 0.6F * (0.0F * henSprite.getWidth()));
		nestSpots[1][1] = (posY + henSprite.getHeight());
		nestSpots[2][0] = (posX + 0.4F * (house.getWidth() - 1.2F * henSprite.getWidth()) + 0.6F * (1.0F * henSprite.getWidth()));
		nestSpots[2][1] = (posY + henSprite.getHeight());
		nestSpots[3][0] = (posX + 0.4F * (house.getWidth() - 1.8F * henSprite.getWidth()) + 0.6F * (0.0F * henSprite.getWidth()));
		nestSpots[3][1] = (posY + 0.5F * henSprite.getHeight());
		nestSpots[4][0] = (posX + 0.4F * (house.getWidth() - 1.8F * henSprite.getWidth()) + 0.6F * (2.0F * henSprite.getWidth()));
		nestSpots[4][1] = (posY + 0.5F * henSprite.getHeight());
		if (stageId != LevelType.SpecialDefenseMap) {
			spawnHens(state, view, animalCount);
		}
		this.column = 3;
	}

	// Phương thức này đóng vai trò bổ trợ cho phương thức khởi tạo tạo các đàn gà cho con
	private void spawnHens(GameScreen state, GameContext view, int animalCount) {
		// Hen e starts on nest spot e, so animalCount must not exceed five, the number of nest
		// spots.
		for (int e = 0; e < animalCount; e++) {
			hens.add(new Critter(state, view, e, nestSpots[e][0], nestSpots[e][1], false));
		}
	}

	/** Phương thức cho phép gà con ăn */
	public final int feedHen(ObjectType animalType) {
		int fed = -1;
		// Walks the hens in order and hits only those still InCell. For any type but Gorilla it
		// stops at the first such hen. A Gorilla hits every InCell hen, and the index of the last
		// one is returned. The result is -1 when no hen was InCell.
		for (int i = 0; i < hens.size(); i++) {
			if (((Critter) hens.get(i)).state != AnimalState.InCell)
				continue;
			((Critter) hens.get(i)).onHitBy(animalType);
			fed = i;
			if (animalType != ObjectType.Gorilla) {
				return fed;
			}
		}
		return fed;
	}

	@Override
	public final void update() {
		for (int i = 0; i < hens.size(); i++) {
			((Critter) hens.get(i)).update();
		}
	}

	/** Phương thức này cho phép di chuyển gà con */
	public final void moveHen(float x, float y, int henIndex) {
		// Only a Lost hen is released to the given point; a hen in any other state is left as it
		// is.
		if (((Critter) hens.get(henIndex)).state == AnimalState.Lost) {
			((Critter) hens.get(henIndex)).release(x, y);
		}
	}

	/** Thêm đàn gà cho con */
	public final void addHen(StageController stageView, float x, float y, int henIndex) {
		// The new hen takes the nest spot of henIndex and starts its hog move from (x, y). It is
		// added to this house's list and also registered with the stage as an actor.
		Critter hen = new Critter(clock, view, henIndex, nestSpots[henIndex][0],
				nestSpots[henIndex][1], true);
		hen.startHog(x, y);
		hens.add(hen);
		stageView.addActor(hen);
	}

	@Override
	public final void draw(GL10 gl) {
		// Draws only the house body. On the special defense map the body is shifted by a quarter
		// of its height, the same offset that drawFront and getSpeed use.
		gl.glPushMatrix();
		gl.glTranslatef(posX, posY, 0);
		if (mapKind == LevelType.SpecialDefenseMap) {
			gl.glTranslatef(0, 0.25F * house.getHeight(), 0);
		}
		house.draw(gl);
		gl.glPopMatrix();
	}

	/** Phương thức này cho phép tìm đàn gà cho ăn */
	public final int countFed() {
		int fedCount = 0;
		for (int i = 0; i < hens.size(); i++) {
			if (((Critter) hens.get(i)).isAlive()) {
				fedCount++;
			}
		}
		return fedCount;
	}

	/** Dọn những con gà bị chết */
	public final void cleanup() {
		// Drops every hen whose isAlive() is false; stepping i back keeps the hen that slides into
		// slot i from being skipped. The survivors are then reset to their cell, so indices taken
		// before cleanup no longer match.
		for (int i = 0; i < hens.size(); i++) {
			if (!((Critter) hens.get(i)).isAlive()) {
				hens.remove(i);
				i--;
			}
		}

		for (int i = 0; i < hens.size(); i++) {
			((Critter) hens.get(i)).resetToCell();
		}
	}

	/**
	 * Only sets the state; the hen stays in the list until cleanup() removes it, if isAlive() then
	 * reports false.
	 */
	public final void killHen(int henIndex) {
		((Critter) hens.get(henIndex)).state = AnimalState.Death;
	}

	public final void drawHens(GL10 gl) {
		for (int i = 0; i < hens.size(); i++) {
			// Markers are drawn only for hens that have left their cell.
			if (((Critter) hens.get(i)).state != AnimalState.InCell)
				((Critter) hens.get(i)).drawHogMarker(gl);
		}
	}

	/**
	 * Returns the live list itself, so a caller that changes it changes this house's hens.
	 */
	public final ArrayList getHens() {
		return hens;
	}

	public final void drawRoof(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(posX, posY, 0.0F);
		// Centers the roof over the house and shifts it by a quarter of the house height, less 15%
		// of the height difference. The second translate removes both extra offsets, so the lid
		// lands at posX and posY plus a quarter of the house height, the same spot drawFront uses.
		gl.glTranslatef(-(roofSprite.getWidth() - house.getWidth()) * 0.5F, 0.25F
				* house.getHeight() - (house.getHeight() - roofSprite.getHeight()) * 0.15F, 0);
		roofSprite.draw(gl);
		gl.glTranslatef((roofSprite.getWidth() - house.getWidth()) * 0.5F, (house.getHeight() - roofSprite
				.getHeight()) * 0.15F, 0);
		lidSprite.draw(gl);
		gl.glPopMatrix();
	}

	public final void drawFront(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(posX, posY, 0);
		gl.glTranslatef(0, 0.25F * house.getHeight(), 0);
		frontSprite.draw(gl);
		gl.glPopMatrix();
	}

	@Override
	public final float getSpeed() {
		// Returns posY plus a quarter of the house height, the same offset used by drawFront and
		// by the special-map body.
		return posY + 0.25F * house.getHeight();
	}
}
