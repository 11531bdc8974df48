/*
 * Finds a route across a 20-row by 24-column cell map with a greedy best-first search. resetGrid
 * builds one node per cell from the CellGrid and marks impassable cells and the outer border
 * inactive. findPath scores each node by its Manhattan distance to the goal and expands the open
 * stack with the closest node kept on top. getNeighbors records each node's parent cell index,
 * buildPath follows those indices back from the goal, and flipGrid then mirrors the grid into
 * flippedGrid. Cells are addressed throughout as row * 24 + column.
 */
package com.peldalor.games.model;

import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.DecorSprite;

import java.lang.reflect.Array;
import java.util.Stack;

public final class PathFinder {
	/**
	 * Indexed [row][column]; a node's count is its row, total its column, deaths its cell index
	 * and rank the cell index of its parent, or -1 until one is assigned.
	 */
	LevelProgress[][] grid = (LevelProgress[][]) null;
	/**
	 * Holds the same node objects as grid with the row order reversed; it is refreshed at the end
	 * of each findPath.
	 */
	LevelProgress[][] flippedGrid = (LevelProgress[][]) null;

	LevelProgress startNode;
	LevelProgress goalNode;
	private int[] path;
	private CellGrid tileMap;

	/**
	 * Indexed by cell index and reloaded on every resetGrid, so the next search sees any change to
	 * the CellGrid's cells.
	 */
	DecorSprite[] tiles;

	public PathFinder(CellGrid CellGrid, int start, int end) {
		tileMap = CellGrid;
		
		// Both arrays are 20 rows by 24 columns, which matches the 24 used to split cell indices
		// into row and column.
		grid = (LevelProgress[][]) Array
				.newInstance(LevelProgress.class, 20, 24);
		flippedGrid = (LevelProgress[][]) Array.newInstance(
				LevelProgress.class, 20, 24);

		// findPath resets the nodes again before it searches, so this first reset only prepares
		// the grid.
		resetGrid(start, end);
	}
	
	// Walks back from the goal to the start through the recorded parent indices.
	private Stack buildPath() {
		LevelProgress it = goalNode;
		Stack pathStack = new Stack();

		// A neighbor is the parent when its cell index equals the current node's rank. The start
		// node itself is never pushed, and a goal the search never reached has no parent.
		while (it != this.startNode && it.rank != -1) {
			// getNeighbors here also gives a parent to any neighbor whose rank is still -1.
			LevelProgress[] neighbors = getNeighbors(it);

			for (int i = 0; i < neighbors.length; i++) {
				if ((neighbors[i] == null)
						|| (neighbors[i].deaths != it.rank))
					continue;
				pathStack.push(it);
				it = neighbors[i];

				break;
			}
		}

		// The goal sits at the bottom and the node next to the start sits on top.
		return pathStack;
	}

	// Reorders the stack so the node closest to the goal ends up on top.
	private static void sortByDistance(Stack paramStack) {
		int i = 0;
		LevelProgress[] arrayOfForwardPath = new LevelProgress[paramStack
				.size()];

		for (int j = paramStack.size(); i < j; i++) {
			// Popping fills the array starting from the old top.
			arrayOfForwardPath[i] = (LevelProgress) paramStack.pop();
		}
		// A swap happens whenever a later entry has a larger best, so the array ends up ordered
		// from largest to smallest distance; bests 3, 7, 5 become 7, 5, 3.
		for (i = 0; i < arrayOfForwardPath.length - 1; i++) {
			for (int k = i + 1; k < arrayOfForwardPath.length; k++) {
				if (arrayOfForwardPath[i].best >= arrayOfForwardPath[k].best) {
					continue;
				}
				LevelProgress localForwardPath = arrayOfForwardPath[i];
				arrayOfForwardPath[i] = arrayOfForwardPath[k];
				arrayOfForwardPath[k] = localForwardPath;
			}
		}
		// Pushing in that order leaves the smallest distance, here 3, on top, so the next pop
		// takes the node closest to the goal.
		for (i = 0; i < arrayOfForwardPath.length; i++) {
			paramStack.push(arrayOfForwardPath[i]);
		}
	}

	// Diagonal moves are blocked when both adjacent orthogonal cells are impassable.
	private LevelProgress[] getNeighbors(LevelProgress paramForwardPath) {
		LevelProgress[] neighbors = new LevelProgress[8];

		neighbors[0] = (paramForwardPath.total != 0 ? grid[paramForwardPath.count][paramForwardPath.total - 1] : null); // left
		neighbors[1] = (paramForwardPath.total != grid[0].length - 1 ? grid[paramForwardPath.count][paramForwardPath.total + 1] : null); // right
		neighbors[2] = (paramForwardPath.count != 0 ? grid[(paramForwardPath.count - 1)][paramForwardPath.total] : null); // top
		neighbors[3] = (paramForwardPath.count != grid.length - 1 ? grid[(paramForwardPath.count + 1)][paramForwardPath.total] : null); // bottom
		// The blocking test reads each tile kind through the orthogonal neighbors' deaths values,
		// which are their positions in tiles.
		neighbors[4] = ((tiles[(grid[(paramForwardPath.count - 1)][paramForwardPath.total].deaths)].kind == CellKind.NO_WAY) && (tiles[(grid[paramForwardPath.count][(paramForwardPath.total - 1)].deaths)].kind == CellKind.NO_WAY) ? null : (paramForwardPath.total != 0) && (paramForwardPath.count != 0) ? grid[(paramForwardPath.count - 1)][(paramForwardPath.total - 1)] : null); // top left
		neighbors[5] = ((tiles[(grid[(paramForwardPath.count - 1)][paramForwardPath.total].deaths)].kind == CellKind.NO_WAY) && (tiles[(grid[paramForwardPath.count][(paramForwardPath.total + 1)].deaths)].kind == CellKind.NO_WAY) ? null : (paramForwardPath.total != grid[0].length - 1) && (paramForwardPath.count != 0) ? grid[(paramForwardPath.count - 1)][(paramForwardPath.total + 1)] : null); // top right
		neighbors[6] = ((tiles[(grid[(paramForwardPath.count + 1)][paramForwardPath.total].deaths)].kind == CellKind.NO_WAY) && (tiles[(grid[paramForwardPath.count][(paramForwardPath.total - 1)].deaths)].kind == CellKind.NO_WAY) ? null : (paramForwardPath.count != grid.length - 1) && (paramForwardPath.total != 0) ? grid[(paramForwardPath.count + 1)][(paramForwardPath.total - 1)] : null); // bottom left
		neighbors[7] = ((tiles[(grid[paramForwardPath.count][(paramForwardPath.total + 1)].deaths)].kind == CellKind.NO_WAY) && (tiles[(grid[(paramForwardPath.count + 1)][paramForwardPath.total].deaths)].kind == CellKind.NO_WAY) ? null : (paramForwardPath.count != grid.length - 1) && (paramForwardPath.total != grid[0].length - 1) ? grid[(paramForwardPath.count + 1)][(paramForwardPath.total + 1)] : null); // bottom right

		// Each neighbor still without a parent gets this node's cell index as its rank, so the
		// first node to reach a cell becomes its parent; inactive cells are returned too and are
		// dropped only when findPath pops them.
		for (int i = 0; i < neighbors.length; i++) {
			if ((neighbors[i] == null) || (neighbors[i].rank != -1))
				continue;
			neighbors[i].rank = paramForwardPath.deaths;
		}

		return neighbors;
	}

	// Copies the grid upside down into flippedGrid.
	private void flipGrid() {
		// Row i lands in row 19 - i, so row 0 goes to row 19; only references are copied, so both
		// grids share the same nodes and labels.
		int i = 0;
		int j = 20;
		int k = 0;
		int m = 24;

		while (i < j) {
			for (int n = k; n < m; n++) {
				flippedGrid[(19 - i)][n] = grid[i][n];
			}
			i++;
		}
	}

	private void resetGrid(int start, int end) {
		// Nodes are rebuilt from scratch, so no rank, best or label carries over from an earlier
		// search.
		tiles = tileMap.getCells();

		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < 24; j++) {
				grid[i][j] = new LevelProgress();
				grid[i][j].active = true;
				grid[i][j].count = i;
				grid[i][j].total = j;
			}
		}

		for (int i = 0; i < tiles.length; i++) {
			if (tiles[i].kind == CellKind.NO_WAY) {
				// Cell index i maps to row i / 24 and column i % 24; index 50 is row 2, column 2.
				grid[i / 24][i % 24].active = false;
			}
		}

		// The outer ring is closed whatever the tiles say.
		for (int i = 0; i < 20; i++) {
			grid[i][0].active = false;
			grid[i][23].active = false;
		}

		for (int i = 0; i < 24; i++) {
			grid[0][i].active = false;
			grid[19][i].active = false;
		}

		startNode = grid[start / 24][start % 24];
		startNode.label = "&";
		goalNode = grid[end / 24][end % 24];
		goalNode.label = "@";

		for (int i = 0; i < grid.length; i++)
			for (int j = 0; j < grid[i].length; j++) {
				// deaths holds the cell index again (row 1, column 3 gives 27), and rank -1 means
				// no parent yet.
				grid[i][j].deaths = grid[0].length * i + j;
				grid[i][j].rank = -1;
			}
	}

	// Returns the cell indices (row * 24 + column) of the path from start to end.
	public final int[] findPath(int start, int end) {
		resetGrid(start, end);

		// A node 2 rows and 3 columns from the goal gets a best of 5.
		for (int i = 0; i < grid.length; i++)
			for (int j = 0; j < grid[i].length; j++)
				grid[i][j].best = (Math.abs(goalNode.count - grid[i][j].count) + Math
						.abs(goalNode.total - grid[i][j].total));

		// leftStack holds nodes waiting to be expanded, and rightStack holds the nodes already
		// expanded.
		Stack leftStack = new Stack();
		leftStack.push(startNode);
		Stack rightStack = new Stack();

		
		while (leftStack.size() != 0) {
			LevelProgress it = (LevelProgress) leftStack.pop();

			if (it == goalNode)
				break;
			// Inactive nodes can be pushed as neighbors, but they are dropped here without being
			// expanded or entering the closed stack.
			if (!it.active) {
				continue;
			}

			LevelProgress[] neighbors = getNeighbors(it);

			for (int n = 0; n < neighbors.length; n++) {
				if (neighbors[n] == null) {
					continue;
				}
				// Stack.search returns -1 when the node is absent. A new node goes onto the open
				// stack, and a node that is already open only causes a re-sort.
				if ((leftStack.search(neighbors[n]) == -1)
						&& (rightStack.search(neighbors[n]) == -1)) {
					leftStack.push(neighbors[n]);
				} else if (leftStack.search(neighbors[n]) != -1) {
					sortByDistance(leftStack);
				} else {
					// A closed node is reopened only when its distance is below that of the closed
					// stack's current top; the closed stack is then sorted, and its closest node,
					// which need not be this neighbor, moves back to open.
					if (neighbors[n].best >= ((LevelProgress) rightStack.peek()).best) {
						continue;
					}
					sortByDistance(rightStack);
					leftStack.push((LevelProgress) rightStack.pop());
				}

			}

			rightStack.push(it);
			// Re-sorting after each expansion puts the open node nearest the goal on top for the
			// next pop.
			sortByDistance(leftStack);
		}

		Stack pathStack = buildPath();
		// The start cell is not included.
		path = new int[pathStack.size()];

		// Popping from the top fills the array from its end, so path[0] is the goal; if the
		// parents lead 27, 26, 25 and the start is 25, the result is {27, 26}.
		for (int i = pathStack.size() - 1; i >= 0; i--) {
			LevelProgress aNode = (LevelProgress) pathStack.pop();
			aNode.label = "%";
			grid[aNode.count][aNode.total] = aNode;
			path[i] = (aNode.total + aNode.count * 24);
		}

		flipGrid();

		return path;
	}



}
