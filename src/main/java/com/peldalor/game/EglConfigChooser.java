/*
 * Holds a list of EGL attribute lists built by addConfig. When GLSurfaceView asks, it returns the
 * first config that eglChooseConfig finds for those lists, in the order they were added.
 */
package com.peldalor.game;

import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Tries the added colour and depth settings in order and takes the first that the device has.
 */
public final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
	private final List<int[]> specs = new ArrayList<int[]>();

	/**
	 * @param depth 0 asks for no depth buffer, anything else for a 16-bit one
	 */
	public void addConfig(int red, int green, int blue, int depth) {
		specs.add(new int[] { EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green, EGL10.EGL_BLUE_SIZE, blue,
				EGL10.EGL_DEPTH_SIZE, depth == 0 ? 0 : 16, EGL10.EGL_NONE });
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		for (int[] spec : specs) {
			EGLConfig[] configs = new EGLConfig[1];
			int[] count = new int[1];
			// Only one config is asked for per spec; count[0] tells whether any matched, since the
			// call can succeed with none.
			if (egl.eglChooseConfig(display, spec, configs, 1, count) && count[0] > 0) {
				return configs[0];
			}
		}
		// Also reached when no spec was added, so addConfig must be called before the surface is
		// created.
		throw new IllegalArgumentException("no EGL configuration matches");
	}
}
