/*
 * Callback through which a ButtonGroup reports a completed click.
 */
package com.peldalor.game.input;

import com.peldalor.game.button.ClickEvent;

/**
 * Is told of a click on one of the buttons of its group.
 */
public interface ButtonListener {
	void onButton(ClickEvent button);
}
