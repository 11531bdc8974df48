package com.peldalor.games.level;

import com.peldalor.games.model.Item;

/**
 * A weapon read from level data, with its indexes and ammunition.
 *
 */
public final class WeaponEntry {
	/**
	 * Both arrays are kept by reference. weapon may be null.
	 */
	public WeaponEntry(Item qixie, int[] indexes, int[] ammunition) {
		this.weapon = qixie;
		this.indexes = indexes;
		this.ammunition = ammunition;
	}
	public Item weapon;
	public int[] indexes;
	public int[] ammunition;
}
