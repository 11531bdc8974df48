package com.peldalor.games.balance;

/**
 * 地图地形的方向
 */
public enum Direction {
	/**
	 * 静态状态下的方向。
	 */
	Null,
	/**
	 * 向右运动的方向。
	 */
	Right, 
	/**
	 * 向左运动的方向。
	 */
	Left, 
	/**
	 * 向上运动的方向。
	 */
    Up, 
    /**
     * 向下运动的方向。
     */
    Down, 
    /**
     * 右上运动的方向。
     */
    Right_Up, 
    /**
     * 右下运动的方向。
     */
    Right_Down,
    /**
     * 左下运动的方向。
     */
    Left_Down, 
    /**
     * 左上运动的方向。
     */
    Left_Up,
}
