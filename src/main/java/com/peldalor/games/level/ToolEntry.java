package com.peldalor.games.level;

import com.peldalor.games.model.Item;

/**
 * A tool read from level data, with the indexes it is placed at.
 *
 */
public final class ToolEntry {
	/**
	 * Stores the array reference as given. tool may be null.
	 */
	public ToolEntry(Item dao, int[] indexes) {
		this.tool = dao;
		this.indexes = indexes;
	}
	public Item tool;
	public int[] indexes;
}
