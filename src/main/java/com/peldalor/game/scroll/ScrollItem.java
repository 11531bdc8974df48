/*
 * Tap callback of a scroller item, which must also be a Widget.
 */
package com.peldalor.game.scroll;

/**
 * An item of a Scroller; items are widgets. onClick runs when the item is tapped.
 */
public interface ScrollItem {
	void onClick();
}
