/*
 * Drives the real activity for tests through Robolectric. start builds it, and the constructor
 * finds its GLSurfaceView, takes the renderer from the view's shadow and sizes the surface to 800
 * by 480. Every input helper is followed by frame, so the main looper and the renderer process the
 * input before the test continues. Tests read the engine, the active scene and the music player
 * through reflection on the activity's private fields.
 */
package com.peldalor.games;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.screen.Scene;
import com.peldalor.games.host.GL10StandIn;
import com.peldalor.games.host.GLSurfaceViewStandIn;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the real NongTraiActivity the way a device would: Robolectric creates and resumes it, the
 * GL view's renderer gets a landscape surface, and every frame advances the clock by one frame
 * before the renderer draws. Touches go to the GL view in view pixels, the back key to the
 * activity.
 */
public final class GameHost {
	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;
	/**
	 * About 30 frames a second. waitFor and the input helpers step time in this unit.
	 */
	public static final long FRAME_MS = 33L;

	public final NongTraiActivity activity;
	private final ActivityController<NongTraiActivity> controller;
	private final GLSurfaceView view;
	private final GLSurfaceView.Renderer renderer;
	private final GL10 gl = GL10StandIn.create();

	private GameHost(ActivityController<NongTraiActivity> controller) {
		this.controller = controller;
		this.activity = controller.get();
		this.view = findGlView(activity.getWindow().getDecorView());
		this.renderer = ((GLSurfaceViewStandIn) Shadow.extract(view)).getRenderer();
		// Surface creation comes before the size change, in the order a device uses.
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
		// One frame, so the first screen is drawn before a test acts.
		frame();
	}

	public static GameHost start() {
		// Robolectric's media player reads no file: it is told each track lasts ten minutes (a short
		// looping track piles up its messages)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// as on a device, the resumed activity's window gets focus, which starts the music
		return new GameHost(Robolectric.buildActivity(NongTraiActivity.class).setup().windowFocusChanged(true));
	}

	/**
	 * The user leaves the game and comes back: the window loses focus, the activity is paused and
	 * stopped, then started and resumed, and its window has focus again.
	 */
	public void leaveAndReturn() {
		controller.windowFocusChanged(false).pause().stop().restart().start().resume().windowFocusChanged(true);
		frame();
	}

	/**
	 * Depth-first search that returns the first GLSurfaceView it finds, or null if the tree has
	 * none.
	 */
	private static GLSurfaceView findGlView(View view) {
		if (view instanceof GLSurfaceView) {
			return (GLSurfaceView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				GLSurfaceView found = findGlView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** One frame: the clock and the main looper move on, then the renderer draws. */
	public void frame() {
		// Advances the Robolectric clock and runs the main-looper tasks that fall due within that
		// time, then draws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		renderer.onDrawFrame(gl);
	}

	public void waitFor(long ms) {
		// Rounds up to whole frames. 100 ms gives frames at t = 0, 33, 66 and 99: four frames, 132
		// ms.
		for (long t = 0; t < ms; t += FRAME_MS) {
			frame();
		}
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and metaState is 0. The event is recycled after
		// dispatch because obtain took it from the pool.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(float x, float y) {
		// A frame falls between press and release, so the game sees them on separate frames.
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		for (int step = 1; step <= 10; step++) {
			// Ten evenly spaced moves. From (0, 0) to (100, 50), step 3 is at (30, 15), and step
			// 10 lands on the end point.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 10f, y1 + (y2 - y1) * step / 10f);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	public void back() {
		// Down then up, as a full key press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	public GameContext engine() {
		// Reads the private engine_abstract field by reflection.
		return ReflectionHelpers.getField(activity, "engine_abstract");
	}

	public Scene activeScene() {
		return engine().getActiveScene();
	}

	/** The media player of the game's music (its MusicPlayer's): each new track is a new player. */
	public MediaPlayer music() {
		// Reads player inside musicPlayer on each call. Since each track makes a new player, a
		// test must call this again after the track changes.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "musicPlayer"), "player");
	}
}
