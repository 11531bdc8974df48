/*
 * Runs the single play test through JUnitCore, prints the trace of every failure, and exits with
 * status 0 only when the run succeeded. The play test starts one GameHost and reports the active
 * scene. It then reads standard input until end of stream. Each line becomes a key made of the
 * command word and its argument count, which selects one host call, and each recognised command is
 * followed by a report.
 */
package com.peldalor.games;

import com.peldalor.game.screen.Scene;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game from standard input, one command a line: "tap X Y", "drag X1 Y1 X2 Y2" (view
 * pixels of the 800x480 surface, y down), "back", "away" (the user leaves the game and comes
 * back), "wait MS", "quit". After the start and after each line it prints the active scene's id
 * and class. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaySession {
	public static void main(String[] args) {
		Result result = new JUnitCore().run(PlaySession.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		GameHost host = GameHost.start();
		report(host, "start");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			// An empty line splits into one empty word, so n gets length zero and the key is "/0",
			// which matches nothing.
			String[] word = line.trim().split("\\s+");
			float[] n = new float[word.length - 1];
			try {
				for (int i = 1; i < word.length; i++) {
					n[i - 1] = Float.parseFloat(word[i]);
				}
			} catch (NumberFormatException e) {
				n = new float[0];
			}
			// The key joins the word and the argument count: "tap 10 20" gives "tap/2", while "tap
			// 10" gives "tap/1", which matches no branch.
			String command = word[0] + "/" + n.length;
			if (command.equals("quit/0")) {
				// Quit returns without a final report; end of input also ends the loop, also
				// without one.
				return;
			} else if (command.equals("tap/2")) {
				host.tap(n[0], n[1]);
			} else if (command.equals("drag/4")) {
				host.drag(n[0], n[1], n[2], n[3]);
			} else if (command.equals("back/0")) {
				host.back();
			} else if (command.equals("away/0")) {
				host.leaveAndReturn();
			} else if (command.equals("wait/1")) {
				// The cast drops the fraction, so "wait 2.7" waits 2 ms.
				host.waitFor((long) n[0]);
			} else {
				if (!line.trim().isEmpty()) {
					System.out.println("? tap X Y | drag X1 Y1 X2 Y2 | back | away | wait MS | quit");
				}
				// Skipping the report means only recognised commands echo the scene, and a blank
				// line prints nothing at all.
				continue;
			}
			report(host, line.trim());
		}
	}

	private static void report(GameHost host, String after) {
		Scene scene = host.activeScene();
		System.out.println(after + " -> scene " + scene.getId() + " " + scene.getClass().getSimpleName());
	}
}
