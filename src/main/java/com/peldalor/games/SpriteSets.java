/*
 * Builds each listed sprite sheet the same way. It makes one Texture from img/plist/sheet_N.png
 * with a fixed page size and a TextureRegion array sized to the highest region index plus one. A
 * run of cut calls then fills the array from 0 to its last slot, so no slot is left null. The
 * number passed to SpriteSheet matches the method and asset number. Because every region is
 * centred, regions of one size on a page all cover the same rectangle.
 */
package com.peldalor.games;

import com.peldalor.game.engine.SpriteSheet;
import com.peldalor.game.graphics.ImageSource;
import com.peldalor.game.graphics.Texture;
import com.peldalor.game.graphics.TextureRegion;
import com.peldalor.game.graphics.TrimmedRegion;

/**
 * Sprite sheets 13 to 33 and 35 to 53, which the activity does not build inline. Their atlases are
 * not in the game, so each is one placeholder page, a solid shape of its own colour, and every
 * region is a rectangle of the size that its callers show, cut from the middle of that page. Each
 * sheet has at least as many regions as the highest index its callers use, plus one.
 */
final class SpriteSets {

	/**
	 * No instance is made here; the class holds only static factories.
	 */
	private SpriteSets() {
	}

	/** Regions first to last (inclusive), each w by h units from the middle of the page. */
	private static void cut(TextureRegion[] regions, Texture page, int first, int last, int w, int h) {
		// first and last are inclusive, so a call with 3 and 8 fills six slots; a last past
		// regions.length - 1 throws ArrayIndexOutOfBoundsException after the earlier slots are
		// filled.
		for (int i = first; i <= last; i++) {
			// The origin is half the spare room, with integer division after truncating page width
			// and height to int: a 50 by 45 region on a 64 by 64 page starts at ((64 - 50) / 2,
			// (64 - 45) / 2) = (7, 9). The last four arguments pass zero offsets and w and h
			// again.
			regions[i] = new TrimmedRegion(page, ((int) page.width - w) / 2, ((int) page.height - h) / 2, w, h, 0, 0,
					w, h);
		}
	}

	/** Sheet 13: crystal and coin drops. */
	static SpriteSheet createSheet13(NongTraiActivity ctx) {
		// Each sheet has a single page, so textures[0] is the page every region refers to.
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_13.png"), 64f, 64f);

		// 18 slots for indices 0 to 17. On the 64 by 64 page a 46 by 58 crystal starts at (9, 3),
		// a 44 by 44 coin at (10, 10) and a 56 by 56 coin at (4, 4).
		TextureRegion[] regions = new TextureRegion[18];
		cut(regions, textures[0], 0, 2, 46, 58); // crystal, left
		cut(regions, textures[0], 3, 8, 44, 44); // medium coin
		// The right crystals get the same rectangle as the left ones at 0 to 2, since both are
		// centred alike.
		cut(regions, textures[0], 9, 11, 46, 58); // crystal, right
		cut(regions, textures[0], 12, 17, 56, 56); // large coin
		return new SpriteSheet(ctx, 13, textures, regions);
	}

	/** Sheet 14: stick swing, third of StickWeapon's six. */
	static SpriteSheet createSheet14(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_14.png"), 256f, 256f);

		// Four swing frames, each 140 by 120 from (58, 68) on the 256 by 256 page, so every frame
		// shows the same rectangle.
		TextureRegion[] regions = new TextureRegion[4];
		cut(regions, textures[0], 0, 3, 140, 120); // swing frames
		return new SpriteSheet(ctx, 14, textures, regions);
	}

	/** Sheet 15: eagle. */
	static SpriteSheet createSheet15(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_15.png"), 256f, 128f);

		// 12 slots on the 256 by 128 page. The 60 by 40 weapon starts at (98, 44), the 30 by 40
		// key at (113, 44), the 150 by 100 flying and gliding frames at (53, 14) and the 40 by 40
		// prize at (108, 44).
		TextureRegion[] regions = new TextureRegion[12];
		cut(regions, textures[0], 0, 3, 60, 40); // carried weapon
		cut(regions, textures[0], 4, 4, 30, 40); // key
		cut(regions, textures[0], 5, 8, 150, 100); // flying
		cut(regions, textures[0], 9, 10, 150, 100); // gliding
		cut(regions, textures[0], 11, 11, 40, 40); // prize dropped when hit
		return new SpriteSheet(ctx, 15, textures, regions);
	}

	/** Sheet 16: level result board. */
	static SpriteSheet createSheet16(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_16.png"), 1024f, 512f);

		// 25 slots for indices 0 to 24. On the 1024 by 512 page the 640 by 400 header starts at
		// (192, 56), the 560 by 400 task board at (232, 56) and the 30 by 34 lock at (497, 239).
		TextureRegion[] regions = new TextureRegion[25];
		cut(regions, textures[0], 0, 0, 640, 400); // header, the board's back
		cut(regions, textures[0], 1, 1, 400, 60); // footer
		// The paired ranges 2-3, 7-8, 10-11 and 22-23 each yield two identical rectangles.
		cut(regions, textures[0], 2, 3, 120, 60); // first/next button
		cut(regions, textures[0], 4, 5, 80, 80); // gears
		cut(regions, textures[0], 6, 6, 120, 40); // stage icon
		cut(regions, textures[0], 7, 8, 120, 60); // menu/shop button
		cut(regions, textures[0], 9, 9, 30, 34); // lock
		cut(regions, textures[0], 10, 11, 120, 60); // retry button
		cut(regions, textures[0], 12, 12, 560, 400); // task board
		cut(regions, textures[0], 13, 13, 34, 34); // reward icon
		cut(regions, textures[0], 14, 14, 120, 36); // task label
		cut(regions, textures[0], 15, 16, 50, 50); // gauge and its frame
		cut(regions, textures[0], 17, 21, 60, 60); // reward effect
		cut(regions, textures[0], 22, 23, 120, 60); // help button
		cut(regions, textures[0], 24, 24, 420, 70); // board frame
		return new SpriteSheet(ctx, 16, textures, regions);
	}

	/** Sheet 17: fox (FoxActor). */
	static SpriteSheet createSheet17(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_17.png"), 128f, 128f);

		// 40 equal 80 by 70 frames, each from (24, 29) on the 128 by 128 page.
		TextureRegion[] regions = new TextureRegion[40];
		cut(regions, textures[0], 0, 39, 80, 70); // frames
		return new SpriteSheet(ctx, 17, textures, regions);
	}

	/** Sheet 18: mode-select cards. */
	static SpriteSheet createSheet18(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_18.png"), 512f, 512f);

		// 16 slots. On the 512 by 512 page the 230 by 300 card button starts at (141, 106) and the
		// 40 by 40 star at (236, 236).
		TextureRegion[] regions = new TextureRegion[16];
		cut(regions, textures[0], 0, 0, 150, 110); // rush icon
		cut(regions, textures[0], 1, 1, 160, 40); // defense title
		cut(regions, textures[0], 2, 2, 120, 30); // hint label
		cut(regions, textures[0], 3, 3, 100, 30); // level label
		cut(regions, textures[0], 4, 4, 150, 110); // box icon
		cut(regions, textures[0], 5, 5, 160, 40); // box title
		cut(regions, textures[0], 6, 6, 150, 110); // defense icon
		cut(regions, textures[0], 7, 7, 160, 40); // rush title
		cut(regions, textures[0], 8, 9, 230, 300); // card button
		cut(regions, textures[0], 10, 10, 120, 30); // box label
		cut(regions, textures[0], 11, 11, 80, 30); // box label value
		cut(regions, textures[0], 12, 12, 60, 70); // lock
		cut(regions, textures[0], 13, 13, 200, 30); // digits 0-9
		cut(regions, textures[0], 14, 14, 100, 30); // box price label
		cut(regions, textures[0], 15, 15, 40, 40); // star
		return new SpriteSheet(ctx, 18, textures, regions);
	}

	/** Sheet 19: game-over and continue panel. */
	static SpriteSheet createSheet19(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_19.png"), 1024f, 512f);

		// Seven slots. On the 1024 by 512 page the 520 by 320 panel starts at (252, 96) and the
		// 500 by 80 banner at (262, 216).
		TextureRegion[] regions = new TextureRegion[7];
		cut(regions, textures[0], 0, 0, 500, 80); // banner
		cut(regions, textures[0], 1, 1, 300, 50); // panel title
		cut(regions, textures[0], 2, 2, 520, 320); // panel
		cut(regions, textures[0], 3, 4, 120, 60); // next button
		cut(regions, textures[0], 5, 6, 120, 60); // menu button
		return new SpriteSheet(ctx, 19, textures, regions);
	}

	/** Sheet 20: stick swing, first of StickWeapon's six. */
	static SpriteSheet createSheet20(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_20.png"), 256f, 256f);

		// Same layout as sheet 14, four 140 by 120 frames at (58, 68) on a 256 by 256 page; only
		// the asset and sheet number differ.
		TextureRegion[] regions = new TextureRegion[4];
		cut(regions, textures[0], 0, 3, 140, 120); // swing frames
		return new SpriteSheet(ctx, 20, textures, regions);
	}

	/** Sheet 21: hedgehog. */
	static SpriteSheet createSheet21(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_21.png"), 64f, 64f);

		// 35 frames, each 60 by 50 from (2, 7) on the 64 by 64 page, which leaves only two units
		// spare on each side.
		TextureRegion[] regions = new TextureRegion[35];
		cut(regions, textures[0], 0, 34, 60, 50); // frames
		return new SpriteSheet(ctx, 21, textures, regions);
	}

	/** Sheet 22: item help. */
	static SpriteSheet createSheet22(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_22.png"), 512f, 256f);

		// Five slots on the 512 by 256 page. The 300 by 160 panel starts at (106, 48), the 260 by
		// 120 hint panels at (126, 68) and the 60 by 60 spinner at (226, 98).
		TextureRegion[] regions = new TextureRegion[5];
		cut(regions, textures[0], 0, 0, 300, 160); // wall/trap panel
		cut(regions, textures[0], 1, 3, 260, 120); // hint panels
		cut(regions, textures[0], 4, 4, 60, 60); // spinner
		return new SpriteSheet(ctx, 22, textures, regions);
	}

	/** Sheet 23: hen house. */
	static SpriteSheet createSheet23(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_23.png"), 256f, 128f);

		// All four regions are 138 wide, so all share x = 59 on the 256 by 128 page. The 79-high
		// house starts at y = 24, since 49 / 2 truncates, and the 40-high lid at y = 44.
		TextureRegion[] regions = new TextureRegion[4];
		cut(regions, textures[0], 0, 0, 138, 79); // house of SpecialDefenseMap
		cut(regions, textures[0], 1, 1, 138, 40); // lid
		cut(regions, textures[0], 2, 2, 138, 50); // front
		cut(regions, textures[0], 3, 3, 138, 60); // roof
		return new SpriteSheet(ctx, 23, textures, regions);
	}

	/** Sheet 24: shrew mouse and hit effect. */
	static SpriteSheet createSheet24(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_24.png"), 128f, 128f);

		// 46 slots in three runs on the 128 by 128 page. Indices 0 to 33 and 38 to 45 are 70 by 70
		// from (29, 29); 34 to 37 are 80 by 80 from (24, 24).
		TextureRegion[] regions = new TextureRegion[46];
		cut(regions, textures[0], 0, 33, 70, 70); // shrew mouse frames
		cut(regions, textures[0], 34, 37, 80, 80); // hit effect
		cut(regions, textures[0], 38, 45, 70, 70); // crouch and stand frames
		return new SpriteSheet(ctx, 24, textures, regions);
	}

	/** Sheet 25: death animation. */
	static SpriteSheet createSheet25(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_25.png"), 128f, 128f);

		// Five 80 by 80 frames, each from (24, 24) on the 128 by 128 page.
		TextureRegion[] regions = new TextureRegion[5];
		cut(regions, textures[0], 0, 4, 80, 80); // frames
		return new SpriteSheet(ctx, 25, textures, regions);
	}

	/** Sheet 26: mouse. */
	static SpriteSheet createSheet26(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_26.png"), 64f, 64f);

		// 28 slots. The 40 by 40 marker at index 25, from (12, 12), splits the 50 by 45 frames
		// into 0 to 24 and 26 to 27, which start at (7, 9) on the 64 by 64 page.
		TextureRegion[] regions = new TextureRegion[28];
		cut(regions, textures[0], 0, 24, 50, 45); // frames
		cut(regions, textures[0], 25, 25, 40, 40); // target marker
		cut(regions, textures[0], 26, 27, 50, 45); // frames
		return new SpriteSheet(ctx, 26, textures, regions);
	}

	/** Sheet 27: wooden box. */
	static SpriteSheet createSheet27(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_27.png"), 64f, 128f);

		// Three slots on a 64 by 128 page: the 16 by 16 chip from (24, 56) and two 50 by 60 box
		// regions from (7, 34).
		TextureRegion[] regions = new TextureRegion[3];
		cut(regions, textures[0], 0, 0, 16, 16); // chip
		cut(regions, textures[0], 1, 2, 50, 60); // box
		return new SpriteSheet(ctx, 27, textures, regions);
	}

	/** Sheet 28: world map UI and shared buttons. */
	static SpriteSheet createSheet28(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_28.png"), 1024f, 512f);

		// 27 slots on the 1024 by 512 page. The 800 by 480 background starts at (112, 16), the 400
		// by 260 dialog panel at (312, 126) and the 15 by 30 slash at (504, 241).
		TextureRegion[] regions = new TextureRegion[27];
		cut(regions, textures[0], 0, 1, 90, 60); // back/coin button
		cut(regions, textures[0], 2, 2, 800, 480); // background
		cut(regions, textures[0], 3, 3, 220, 60); // coin panel
		cut(regions, textures[0], 4, 4, 180, 150); // map plot
		cut(regions, textures[0], 5, 7, 140, 40); // map titles
		cut(regions, textures[0], 8, 8, 30, 30); // star icon
		cut(regions, textures[0], 9, 9, 60, 60); // status
		cut(regions, textures[0], 10, 10, 200, 30); // digits 0-9
		cut(regions, textures[0], 11, 11, 50, 60); // lock / pointer
		cut(regions, textures[0], 12, 12, 15, 30); // slash
		cut(regions, textures[0], 13, 13, 60, 60); // status
		cut(regions, textures[0], 14, 14, 400, 260); // unlock dialog panel
		cut(regions, textures[0], 15, 16, 100, 50); // no button
		cut(regions, textures[0], 17, 17, 40, 40); // full star
		cut(regions, textures[0], 18, 18, 50, 50); // full centre star
		cut(regions, textures[0], 19, 20, 40, 40); // empty star
		cut(regions, textures[0], 21, 21, 50, 50); // empty centre star
		cut(regions, textures[0], 22, 23, 100, 50); // yes button
		cut(regions, textures[0], 24, 24, 300, 60); // bottom bar
		cut(regions, textures[0], 25, 26, 220, 60); // level/buy button
		return new SpriteSheet(ctx, 28, textures, regions);
	}

	/** Sheet 29: endless and box result panel. */
	static SpriteSheet createSheet29(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_29.png"), 512f, 64f);

		// 11 slots on a 512 by 64 page whose height leaves little room. Every 60-high region
		// starts at y = 2, and the 400 by 60 footer at x = 56.
		TextureRegion[] regions = new TextureRegion[11];
		cut(regions, textures[0], 0, 0, 300, 40); // box hint
		cut(regions, textures[0], 1, 1, 400, 60); // footer
		cut(regions, textures[0], 2, 2, 260, 60); // rush title
		cut(regions, textures[0], 3, 4, 140, 60); // ad button
		cut(regions, textures[0], 5, 5, 260, 60); // defense title
		cut(regions, textures[0], 6, 8, 60, 60); // sound buttons
		cut(regions, textures[0], 9, 9, 60, 60); // unused
		cut(regions, textures[0], 10, 10, 30, 40); // key
		return new SpriteSheet(ctx, 29, textures, regions);
	}

	/** Sheet 30: pig. */
	static SpriteSheet createSheet30(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_30.png"), 128f, 128f);

		// 36 equal 80 by 70 frames from (24, 29), the same rectangle as the frames of sheet 17.
		TextureRegion[] regions = new TextureRegion[36];
		cut(regions, textures[0], 0, 35, 80, 70); // frames
		return new SpriteSheet(ctx, 30, textures, regions);
	}

	/** Sheet 31: stick swing, second of StickWeapon's six. */
	static SpriteSheet createSheet31(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_31.png"), 256f, 256f);

		// The same swing layout as sheets 14 and 20, with its own asset and number.
		TextureRegion[] regions = new TextureRegion[4];
		cut(regions, textures[0], 0, 3, 140, 120); // swing frames
		return new SpriteSheet(ctx, 31, textures, regions);
	}

	/** Sheet 32: road tiles, one grid cell each. */
	static SpriteSheet createSheet32(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_32.png"), 64f, 64f);

		// 11 road pieces, each 50 by 40 from (7, 12) on the 64 by 64 page.
		TextureRegion[] regions = new TextureRegion[11];
		cut(regions, textures[0], 0, 10, 50, 40); // road pieces
		return new SpriteSheet(ctx, 32, textures, regions);
	}

	/** Sheet 33: stick swing, fourth of StickWeapon's six. */
	static SpriteSheet createSheet33(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_33.png"), 256f, 256f);

		// The same four 140 by 120 swing frames from (58, 68) as the other swing sheets.
		TextureRegion[] regions = new TextureRegion[4];
		cut(regions, textures[0], 0, 3, 140, 120); // swing frames
		return new SpriteSheet(ctx, 33, textures, regions);
	}

	/** Sheet 35: achievement icons, task labels, intro panel. */
	static SpriteSheet createSheet35(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_35.png"), 512f, 512f);

		// 33 slots on the 512 by 512 page. The 60 by 60 icons at 0 to 22, 25 to 27 and 29 to 32
		// start at (226, 226), the 160 by 60 button at (176, 226) and the 420 by 300 panel at (46,
		// 106).
		TextureRegion[] regions = new TextureRegion[33];
		cut(regions, textures[0], 0, 22, 60, 60); // icons
		cut(regions, textures[0], 23, 24, 160, 60); // start button
		cut(regions, textures[0], 25, 27, 60, 60); // icons
		cut(regions, textures[0], 28, 28, 420, 300); // result panel
		cut(regions, textures[0], 29, 32, 60, 60); // icons
		return new SpriteSheet(ctx, 35, textures, regions);
	}

	/** Sheet 36: stick swing, fifth of StickWeapon's six. */
	static SpriteSheet createSheet36(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_36.png"), 256f, 256f);

		// The same swing layout again: four 140 by 120 frames from (58, 68).
		TextureRegion[] regions = new TextureRegion[4];
		cut(regions, textures[0], 0, 3, 140, 120); // swing frames
		return new SpriteSheet(ctx, 36, textures, regions);
	}

	/** Sheet 37: stick swing, sixth of StickWeapon's six. */
	static SpriteSheet createSheet37(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_37.png"), 256f, 256f);

		// The last of the swing sheets, laid out like the others: four 140 by 120 frames from (58,
		// 68).
		TextureRegion[] regions = new TextureRegion[4];
		cut(regions, textures[0], 0, 3, 140, 120); // swing frames
		return new SpriteSheet(ctx, 37, textures, regions);
	}

	/** Sheet 38: bomb. */
	static SpriteSheet createSheet38(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_38.png"), 64f, 64f);

		// Seven 50 by 50 frames, each from (7, 7) on the 64 by 64 page.
		TextureRegion[] regions = new TextureRegion[7];
		cut(regions, textures[0], 0, 6, 50, 50); // bomb
		return new SpriteSheet(ctx, 38, textures, regions);
	}

	/** Sheet 39: landmine. */
	static SpriteSheet createSheet39(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_39.png"), 128f, 128f);

		// Ten slots on the 128 by 128 page: landmine frames of 50 by 50 from (39, 39) and blast
		// frames of 100 by 100 from (14, 14).
		TextureRegion[] regions = new TextureRegion[10];
		cut(regions, textures[0], 0, 5, 50, 50); // landmine
		cut(regions, textures[0], 6, 9, 100, 100); // blast
		return new SpriteSheet(ctx, 39, textures, regions);
	}

	/** Sheet 40: ice. */
	static SpriteSheet createSheet40(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_40.png"), 128f, 128f);

		// 15 slots. The 120 by 120 burst at 0 to 7 starts at (4, 4), nearly filling the 128 by 128
		// page, and the ice at 8 to 14 at (39, 39).
		TextureRegion[] regions = new TextureRegion[15];
		cut(regions, textures[0], 0, 7, 120, 120); // burst
		cut(regions, textures[0], 8, 14, 50, 50); // ice
		return new SpriteSheet(ctx, 40, textures, regions);
	}

	/** Sheet 41: shoujia. */
	static SpriteSheet createSheet41(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_41.png"), 128f, 128f);

		// 11 slots on the 128 by 128 page: 50 by 50 at (39, 39) for 0 to 5 and 80 by 80 at (24,
		// 24) for 6 to 10.
		TextureRegion[] regions = new TextureRegion[11];
		cut(regions, textures[0], 0, 5, 50, 50); // shoujia
		cut(regions, textures[0], 6, 10, 80, 80); // snap
		return new SpriteSheet(ctx, 41, textures, regions);
	}

	/** Sheet 42: zhayaotong. */
	static SpriteSheet createSheet42(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_42.png"), 64f, 64f);

		// Six 50 by 50 frames at (7, 7) on a 64 by 64 page, like sheet 38 but with six slots
		// instead of seven.
		TextureRegion[] regions = new TextureRegion[6];
		cut(regions, textures[0], 0, 5, 50, 50); // zhayaotong
		return new SpriteSheet(ctx, 42, textures, regions);
	}

	/** Sheet 43: big trees and farm objects. */
	static SpriteSheet createSheet43(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_43.png"), 128f, 256f);

		// 38 frames of 100 by 130 on the tall 128 by 256 page, each from (14, 63).
		TextureRegion[] regions = new TextureRegion[38];
		cut(regions, textures[0], 0, 37, 100, 130); // frames
		return new SpriteSheet(ctx, 43, textures, regions);
	}

	/** Sheet 44: shared HUD. */
	static SpriteSheet createSheet44(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_44.png"), 512f, 128f);

		// 39 slots on the 512 by 128 page. The widest region, the 400 by 70 item bar, starts at
		// (56, 29) and the 20 by 20 times sign at (246, 54).
		TextureRegion[] regions = new TextureRegion[39];
		cut(regions, textures[0], 0, 1, 60, 60); // button
		cut(regions, textures[0], 2, 2, 50, 50); // skill slot
		cut(regions, textures[0], 3, 3, 36, 36); // coin icon
		// Indices 4 and 38 get identical 200 by 28 rectangles from (156, 50).
		cut(regions, textures[0], 4, 4, 200, 28); // digits 0-9
		cut(regions, textures[0], 5, 5, 20, 20); // times sign
		cut(regions, textures[0], 6, 11, 50, 50); // skill slots
		cut(regions, textures[0], 12, 12, 400, 70); // item bar
		cut(regions, textures[0], 13, 17, 50, 50); // item icons
		cut(regions, textures[0], 18, 21, 40, 40); // hide/show buttons
		cut(regions, textures[0], 22, 22, 40, 40); // unused
		cut(regions, textures[0], 23, 23, 150, 20); // gauge fill
		cut(regions, textures[0], 24, 25, 40, 40); // level and life icons
		cut(regions, textures[0], 26, 26, 50, 50); // skill slot
		cut(regions, textures[0], 27, 28, 200, 20); // countdown fill and bar
		cut(regions, textures[0], 29, 29, 210, 30); // countdown frame
		cut(regions, textures[0], 30, 30, 50, 50); // skill slot
		cut(regions, textures[0], 31, 32, 60, 60); // pause button
		cut(regions, textures[0], 33, 33, 30, 30); // badge
		cut(regions, textures[0], 34, 34, 160, 22); // small digits 0-9
		cut(regions, textures[0], 35, 35, 50, 50); // skill slot
		cut(regions, textures[0], 36, 36, 64, 64); // flash
		cut(regions, textures[0], 37, 37, 300, 70); // skill frame
		cut(regions, textures[0], 38, 38, 200, 28); // digits 0-9
		return new SpriteSheet(ctx, 44, textures, regions);
	}

	/** Sheet 45: weapon shop and upgrade. */
	static SpriteSheet createSheet45(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_45.png"), 512f, 512f);

		// 45 slots on the 512 by 512 page. The 100 by 80 weapon pictures at 2 to 4, 10 to 15 and
		// 22 to 30 all start at (206, 216), and the 200 by 90 slot frame at (156, 211).
		TextureRegion[] regions = new TextureRegion[45];
		cut(regions, textures[0], 0, 1, 80, 60); // unused
		cut(regions, textures[0], 2, 4, 100, 80); // weapon pictures
		cut(regions, textures[0], 5, 6, 160, 70); // play button
		cut(regions, textures[0], 7, 8, 100, 50); // page three button
		cut(regions, textures[0], 9, 9, 120, 40); // tab
		cut(regions, textures[0], 10, 15, 100, 80); // weapon pictures
		cut(regions, textures[0], 16, 17, 100, 50); // page one button
		cut(regions, textures[0], 18, 18, 120, 40); // tab
		cut(regions, textures[0], 19, 20, 180, 80); // store button
		cut(regions, textures[0], 21, 21, 80, 60); // unused
		cut(regions, textures[0], 22, 30, 100, 80); // weapon pictures
		cut(regions, textures[0], 31, 31, 120, 20); // gauge
		cut(regions, textures[0], 32, 32, 160, 22); // digits 0-9
		cut(regions, textures[0], 33, 34, 100, 50); // page two button
		cut(regions, textures[0], 35, 35, 120, 40); // tab
		cut(regions, textures[0], 36, 37, 80, 60); // unused
		cut(regions, textures[0], 38, 38, 110, 60); // left panel
		cut(regions, textures[0], 39, 39, 60, 60); // locked
		cut(regions, textures[0], 40, 40, 200, 90); // slot frame
		cut(regions, textures[0], 41, 44, 100, 40); // slot buttons
		return new SpriteSheet(ctx, 45, textures, regions);
	}

	/** Sheet 46: muzzle flash and fragments. */
	static SpriteSheet createSheet46(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_46.png"), 64f, 64f);

		// Five slots on the 64 by 64 page: the 40 by 40 flash from (12, 12) and the 20 by 20
		// fragments from (22, 22).
		TextureRegion[] regions = new TextureRegion[5];
		cut(regions, textures[0], 0, 2, 40, 40); // flash
		cut(regions, textures[0], 3, 4, 20, 20); // fragments
		return new SpriteSheet(ctx, 46, textures, regions);
	}

	/** Sheet 47: cannon. */
	static SpriteSheet createSheet47(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_47.png"), 128f, 128f);

		// Seven 70 by 60 frames from (29, 34) on the 128 by 128 page; sheets 48, 49 and 50 repeat
		// this layout with their own assets.
		TextureRegion[] regions = new TextureRegion[7];
		cut(regions, textures[0], 0, 6, 70, 60); // cannon
		return new SpriteSheet(ctx, 47, textures, regions);
	}

	/** Sheet 48: hand gun. */
	static SpriteSheet createSheet48(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_48.png"), 128f, 128f);

		// The same seven 70 by 60 frames from (29, 34) as sheet 47.
		TextureRegion[] regions = new TextureRegion[7];
		cut(regions, textures[0], 0, 6, 70, 60); // hand gun
		return new SpriteSheet(ctx, 48, textures, regions);
	}

	/** Sheet 49: machine gun. */
	static SpriteSheet createSheet49(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_49.png"), 128f, 128f);

		// The same seven 70 by 60 frames from (29, 34) as sheet 47.
		TextureRegion[] regions = new TextureRegion[7];
		cut(regions, textures[0], 0, 6, 70, 60); // machine gun
		return new SpriteSheet(ctx, 49, textures, regions);
	}

	/** Sheet 50: rifle. */
	static SpriteSheet createSheet50(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_50.png"), 128f, 128f);

		// The same seven 70 by 60 frames from (29, 34) as sheet 47.
		TextureRegion[] regions = new TextureRegion[7];
		cut(regions, textures[0], 0, 6, 70, 60); // rifle
		return new SpriteSheet(ctx, 50, textures, regions);
	}

	/** Sheet 51: wolf. */
	static SpriteSheet createSheet51(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_51.png"), 128f, 128f);

		// 40 frames of 90 by 80, each from (19, 24) on the 128 by 128 page.
		TextureRegion[] regions = new TextureRegion[40];
		cut(regions, textures[0], 0, 39, 90, 80); // frames
		return new SpriteSheet(ctx, 51, textures, regions);
	}

	/** Sheet 52: gorilla. */
	static SpriteSheet createSheet52(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_52.png"), 128f, 128f);

		// 44 frames of 110 by 120 from (9, 4), leaving four units above and below on the 128 by
		// 128 page.
		TextureRegion[] regions = new TextureRegion[44];
		cut(regions, textures[0], 0, 43, 110, 120); // frames
		return new SpriteSheet(ctx, 52, textures, regions);
	}

	/** Sheet 53: fence pieces. */
	static SpriteSheet createSheet53(NongTraiActivity ctx) {
		Texture[] textures = new Texture[1];
		textures[0] = new Texture(ImageSource.fromAsset("img/plist/sheet_53.png"), 128f, 128f);

		// 14 pieces of 60 by 70, each from (34, 29) on the 128 by 128 page.
		TextureRegion[] regions = new TextureRegion[14];
		cut(regions, textures[0], 0, 13, 60, 70); // fence
		return new SpriteSheet(ctx, 53, textures, regions);
	}
}
