/*
 * Stand-in for the device's GL surface (a Robolectric shadow of android.opengl.GLSurfaceView): it
 * keeps the renderer that the activity sets instead of starting a GL thread, so that the host can
 * drive the renderer's callbacks itself.
 */
package com.peldalor.games.host;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class GLSurfaceViewStandIn extends ShadowGLSurfaceView {
	private GLSurfaceView.Renderer renderer;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	/**
	 * The chooser and, below, the render mode are ignored, whereas GLSurfaceView applies both to
	 * its GL thread.
	 */
	@Implementation
	protected void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser chooser) {
	}

	@Implementation
	protected void setRenderMode(int renderMode) {
	}

	public GLSurfaceView.Renderer getRenderer() {
		return renderer;
	}
}
