/*
 * Plain settings that a Scroller reads on every use, so a change takes effect at once.
 */
package com.peldalor.game.scroll;

/**
 * Settings of a Scroller, made by Scroller.createConfig.
 */
public class ScrollConfig {
	public float viewWidth;
	public float viewHeight;
	public float itemWidth;
	public float itemHeight;
	public float spacing;
	/** After a fling the row stops with an item at the start. */
	public boolean snapToItem;
	/** Fling speed cap, units a second. */
	public float maxVelocity = 1000f;
	/** Share of the fling speed kept after each tenth of a second. */
	public float friction = 0.6f;
	/**
	 * Space before the first item and after the last; a drag may also pull the row past its ends
	 * by these amounts.
	 */
	public float startMargin;
	public float endMargin;
}
