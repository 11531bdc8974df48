/*
 * Computes the scene size from the surface size for GameContext.setViewSize; the height is always
 * the design height.
 */
package com.peldalor.game;

/**
 * How the scene units map onto the surface. Mode 0 keeps the design height of 480 units and gives
 * the scene the width that the surface's aspect ratio asks for.
 */
public final class RenderConfig {
	public static final float DESIGN_WIDTH = 800f;
	public static final float DESIGN_HEIGHT = 480f;

	private final byte mode;

	public RenderConfig(byte mode) {
		this.mode = mode;
	}

	public float sceneWidth(int viewWidth, int viewHeight) {
		if (mode != 0 || viewWidth <= 0 || viewHeight <= 0) {
			return DESIGN_WIDTH;
		}
		// For example, a 1280 by 720 surface gives 480 * 1280 / 720 ≈ 853.3 units wide; any other
		// mode, or a zero size, keeps 800.
		return DESIGN_HEIGHT * viewWidth / viewHeight;
	}

	public float sceneHeight(int viewWidth, int viewHeight) {
		return DESIGN_HEIGHT;
	}
}
