/*
 * The activity base that each game subclasses, supplying its name through getAppName.
 */
package com.peldalor.game;

import android.app.Activity;

/**
 * Base activity of a game built on this engine.
 */
public abstract class AbstractGameActivity extends Activity {
	protected abstract String getAppName();
}
