/*
 * Owns one GL texture name. load creates it and uploads the pixels once, bind uploads a drawing
 * bitmap again when it is dirty, unload deletes the name, and invalidate forgets it after a lost
 * context. An id of 0 means not loaded, since GL never hands out 0 as a name.
 */
package com.peldalor.game.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * One GL texture page. Its pixels come from an image source, or from a bitmap that the engine draws
 * into (the text buffer); such a page is uploaded again whenever it is marked dirty.
 */
public final class Texture {
	public final float width;
	public final float height;
	private final ImageSource source;
	private Bitmap bitmap;
	private boolean dirty;
	private int id;

	public Texture(ImageSource source, float width, float height) {
		this.source = source;
		this.width = width;
		this.height = height;
	}

	public int getId() {
		return id;
	}

	/** Makes the page's pixels this bitmap, which the engine keeps drawing into. */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		dirty = true;
	}

	public void markDirty() {
		dirty = true;
	}

	public void load(GL10 gl, Context context) {
		// Loading a page that is already loaded does nothing, so EffectQueue may call it freely.
		if (id == 0) {
			int[] ids = new int[1];
			gl.glGenTextures(1, ids, 0);
			id = ids[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			// Clamping stops samples at the page's edges from wrapping to the opposite side.
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			if (bitmap == null) {
				Bitmap decoded = source.decode(context);
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, decoded, 0);
				// Asset pixels are freed after upload, so reloading after a lost context decodes
				// the file again.
				decoded.recycle();
			} else {
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
				// A drawn bitmap is kept, and later markDirty calls make bind upload it again.
				dirty = false;
			}
		}
	}

	public void unload(GL10 gl) {
		if (id != 0) {
			gl.glDeleteTextures(1, new int[] { id }, 0);
			id = 0;
		}
	}

	/** Forgets the GL name after the GL context was lost; the next load makes a new one. */
	public void invalidate() {
		id = 0;
	}

	/** Binds the page for drawing; false while it is not loaded. */
	public boolean bind(GL10 gl) {
		if (id == 0) {
			return false;
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
		// Uploads happen at bind, so many markDirty calls between draws cost a single upload.
		if (dirty && bitmap != null) {
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			dirty = false;
		}
		return true;
	}
}
