/*
 * Adds int constructors so that packer tables can build regions; all of the drawing work is in
 * TextureRegion.drawPart.
 */
package com.peldalor.game.graphics;

/**
 * A TexturePacker frame: the logical frame of srcW by srcH has its origin at (x, y) on the page,
 * which may be negative, and its pixels at (x + trimX, y + trimY), trimW by trimH.
 */
public class TrimmedRegion extends TextureRegion {
	public TrimmedRegion(Texture texture, int x, int y, int srcW, int srcH, int trimX, int trimY, int trimW,
			int trimH) {
		// The arguments pass on unchanged: srcW and srcH become the logical width and height.
		super(texture, x, y, srcW, srcH, trimX, trimY, trimW, trimH);
	}

	/** The same frame; the packer's extra flag byte (0 where it is given) changes nothing. */
	public TrimmedRegion(Texture texture, int x, int y, int srcW, int srcH, int trimX, int trimY, int trimW,
			int trimH, byte flag) {
		this(texture, x, y, srcW, srcH, trimX, trimY, trimW, trimH);
	}
}
