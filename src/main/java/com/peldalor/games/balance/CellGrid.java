/*
 * Keeps a fixed pool of 480 DecorSprite cells, one per map tile index. Callers use it to mark
 * Flower tiles and to scatter random motion on up to 15 non-road cells. They can also show every
 * cell or set all kinds back to NORMAL, and getCells exposes the array directly.
 */
package com.peldalor.games.balance;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.model.CellKind;
import com.peldalor.games.level.LevelInfo;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.level.MapObjectType;
import java.util.Random;

public final class CellGrid {

	/**
	 * The cell index is also the index into the LevelInfo arrays passed to markFlowers and
	 * placeMines, so those arrays must line up with it.
	 */
	private DecorSprite[] cells = new DecorSprite[480];
	private Random random = new Random();

	public CellGrid(GameContext context) {
		super();
		this.initCells(context);
	}

	private void initCells(GameContext context) {
		for(int index = 0; index < 480; ++index) {
			this.cells[index] = new DecorSprite(context, index);
		}
	}

	/**
	 * Iterates over tiles.length, not the pool size, so tiles must hold no more than 480 entries.
	 */
	public final void markFlowers(LevelInfo[] tiles) {
		for(int index = 0; index < tiles.length; ++index) {
			if(tiles[index].type == MapObjectType.Flower) {
				this.cells[index].goingRight = true;
			}
		}
	}

	/**
	 * Cells holding LAND_MINE or SHOU_JIA are reset to NORMAL and all direction flags are cleared.
	 */
	public final void placeMines(LevelInfo[] levelInfo, LevelType levelType) {
		for(int index = 0; index < this.cells.length; ++index) {
			if(this.cells[index].kind == CellKind.LAND_MINE || this.cells[index].kind == CellKind.SHOU_JIA) {
				this.cells[index].kind = CellKind.NORMAL;
			}

			this.cells[index].goingRight = false;
			this.cells[index].goingLeft = false;
		}
		if(levelType != LevelType.SpecialDefenseMap) {
			for(int i = 0; i < 15; ++i) {
				// Draws may repeat or land on ineligible cells, so anywhere from 0 to 15 cells get
				// randomizeMotion.
				int index = this.random.nextInt(this.cells.length);
				if(this.cells[index].kind == CellKind.NORMAL) {
					if(levelInfo[index].type != MapObjectType.Road) {
						this.cells[index].randomizeMotion();
					}
				}
			}
		}
	}

	public final DecorSprite[] getCells() {
		return this.cells;
	}

	public final void revealAll() {
		int i = 0;

		while(true) {
			if(i >= this.cells.length) {
				return;
			}

			this.cells[i].visible = true;
			++i;
		}
	}

	public final void resetAll() {
		int i = 0;

		while(true) {
			if(i >= this.cells.length) {
				return;
			}

			this.cells[i].kind = CellKind.NORMAL;
			++i;
		}
	}
}
