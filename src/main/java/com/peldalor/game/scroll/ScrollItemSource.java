package com.peldalor.game.scroll;

/**
 * Marks the owner of a scroller's items.
 */
public interface ScrollItemSource {
}
