/*
 * Wraps a PathFinder built over the given grid and passes sample calls straight to its findPath.
 */
package com.peldalor.games.balance;

import com.peldalor.games.model.PathFinder;

public final class TrackLayout {

	private PathFinder layout;
	
	public TrackLayout( CellGrid stage, int gangs, int candidates ) {

		layout = new PathFinder( stage, gangs, candidates );
	}
	
	
	public final int[] sample( int count, int depth ) {
		
		return layout.findPath(count, depth);
	}
}
