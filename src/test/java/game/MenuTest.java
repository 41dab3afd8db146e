/*
 * Drives the main menu and its screens with key presses, checking canvas.state and
 * canvas.stage.state after each step. GameCanvas.levelScore follows the page turns on the story,
 * instructions and about screens. Each test except the first starts from menu().
 */
package game;

import static game.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

	@Test
	public void startShowsLoadingBarThenIntroAndFireOpensMainMenu() {
		GameCanvas canvas = start();
		// The state is -1 just after start and becomes 0 once loading ends.
		assertEquals(-1, canvas.state);
		waitFor(() -> canvas.state == 0);
		key(FIRE);
		frame();
		assertEquals(1, canvas.state);
		assertEquals(0, canvas.stage.state);
		// Six items, so moving selection wraps between index 0 and 5.
		assertEquals(6, canvas.config.menuItems.length);
	}

	@Test
	public void mainMenuSelectionWrapsBothWaysAndFireOpensTheItem() {
		GameCanvas canvas = menu();
		key(UP);
		assertEquals(5, canvas.stage.selected);
		key(DOWN);
		key(DOWN);
		// Starting from 5, DOWN goes to 0 and then to 1.
		assertEquals(1, canvas.stage.selected);
		key(FIRE);
		frame();
		assertEquals(21, canvas.stage.state);
	}

	@Test
	public void storyTurnsPagesGoesBackWithStarAndStartsWithPound() {
		GameCanvas canvas = menu();
		key(FIRE);
		assertEquals(10, canvas.stage.state);
		key(DOWN);
		key(DOWN);
		frame();
		// Two DOWNs from page 1 reach page 3.
		assertEquals(3, GameCanvas.levelScore);
		key(UP);
		key(UP);
		key(UP);
		frame();
		// Three UPs from page 3 stop at 1, so paging does not go below the first page.
		assertEquals(1, GameCanvas.levelScore);
		key(STAR);
		assertEquals(0, canvas.stage.state);
		// FIRE reopens the story and POUND starts the game, which gives canvas state 3.
		key(FIRE);
		key(POUND);
		frame();
		assertEquals(3, canvas.state);
	}

	@Test
	public void instructionsAndAboutTurnPagesAndGoBack() {
		GameCanvas canvas = menu();
		key(DOWN);
		key(FIRE);
		key(DOWN);
		frame();
		// On instructions, one DOWN reaches page 2, and FIRE goes back where the story used STAR.
		assertEquals(2, GameCanvas.levelScore);
		key(FIRE);
		assertEquals(0, canvas.stage.state);
		key(UP);
		key(UP);
		key(FIRE);
		assertEquals(5, canvas.stage.state);
		key(DOWN);
		key(DOWN);
		frame();
		// Two DOWNs reach page 3, and POUND goes back from here.
		assertEquals(3, GameCanvas.levelScore);
		key(POUND);
		assertEquals(0, canvas.stage.state);
	}

	@Test
	public void topScoreAndScorecardNoticeOpenAndGoBack() {
		GameCanvas canvas = menu();
		key(DOWN);
		key(DOWN);
		key(FIRE);
		frame();
		assertEquals(3, canvas.stage.state);
		key(POUND);
		assertEquals(0, canvas.stage.state);
		key(DOWN);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		frame();
		assertEquals(4, canvas.stage.state);
		key(POUND);
		assertEquals(0, canvas.stage.state);
		key(UP);
		key(UP);
		key(UP);
		key(FIRE);
		// STAR on the scorecard notice moves the canvas itself to state 12.
		key(STAR);
		assertEquals(12, canvas.state);
	}

	@Test
	public void finishedLevelAsksToSubmitAndYesOpensTheCountryPicker() {
		GameCanvas canvas = menu();
		// finishLevel runs through on while on the main menu, with no round played.
		on(canvas::finishLevel);
		frame();
		assertEquals(7, canvas.stage.state);
		// STAR answers yes; state 10 requires both the high score form and the country selector to
		// exist.
		key(STAR);
		frame();
		assertEquals(10, canvas.state);
		assertTrue(canvas.highScores != null && canvas.selector != null);
	}

	@Test
	public void exitEndsTheMidlet() {
		GameCanvas canvas = menu();
		key(UP);
		press(FIRE);
		// The bridge's current midlet is no longer this one once exit has run.
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
