/*
 * Exercises engine classes directly, without the game: touch routing in ButtonGroup and Scene,
 * Scroller drag, fling and snap, DrawUtil alignment, EffectQueue sheet loading, the scene clock,
 * GameContext coordinates and scene switching, PageController layers, Counter glyphs and TextLabel
 * wrapping. Touches are real MotionEvents stamped at the current uptime, and SystemClock.sleep
 * moves the clock by exactly the time slept, as the scene-clock test asserts, so drag speed and
 * scene time depend only on the test. LogScene writes every hook it gets to a shared log, which
 * takeLog drains, so each assertion sees only the calls made since the one before. GL calls go to
 * the object GL10StandIn.create returns.
 */
package com.peldalor.games.units;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.peldalor.game.RenderConfig;
import com.peldalor.game.button.AreaButton;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.engine.SpriteSheet;
import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.ImageSource;
import com.peldalor.game.graphics.Texture;
import com.peldalor.game.graphics.TextureRegion;
import com.peldalor.game.graphics.number.Counter;
import com.peldalor.game.graphics.sprite.ColorRect;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.input.ButtonGroup;
import com.peldalor.game.scene.PageController;
import com.peldalor.game.screen.Scene;
import com.peldalor.game.scroll.ScrollConfig;
import com.peldalor.game.scroll.ScrollItem;
import com.peldalor.game.scroll.ScrollSource;
import com.peldalor.game.scroll.Scroller;
import com.peldalor.game.text.FontRegistry;
import com.peldalor.game.text.TextFactory;
import com.peldalor.game.text.TextOptions;
import com.peldalor.game.text.TextStyle;
import com.peldalor.game.text.label.TextLabel;
import com.peldalor.games.host.GL10StandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules of the engine (com.peldalor.game) that the game rests on, one test per engine class,
 * through its public API.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {
	/**
	 * Action codes for event(), so the engine gets real MotionEvent objects.
	 */
	private static final int DOWN = MotionEvent.ACTION_DOWN;
	private static final int MOVE = MotionEvent.ACTION_MOVE;
	private static final int UP = MotionEvent.ACTION_UP;

	/**
	 * One GL object per test, used by the scroller, queue and page tests; JUnit makes a new
	 * instance for every test method.
	 */
	private final GL10 gl = GL10StandIn.create();
	/**
	 * Filled by LogScene's hooks and drained by takeLog; each test's new instance starts with it
	 * empty.
	 */
	private final List<String> log = new ArrayList<String>();

	private static MotionEvent event(int action, float x, float y) {
		// Down time and event time are both the current uptime; the last argument is the meta
		// state.
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	/** A button that tells whether it is held down. */
	private static final class Key extends AreaButton {
		Key(float width, float height, int id) {
			super(width, height, id);
		}

		boolean held() {
			// Exposes the protected pressed flag, so a test can check the press between down and
			// up.
			return pressed;
		}
	}

	/** A scene that writes each hook it gets to the log, as "name.hook". */
	private final class LogScene extends Scene {
		private final String name;
		/**
		 * The value onBack returns: true means the scene used the key, false leaves it to the
		 * caller, as the back-key test checks.
		 */
		boolean backUsed = true;

		LogScene(int id, GameContext context, String name) {
			super(id, context);
			this.name = name;
		}

		void buttons(ClickEvent... buttons) {
			// Lets the test reach the protected addButtons.
			addButtons(buttons);
		}

		@Override
		public void onEnter(EffectQueue queue) {
			log.add(name + ".enter");
		}

		@Override
		public void onLeave(EffectQueue queue) {
			log.add(name + ".leave");
		}

		@Override
		public void onUpdate(GameContext ctx) {
			log.add(name + ".update");
		}

		@Override
		public void onResize(GameContext ctx, float width, float height) {
			log.add(name + ".resize " + (int) width + "x" + (int) height);
		}

		@Override
		public void onButton(ClickEvent button) {
			log.add(name + ".button " + button.getId());
		}

		@Override
		public void onDraw(GL10 gl) {
			log.add(name + ".draw");
		}

		@Override
		public void onShow(GameContext ctx) {
			log.add(name + ".show");
		}

		@Override
		public void onHide(GameContext ctx) {
			log.add(name + ".hide");
		}

		@Override
		public boolean onBack(GameContext ctx) {
			log.add(name + ".back");
			return backUsed;
		}

		@Override
		public void onPause(GameContext ctx) {
			log.add(name + ".pause");
		}

		@Override
		public void onResume(GameContext ctx) {
			log.add(name + ".resume");
		}
	}

	private static GameContext newContext() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A fresh Robolectric activity for each context; the key lambda maps each key to itself.
		return new GameContext(activity, null, key -> key, new RenderConfig((byte) 0), new EffectQueue());
	}

	private List<String> takeLog() {
		// Returns a copy and clears the log, so the next assertion sees only later hooks.
		List<String> taken = new ArrayList<String>(log);
		log.clear();
		return taken;
	}

	private static void touch(Scene scene, int action, float x, float y) {
		// The same scene coordinates go both as x and y and inside the event.
		scene.handleTouch(x, y, event(action, x, y));
	}

	@Test
	public void buttonGroupClicksOnlyAButtonPressedAndReleasedInside() {
		Key a = new Key(100f, 50f, 1);
		Key b = new Key(100f, 50f, 2);
		// b is centred on (250, 25) and drawn twice its size: 150..350 by -25..75
		b.setPosition(0.5f, 0.5f, 250f, 25f);
		b.setScale(2f);
		Key under = new Key(100f, 50f, 3);
		List<ClickEvent> clicks = new ArrayList<ClickEvent>();
		ButtonGroup group = new ButtonGroup(new ClickEvent[] { a, b, under }, clicks::add);

		// onTouch returns true when a down lands on a button.
		assertTrue(group.onTouch(50f, 25f, event(DOWN, 50f, 25f)));
		assertTrue("pressed on down", a.held());
		assertTrue("no click before the finger lifts", clicks.isEmpty());
		// The up at (60, 30) is still inside a, so a is clicked once and let go.
		group.onTouch(60f, 30f, event(UP, 60f, 30f));
		assertEquals(Arrays.asList(a), clicks);
		assertFalse(a.held());

		// sliding off lets go; lifting outside does not click, nor does lifting on another button
		group.onTouch(50f, 25f, event(DOWN, 50f, 25f));
		// x 120 is past a's right edge at 100, so the move drops the press.
		group.onTouch(120f, 25f, event(MOVE, 120f, 25f));
		assertFalse(a.held());
		group.onTouch(120f, 25f, event(UP, 120f, 25f));
		group.onTouch(50f, 25f, event(DOWN, 50f, 25f));
		// A down on a and an up at (340, 70) inside b click neither button.
		group.onTouch(340f, 70f, event(UP, 340f, 70f));
		// a touch that starts off every button clicks none, wherever it ends
		assertFalse(group.onTouch(120f, 25f, event(DOWN, 120f, 25f)));
		group.onTouch(50f, 25f, event(MOVE, 50f, 25f));
		group.onTouch(50f, 25f, event(UP, 50f, 25f));
		assertEquals(1, clicks.size());

		// the hit area follows anchor and scale
		group.onTouch(340f, 70f, event(DOWN, 340f, 70f));
		group.onTouch(160f, -20f, event(UP, 160f, -20f));
		assertSame(b, clicks.get(1));

		// a hidden or disabled button takes no touch: the one beneath it does
		a.visible = false;
		group.onTouch(50f, 25f, event(DOWN, 50f, 25f));
		group.onTouch(50f, 25f, event(UP, 50f, 25f));
		a.visible = true;
		a.setEnabled(false);
		group.onTouch(50f, 25f, event(DOWN, 50f, 25f));
		group.onTouch(50f, 25f, event(UP, 50f, 25f));
		a.setEnabled(true);
		// a, then b, then under twice: once while a was hidden, once while it was disabled.
		assertEquals(Arrays.asList(a, b, under, under), clicks);
		// nor does one disabled while held
		group.onTouch(50f, 25f, event(DOWN, 50f, 25f));
		a.setEnabled(false);
		group.onTouch(50f, 25f, event(UP, 50f, 25f));
		a.setEnabled(true);
		assertEquals(4, clicks.size());

		// the touch-area padding widens the hit rectangle on each side
		a.setTouchArea(10f, 5f, 20f, 8f);
		for (float[] p : new float[][] { { -9f, 25f }, { 119f, 25f }, { 50f, -4f }, { 50f, 57f } }) {
			assertTrue(group.onTouch(p[0], p[1], event(DOWN, p[0], p[1])));
			group.onTouch(p[0], p[1], event(UP, p[0], p[1]));
		}
		for (float[] p : new float[][] { { -11f, 25f }, { 50f, -6f }, { 50f, 59f } }) {
			assertFalse(group.onTouch(p[0], p[1], event(DOWN, p[0], p[1])));
		}
		// Each of the four inside points had its down and up at the same spot, so four more clicks
		// make 8.
		assertEquals(8, clicks.size());
	}

	/** A 50 by 50 item of a scroller that counts its clicks. */
	private static final class Item extends Widget implements ScrollItem {
		int clicks;

		Item() {
			// The config below is given this same 50 by 50 size.
			setSize(50f, 50f);
		}

		@Override
		protected void onDraw(GL10 gl) {
		}

		@Override
		public void onClick() {
			clicks++;
		}
	}

	/**
	 * Sends a down at from, then evenly spaced moves to to, each after stepMs of clock; no up is
	 * sent, so the caller chooses how long the finger rests and where it lifts.
	 */
	private void drag(Scroller scroller, float from, float to, int steps, long stepMs) {
		scroller.onTouch(from, 50f, event(DOWN, from, 50f));
		for (int i = 1; i <= steps; i++) {
			SystemClock.sleep(stepMs);
			// From 150 to 40 in 11 steps moves 10 units a step.
			float x = from + (to - from) * i / steps;
			scroller.onTouch(x, 50f, event(MOVE, x, 50f));
		}
	}

	private void settle(Scroller scroller) {
		// 150 frames of 33 ms, about five seconds, each drawing the scroller so its settling
		// motion goes on.
		for (int frame = 0; frame < 150; frame++) {
			SystemClock.sleep(33L);
			scroller.draw(gl);
		}
	}

	@Test
	public void scrollerTapsClickDragsScrollAndTheRowSettlesInBoundsOnAnItem() {
		final Item[] items = new Item[10];
		for (int i = 0; i < items.length; i++) {
			items[i] = new Item();
		}
		// a 200 by 100 view; item i stands at 20 + 60 i; the row ends 630 units on, so the
		// offset runs from -430 to 0
		ScrollConfig config = Scroller.createConfig(200f, 100f, 50f, 50f, 10f);
		config.snapToItem = true;
		config.startMargin = 20f;
		config.endMargin = 20f;
		Scroller scroller = new Scroller(new ScrollSource() {
			@Override
			public int getItemCount() {
				return items.length;
			}

			@Override
			public ScrollItem getItem(int index) {
				return items[index];
			}
		}, config);
		scroller.layout();
		scroller.scrollTo(0f);

		// a tap, even one that shakes a little, clicks the item under it
		scroller.onTouch(45f, 50f, event(DOWN, 45f, 50f));
		SystemClock.sleep(80L);
		scroller.onTouch(45f, 50f, event(UP, 45f, 50f));
		// The 5-unit shake stays under the 10-unit threshold, so the lift at 110 clicks item 1,
		// which spans 80..130.
		drag(scroller, 105f, 110f, 1, 20L);
		scroller.onTouch(110f, 50f, event(UP, 110f, 50f));
		// items are centred in the view's height: a tap above the row clicks nothing
		scroller.onTouch(45f, 80f, event(DOWN, 45f, 80f));
		scroller.onTouch(45f, 80f, event(UP, 45f, 80f));
		assertEquals(1, items[0].clicks);
		assertEquals(1, items[1].clicks);
		assertEquals(0f, scroller.getOffset(), 0f);

		// a slow drag moves the row with the finger and clicks nothing; the row then stops with
		// the nearest item at the start
		// (the first 10 units of a drag only tell it from a tap)
		drag(scroller, 150f, 40f, 11, 16L);
		// Past the 10-unit threshold the row follows the finger: 150 - 40 is 110, less 10, giving
		// -100.
		assertEquals(-100f, scroller.getOffset(), 0.01f);
		// The 300 ms rest before lifting leaves no fling, so the row only snaps.
		SystemClock.sleep(300L);
		scroller.onTouch(40f, 50f, event(UP, 40f, 50f));
		settle(scroller);
		// From -100 the row snaps to -120: item 2 at 140 comes to the start margin at 20, nearer
		// than item 1 would.
		assertEquals(-120f, scroller.getOffset(), 0f);
		for (Item item : items) {
			assertEquals(item == items[0] || item == items[1] ? 1 : 0, item.clicks);
		}
		// a tap now clicks the item that the scroll brought under the finger
		scroller.onTouch(45f, 50f, event(DOWN, 45f, 50f));
		scroller.onTouch(45f, 50f, event(UP, 45f, 50f));
		// At offset -120 item 2 spans 20..70, so x 45 hits it.
		assertEquals(1, items[2].clicks);

		// dragging past either end goes no further than the margin, and the row settles back
		drag(scroller, 10f, 190f, 6, 16L);
		// The 180-unit drag, less the threshold, would reach 170; the offset stops at the 20-unit
		// margin.
		assertEquals(20f, scroller.getOffset(), 0f);
		SystemClock.sleep(300L);
		scroller.onTouch(190f, 50f, event(UP, 190f, 50f));
		settle(scroller);
		assertEquals(0f, scroller.getOffset(), 0f);
		// a fast fling to the left stops with the last item that fits at the start
		for (int i = 0; i < 3; i++) {
			drag(scroller, 190f, 10f, 3, 10L);
			// Even a fast drag stays within 20 units past the -430 end.
			assertTrue(scroller.getOffset() >= -450f);
			scroller.onTouch(10f, 50f, event(UP, 10f, 50f));
		}
		settle(scroller);
		// Item 7 stands at 440, so -420 puts it at the start margin; item 8 would need -480, past
		// the -430 end.
		assertEquals(-420f, scroller.getOffset(), 0f);
		// No tap happened during the flings, so item 2 still has its one click.
		assertEquals(1, items[2].clicks);
	}

	/**
	 * A ColorRect placed by its anchor (ax, ay) at (x, y) and scaled by (sx, sy).
	 */
	private static ColorRect rect(float width, float height, float ax, float ay, float x, float y, float sx, float sy) {
		ColorRect rect = new ColorRect(width, height);
		rect.setPosition(ax, ay, x, y);
		rect.setScale(sx, sy);
		return rect;
	}

	@Test
	public void drawUtilPutsTheWidgetsPointOnTheTargetsPoint() {
		// The target spans 10..110 by 20..70.
		ColorRect target = rect(100f, 50f, 0f, 0f, 10f, 20f, 1f, 1f);
		// 40 by 20, anchored at its centre and drawn twice its size: 80 by 40
		ColorRect w = rect(40f, 20f, 0.5f, 0.5f, 0f, 0f, 2f, 2f);

		// w's bottom-right corner on the middle of target's top edge, (60, 70)
		DrawUtil.alignTo(w, 1f, 0f, target, 0.5f, 1f);
		// The bottom-right corner of an 80 by 40 box anchored at its centre sits 40 right and 20
		// below pos, so pos is (60 - 40, 70 + 20) = (20, 90).
		assertEquals(20f, w.posX, 0.001f);
		assertEquals(90f, w.posY, 0.001f);
		// its anchor stays at its centre
		assertEquals(-20f, w.getLeft(), 0.001f);

		// a target anchored at its top-right and drawn at half size spans 150..200 by 75..100
		ColorRect small = rect(100f, 50f, 1f, 1f, 200f, 100f, 0.5f, 0.5f);
		DrawUtil.centerOn(w, small);
		// (175, 87.5) is the centre of 150..200 by 75..100.
		assertEquals(175f, w.posX, 0.001f);
		assertEquals(87.5f, w.posY, 0.001f);

		// on the scene: bottom centre of w on the bottom centre of the 800 by 480 scene
		DrawUtil.alignTo(w, 0.5f, 0f, newContext(), 0.5f, 0f);
		// The bottom centre lands on (400, 0); with 40 drawn units of height, the centre anchor
		// ends at y 20.
		assertEquals(400f, w.posX, 0.001f);
		assertEquals(20f, w.posY, 0.001f);

		// a bar stands on top of the target, its left end moved by the offset
		ColorRect bar = rect(30f, 4f, 0f, 0f, 0f, 0f, 1f, 1f);
		// The bar's left end is target's left 10 moved by -1.5, giving 8.5, and its bottom stands
		// on target's top at y 70.
		DrawUtil.alignTo(bar, -1.5f, target);
		assertEquals(8.5f, bar.posX, 0.001f);
		assertEquals(70f, bar.posY, 0.001f);

		// a mirrored widget (negative scale) keeps its place about its anchor: centred on a
		// point, it stands on that point, and its centre is where it stands
		ColorRect mirrored = rect(40f, 20f, 0.5f, 0.5f, 300f, 200f, -1f, 1f);
		ColorRect shadow = rect(36f, 20f, 0.5f, 0.5f, 0f, 0f, -1f, 1f);
		DrawUtil.centerOn(shadow, mirrored);
		assertEquals(300f, shadow.posX, 0.001f);
		assertEquals(200f, shadow.posY, 0.001f);
		DrawUtil.alignTo(shadow, 0f, 0f, target, 0f, 0f);
		// Shadow's corner (0, 0) goes to target's (10, 20), so its left is 10; the 36-wide span
		// about its centre anchor puts posX at 10 + 18 = 28.
		assertEquals(10f, shadow.getLeft(), 0.001f);
		assertEquals(28f, shadow.posX, 0.001f);
	}

	private static Texture page(int size) {
		Texture page = new Texture(null, size, size);
		page.setBitmap(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
		return page;
	}

	@Test
	public void effectQueueKeepsTheLastRequestOfEachSheetAndReloadsAfterContextLoss() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// sheet 0 decodes its page from the game's assets, the others draw into bitmaps
		Texture[] pages = { new Texture(ImageSource.fromAsset("img/plist/sheet_13.png"), 64f, 64f), page(8), page(8) };
		SpriteSheet[] sheets = new SpriteSheet[3];
		for (int i = 0; i < sheets.length; i++) {
			sheets[i] = new SpriteSheet(activity, i, new Texture[] { pages[i] },
					new TextureRegion[] { new TextureRegion(pages[i]) });
		}
		EffectQueue queue = new EffectQueue();
		queue.setSpriteSheets(sheets);

		// Only the last request per sheet counts: load then unload leaves sheet 1 unloaded, and
		// unload then load leaves sheet 2 loaded.
		queue.load(0);
		queue.load(1);
		queue.unload(1);
		queue.unload(2);
		queue.load(2);
		assertFalse("nothing happens before the GL thread processes the queue", sheets[0].isLoaded());
		queue.process(gl);
		assertTrue(sheets[0].isLoaded());
		assertFalse(sheets[1].isLoaded());
		assertTrue(sheets[2].isLoaded());
		// A loaded page has a non-zero texture id; a page never loaded keeps 0.
		assertNotEquals(0, pages[0].getId());
		assertEquals(0, pages[1].getId());

		// an unload frees the GL texture; requests already carried out are not repeated
		queue.unload(0);
		queue.process(gl);
		assertFalse(sheets[0].isLoaded());
		assertEquals(0, pages[0].getId());
		queue.process(gl);
		assertFalse(sheets[0].isLoaded());

		// the GL context is lost: what was loaded is loaded again, into new textures
		int lost = pages[2].getId();
		// Until the next process runs, sheet 2 reads as unloaded.
		queue.reloadAll();
		assertFalse(sheets[2].isLoaded());
		queue.process(gl);
		assertTrue(sheets[2].isLoaded());
		assertNotEquals(0, pages[2].getId());
		assertNotEquals(lost, pages[2].getId());
		// Sheet 0, unloaded before the loss, is not brought back.
		assertFalse(sheets[0].isLoaded());
		// an unload asked for before the loss still counts
		queue.unload(2);
		queue.reloadAll();
		queue.process(gl);
		assertFalse(sheets[2].isLoaded());
	}

	@Test
	public void sceneClockStopsWhilePausedAndButtonsClickThroughOnButton() {
		LogScene scene = new LogScene(3, newContext(), "s");
		long start = scene.getTime();
		SystemClock.sleep(100L);
		// getTime follows SystemClock to the millisecond.
		assertEquals(start + 100L, scene.getTime());
		// The second pause and the second resume below add no hook: the log shows one entry for
		// each pair.
		scene.pause();
		scene.pause();
		SystemClock.sleep(500L);
		assertEquals(start + 100L, scene.getTime());
		scene.resume();
		scene.resume();
		// Resuming does not add the 500 ms spent paused.
		assertEquals(start + 100L, scene.getTime());
		SystemClock.sleep(50L);
		assertEquals(start + 150L, scene.getTime());
		// a second pause stops it where it then stands
		scene.pause();
		SystemClock.sleep(200L);
		scene.resume();
		assertEquals(start + 150L, scene.getTime());
		assertEquals(Arrays.asList("s.pause", "s.resume", "s.pause", "s.resume"), takeLog());

		assertFalse("a scene without buttons takes no touch", scene.handleTouch(5f, 5f, event(DOWN, 5f, 5f)));
		Key key = new Key(40f, 40f, 7);
		key.setPosition(100f, 100f);
		scene.buttons(key);
		// The key covers 100..140 by 100..140, so a down and up at 120 click it.
		touch(scene, DOWN, 120f, 120f);
		touch(scene, UP, 120f, 120f);
		// A down off the key at (20, 20) and an up on it click nothing, so only one button event
		// is logged.
		touch(scene, DOWN, 20f, 20f);
		touch(scene, UP, 120f, 120f);
		assertEquals(Arrays.asList("s.button 7"), takeLog());
	}

	@Test
	public void gameContextMapsTouchesShowsScenesAndPassesTheBackKey() {
		GameContext ctx = newContext();
		LogScene first = new LogScene(1, ctx, "a");
		LogScene second = new LogScene(30, ctx, "b");
		ctx.addScene(first);
		ctx.addScene(second);
		ctx.finishSetup();
		// finishSetup resizes every added scene to 800 by 480, in the order they were added.
		assertEquals(Arrays.asList("a.resize 800x480", "b.resize 800x480"), takeLog());

		// view pixels, y down, become scene units, y up, 480 high
		ctx.setViewSize(1600, 960);
		assertEquals(Arrays.asList(), takeLog());
		assertEquals(400f, ctx.toSceneX(800f), 0.001f);
		assertEquals(480f, ctx.toSceneY(0f), 0.001f);
		assertEquals(0f, ctx.toSceneY(960f), 0.001f);
		assertEquals(360f, ctx.toSceneY(240f), 0.001f);
		// a wider surface widens the scene, and every scene learns it
		ctx.setViewSize(1000, 480);
		assertEquals(1000f, ctx.getWidth(), 0.001f);
		assertEquals(480f, ctx.getHeight(), 0.001f);
		assertEquals(250f, ctx.toSceneX(250f), 0.001f);
		assertEquals(Arrays.asList("a.resize 1000x480", "b.resize 1000x480"), takeLog());

		ctx.showScreen(1);
		assertSame(first, ctx.getActiveScene());
		assertTrue(first.isActive());
		ctx.showScreen(30);
		assertSame(second, ctx.getActiveScene());
		assertFalse(first.isActive());
		assertTrue(second.isActive());
		// Each show runs the new scene's enter, leave and show hooks in that order, and the old
		// scene's hide comes before them.
		assertEquals(Arrays.asList("a.enter", "a.leave", "a.show", "a.hide", "b.enter", "b.leave", "b.show"),
				takeLog());

		// the back key goes to the active scene, which may leave it to the activity
		assertTrue(ctx.handleBackKey());
		second.backUsed = false;
		assertFalse(ctx.handleBackKey());
		assertEquals(Arrays.asList("b.back", "b.back"), takeLog());
	}

	@Test
	public void pageControllerDrawsEveryLayerButUpdatesAndTouchesOnlyLiveOnes() {
		GameContext ctx = newContext();
		LogScene game = new LogScene(0, ctx, "game");
		LogScene dialog = new LogScene(6, ctx, "dialog");
		LogScene cover = new LogScene(7, ctx, "cover");
		for (LogScene layer : new LogScene[] { game, dialog, cover }) {
			// Each layer gets one full-screen key whose id is the layer's id, so the log tells
			// which layer took a touch.
			Key key = new Key(800f, 480f, layer.getId());
			layer.buttons(key);
		}
		// the game stands still under the dialog; a still cover lies on top of both
		PageController pages = new PageController(5, ctx);
		pages.addLayer(game, PageController.BACKGROUND);
		pages.addLayer(dialog, PageController.LIVE);
		pages.addLayer(cover, PageController.BACKGROUND);
		ctx.addScene(game);
		ctx.addScene(dialog);
		ctx.addScene(cover);
		ctx.addScene(pages);

		ctx.showScreen(5);
		List<String> shown = takeLog();
		assertEquals("evictions come before loads", Arrays.asList("game.leave", "dialog.leave", "cover.leave",
				"game.enter", "dialog.enter", "cover.enter"), shown.subList(0, 6));
		assertTrue(game.isActive() && dialog.isActive() && cover.isActive());

		pages.onUpdate(ctx);
		pages.onDraw(gl);
		touch(pages, DOWN, 400f, 240f);
		touch(pages, UP, 400f, 240f);
		ctx.handleBackKey();
		// All three layers draw, bottom first, but only the LIVE dialog is updated, touched and
		// sent the back key; the cover's full-screen key on top does not take the touch.
		assertEquals(Arrays.asList("dialog.update", "game.draw", "dialog.draw", "cover.draw", "dialog.button 6",
				"dialog.back"), takeLog());

		// Showing the game alone deactivates the dialog layer.
		ctx.showScreen(0);
		assertFalse(dialog.isActive());
		assertTrue(game.isActive());
	}

	@Test
	public void counterWritesDigitsRightAlignedAndIsAsWideAsThem() {
		// glyphs 10 wide, 20 high, 2 apart
		Counter counter = new Counter(new TextureRegion(new Texture(null, 100f, 20f)), 2f, 6);
		assertEquals("it starts at 0", 10f, counter.getWidth(), 0f);
		assertEquals(20f, counter.getHeight(), 0f);
		counter.setValue(305L);
		assertArrayEquals(new int[] { 3, 0, 5 }, Arrays.copyOfRange(counter.glyphs, 3, 6));
		// Three digits: 3 × 10 + 2 × 2 = 34.
		assertEquals(34f, counter.getWidth(), 0f);
		counter.setValue(7L);
		assertEquals(7, counter.glyphs[5]);
		// One digit with no gap is 10 wide.
		assertEquals(10f, counter.getWidth(), 0f);
		// A negative value is clamped to 0.
		counter.setValue(-4L);
		assertEquals(0L, counter.value);
		assertEquals(0, counter.glyphs[5]);
		// a prefix and a suffix glyph frame the digits, and count in the width
		counter.prefixGlyph = 1;
		counter.suffixGlyph = 9;
		counter.setValue(42L);
		// Prefix 1, digits 4 and 2, suffix 9 fill slots 2 to 5; four glyphs make 4 × 10 + 3 × 2 =
		// 46.
		assertArrayEquals(new int[] { 1, 4, 2, 9 }, Arrays.copyOfRange(counter.glyphs, 2, 6));
		assertEquals(46f, counter.getWidth(), 0f);
	}

	/**
	 * Native graphics mode measures text with real font metrics, which the width checks below
	 * depend on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void textLabelWrapsWordsWithinTheMaxWidth() {
		TextFactory factory = new TextFactory(new FontRegistry(), new Texture(null, 512f, 512f));
		TextStyle style = new TextStyle("none", 20, 0xFFFFFFFF);
		TextOptions options = new TextOptions();
		options.setWordWrap(true);
		options.setMaxWidth(120f);
		String text = "the quick brown fox jumps over the lazy dog and runs";
		TextLabel line = factory.createLabel(style);
		line.setText("the");
		// The height of one line, taken from a single short word, serves as the unit below.
		float lineHeight = line.getHeight();
		line.setText(text);
		TextLabel paragraph = factory.createLabel(style, options);
		paragraph.setText(text);

		// Without wrapping the whole sentence stays one line, wider than 120.
		assertTrue(line.getWidth() > 120f);
		assertEquals(lineHeight, line.getHeight(), 0.001f);
		assertTrue(paragraph.getWidth() <= 120f);
		// The wrapped lines fit within 120 yet use more than half of it, and the text needs at
		// least three lines.
		assertTrue(paragraph.getWidth() > 60f);
		assertTrue(paragraph.getHeight() >= 3 * lineHeight);
		// a line break always starts a new line
		line.setText("the\nfox");
		assertEquals(2 * lineHeight, line.getHeight(), 0.001f);
		// a label wider than its slot in the buffer takes a larger one
		line.setText(text + " " + text);
		assertTrue(line.getWidth() > 2 * 120f);
		assertEquals(text + " " + text, line.getText());
	}
}
