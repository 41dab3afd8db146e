/*
 * Tests submitting a score to the global score server and reading the global scorecard, with a
 * server process on localhost port 8090. A fresh server is started before each test and destroyed
 * after it, so no scores carry from one test to the next. submit forces a score through the
 * level-end prompt, moves the country picker, confirms the form and waits for the result form.
 * scorecard walks the main menu to the scorecard and returns its popup once the fetch has settled.
 * The second test stops the server itself to reach the failure paths.
 */
package game;

import static game.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.Socket;

import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs against the score server stand-in of stubs/, started as the README starts it, on the port
 * midlet.jad names.
 */
public class GlobalScoresTest {
	/**
	 * Started for each test and destroyed in stopServer, which the failure test also calls
	 * directly.
	 */
	private Process server;

	@Before
	public void startServer() throws Exception {
		// Runs the same Java home as the test, with the server given as a source file; the port
		// argument must match the one the game connects to.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java", "8090").inheritIO().start();
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// A successful connect proves the server is listening, and try-with-resources closes
			// the probe socket at once.
			try (Socket socket = new Socket("localhost", 8090)) {
				return;
			} catch (IOException notYet) {
				// Fails setup once 30 seconds pass without a connection, instead of polling
				// forever.
				assertTrue("the score server starts", System.currentTimeMillis() < end);
				Thread.sleep(100);
			}
		}
	}

	@After
	public void stopServer() throws InterruptedException {
		server.destroy();
		// Waiting for the process to exit frees the port before the next test starts its own
		// server.
		server.waitFor();
	}

	/**
	 * The submit question's YES, the country picked with the keys, then OK on the score form.
	 */
	private static void submit(int score, int row, int col) {
		menu();
		on(() -> {
			// The score is set before finishLevel, so this value is what gets submitted.
			canvas.round.score = score;
			canvas.finishLevel();
		});
		key(STAR);
		// RIGHT presses are counted by row and DOWN presses by col; as the first test shows, (5,
		// 1) ends on FRA and (20, 1) on USA.
		for (int i = 0; i < row; i++) {
			key(RIGHT);
		}
		for (int i = 0; i < col; i++) {
			key(DOWN);
		}
		key(FIRE);
		// Invokes the form's OK command directly rather than through a key.
		on(() -> canvas.highScores.commandAction(canvas.highScores.ok, canvas.highScores));
		// resultForm is set once the server's answer or the failure arrives.
		waitFor(() -> midlet.resultForm != null);
	}

	/**
	 * GLOBAL SCORECARD, CONTINUE, and the fetch.
	 */
	private static Popup scorecard() {
		menu();
		// From the first item UP wraps to the last one, as MenuTest checks, so three UPs land on
		// index 3.
		key(UP);
		key(UP);
		key(UP);
		key(FIRE);
		key(STAR);
		// -1 after FIRE and STAR, the test waits for state -4 and runs one frame before reading
		// the popup.
		waitFor(() -> canvas.state == -4);
		frame();
		return canvas.popup;
	}

	@Test
	public void aSubmissionWithThePickedCountryGetsItsRankAndTheScorecardListsScoresBestFirst() {
		submit(120, 5, 1);
		// The server ranks a score after every score greater than or equal to it, so the only
		// entry is rank 1 of 1.
		assertEquals("RANK 1 OF 1\n", ((StringItem) midlet.resultForm.get(0)).getText());
		on(() -> midlet.resultForm.commandAction(midlet.resultForm.ok, midlet.resultForm));
		waitFor(() -> midlet.display.getCurrent() == canvas);
		assertEquals(1, canvas.state);
		// 300 beats the 120 already kept, so it ranks first of two.
		submit(300, 20, 1);
		assertEquals("RANK 1 OF 2\n", ((StringItem) midlet.resultForm.get(0)).getText());
		Popup popup = scorecard();
		// The popup keeps the rank and country in lines and the score in texts; a row with no
		// score reads "-".
		assertEquals("1.  USA", popup.lines[0]);
		assertEquals("300", popup.texts[0].toString());
		assertEquals("2.  FRA", popup.lines[1]);
		assertEquals("120", popup.texts[1].toString());
		assertEquals("3. -", popup.lines[2]);
		key(FIRE);
		assertEquals(0, canvas.stage.state);
	}

	@Test
	public void withTheServerStoppedBothSayTheNetworkFailedAndGoBack() throws InterruptedException {
		// The later call from @After then destroys an already exited process and returns at once.
		stopServer();
		assertEquals("NETWORK FAILED", scorecard().lines[0]);
		key(FIRE);
		assertEquals(0, canvas.stage.state);
		submit(120, 0, 0);
		assertEquals("SUBMIT FAILED", midlet.resultForm.getTitle());
		on(() -> midlet.resultForm.commandAction(midlet.resultForm.back, midlet.resultForm));
		waitFor(() -> midlet.display.getCurrent() == canvas.highScores);
		on(() -> canvas.highScores.commandAction(canvas.highScores.back, canvas.highScores));
		waitFor(() -> midlet.display.getCurrent() == canvas);
		assertEquals(1, canvas.state);
	}
}
