/*
 * Tests the local five-entry high score table held in midlet.labels and midlet.values. Before each
 * test the table is filled in descending order and the player fields are set; keep runs
 * setup(false, score) and then show, which the tests rely on to insert and save the score.
 */
package game;

import static game.Emulator.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class HighScoresTest {
	private HighScores highScores;

	@Before
	public void table() {
		menu();
		on(() -> {
			midlet.labels = new String[]{"Ann", "Bob", "Cy", "Di", "Ed"};
			midlet.values = new int[]{500, 400, 300, 200, 100};
			midlet.playerName = "Zed";
			midlet.playerEmail = "zed@example.org";
			midlet.playerCountry = "FRA";
			highScores = new HighScores(midlet);
		});
	}

	private void keep(int score) {
		on(() -> {
			highScores.setup(false, score);
			highScores.show();
		});
	}

	@Test
	public void aSavedTableIsWhatStartAppParsesAfterLoading() {
		// 250 falls between 300 and 200, so Zed goes fourth and Ed's 100 drops off the end.
		keep(250);
		on(() -> {
			midlet.labels = new String[5];
			midlet.values = new int[5];
			midlet.playerName = midlet.playerEmail = midlet.playerCountry = null;
			// Clearing the static data means the restored values can only come from startApp's
			// load.
			HighScores.data = null;
			midlet.startApp();
		});
		assertArrayEquals(new String[]{"Ann", "Bob", "Cy", "Zed", "Di"}, midlet.labels);
		assertArrayEquals(new int[]{500, 400, 300, 250, 200}, midlet.values);
		assertEquals("Zed", midlet.playerName);
		assertEquals("zed@example.org", midlet.playerEmail);
		assertEquals("FRA", midlet.playerCountry);
	}

	@Test
	public void aBestScoreShiftsTheOthersDownAndIsKeptOnce() {
		keep(600);
		// A second show must not insert 600 again.
		on(highScores::show);
		assertArrayEquals(new int[]{600, 500, 400, 300, 200}, midlet.values);
		assertEquals("Zed", midlet.labels[0]);
	}

	@Test
	public void aScoreBelowTheFiveChangesNothing() {
		// 100 only ties the lowest entry, so it displaces nothing.
		keep(100);
		assertArrayEquals(new int[]{500, 400, 300, 200, 100}, midlet.values);
		assertArrayEquals(new String[]{"Ann", "Bob", "Cy", "Di", "Ed"}, midlet.labels);
	}
}
