/*
 * Holds only an asset path; decode opens and decodes the asset on every call, and Texture.load
 * recycles the bitmap after upload.
 */
package com.peldalor.game.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where a texture page's pixels come from; they are decoded only when the page is loaded.
 */
public final class ImageSource {
	private final String assetPath;

	private ImageSource(String assetPath) {
		this.assetPath = assetPath;
	}

	public static ImageSource fromAsset(String assetPath) {
		return new ImageSource(assetPath);
	}

	public Bitmap decode(Context context) {
		try {
			InputStream in = context.getAssets().open(assetPath);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				// The stream is closed whether decoding returns or throws.
				in.close();
			}
		} catch (IOException e) {
			// A missing asset becomes an unchecked exception, raised on the GL thread that loads
			// the page.
			throw new IllegalStateException("missing image " + assetPath, e);
		}
	}
}
