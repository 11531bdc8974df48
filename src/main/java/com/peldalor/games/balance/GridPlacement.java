package com.peldalor.games.balance;

import com.peldalor.games.model.AnimalState;

/**
 * Plain holder for one grid cell and the kind placed on it. The fields stay public and mutable.
 */
public final class GridPlacement {
	/**
	 * 构造一个网格点对象。
	 * @param mX 网格点的 X坐标。
	 * @param mY 网格点的 Y坐标。
	 * @param giType 网格点上放置的 物体类型。
	 */
	public GridPlacement(int mX, int mY, AnimalState giType) {
		column = mX;
		row = mY;
		kind = giType;
	}
	public int column;
	public int row;
	public AnimalState kind;
}
