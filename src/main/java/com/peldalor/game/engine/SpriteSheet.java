/*
 * Groups texture pages and the regions cut from them. EffectQueue calls load, unload and
 * invalidate on the GL thread, and the loaded flag tells it which one is needed. Region and page
 * lookups index the arrays directly, so an index past the end throws.
 */
package com.peldalor.game.engine;

import android.content.Context;

import com.peldalor.game.graphics.Texture;
import com.peldalor.game.graphics.TextureRegion;

import javax.microedition.khronos.opengles.GL10;

/**
 * A set of regions on one or more texture pages. Its id is its slot in the EffectQueue, and region
 * r of sheet s is the sprite id (s << 16) | r.
 */
public class SpriteSheet {
	private final Context context;
	private final int id;
	private final Texture[] pages;
	private final TextureRegion[] regions;
	private boolean loaded;

	public SpriteSheet(Context context, int id, Texture[] pages, TextureRegion[] regions) {
		this.context = context;
		this.id = id;
		this.pages = pages;
		this.regions = regions;
	}

	public int getId() {
		return id;
	}

	public TextureRegion getRegion(int index) {
		return regions[index];
	}

	public Texture getPage(int index) {
		return pages[index];
	}

	public boolean isLoaded() {
		return loaded;
	}

	void load(GL10 gl) {
		for (Texture page : pages) {
			page.load(gl, context);
		}
		// Set only after every page has loaded; if one page's decode throws, the flag stays false.
		loaded = true;
	}

	void unload(GL10 gl) {
		for (Texture page : pages) {
			page.unload(gl);
		}
		loaded = false;
	}

	/** The GL context was lost with the sheet's textures. */
	void invalidate() {
		for (Texture page : pages) {
			page.invalidate();
		}
		// Unlike unload, this makes no GL call, since the textures went with the old context.
		loaded = false;
	}
}
