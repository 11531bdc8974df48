/*
 * Turns banner-ad messages into layout and AdManager calls. For both show messages the anchor is
 * set before the banner is shown; unknown messages are ignored.
 */
package com.peldalor.games;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bestsgames.nongtraivuive.R;
import com.core.sms.AdManager;
import com.peldalor.games.model.AnchorPosition;

/**
 * Carries out the messages of NongTraiActivity.postMessage on the main thread: msg_setCBAd and
 * msg_setRBAd put the banner at the bottom centre or the bottom right and show it, msg_setNOAd
 * hides it.
 */
final class ActivityHandler extends Handler {

	ActivityHandler(NongTraiActivity activity) {
		// Bound to the main looper, so messages posted from any thread are handled on the main
		// thread.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.msg_setCBAd:
			NongTraiActivity.applyLayoutRule(AnchorPosition.CB);
			AdManager.showBanner();
			break;
		case R.id.msg_setRBAd:
			NongTraiActivity.applyLayoutRule(AnchorPosition.RB);
			AdManager.showBanner();
			break;
		case R.id.msg_setNOAd:
			AdManager.hideBanner();
			break;
		default:
			break;
		}
	}
}
