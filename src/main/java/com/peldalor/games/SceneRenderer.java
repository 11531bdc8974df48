/*
 * Renders the scene on the GL thread in three callbacks. A new surface sets texturing, alpha
 * blending and the vertex and texture-coordinate arrays once, then resumes the engine. A size
 * change sets the viewport and an orthographic projection. Each frame runs the engine's effect
 * queue before clearing, then updates and draws the engine and then the overlay, all under one
 * lock.
 */
package com.peldalor.games;

import android.opengl.GLSurfaceView;

import com.peldalor.game.RenderConfig;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.gameplay.AchievementScreen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the game on the GL thread: each frame it loads and unloads the queued sheets, updates and
 * draws the active scene, then the achievement overlay, which no scene switch ever shows but which
 * runs over every frame.
 */
final class SceneRenderer implements GLSurfaceView.Renderer {
	private final GameContext engine;
	private final AchievementScreen overlay;

	/**
	 * @param config the engine's own, from which it takes the scene size for a surface size
	 */
	SceneRenderer(GameContext engine, RenderConfig config, AchievementScreen overlay) {
		this.engine = engine;
		this.overlay = overlay;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// A new GL context has none of the textures of the old one.
		engine.resume();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		engine.setViewSize(width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The projection uses the engine's size read after setViewSize, not the surface's pixels,
		// so scene units stretch over the whole viewport.
		gl.glOrthof(0f, engine.getWidth(), 0f, engine.getHeight(), -1f, 1f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		engine.getEffectQueue().process(gl);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// The lock on engine keeps any thread that also synchronizes on it from changing state
		// between update and draw.
		synchronized (engine) {
			engine.update();
			overlay.onUpdate(engine);
			engine.draw(gl);
			overlay.onDraw(gl);
		}
	}
}
