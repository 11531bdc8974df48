/*
 * Supplies the item count and the items that Scroller.layout reads.
 */
package com.peldalor.game.scroll;

/**
 * Hands a Scroller its items.
 */
public interface ScrollSource {
	int getItemCount();

	ScrollItem getItem(int index);
}
