/*
 * Plays rounds with real key input on the canvas. round starts a game through the story,
 * throwAtRoman lines the selected barbarian up under the Roman at index Round.hits and holds FIRE
 * until the pending power is reached, and waitForLanding waits for the missile to come back to the
 * hand. Round.hits and Screen.selectedIndex are static, so each helper reads them at the moment it
 * runs. The tests cover a full round, standing still, pausing, a weak throw, a single hit, running
 * out of time and the sine table.
 */
package game;

import static game.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GameMenu;
import unnamed.PlayerSlot;
import unnamed.Round;
import unnamed.Screen;
import unnamed.Tile;

public class RoundTest {

	/**
	 * START GAME from the main menu, then # on the story.
	 */
	private static GameCanvas round() {
		GameCanvas canvas = menu();
		key(FIRE);
		key(POUND);
		return canvas;
	}

	/**
	 * Waits for the standing Roman to step out, walks the selected barbarian under him and throws
	 * with the power that fire held until pending reached power gives.
	 */
	private static void throwAtRoman(GameCanvas canvas, int power) {
		// Round.hits indexes the Romans, so after each hit the next one becomes the target, as the
		// single hit test checks with blocks[1].
		Tile roman = canvas.blocks[Round.hits];
		PlayerSlot barbarian = canvas.enemies[Screen.selectedIndex];
		waitFor(() -> roman.getY() >= 110);
		// The missile starts at the barbarian's x plus 15. With the Roman at 100 and the barbarian
		// at 96, 111 is more than 108, so LEFT is held until the barbarian is at 88 or less; at
		// x+8 or left of it no walking is done.
		if (barbarian.getX() + 15 > roman.getX() + 8) {
			press(LEFT);
			waitFor(() -> barbarian.getX() + 15 <= roman.getX() + 3);
			release(LEFT);
		}
		press(FIRE);
		// pending grows while FIRE is held. The tests show that 20 hits and 1 falls short.
		waitFor(() -> canvas.round.pending >= power);
		release(FIRE);
	}

	/**
	 * Waits until the selected barbarian's missile is back at his hand.
	 */
	private static void waitForLanding(GameCanvas canvas) {
		PlayerSlot barbarian = canvas.enemies[Screen.selectedIndex];
		frame();
		// The missile is back only when both its x and y match the hand point used by
		// throwAtRoman.
		waitFor(() -> canvas.bullets[Screen.selectedIndex].getX() == barbarian.getX() + 15
				&& canvas.bullets[Screen.selectedIndex].getY() == barbarian.getY());
	}

	@Test
	public void throwsFellTheRomansAndTheTallyShowsHitsAndScore() {
		GameCanvas canvas = round();
		assertEquals(3, canvas.state);
		for (int i = 0; i < 5; i++) {
			// before is read on each pass. Also waiting for a state other than 3 keeps a miss that
			// ends the round from hanging the loop.
			int before = Round.hits;
			throwAtRoman(canvas, 20);
			waitFor(() -> Round.hits > before || canvas.state != 3);
		}
		waitFor(() -> canvas.state == 11);
		// Forty frames are run before the totals are read.
		for (int i = 0; i < 40; i++) {
			frame();
		}
		assertEquals(5, Round.hits);
		// Five hits at 10 points each make 50 points, and the resulting 500 score tops the local
		// table.
		assertEquals(50, canvas.round.points);
		assertEquals(500, canvas.round.score);
		key(POUND);
		assertEquals(0, canvas.stage.state);
		assertEquals(500, midlet.values[0]);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		frame();
		assertEquals(3, canvas.stage.state);
	}

	@Test
	public void aBarbarianStandingStillLosesTheLivesAndIsAskedToSubmit() {
		GameCanvas canvas = round();
		waitFor(() -> canvas.state != 3);
		// Standing still ends on the main menu with the submit question, the same stage 7 that
		// finishLevel reaches.
		assertEquals(1, canvas.state);
		assertEquals(7, canvas.stage.state);
		assertEquals(0, Round.hits);
		assertEquals(0, canvas.round.score);
	}

	@Test
	public void rightSoftKeyPausesAndContinueResumesWhereItWas() throws InterruptedException {
		GameCanvas canvas = round();
		// Waits for phase 2 with the clock already below timeLimit, so the pause is shown to stop
		// a clock that is running.
		waitFor(() -> canvas.round.phase == 2 && canvas.round.timeLeft < GameMenu.timeLimit);
		key(POUND);
		assertTrue(canvas.paused);
		assertEquals(99, canvas.stage.state);
		int left = canvas.round.timeLeft;
		Thread.sleep(300);
		// timeLeft unchanged after 300 ms shows the clock stopped while paused.
		assertEquals(left, canvas.round.timeLeft);
		key(FIRE);
		assertEquals(3, canvas.state);
		assertFalse(canvas.paused);
		// Pausing again, then DOWN twice and FIRE, leaves for the main menu.
		key(POUND);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		assertEquals(1, canvas.state);
		assertEquals(0, canvas.stage.state);
	}

	@Test
	public void aThrowTooWeakFallsShort() {
		GameCanvas canvas = round();
		throwAtRoman(canvas, 1);
		waitForLanding(canvas);
		assertEquals(0, Round.hits);
		assertEquals(0, canvas.round.points);
	}

	@Test
	public void aHitCountsOnceAndTheNextRomanStepsOut() {
		GameCanvas canvas = round();
		throwAtRoman(canvas, 20);
		waitFor(() -> Round.hits > 0);
		waitForLanding(canvas);
		for (int i = 0; i < 10; i++) {
			frame();
		}
		assertEquals(1, Round.hits);
		assertEquals(10, canvas.round.points);
		assertEquals(1, canvas.blocks[1].active);
	}

	@Test
	public void theRoundEndsInTheTallyWhenTimeRunsOut() {
		GameCanvas canvas = round();
		waitFor(() -> canvas.round.phase == 2);
		// Setting timeLeft to 1 ends the round without waiting out the full limit.
		on(() -> canvas.round.timeLeft = 1);
		waitFor(() -> canvas.state == 11);
		assertEquals(0, Round.hits);
	}

	/**
	 * A missile's flight reads the sine table; it must hold at a right angle and past it.
	 */
	@Test
	public void sineAndCosineHoldOverTheWholeCircle() {
		// Values are scaled to 255, so sin 150 and cos 120, which are plus and minus one half,
		// read as 128 and -128.
		assertEquals(255, GameMenu.sineOf(90));
		assertEquals(255, GameMenu.cosineOf(0));
		assertEquals(128, GameMenu.sineOf(150));
		assertEquals(-128, GameMenu.cosineOf(120));
	}
}
