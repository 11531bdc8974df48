/*
 * Holds one level task as four public fields, set once by the constructor and read elsewhere.
 */
package com.peldalor.games.level;

import com.peldalor.games.model.ObjectType;

/**
 * One task of a level: kill or use target things of the type, or keep target of them alive, for a
 * reward in coins.
 */
public final class GameObject {
	public ObjectType type;
	/**
	 * The count to reach. AdController writes it in place of the "@" in the task's label.
	 */
	public int target;
	/** True: keep target of them alive. False: kill or use target of them. */
	public boolean keep;
	public int reward;

	public GameObject(ObjectType type, int target, boolean keep, int reward) {
		this.type = type;
		this.target = target;
		this.keep = keep;
		this.reward = reward;
	}
}
