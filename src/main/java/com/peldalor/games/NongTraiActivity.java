/*
 * Builds the game's whole runtime when the activity is created: it loads 54 sprite sheets into an
 * EffectQueue, creates the GameContext, registers every scene and two-layer PageController with
 * it, and hands the finished scenes to a SceneRenderer drawn by a GLSurfaceView. onCreate has to
 * follow a fixed order: sprites, then engine, then audio, then scenes and renderer, then the GL
 * view, then billing, because each step uses objects the earlier ones created. After startup,
 * lifecycle, focus, key and touch callbacks route to the engine, the audio players, AdManager and
 * the billing service. The inGame flag chooses the music track and gates playback on focus
 * changes, and the static gameMode string chooses how ad rewards in onEvent are applied.
 */
package com.peldalor.games;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.peldalor.billing.impl.BillingService;
import com.peldalor.billing.impl.PurchaseRegistry;
import com.peldalor.game.AbstractGameActivity;
import com.peldalor.game.EglConfigChooser;
import com.peldalor.game.GameRuntime;
import com.peldalor.game.LayoutBuilder;
import com.peldalor.game.RenderConfig;
import com.peldalor.game.audio.SoundPlayer;
import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.EngineCallback;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.engine.SpriteSheet;
import com.peldalor.game.graphics.ImageSource;
import com.peldalor.game.graphics.Texture;
import com.peldalor.game.graphics.TextureRegion;
import com.peldalor.game.graphics.TrimmedRegion;
import com.peldalor.game.scene.PageController;
import com.peldalor.games.balance.GameState;
import com.peldalor.games.gameplay.AchievementScreen;
import com.peldalor.games.gameplay.AdPanel;
import com.peldalor.games.gameplay.BoardScreen;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.gameplay.InventoryScreen;
import com.peldalor.games.gameplay.LevelScreen;
import com.peldalor.games.gameplay.MenuScreen;
import com.peldalor.games.gameplay.PauseScreen;
import com.peldalor.games.gameplay.ResultScreen;
import com.peldalor.games.gameplay.ResultsScreen;
import com.peldalor.games.gameplay.ShopScreen;
import com.peldalor.games.gameplay.UpgradeScreen;
import com.peldalor.games.model.AchievementData;
import com.peldalor.games.model.AnchorPosition;
import com.peldalor.games.model.BattleStats;
import com.peldalor.games.model.SaveData;
import com.peldalor.games.level.GameObject;
import com.peldalor.games.level.LevelType;
import com.bestsgames.nongtraivuive.R;
import com.core.sms.AdManager;
import com.core.sms.Callback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * Acts as the Handler callback for the engine's messages, the touch listener of the GL view, the
 * engine callback, and the Callback registered with AdManager in onCreate.
 */
public class NongTraiActivity extends AbstractGameActivity implements Handler.Callback, View.OnTouchListener,
		EngineCallback, Callback {

	/* UI & core objects */
	private GLSurfaceView glView;
	/**
	 * Created at the end of initScene rather than in onCreate; glView.setRenderer reads it, so
	 * initScene must run before the GL view is set up.
	 */
	private SceneRenderer renderer;
	/**
	 * The central GameContext: every scene and controller is added to it, and touch, back-key,
	 * focus and resume events are forwarded to it.
	 */
	private GameContext engine_abstract;

	// In-app purchase
	private PurchaseObserver purchaseObserver;
	/**
	 * Created in initBilling; checkBillingSupport and ensurePurchased both dereference it, so
	 * initBilling has to run first.
	 */
	private BillingService billingService;
	/**
	 * Stays false until checkBillingSupport or setBillingSupported changes it; while false,
	 * ensurePurchased shows dialog 124 without asking the billing service.
	 */
	private boolean billingSupported = false;

	// sound & music
	private float musicVolume;
	/**
	 * Together with musicVolume, holds the levels last passed through setVolumes, already clamped
	 * to 0..1.
	 */
	private float effectVolume;

	/**
	 * Replaced on every setVolumes call, so other references to an older instance stop matching
	 * this field.
	 */
	private SoundPlayer soundPlayer;
	/**
	 * Built once in onCreate and only paused, resumed, retuned or released afterwards.
	 */
	private MusicPlayer musicPlayer;

	/** Scenes --------------------------- */
	private GameScreen gameLayer;
	/**
	 * Each scene field is added to the engine once in initScene and then reused as a layer in one
	 * or more PageControllers, or called from the activity's callbacks.
	 */
	private UpgradeScreen effectLayer;
	private PauseScreen buttonLayer;
	private AchievementScreen mainScene;
	private InventoryScreen statusLayer;
	private ShopScreen stageLogic;
	private LevelScreen resultLayer;
	private BoardScreen levelLayer;
	private ResultScreen coinLayer;
	/**
	 * Chooses between the in-game and cover music tracks and decides whether focus gain restarts
	 * the music.
	 */
	private boolean inGame;

	/**
	 * Composite scenes built in initScene, each made of exactly two previously added scenes and
	 * then registered with the engine itself.
	 */
	private PageController pageControllerA;
	private PageController pageControllerB;
	private PageController pageControllerC;
	private PageController pageControllerD;
	private PageController pageControllerE;
	private PageController pageControllerF;
	private PageController pageControllerG;
	private PageController pageControllerH;
	private PageController pageControllerI;
	private PageController pageControllerJ;
	private PageController pageControllerV;
	private PageController pageControllerW;
	private PageController pageControllerX;
	private PageController pageControllerY;
	private PageController pageControllerZ;

	/* misc functions ------------------------------------------------------------- */
	@Override
	protected final String getAppName() {
		return getString(R.string.app_name);
	}

	/**
	 * 	adjust volume
	 * 	@param musicV music volume (0 - 1)
	 * 	@param soundV sound volume (0 - 1)
	 */
	public final void setVolumes(float musicV, float soundV) {
		// volumes must not outside of range [0,1]
		musicV = Math.min(Math.max(musicV, 0.0F), 1.0F);
		soundV = Math.min(Math.max(soundV, 0.0F), 1.0F);
		// Example: onCreate passes 10, which is stored as 1.0; -0.5 would be stored as 0.
		this.musicVolume = musicV;
		this.effectVolume = soundV;
		// check if sound effects have been turned off
		soundPlayer = SoundPlayers.create(this, soundV > 0);
		// The volume is applied to the player just created on the line above, not to the one it
		// replaced.
		soundPlayer.setVolume(soundV);
		// Dereferences musicPlayer, so setVolumes must not be called before onCreate has built it.
		musicPlayer.setVolume(musicV);
	}

	// ---------------------- IMPLEMENTATIONS ------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/* init ad manager */
		AdManager.init2(this, "YOUR_APP_ID");
		// applyLayoutRule reads AdManager.banner later in this method, so the ad manager is set up
		// before anything else.
		AdManager.setCallback(this);

		final RenderConfig config = new RenderConfig((byte) 0);
		// Receives the finished sprite array below and is later passed to both GameContext and
		// GameScreen.
		final EffectQueue effectQueue = new EffectQueue();

		// One slot per sheet, 0 to 53; every slot is assigned in this method before
		// setSpriteSheets is called.
		SpriteSheet[] sprites = new SpriteSheet[54];
		Texture[] textures;
		TextureRegion[] regions;

		// ---------------- SpriteSets objects ---------------------------------

		// Sprite 0 - text buffer
		{
			// Every block allocates fresh textures and regions arrays before filling them, so no
			// sheet's arrays are written again once it has been constructed.
			textures = new Texture[1];
			textures[0] = new Texture(ImageSource.fromAsset("img/framework/textbuffer.png"), 512f, 512f);

			regions = new TextureRegion[1];

			// The only sheet here whose region is a plain TextureRegion built from the texture
			// alone; every other inline region is a TrimmedRegion.
			regions[0] = new TextureRegion(textures[0]);
			sprites[0] = new SpriteSheet(this, 0, textures, regions);
		}

		// Sprite 1 - Achievement
		{
			textures = new Texture[2];
			textures[0] = new Texture(ImageSource.fromAsset("img/plist/achievement_2.png"), 512f, 512f);
			textures[1] = new Texture(ImageSource.fromAsset("img/plist/achievement_1.jpg"), 1024f, 512f);

			// The array length must be the highest region index plus one: nine entries, indexes 0
			// to 8.
			regions = new TextureRegion[9];

			regions[0] = new TrimmedRegion(textures[0], 0, 313, 345, 53, 1, 1, 344, 51);
			regions[1] = new TrimmedRegion(textures[0], 195, 1, 193, 312, 0, 0, 193, 312);
			regions[2] = new TrimmedRegion(textures[0], 1, 1, 193, 312, 0, 0, 193, 312);
			// The only region in this sheet drawn from textures[1], the JPEG; all the others use
			// textures[0].
			regions[3] = new TrimmedRegion(textures[1], 0, 0, 800, 480, 0, 0, 800, 480);
			regions[4] = new TrimmedRegion(textures[0], 389, 1, 22, 113, 0, 0, 22, 113);
			regions[5] = new TrimmedRegion(textures[0], 466, 314, 32, 27, 0, 0, 32, 27);
			regions[6] = new TrimmedRegion(textures[0], 16, 365, 15, 15, 1, 1, 14, 14);
			regions[7] = new TrimmedRegion(textures[0], 1, 366, 15, 15, 0, 0, 15, 15);
			regions[8] = new TrimmedRegion(textures[0], 346, 314, 120, 46, 0, 0, 119, 46);
			// Inline sheets pass their own slot number as the second argument, so sprites[1] gets
			// 1 and sprites[34] gets 34.
			sprites[1] = new SpriteSheet(this, 1, textures, regions);
		}

		// Sprite 2 - Always
		{
			textures = new Texture[3];
			textures[0] = new Texture(ImageSource.fromAsset("img/plist/always_3.png"), 64f, 256f);
			textures[1] = new Texture(ImageSource.fromAsset("img/plist/always_2.png"), 128f, 256f);
			textures[2] = new Texture(ImageSource.fromAsset("img/plist/always_1.png"), 512f, 512f);

			// Regions pick their texture by position in the textures array, so reordering textures
			// means updating every region that refers to it.
			regions = new TextureRegion[44];

			regions[0] = new TrimmedRegion(textures[2], 462, 442, 14, 18, 0, 2, 14, 16);
			regions[1] = new TrimmedRegion(textures[2], 434, 28, 100, 79, 24, 22, 46, 37);
			regions[2] = new TrimmedRegion(textures[2], 404, 234, 100, 79, 5, 7, 89, 67);
			regions[3] = new TrimmedRegion(textures[2], 412, 88, 100, 79, 0, 0, 100, 79);
			regions[4] = new TrimmedRegion(textures[2], 361, 262, 200, 158, 66, 59, 56, 44);
			regions[5] = new TrimmedRegion(textures[2], 361, 123, 200, 158, 48, 45, 92, 72);
			regions[6] = new TrimmedRegion(textures[2], 201, 284, 200, 158, 11, 15, 177, 131);
			regions[7] = new TrimmedRegion(textures[2], 1, 95, 200, 158, 0, 0, 200, 158);
			regions[8] = new TrimmedRegion(textures[2], 1, 254, 200, 158, 0, 0, 198, 158);
			regions[9] = new TrimmedRegion(textures[2], 213, 1, 200, 158, 0, 0, 196, 158);
			regions[10] = new TrimmedRegion(textures[2], 212, 158, 187, 140, 0, 2, 187, 138);
			regions[11] = new TrimmedRegion(textures[2], 414, 2, 34, 40, 0, 0, 34, 40);
			regions[12] = new TrimmedRegion(textures[2], 431, 441, 6, 18, 0, 0, 6, 18);
			regions[13] = new TrimmedRegion(textures[0], 1, 103, 60, 42, 0, 0, 60, 42);
			regions[14] = new TrimmedRegion(textures[0], 1, 146, 58, 44, 0, 0, 58, 44);
			regions[15] = new TrimmedRegion(textures[2], 428, 465, 60, 44, 0, 0, 60, 44);
			regions[16] = new TrimmedRegion(textures[2], 411, 43, 39, 44, 0, 0, 39, 43);
			regions[17] = new TrimmedRegion(textures[1], 90, 71, 34, 34, 1, 0, 32, 34);
			regions[18] = new TrimmedRegion(textures[1], 51, 200, 34, 34, 9, 0, 16, 34);
			regions[19] = new TrimmedRegion(textures[1], 82, 211, 34, 34, 9, 0, 16, 34);
			regions[20] = new TrimmedRegion(textures[1], 90, 36, 34, 34, 1, 0, 32, 34);
			regions[21] = new TrimmedRegion(textures[1], 91, 1, 34, 34, 0, 0, 34, 34);
			regions[22] = new TrimmedRegion(textures[1], 90, 106, 34, 34, 1, 0, 32, 34);
			regions[23] = new TrimmedRegion(textures[1], 32, 199, 34, 34, 9, 0, 16, 34);
			regions[24] = new TrimmedRegion(textures[1], 82, 176, 34, 34, 9, 0, 16, 34);
			regions[25] = new TrimmedRegion(textures[1], 90, 141, 34, 34, 1, 0, 32, 34);
			regions[26] = new TrimmedRegion(textures[1], 1, 196, 34, 34, 0, 0, 34, 34);
			regions[27] = new TrimmedRegion(textures[2], 307, 431, 74, 15, 2, 2, 71, 11);
			regions[28] = new TrimmedRegion(textures[2], 125, 414, 74, 15, 0, 0, 74, 15);
			regions[29] = new TrimmedRegion(textures[2], 417, -31, 130, 104, 35, 31, 59, 49);
			regions[30] = new TrimmedRegion(textures[1], -15, -20, 130, 104, 15, 20, 89, 71);
			regions[31] = new TrimmedRegion(textures[2], 110, 407, 130, 104, 18, 27, 86, 72);
			regions[32] = new TrimmedRegion(textures[2], 404, 338, 130, 104, 19, 40, 86, 62);
			regions[33] = new TrimmedRegion(textures[0], 1, 1, 62, 50, 0, 0, 62, 50);
			regions[34] = new TrimmedRegion(textures[0], 1, 52, 62, 50, 0, 0, 62, 50);
			regions[35] = new TrimmedRegion(textures[2], 1, 1, 210, 93, 0, 0, 210, 93);
			regions[36] = new TrimmedRegion(textures[2], 349, 445, 16, 16, 0, 0, 16, 16);
			regions[37] = new TrimmedRegion(textures[2], 443, 445, 13, 13, 0, 0, 13, 13);
			regions[38] = new TrimmedRegion(textures[2], 493, 487, 19, 11, 0, 0, 19, 11);
			regions[39] = new TrimmedRegion(textures[2], 489, 474, 23, 12, 0, 0, 23, 12);
			regions[40] = new TrimmedRegion(textures[2], 361, 441, 70, 70, 5, 2, 61, 66);
			regions[41] = new TrimmedRegion(textures[2], -9, 417, 137, 87, 13, 0, 116, 87);
			regions[42] = new TrimmedRegion(textures[2], 213, 441, 137, 73, 8, 4, 127, 67);
			regions[43] = new TrimmedRegion(textures[1], 1, 73, 68, 122, 0, 0, 68, 122);
			sprites[2] = new SpriteSheet(this, 2, textures, regions);
		}

		// Sprite 3 ------------------------------- Baoxiang
		{
			textures = new Texture[2];
			textures[0] = new Texture(ImageSource.fromAsset("img/plist/baoxiang_2.png"), 128f, 128f);
			textures[1] = new Texture(ImageSource.fromAsset("img/plist/baoxiang_1.png"), 512f, 128f);

			// Most regions here use textures[1]; only regions 10, 11 and 20 use the smaller
			// textures[0].
			regions = new TextureRegion[23];

			regions[0] = new TrimmedRegion(textures[1], 219, 1, 100, 97, 0, 0, 100, 97);
			regions[1] = new TrimmedRegion(textures[1], 118, 1, 100, 98, 0, 0, 100, 98);
			regions[2] = new TrimmedRegion(textures[1], -2, 1, 120, 76, 3, 0, 116, 76);
			regions[3] = new TrimmedRegion(textures[1], 88, 83, 28, 44, 0, 1, 28, 42);
			regions[4] = new TrimmedRegion(textures[1], 18, 84, 28, 44, 8, 0, 12, 43);
			regions[5] = new TrimmedRegion(textures[1], 59, 83, 28, 44, 0, 1, 28, 42);
			regions[6] = new TrimmedRegion(textures[1], 34, 83, 28, 44, 5, 0, 18, 44);
			regions[7] = new TrimmedRegion(textures[1], -1, 84, 28, 44, 2, 0, 24, 43);
			regions[8] = new TrimmedRegion(textures[1], 361, 64, 44, 37, 2, 4, 39, 33);
			regions[9] = new TrimmedRegion(textures[1], 320, 96, 44, 37, 1, 4, 40, 27);
			regions[10] = new TrimmedRegion(textures[0], 0, 35, 44, 37, 1, 0, 40, 36);
			regions[11] = new TrimmedRegion(textures[0], -1, -1, 44, 37, 2, 2, 39, 33);
			regions[12] = new TrimmedRegion(textures[1], 219, 95, 44, 37, 0, 4, 44, 29);
			regions[13] = new TrimmedRegion(textures[1], 320, 65, 41, 35, 0, 3, 41, 30);
			regions[14] = new TrimmedRegion(textures[1], 262, 97, 41, 35, 2, 3, 38, 28);
			regions[15] = new TrimmedRegion(textures[1], 470, 2, 41, 35, 2, 0, 38, 35);
			regions[16] = new TrimmedRegion(textures[1], 116, 97, 41, 35, 2, 3, 39, 27);
			regions[17] = new TrimmedRegion(textures[1], 404, 66, 41, 35, 2, 3, 37, 32);
			regions[18] = new TrimmedRegion(textures[1], 461, 62, 50, 66, 4, 0, 46, 65);
			regions[19] = new TrimmedRegion(textures[1], 320, 1, 50, 66, 0, 0, 50, 66);
			regions[20] = new TrimmedRegion(textures[0], 38, 1, 50, 66, 4, 0, 46, 65);
			regions[21] = new TrimmedRegion(textures[1], 370, 1, 50, 66, 1, 0, 49, 66);
			regions[22] = new TrimmedRegion(textures[1], 420, 1, 50, 66, 1, 0, 49, 66);
			sprites[3] = new SpriteSheet(this, 3, textures, regions);
		}

		// Sprite 4 ------------------- Bear
		{
			textures = new Texture[2];
			textures[0] = new Texture(ImageSource.fromAsset("img/plist/bear_2.png"), 256f, 512f);
			textures[1] = new Texture(ImageSource.fromAsset("img/plist/bear_1.png"), 512f, 512f);

			// Regions 0 to 31 use textures[1] and regions 32 to 43 use textures[0].
			regions = new TextureRegion[44];

			regions[0] = new TrimmedRegion(textures[1], 103, 122, 111, 120, 12, 0, 89, 120);
			regions[1] = new TrimmedRegion(textures[1], 205, 173, 81, 98, 0, 23, 81, 72);
			regions[2] = new TrimmedRegion(textures[1], 278, 412, 81, 98, 13, 34, 55, 64);
			regions[3] = new TrimmedRegion(textures[1], 46, 380, 81, 98, 13, 34, 55, 64);
			regions[4] = new TrimmedRegion(textures[1], 419, 336, 81, 98, 13, 34, 55, 64);
			regions[5] = new TrimmedRegion(textures[1], -10, 377, 81, 98, 13, 34, 54, 64);
			regions[6] = new TrimmedRegion(textures[1], 419, 401, 81, 98, 13, 34, 55, 64);
			regions[7] = new TrimmedRegion(textures[1], 280, 263, 81, 98, 7, 23, 67, 72);
			regions[8] = new TrimmedRegion(textures[1], 205, 100, 81, 98, 0, 0, 81, 95);
			regions[9] = new TrimmedRegion(textures[1], 1, 81, 111, 120, 0, 3, 111, 117);
			regions[10] = new TrimmedRegion(textures[1], 103, 1, 111, 120, 12, 0, 89, 120);
			regions[11] = new TrimmedRegion(textures[1], -11, 304, 113, 106, 12, 0, 92, 106);
			regions[12] = new TrimmedRegion(textures[1], -8, 198, 113, 106, 9, 4, 100, 101);
			regions[13] = new TrimmedRegion(textures[1], 1, -18, 113, 106, 0, 19, 113, 82);
			regions[14] = new TrimmedRegion(textures[1], 284, 96, 81, 98, 3, 8, 76, 90);
			regions[15] = new TrimmedRegion(textures[1], 357, -15, 81, 98, 9, 16, 65, 82);
			regions[16] = new TrimmedRegion(textures[1], 421, 170, 81, 98, 11, 17, 62, 81);
			regions[17] = new TrimmedRegion(textures[1], 356, 172, 81, 98, 10, 16, 64, 82);
			regions[18] = new TrimmedRegion(textures[1], 278, 345, 81, 98, 9, 14, 65, 84);
			regions[19] = new TrimmedRegion(textures[1], 356, 256, 81, 98, 10, 15, 64, 83);
			regions[20] = new TrimmedRegion(textures[1], 422, 88, 81, 98, 10, 16, 63, 82);
			regions[21] = new TrimmedRegion(textures[1], 355, 339, 81, 98, 11, 16, 63, 82);
			regions[22] = new TrimmedRegion(textures[1], 282, 187, 81, 98, 5, 8, 73, 90);
			regions[23] = new TrimmedRegion(textures[1], 205, 1, 81, 98, 0, 0, 81, 98);
			regions[24] = new TrimmedRegion(textures[1], 115, 345, 82, 102, 0, 0, 82, 101);
			regions[25] = new TrimmedRegion(textures[1], 202, 372, 82, 102, 3, 0, 78, 102);
			regions[26] = new TrimmedRegion(textures[1], 115, 243, 82, 102, 0, 0, 82, 101);
			regions[27] = new TrimmedRegion(textures[1], 286, 1, 82, 102, 1, 0, 78, 102);
			regions[28] = new TrimmedRegion(textures[1], 423, 1, 79, 103, 9, 0, 63, 102);
			regions[29] = new TrimmedRegion(textures[1], 421, 269, 79, 103, 11, 0, 61, 100);
			regions[30] = new TrimmedRegion(textures[1], 358, 84, 79, 103, 8, 0, 65, 103);
			regions[31] = new TrimmedRegion(textures[1], 205, 268, 79, 103, 0, 1, 79, 102);
			regions[32] = new TrimmedRegion(textures[0], 84, 283, 77, 95, 0, 0, 76, 95);
			regions[33] = new TrimmedRegion(textures[0], 1, 353, 77, 95, 0, 0, 77, 95);
			regions[34] = new TrimmedRegion(textures[0], 84, 187, 77, 95, 0, 0, 76, 95);
			regions[35] = new TrimmedRegion(textures[0], 84, 91, 77, 95, 0, 0, 77, 95);
			regions[36] = new TrimmedRegion(textures[0], 1, 90, 82, 88, 0, 0, 82, 88);
			regions[37] = new TrimmedRegion(textures[0], 0, 177, 82, 88, 1, 2, 78, 86);
			regions[38] = new TrimmedRegion(textures[0], 1, 1, 82, 88, 0, 0, 82, 88);
			regions[39] = new TrimmedRegion(textures[0], -2, 264, 82, 88, 3, 2, 78, 86);
			regions[40] = new TrimmedRegion(textures[0], 79, 379, 77, 91, 5, 0, 69, 89);
			regions[41] = new TrimmedRegion(textures[0], 84, -1, 77, 91, 0, 2, 77, 89);
			regions[42] = new TrimmedRegion(textures[0], 156, 1, 77, 91, 6, 0, 67, 91);
			regions[43] = new TrimmedRegion(textures[0], 152, 91, 77, 91, 10, 2, 61, 86);
			sprites[4] = new SpriteSheet(this, 4, textures, regions);
		}

		// Sprite 5 - Bg 1
		{
			// Sheets 5, 6 and 7 differ only in the image path; each holds a single region with
			// identical arguments.
			textures = new Texture[1];
			textures[0] = new Texture(ImageSource.fromAsset("img/plist/bg_1.jpg"), 1024f, 512f);

			regions = new TextureRegion[1];

			regions[0] = new TrimmedRegion(textures[0], 0, 0, 800, 480, 0, 0, 800, 480);
			sprites[5] = new SpriteSheet(this, 5, textures, regions);
		}

		// Sprite 6 - Bg 2
		{
			textures = new Texture[1];
			textures[0] = new Texture(ImageSource.fromAsset("img/plist/bg_2.jpg"), 1024f, 512f);

			regions = new TextureRegion[1];

			regions[0] = new TrimmedRegion(textures[0], 0, 0, 800, 480, 0, 0, 800, 480);
			sprites[6] = new SpriteSheet(this, 6, textures, regions);
		}

		// Sprite 7 - Bg 3
		{
			textures = new Texture[1];
			textures[0] = new Texture(ImageSource.fromAsset("img/plist/bg_3.jpg"), 1024f, 512f);

			regions = new TextureRegion[1];

			regions[0] = new TrimmedRegion(textures[0], 0, 0, 800, 480, 0, 0, 800, 480);
			sprites[7] = new SpriteSheet(this, 7, textures, regions);
		}

		// Sprite 8 - Bianfu
		{
			textures = new Texture[1];
			textures[0] = new Texture(ImageSource.fromAsset("img/plist/bianfu.png"), 128f, 512f);

			// A single-texture sheet, so every one of its nine regions refers to textures[0].
			regions = new TextureRegion[9];

			regions[0] = new TrimmedRegion(textures[0], 0, 170, 129, 50, 0, 0, 129, 48);
			regions[1] = new TrimmedRegion(textures[0], 3, 312, 105, 60, 0, 4, 105, 37);
			regions[2] = new TrimmedRegion(textures[0], -20, 0, 105, 60, 23, 3, 55, 57);
			regions[3] = new TrimmedRegion(textures[0], -12, 60, 105, 60, 15, 3, 71, 51);
			regions[4] = new TrimmedRegion(textures[0], -4, 272, 105, 60, 7, 0, 85, 41);
			regions[5] = new TrimmedRegion(textures[0], 0, 117, 129, 50, 3, 0, 125, 50);
			regions[6] = new TrimmedRegion(textures[0], 0, 221, 129, 50, 0, 0, 129, 48);
			regions[7] = new TrimmedRegion(textures[0], 61, 3, 43, 53, 0, 0, 43, 53);
			regions[8] = new TrimmedRegion(textures[0], -3, 338, 43, 53, 6, 18, 31, 33);
			sprites[8] = new SpriteSheet(this, 8, textures, regions);
		}

		// Sprite 9 ------------------- Caoduo
		{
			textures = new Texture[1];
			textures[0] = new Texture(ImageSource.fromAsset("img/plist/caoduo.png"), 128f, 512f);

			// Five regions, all from the one texture loaded above.
			regions = new TextureRegion[5];

			regions[0] = new TrimmedRegion(textures[0], 3, 3, 28, 38, 0, 0, 28, 38);
			regions[1] = new TrimmedRegion(textures[0], 3, 93, 82, 104, 0, 0, 82, 104);
			regions[2] = new TrimmedRegion(textures[0], 3, 307, 82, 104, 0, 0, 82, 104);
			regions[3] = new TrimmedRegion(textures[0], 3, 200, 82, 104, 0, 0, 82, 104);
			regions[4] = new TrimmedRegion(textures[0], 34, -14, 82, 104, 0, 17, 80, 87);
			sprites[9] = new SpriteSheet(this, 9, textures, regions);
		}

		// Sprite 10 - Chicken
		{
			textures = new Texture[2];
			textures[0] = new Texture(ImageSource.fromAsset("img/plist/chicken_2.png"), 128f, 128f);
			textures[1] = new Texture(ImageSource.fromAsset("img/plist/chicken_1.png"), 256f, 128f);

			// Regions 3, 5 and 10 use textures[0]; the rest use textures[1].
			regions = new TextureRegion[11];

			regions[0] = new TrimmedRegion(textures[1], 1, 0, 138, 79, 0, 1, 137, 78);
			regions[1] = new TrimmedRegion(textures[1], 1, 81, 52, 44, 1, 0, 49, 44);
			regions[2] = new TrimmedRegion(textures[1], 204, 60, 52, 44, 0, 0, 51, 44);
			regions[3] = new TrimmedRegion(textures[0], 1, 1, 52, 44, 0, 0, 51, 44);
			regions[4] = new TrimmedRegion(textures[1], 52, 81, 52, 44, 2, 0, 47, 44);
			regions[5] = new TrimmedRegion(textures[0], 52, 1, 47, 46, 1, 0, 46, 46);
			regions[6] = new TrimmedRegion(textures[1], 102, 81, 47, 46, 0, 0, 47, 46);
			regions[7] = new TrimmedRegion(textures[1], 195, -2, 57, 60, 0, 3, 52, 56);
			regions[8] = new TrimmedRegion(textures[1], 139, 1, 57, 60, 0, 0, 55, 58);
			regions[9] = new TrimmedRegion(textures[1], 146, 61, 57, 60, 4, 0, 53, 60);
			regions[10] = new TrimmedRegion(textures[0], -5, 46, 57, 60, 6, 0, 51, 60);
			sprites[10] = new SpriteSheet(this, 10, textures, regions);
		}

		// Sprite 11 - ChosLevel
		{
			textures = new Texture[3];
			textures[0] = new Texture(ImageSource.fromAsset("img/plist/chooselevel_3.png"), 256f, 256f);
			textures[1] = new Texture(ImageSource.fromAsset("img/plist/chooselevel_2.png"), 1024f, 256f);
			textures[2] = new Texture(ImageSource.fromAsset("img/plist/chooselevel_1.jpg"), 1024f, 512f);

			// Seventeen regions spread over all three textures, with the JPEG texture used only by
			// region 5.
			regions = new TextureRegion[17];

			regions[0] = new TrimmedRegion(textures[1], 202, 0, 800, 68, 19, 0, 781, 68);
			regions[1] = new TrimmedRegion(textures[1], 200, 137, 800, 68, 19, 0, 781, 68);
			regions[2] = new TrimmedRegion(textures[1], 200, 72, 800, 64, 19, 0, 781, 61);
			regions[3] = new TrimmedRegion(textures[1], 1, 162, 74, 94, 0, 0, 74, 94);
			regions[4] = new TrimmedRegion(textures[0], 74, -2, 84, 104, 2, 3, 82, 101);
			regions[5] = new TrimmedRegion(textures[2], 0, 0, 800, 480, 0, 0, 800, 480);
			regions[6] = new TrimmedRegion(textures[1], 488, 207, 122, 49, 0, 0, 122, 49);
			// The only TrimmedRegion in this file that passes the extra trailing byte argument.
			regions[7] = new TrimmedRegion(textures[1], 228, 219, 200, 26, 1, 1, 197, 25, (byte) 0);
			regions[8] = new TrimmedRegion(textures[1], 0, 67, 74, 94, 0, 0, 74, 94);
			regions[9] = new TrimmedRegion(textures[1], 68, 140, 150, 116, 8, 0, 142, 116);
			regions[10] = new TrimmedRegion(textures[0], 1, 96, 74, 94, 0, 0, 74, 94);
			regions[11] = new TrimmedRegion(textures[1], 68, 23, 150, 116, 7, 0, 142, 116);
			regions[12] = new TrimmedRegion(textures[0], 1, 1, 74, 94, 0, 0, 74, 94);
			regions[13] = new TrimmedRegion(textures[0], 69, 103, 150, 116, 7, 0, 142, 116);
			regions[14] = new TrimmedRegion(textures[1], 0, 0, 35, 35, 0, 0, 35, 34);
			regions[15] = new TrimmedRegion(textures[1], 38, 2, 35, 35, 0, 0, 35, 34);
			regions[16] = new TrimmedRegion(textures[1], 452, 219, 28, 34, 1, 1, 26, 32);
			sprites[11] = new SpriteSheet(this, 11, textures, regions);
		}

		// Sprite 12 ------------------ Cover
		{
			textures = new Texture[2];
			textures[0] = new Texture(ImageSource.fromAsset("img/plist/cover_2.png"), 256f, 512f);
			textures[1] = new Texture(ImageSource.fromAsset("img/plist/cover_1.jpg"), 1024f, 512f);
			// Sixteen regions; only region 3 uses the JPEG in textures[1].
			regions = new TextureRegion[16];

			regions[0] = new TrimmedRegion(textures[0], 187, 308, 69, 67, 0, 2, 69, 63);
			regions[1] = new TrimmedRegion(textures[0], 187, 373, 69, 67, 1, 6, 68, 61);
			regions[2] = new TrimmedRegion(textures[0], 0, 0, 234, 304, 0, 0, 233, 304);
			regions[3] = new TrimmedRegion(textures[1], 0, 0, 800, 480, 0, 0, 800, 480);
			regions[4] = new TrimmedRegion(textures[0], 180, 446, 76, 32, 0, 1, 76, 31);
			regions[5] = new TrimmedRegion(textures[0], 181, 482, 76, 32, 1, 1, 74, 29);
			regions[6] = new TrimmedRegion(textures[0], 127, 376, 52, 52, 0, 0, 52, 52);
			regions[7] = new TrimmedRegion(textures[0], 128, 315, 52, 52, 0, 0, 52, 52);
			regions[8] = new TrimmedRegion(textures[0], 77, 436, 100, 38, 9, 0, 83, 38);
			regions[9] = new TrimmedRegion(textures[0], -16, 433, 100, 38, 16, 1, 70, 36);
			regions[10] = new TrimmedRegion(textures[0], 62, 373, 52, 52, 1, 1, 51, 51);
			regions[11] = new TrimmedRegion(textures[0], 0, 372, 52, 52, 1, 1, 51, 51);
			regions[12] = new TrimmedRegion(textures[0], 62, 312, 52, 52, 1, 1, 51, 51);
			regions[13] = new TrimmedRegion(textures[0], -1, 311, 52, 52, 1, 1, 51, 51);
			regions[14] = new TrimmedRegion(textures[0], -4, 482, 92, 32, 4, 0, 86, 30);
			regions[15] = new TrimmedRegion(textures[0], 85, 483, 92, 32, 4, 0, 86, 29);
			sprites[12] = new SpriteSheet(this, 12, textures, regions);
		}
		
		// Sprite 13 - 33
		sprites[13] = SpriteSets.createSheet13(this);
		
		// Like sheet 13, each sheet from here through 33 comes from a SpriteSets factory method
		// given this activity, and is stored in the slot matching the method's number.
		sprites[14] = SpriteSets.createSheet14(this);
		
		sprites[15] = SpriteSets.createSheet15(this);
		
		sprites[16] = SpriteSets.createSheet16(this);
		
		sprites[17] = SpriteSets.createSheet17(this);
		
		sprites[18] = SpriteSets.createSheet18(this);
		
		sprites[19] = SpriteSets.createSheet19(this);

		sprites[20] = SpriteSets.createSheet20(this);
		
		sprites[21] = SpriteSets.createSheet21(this);
		
		sprites[22] = SpriteSets.createSheet22(this);
		
		sprites[23] = SpriteSets.createSheet23(this);
		
		sprites[24] = SpriteSets.createSheet24(this);
		
		sprites[25] = SpriteSets.createSheet25(this);
		
		sprites[26] = SpriteSets.createSheet26(this);
		
		sprites[27] = SpriteSets.createSheet27(this);
		
		sprites[28] = SpriteSets.createSheet28(this);
		
		sprites[29] = SpriteSets.createSheet29(this);
		
		sprites[30] = SpriteSets.createSheet30(this);
		
		sprites[31] = SpriteSets.createSheet31(this);
		
		sprites[32] = SpriteSets.createSheet32(this);
		
		sprites[33] = SpriteSets.createSheet33(this);
		
		// Sprite 34 ---------------------------- Store
		{
			// Both arrays are allocated before the texture is loaded; the sheet holds one region
			// from that texture.
			textures = new Texture[1];
			regions = new TextureRegion[1];
			textures[0] = new Texture(ImageSource.fromAsset("img/plist/store.jpg"), 1024f, 512f);
			regions[0] = new TrimmedRegion(textures[0], 0, 0, 800, 480, 0, 0, 800, 480);
			sprites[34] = new SpriteSheet(this, 34, textures, regions);
		}

		// Sprite 35 - 53
		sprites[35] = SpriteSets.createSheet35(this);
		
		// As with 13 to 33, sheets 35 to 53 come from SpriteSets factory methods whose numbers
		// match their slots.
		sprites[36] = SpriteSets.createSheet36(this);
		
		sprites[37] = SpriteSets.createSheet37(this);
		
		sprites[38] = SpriteSets.createSheet38(this);
		
		sprites[39] = SpriteSets.createSheet39(this);
		
		sprites[40] = SpriteSets.createSheet40(this);
		
		sprites[41] = SpriteSets.createSheet41(this);
		
		sprites[42] = SpriteSets.createSheet42(this);
		
		sprites[43] = SpriteSets.createSheet43(this);
		
		sprites[44] = SpriteSets.createSheet44(this);
		
		sprites[45] = SpriteSets.createSheet45(this);
		
		sprites[46] = SpriteSets.createSheet46(this);
		
		sprites[47] = SpriteSets.createSheet47(this);
		
		sprites[48] = SpriteSets.createSheet48(this);
		
		sprites[49] = SpriteSets.createSheet49(this);
		
		sprites[50] = SpriteSets.createSheet50(this);
		
		sprites[51] = SpriteSets.createSheet51(this);
		
		sprites[52] = SpriteSets.createSheet52(this);
		
		sprites[53] = SpriteSets.createSheet53(this);
		
		// Handed over only after all 54 slots have been assigned.
		effectQueue.setSpriteSheets(sprites);

		// ------------------------------------------------------------------
		engine_abstract = new GameContext(this, new Handler(this), this, config, effectQueue);

		// Example: with sound enabled in SaveData both levels start at 10, which setVolumes clamps
		// to 1.0; with sound off both are 0.
		int defaultVol = 10;

		if (!SaveData.isSoundOn(engine_abstract)) {
			defaultVol = 0;
		}

		musicVolume = defaultVol;
		effectVolume = defaultVol;

		// A first sound player; the setVolumes call below replaces it with one that matches the
		// clamped effect volume.
		soundPlayer = SoundPlayers.create(this, musicVolume > 0);
		// Has to exist before setVolumes, which sets its volume.
		musicPlayer = new MusicPlayer(this);

		setVolumes(musicVolume, effectVolume);
		// inGame is still false at this point, so this selects the cover track cover_bg_2.mp3.
		playBackgroundMusic();

		// ------------------------ Scene Initializing -------------------- //
		AchievementData.initTable();

		// Registers every scene and creates the renderer at its end, which is why it comes before
		// the GL view setup.
		initScene(effectQueue, config);

		// ----------------- UI stuff ------------------------------------------
		glView = new GLSurfaceView(this);

		EglConfigChooser choos = new EglConfigChooser();

		// Three candidate configurations are registered before the chooser is attached to the
		// view.
		choos.addConfig(5, 6, 5, 1);
		choos.addConfig(4, 4, 4, 1);
		choos.addConfig(4, 4, 4, 0);

		// GLSurfaceView accepts a config chooser only before setRenderer; setting it afterwards
		// throws an IllegalStateException.
		glView.setEGLConfigChooser(choos);
		glView.setRenderer(renderer);
		glView.setOnTouchListener(this);
		// setRenderMode is valid only after setRenderer; continuous mode redraws frames without
		// waiting for requestRender.
		glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

		setContentView(LayoutBuilder.of(this).add(glView).build());

		WindowHelper.setup();
		// Aligns the ad banner to the bottom-right corner; see the RB case in applyLayoutRule.
		applyLayoutRule(AnchorPosition.RB);
		// dim the system bars
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// SYSTEM_UI_FLAG_LOW_PROFILE exists only from API 14 (Ice Cream Sandwich), hence the
			// version check.
			glView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}

		// mainScene is assigned inside initScene, so this call depends on that method having
		// already run.
		mainScene.load();

		// initBilling creates billingService, which checkBillingSupport dereferences, so the two
		// must stay in this order.
		initBilling();
		checkBillingSupport();
	}

	/**
	 * Adds scenes to the engine in a fixed order, builds PageControllers from them, finishes
	 * engine setup, starts the game state and finally creates the renderer. It fills the scene and
	 * controller fields that the activity's callbacks use later.
	 */
	private void initScene(EffectQueue effectQueue, RenderConfig config) {
		// -------------------------- Initializing Scene Controllers ------------
		engine_abstract.addScene(effectLayer = new UpgradeScreen(engine_abstract));
		engine_abstract.addScene(statusLayer = new InventoryScreen(engine_abstract));
		engine_abstract.addScene(coinLayer = new ResultScreen(engine_abstract));
		engine_abstract.addScene(buttonLayer = new PauseScreen(engine_abstract, this));

		// Controllers G/H, A/Z, B/C, I/J and E/F come in pairs that hold the same two scenes added
		// in opposite order; Y, D, X, V and W have no such partner.
		pageControllerG = new PageController(23, engine_abstract);
		pageControllerG.addLayer(statusLayer, 1);
		pageControllerG.addLayer(coinLayer, 1);
		engine_abstract.addScene(pageControllerG);

		pageControllerH = new PageController(24, engine_abstract);
		pageControllerH.addLayer(coinLayer, 1);
		pageControllerH.addLayer(statusLayer, 1);
		engine_abstract.addScene(pageControllerH);

		pageControllerA = new PageController(17, engine_abstract);
		pageControllerA.addLayer(buttonLayer, 1);
		pageControllerA.addLayer(effectLayer, 1);
		engine_abstract.addScene(pageControllerA);

		pageControllerZ = new PageController(16, engine_abstract);
		pageControllerZ.addLayer(effectLayer, 1);
		pageControllerZ.addLayer(buttonLayer, 1);
		engine_abstract.addScene(pageControllerZ);

		pageControllerY = new PageController(15, engine_abstract);
		pageControllerY.addLayer(statusLayer, 1);
		pageControllerY.addLayer(buttonLayer, 1);
		engine_abstract.addScene(pageControllerY);
		// ------------------------- END -----------------------------------
		engine_abstract.addScene(new MenuScreen(engine_abstract));

		// Built before gameLayer and levelLayer because GameScreen and BoardScreen both take it as
		// a constructor argument.
		mainScene = new AchievementScreen(engine_abstract, this);
		engine_abstract.addScene(mainScene);

		// gameLayer must exist before ShopScreen, ResultsScreen, LevelScreen, BoardScreen and
		// AdPanel, which all receive it.
		engine_abstract.addScene((gameLayer = new GameScreen(engine_abstract, effectLayer, this, effectQueue, mainScene)));
		engine_abstract.addScene((stageLogic = new ShopScreen(gameLayer, engine_abstract)));

		pageControllerB = new PageController(18, engine_abstract);
		pageControllerB.addLayer(stageLogic, 1);
		pageControllerB.addLayer(buttonLayer, 1);
		engine_abstract.addScene(pageControllerB);

		pageControllerC = new PageController(19, engine_abstract);
		pageControllerC.addLayer(buttonLayer, 1);
		pageControllerC.addLayer(stageLogic, 1);
		engine_abstract.addScene(pageControllerC);

		engine_abstract.addScene((new ResultsScreen(gameLayer, engine_abstract)));
		engine_abstract.addScene(resultLayer = new LevelScreen(gameLayer, engine_abstract));
		engine_abstract.addScene(levelLayer = new BoardScreen(gameLayer, engine_abstract, mainScene));

		pageControllerD = new PageController(20, engine_abstract);
		pageControllerD.addLayer(levelLayer, 1);
		pageControllerD.addLayer(gameLayer, 1);
		engine_abstract.addScene(pageControllerD);

		pageControllerI = new PageController(25, engine_abstract);
		pageControllerI.addLayer(levelLayer, 1);
		pageControllerI.addLayer(coinLayer, 1);
		engine_abstract.addScene(pageControllerI);

		pageControllerJ = new PageController(26, engine_abstract);
		pageControllerJ.addLayer(coinLayer, 1);
		pageControllerJ.addLayer(levelLayer, 1);
		engine_abstract.addScene(pageControllerJ);

		engine_abstract.addScene((new AdPanel(gameLayer, engine_abstract)));

		pageControllerX = new PageController(13, engine_abstract);
		pageControllerX.addLayer(gameLayer, 1);
		// getScreen(12) and getScreen(3) fetch scenes added earlier in this method, so these
		// controllers must stay below those addScene calls.
		pageControllerX.addLayer(engine_abstract.getScreen(12), 1);
		engine_abstract.addScene(pageControllerX);

		pageControllerV = new PageController(4, engine_abstract);
		// V and W are the only controllers that add a layer with 2; every other addLayer call
		// passes 1.
		pageControllerV.addLayer(gameLayer, 2);
		pageControllerV.addLayer(engine_abstract.getScreen(3), 1);
		engine_abstract.addScene(pageControllerV);

		pageControllerW = new PageController(5, engine_abstract);
		pageControllerW.addLayer(gameLayer, 2);
		pageControllerW.addLayer(resultLayer, 1);
		engine_abstract.addScene(pageControllerW);
		
		pageControllerE = new PageController(21, engine_abstract);
		pageControllerE.addLayer(effectLayer, 1);
		pageControllerE.addLayer(levelLayer, 1);
		engine_abstract.addScene(pageControllerE);

		pageControllerF = new PageController(22, engine_abstract);
		pageControllerF.addLayer(levelLayer, 1);
		pageControllerF.addLayer(effectLayer, 1);
		engine_abstract.addScene(pageControllerF);
		// --------------------- END --------------------------------------
		engine_abstract.finishSetup();

		// The global game state is initialised and started only after the engine's scenes are
		// complete.
		GameRuntime.state.init();
		GameRuntime.state.start();
		engine_abstract.prepare();
		// Registers arial.ttf from the assets under the Fonts.FontStyle key.
		engine_abstract.getFonts().register(Fonts.FontStyle,
				Typeface.createFromAsset(getAssets(), "fonts/arial.ttf"));

		mainScene.initialize();
		// The renderer is built last, taking the engine, the shared config and the scene
		// initialised just above.
		renderer = new SceneRenderer(engine_abstract, config, mainScene);
	}
	
	/**
	 * builds layout params aligned to the given anchor and applies them to the banner view
	 * @param anchorPosition the anchor position 
	 */
	static void applyLayoutRule(AnchorPosition anchorPosition) {
		// Both dimensions wrap the banner's content; only the alignment rules and one margin
		// depend on the anchor.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Top anchors zero the top margin and align to the parent's top; bottom anchors do the
		// same at the bottom, with left, right or horizontal centring added.
		switch (anchorPosition) {
		case LT:
			lp.topMargin = 0;
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case RT:
			lp.topMargin = 0;
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case LB:
			lp.bottomMargin = 0;
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case RB:
			lp.bottomMargin = 0;
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case CT:
			lp.topMargin = 0;
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;
		case CB:
			lp.bottomMargin = 0;
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;
		// Any anchor without its own case leaves the params with no alignment rules.
		default:
			break;
		}
		// Static, so it acts on AdManager's shared banner rather than on anything owned by this
		// instance.
		AdManager.banner.setLayoutParams(lp);
	}
	
	/**
	 * Reads an asset completely through a DES decrypting stream and returns the plaintext bytes,
	 * or null if anything in opening, setting up the cipher or reading fails.
	 */
	private static byte[] decryptAsset(AssetManager am, String assetName) {
		byte[] decrypted = null;

		try {
			InputStream is = am.open(assetName);

			// getBytes() with no argument encodes the fixed string using the platform's default
			// charset.
			byte[] keyData = "KEY_HERE".getBytes();
			SecretKeySpec sks = new SecretKeySpec(keyData, "DES");

			ByteArrayOutputStream buff = new ByteArrayOutputStream();

			// ECB mode needs no IV; PKCS5 padding is removed from the final block by the cipher.
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, sks);
			// Decryption happens during reading, so the loop below sees plaintext only.
			CipherInputStream cis = new CipherInputStream(is, cipher);
			byte[] data = new byte[1024];

			int length;
			// read may return fewer than 1024 bytes at a time, so only the first length bytes of
			// each chunk are written.
			while ((length = cis.read(data)) != -1) {
				buff.write(data, 0, length);
			}

			// Closing the CipherInputStream also closes the underlying asset stream.
			cis.close();
			buff.flush();
			buff.close();

			// Assigned only after the whole stream has been read, so a failure partway through
			// still yields null.
			decrypted = buff.toByteArray();
		} catch (Exception e) {
		}
		return decrypted;
	}

	/**
	 * Wraps decryptAsset's bytes in an in-memory stream. When decryption fails, decryptAsset
	 * returns null, the ByteArrayInputStream constructor throws a NullPointerException on it, and
	 * this method returns null, so callers must check for null.
	 */
	public static InputStream openDecryptedAsset(AssetManager am,
			String assetName) {
		ByteArrayInputStream decryptedIs = null;
		try {
			byte[] decryptedData = decryptAsset(am, assetName);
			decryptedIs = new ByteArrayInputStream(decryptedData);
		} catch (Exception e) {
		}
		return decryptedIs;
	}

	/**
	 * Only chooses the track; callers such as setInGame pause and play the player around it.
	 */
	private void playBackgroundMusic() {
		if (inGame) {
			musicPlayer.setTrack("game_bg.mp3");
		} else {
			musicPlayer.setTrack("cover_bg_2.mp3");
		}
	}

	// --- billing ----//
	private void initBilling() {
		ActivityBinder.bind(this);
		// uiHandler is a field initializer, so it already exists when onCreate reaches this call.
		purchaseObserver = new PurchaseObserver(this, uiHandler);
		billingService = new BillingService();
		billingService.setContext(this);
		// The observer is registered after billingService has been given this activity as context.
		PurchaseRegistry.register(purchaseObserver);
	}

	/**
	 * Created when the activity is constructed, bound to the Looper of that thread, and handed to
	 * the purchase observer.
	 */
	Handler uiHandler = new Handler();

	private void checkBillingSupport() {
		// Stores the service's answer; ensurePurchased reads it before each purchase request.
		billingSupported = billingService.checkBillingSupported();
	}

	@Override
	protected void onDestroy() {
		// Releases every sound player held by SoundPlayers as well as this activity's music
		// player.
		super.onDestroy();
		// reset resources
		SoundPlayers.releaseAll();
		musicPlayer.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Search and menu are dropped without reaching the superclass. Back
		// goes to the engine first and falls through to the default handling only when the engine
		// does not consume it; that key down is the superclass's, so its key up leaves the game.
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH: // search
			// nothing
			break;
		case KeyEvent.KEYCODE_MENU: // menu
			// nothing
			break;
		case KeyEvent.KEYCODE_BACK: // back
			// handleBackKey returning true means the engine consumed the key, so the method falls
			// through to return false.
			if (!engine_abstract.handleBackKey()) {
				AdManager.hideBanner();
				return super.onKeyDown(keyCode, event);
			}
			break;
		default:
			// Any other key hides the banner before the default handling; the superclass's return
			// value is discarded here and the method still returns false.
			AdManager.hideBanner();
			super.onKeyDown(keyCode, event);
			break;
		}
		
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// The GL view is paused before the game and audio, which stops frame rendering first.
		glView.onPause();
		
		// The game is paused on every onPause, so the in-game music check in onWindowFocusChanged
		// sees the game's state after this call.
		gameLayer.pauseGame();
		soundPlayer.pause();
		musicPlayer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Music is not restarted here; onWindowFocusChanged calls musicPlayer.play when focus
		// returns, subject to its in-game checks.
		soundPlayer.resume();

		// The engine resumes before the GL view so that frames rendered after glView.onResume see
		// a resumed engine.
		engine_abstract.resume();

		glView.onResume();
	}

	@Override
	public void onEvent(int userEarn) {
		// gameMode decides how userEarn is applied: with "1" and userEarn 50, 50 is added to the
		// saved coin total and passed to levelLayer.addCoins; with "2", setSlot receives 50; any
		// other mode leaves both untouched.
		if (gameMode.equals("1")) {
			SaveData.addTotalCoins(engine_abstract, userEarn);
			levelLayer.addCoins(userEarn);
		}
		if (gameMode.equals("2")) {
			statusLayer.setSlot(userEarn);
		}
	}

	/**
	 * Static, so it is shared by all instances and read each time onEvent runs.
	 */
	public static String gameMode;

	public final void postMessage(int message) {
		// The message's what field is the given int, and it is delivered to messageHandler rather
		// than to the engine's Handler.
		messageHandler.sendMessage(messageHandler.obtainMessage(message));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Screen coordinates are converted to scene coordinates by the engine before the active
		// scene sees them.
		float touchX = engine_abstract.toSceneX(event.getX()), 
			  touchY = engine_abstract.toSceneY(event.getY());
		
		engine_abstract.getActiveScene().handleTouch(touchX, touchY, event);
		// Returning true consumes every event, which keeps the view receiving the move and up
		// events of each gesture.
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// The engine learns of every focus change before the music is adjusted.
		engine_abstract.setFocused(hasFocus);

		if (hasFocus) {
			if (inGame) {
				// In game, music resumes only when the game is in GameState.Normal and not paused;
				// outside the game it always resumes; losing focus always pauses it.
				if (gameLayer.getState() == GameState.Normal && !gameLayer.isPaused()) {
					musicPlayer.play();
				}
			} else
				musicPlayer.play();
		} else
			musicPlayer.pause();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false lets the Handler created in onCreate fall back to its own handleMessage
		// for every message.
		return false;
	}

	/**
	 * Switching modes pauses the player, selects the track for the new value and starts it again.
	 */
	public final void setInGame(boolean inGame) {
		this.inGame = inGame;
		musicPlayer.pause();
		playBackgroundMusic();// turn appropriate music on
		musicPlayer.play();
	}

	/**
	 * Sets the flag without touching the player; the track changes only on the next
	 * playBackgroundMusic call.
	 */
	public final void markInGame() {
		inGame = true;
	}

	/**
	 * Pauses rather than releases, so musicPlayer.play can restart it later.
	 */
	public final void stopMusic() {
		musicPlayer.pause();
	}

	/* -----------------------------shop------------------------  */
	public static String[] musicKeys;

	/**
	 * Parallel to musicKeys: entry i is the coin amount for key i, so both arrays must keep the
	 * same length.
	 */
	public static int[] levelScoreThresholds;

	static {
		musicKeys = new String[] { "mm1", "mm2", "mm3", "mm4", "mm5" };

		levelScoreThresholds = new int[] { 8000, 24000, 60000, 140000, 240000 };
	}

	public final void applyLevelBonus(String keyName) {
		// Starts at 0, so a key not in musicKeys falls back to the first entry, 8000.
		int index = 0;

		for (int i = 0; i < musicKeys.length; i++)
			if (keyName.equals(musicKeys[i])) {
				index = i;
				break;
			}

		// Example: "mm3" matches index 2 and yields 60000, which is added to the saved coin total.
		final int AMOUNT = levelScoreThresholds[index];

		SaveData.setTotalCoins(engine_abstract, (AMOUNT + SaveData.getTotalCoins(engine_abstract)));
		Time Timer = new Time();
		Timer.setToNow();
		int year = Timer.year, month = Timer.month, day = Timer.monthDay, hour = Timer.hour, minute = Timer.minute;
		// Runs after the coin total has been saved.
		SaveData.setOnBuy(engine_abstract);
	}

	/**
	 * Example: selId equal to SoundPlayers.FIRST_SOUND + 2 plays the sound at index 2.
	 */
	public final void setSoundLevel(int selId) {
		// resource id to sound index
		soundPlayer.play(selId - SoundPlayers.FIRST_SOUND);
	}

	@Override
	public final int checkFirstPlay(int key) {
		int resp = 0;
		
		// Any non-zero key is returned unchanged without touching the preferences.
		if (key != resp)
			return key;
		
		// Reached only for key 0; it reads FIRST_PLAY, defaulting to true, and then returns 0.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		preferences.getBoolean("FIRST_PLAY", true);
		
		return resp;
	}

	public final void ensurePurchased(String itemId) {
		try {
			boolean ok = true;
			
			// Short-circuit evaluation means requestPurchase is never called when billing is
			// unsupported; that case and a false result both show dialog 124.
			if (!billingSupported || !billingService.requestPurchase(itemId, ""))
				ok = false;
			
			if (!ok)
				showDialog(124);
		} catch (Exception e) {}
	}

	/**
	 * Overwrites the value stored by checkBillingSupport, which ensurePurchased reads.
	 */
	public final void setBillingSupported(boolean billingSupported) {
		this.billingSupported = billingSupported;
	}

	/**
	 * Restarts the board screen's counting through levelLayer.startCounting.
	 */
	public final void resetLevel() {
		levelLayer.startCounting();
	}
	
	public final void onSceneEvent(GameState gameState, BattleStats battleStats, GameObject[] gameEntities, LevelType levelType) {
		// Only the Finish state forwards the battle stats, entities and level type to resultLayer;
		// other states are ignored.
		if (gameState == GameState.Finish) {
			resultLayer.loadLevel(battleStats, gameEntities, levelType);
		}
	}

	/**
	 * Created with the activity and used by postMessage to queue integer messages.
	 */
	private Handler messageHandler = new ActivityHandler(this);
}
